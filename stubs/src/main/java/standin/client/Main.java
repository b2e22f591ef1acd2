// Stand-in client (not part of Minecraft): the entry point; everything else runs inside the transforming class loader.
package standin.client;

import standin.launch.Launcher;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Throwable {
        Launcher.launch(args);
    }
}
