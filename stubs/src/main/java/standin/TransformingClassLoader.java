// Stand-in host part: the class loader that passes the game's classes through the Mixin transformer.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class TransformingClassLoader extends ClassLoader {
    static { registerAsParallelCapable(); }

    private final IMixinTransformer transformer;

    public TransformingClassLoader(ClassLoader parent, IMixinTransformer transformer) {
        super(parent);
        this.transformer = transformer;
    }

    // The JDK, Mixin, ASM and the launcher's own bootstrap classes stay with the parent.
    static boolean parentOnly(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("jdk.") || name.startsWith("sun.")
                || name.startsWith("com.sun.") || name.startsWith("org.spongepowered.") || name.startsWith("org.objectweb.")
                || name.equals("standin.Launcher") || name.startsWith("standin.Launcher$") || name.startsWith("standin.Mixin")
                || name.equals("standin.TransformingClassLoader") || (name.startsWith("standin.") && name.contains("Agent"));
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (parentOnly(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = read(name);
                if (bytes == null) return super.loadClass(name, resolve);
                // Mixin is the only transformer applied here; Forge's launcher also runs others at
                // this point, such as the access transformer and the dist cleaner that strips
                // client-only members on a server, so those changes never happen in this loader.
                bytes = transformer.transformClassBytes(name, name, bytes);
                int dot = name.lastIndexOf('.');
                if (dot > 0 && getPackage(name.substring(0, dot)) == null) {
                    try {
                        definePackage(name.substring(0, dot), null, null, null, null, null, null, null);
                    } catch (IllegalArgumentException alreadyDefined) { }
                }
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private byte[] read(String name) throws ClassNotFoundException {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }
}
