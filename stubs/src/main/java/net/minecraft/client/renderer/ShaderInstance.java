// Stand-in for Minecraft 1.21.1's ShaderInstance (not served here): a named shader; BufferUploader draws every mesh with one built-in GL program.
package net.minecraft.client.renderer;

public class ShaderInstance implements AutoCloseable {
    private final String name;

    public ShaderInstance(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public void close() {
    }
}
