// Stand-in for Minecraft 1.16.5: a tag map; values are kept as plain Java numbers, strings, int[] or tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundNBT implements INBT {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public INBT put(String key, INBT tag) {
        tags.put(key, tag);
        return tag;
    }

    public void func_74768_a(String key, int v) {
        tags.put(key, v);
    }

    public void putLong(String key, long v) {
        tags.put(key, v);
    }

    public void func_74776_a(String key, float v) {
        tags.put(key, v);
    }

    public void func_74780_a(String key, double v) {
        tags.put(key, v);
    }

    public void putByte(String key, byte v) {
        tags.put(key, v);
    }

    public void func_74757_a(String key, boolean v) {
        putByte(key, (byte) (v ? 1 : 0));
    }

    public void putString(String key, String v) {
        tags.put(key, v);
    }

    public void func_186854_a(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        tags.put(key, new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    private Number number(String key) {
        Object v = tags.get(key);
        return v instanceof Number ? (Number) v : 0;
    }

    public int func_74762_e(String key) {
        return number(key).intValue();
    }

    public float func_74760_g(String key) {
        return number(key).floatValue();
    }

    public double func_74769_h(String key) {
        return number(key).doubleValue();
    }

    public byte getByte(String key) {
        return number(key).byteValue();
    }

    public boolean func_74767_n(String key) {
        return getByte(key) != 0;
    }

    public String getString(String key) {
        Object v = tags.get(key);
        return v instanceof String ? (String) v : "";
    }

    public boolean func_186855_b(String key) {
        Object v = tags.get(key);
        return v instanceof int[] && ((int[]) v).length == 4;
    }

    public UUID func_186857_a(String key) {
        int[] a = (int[]) tags.get(key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    // The stored compound itself (or a new empty one when missing), as the game returns it.
    public CompoundNBT getCompound(String key) {
        Object v = tags.get(key);
        return v instanceof CompoundNBT ? (CompoundNBT) v : new CompoundNBT();
    }

    @Override
    public CompoundNBT copy() {
        CompoundNBT c = new CompoundNBT();
        tags.forEach((k, v) -> c.tags.put(k, v instanceof INBT ? ((INBT) v).copy() : v instanceof int[] ? ((int[]) v).clone() : v));
        return c;
    }

    @Override
    public boolean equals(Object o) {
        // Compares printed forms, so key order counts here: two tags with the same entries put in
        // different orders are unequal, while the game compares entry maps and finds them equal.
        return o instanceof CompoundNBT && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("{");
        tags.forEach((k, v) -> {
            if (b.length() > 1) b.append(',');
            b.append(k).append(':');
            if (v instanceof int[]) b.append(java.util.Arrays.toString((int[]) v));
            else if (v instanceof String) b.append('"').append(v).append('"');
            else b.append(v).append(v instanceof Float ? "f" : v instanceof Double ? "d" : v instanceof Byte ? "b" : v instanceof Long ? "L" : "");
        });
        return b.append('}').toString();
    }
}
