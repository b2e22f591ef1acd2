// Stand-in client (not part of Minecraft): the class loader that defines the mod and the stand-in game classes through the Mixin transformer.
package standin.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Classes found in the mod or in the stand-in host are defined here (after the Mixin transformer saw them); everything
 * else (the JDK and the real libraries: Mixin, the event bus, LWJGL, Gson, ...) and the launcher itself come from the
 * parent loader.
 */
public final class TransformingClassLoader extends ClassLoader {
    static {
        registerAsParallelCapable();
    }

    private final URL[] roots;
    private final URLClassLoader sources;
    private volatile IMixinTransformer transformer;

    public TransformingClassLoader(URL[] roots, ClassLoader parent) {
        super("standin-transforming", parent);
        this.roots = roots.clone();
        this.sources = new URLClassLoader(roots, null);
    }

    public URL[] roots() {
        return roots.clone();
    }

    void setTransformer(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    static boolean delegated(String name) {
        return name.startsWith("standin.launch.") || name.equals("standin.client.Main");
    }

    /**
     * The class file bytes as they are on disk, or null when the class is not one of this loader's own.
     */
    public byte[] rawBytes(String name) throws IOException {
        if (delegated(name)) return null;
        URL url = sources.findResource(name.replace('.', '/') + ".class");
        if (url == null) return null;
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes;
                try {
                    bytes = rawBytes(name);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                IMixinTransformer active = transformer;
                if (bytes == null && active != null && name.startsWith("org.spongepowered.asm.synthetic.")) {
                    bytes = active.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
                } else if (bytes != null && active != null) {
                    bytes = active.transformClassBytes(name, name, bytes);
                }
                if (bytes == null) {
                    return super.loadClass(name, resolve);
                }
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    @Override
    protected URL findResource(String name) {
        return sources.findResource(name);
    }

    @Override
    protected Enumeration<URL> findResources(String name) throws IOException {
        return sources.findResources(name);
    }
}
