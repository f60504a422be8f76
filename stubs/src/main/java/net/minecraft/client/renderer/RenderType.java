// Stand-in for Minecraft 1.16.5: a render type, one instance per kind and texture; all of these draw quads.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class RenderType {
    private static final Map<String, RenderType> TYPES = new HashMap<>();
    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    private static synchronized RenderType of(String name, ResourceLocation texture) {
        return TYPES.computeIfAbsent(name + "|" + texture, k -> new RenderType(name, texture));
    }

    // entityTranslucent
    public static RenderType func_228644_e_(ResourceLocation texture) {
        return of("entity_translucent", texture);
    }

    // entityCutoutNoCull
    public static RenderType func_228640_c_(ResourceLocation texture) {
        return of("entity_cutout_no_cull", texture);
    }

    public ResourceLocation texture() {
        return texture;
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
