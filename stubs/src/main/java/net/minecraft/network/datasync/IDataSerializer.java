// Stand-in for Minecraft 1.16.5: the serializer of a synced data value; here it only copies.
package net.minecraft.network.datasync;

public interface IDataSerializer<T> {
    T copy(T value);
}
