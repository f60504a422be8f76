// Stand-in for Minecraft 1.16.5: one resource file, read as a stream.
package net.minecraft.resources;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public interface IResource extends Closeable {
    // getInputStream
    InputStream func_199027_b();

    @Override
    default void close() throws IOException {
        func_199027_b().close();
    }
}
