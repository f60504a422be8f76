/*
 * Parses two Bedrock JSON resources into a tree of Bone objects and up to two Clip objects, then
 * draws that tree each frame. The render method first calls load, which parses once and caches the
 * outcome in roots, transform and idle, or sets loadFailed. It then picks a clip and a time from
 * the entity's age and walks the roots through drawBone. drawBone samples each bone's keyframes
 * and hands every cube to drawCube with that bone's matrix. Subclasses supply only the resources
 * and the animation names.
 */
package com.garvevio.client.render;

import com.garvevio.GarveVio;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.Entity;
import net.minecraft.resources.IResource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3f;

/**
 * Draws a form entity from a Bedrock geometry file (bones with pivots, rest rotations and box-UV
 * cubes, in pixels) and a Bedrock animation file (rotation, position and scale keyframes per bone,
 * interpolated linearly). The transform animation, when named, plays once from the entity's first
 * tick; the idle animation then loops. Both files are read from the game's resources on the first
 * draw; if either cannot be read, the failure is logged once and nothing is drawn.
 */
public class BedrockAnimatedFormRenderer<T extends Entity> extends EntityRenderer<T> {
    private static final Gson GSON = new Gson();

    private final ResourceLocation geometry;
    private final ResourceLocation animation;
    private final ResourceLocation texture;
    private final String transformAnimation;
    private final String idleAnimation;
    /**
     * Top-level bones; a non-null value is what marks the model as loaded.
     */
    private List<Bone> roots;
    private Clip transform;
    private Clip idle;
    /**
     * Set on the first failed load, so later frames return at once and the warning is logged only
     * once.
     */
    private boolean loadFailed;
    /**
     * Box UVs are divided by these; they stay 64 when the geometry's description has no
     * texture_width.
     */
    private float textureWidth = 64.0F;
    private float textureHeight = 64.0F;

    /**
     * transformAnimation may be null; idleAnimation is always looked up, and load fails if no clip
     * matches it.
     */
    protected BedrockAnimatedFormRenderer(EntityRendererManager renderManager, ResourceLocation geometry,
            ResourceLocation animation, ResourceLocation texture, String transformAnimation, String idleAnimation) {
        super(renderManager);
        this.geometry = geometry;
        this.animation = animation;
        this.texture = texture;
        this.transformAnimation = transformAnimation;
        this.idleAnimation = idleAnimation;
    }

    @Override
    public void func_225623_a_(T entity, float entityYaw, float partialTicks, MatrixStack matrixStack,
            IRenderTypeBuffer buffer, int packedLight) {
        if (!load()) {
            return;
        }
        // Animation time in seconds, from the entity's own age (the forms expose no animation state).
        float seconds = (entity.field_70173_aa + partialTicks) / 20.0F;
        // Example: a 2 second transform and a 3 second idle at age 130 ticks give 6.5 seconds, so
        // idle plays at (6.5 - 2) % 3 = 1.5; at age 30 the transform plays at 1.5.
        Clip clip = idle;
        float time = seconds;
        if (transform != null && seconds < transform.length) {
            clip = transform;
        } else {
            time = seconds - (transform == null ? 0.0F : transform.length);
            // An idle length of zero or less holds time at 0 rather than taking a float remainder
            // by zero, which would give NaN.
            time = idle == null || idle.length <= 0.0F ? 0.0F : time % idle.length;
        }

        // The pop before the base call leaves the stack as the caller passed it.
        matrixStack.func_227860_a_();
        // The forms copy their owner's yaw; models face -z, as in the living renderers.
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(
                180.0F - MathHelper.func_219799_g(partialTicks, entity.field_70126_B, entity.field_70177_z)));
        IVertexBuilder builder = buffer.getBuffer(RenderType.func_228640_c_(texture));
        for (Bone bone : roots) {
            drawBone(bone, clip, time, matrixStack, builder, packedLight);
        }
        matrixStack.func_227865_b_();
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation func_110775_a(T entity) {
        return texture;
    }

    /**
     * Moves to the pivot plus the animated offset, rotates about z, then y, then x, scales, then
     * moves back by the pivot alone, so rotation and scale act about the pivot while position
     * shifts the bone. Pixels are divided by 16 to give blocks. Null channels, from no clip or an
     * unanimated bone, leave the rest pose with scale 1.
     */
    private void drawBone(Bone bone, Clip clip, float time, MatrixStack stack, IVertexBuilder builder, int light) {
        Map<String, TreeMap<Float, float[]>> channels = clip == null ? null : clip.bones.get(bone.name);
        float[] position = sample(channels, "position", time, 0.0F);
        float[] rotation = sample(channels, "rotation", time, 0.0F);
        float[] scale = sample(channels, "scale", time, 1.0F);
        float[] pivot = bone.pivot;

        stack.func_227860_a_();
        stack.func_227861_a_((pivot[0] + position[0]) / 16.0F, (pivot[1] + position[1]) / 16.0F,
                (pivot[2] + position[2]) / 16.0F);
        stack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(bone.rotation[2] + rotation[2]));
        stack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(bone.rotation[1] + rotation[1]));
        stack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(bone.rotation[0] + rotation[0]));
        stack.func_227862_a_(scale[0], scale[1], scale[2]);
        stack.func_227861_a_(-pivot[0] / 16.0F, -pivot[1] / 16.0F, -pivot[2] / 16.0F);
        // Children are drawn inside the same push, so they inherit this bone's transform; the pop
        // undoes it before any sibling.
        MatrixStack.Entry entry = stack.func_227866_c_();
        for (float[] cube : bone.cubes) {
            drawCube(cube, entry.func_227870_a_(), entry.func_227872_b_(), builder, light);
        }
        for (Bone child : bone.children) {
            drawBone(child, clip, time, stack, builder, light);
        }
        stack.func_227865_b_();
    }

    /** cube = origin x, y, z, size x, y, z, box uv u, v, inflate; all in pixels. */
    private void drawCube(float[] c, Matrix4f matrix, Matrix3f normal, IVertexBuilder builder, int light) {
        // Inflate widens every side but not the UV rectangles: origin -4, size 8 and inflate 0.5
        // give x from -4.5/16 to 4.5/16.
        float x0 = (c[0] - c[8]) / 16.0F, y0 = (c[1] - c[8]) / 16.0F, z0 = (c[2] - c[8]) / 16.0F;
        float x1 = (c[0] + c[3] + c[8]) / 16.0F, y1 = (c[1] + c[4] + c[8]) / 16.0F, z1 = (c[2] + c[5] + c[8]) / 16.0F;
        // Box UV layout, for u 0, v 0 and size 8, 12, 4: the -z face reads the 8 by 12 rectangle
        // at (4, 4), +x the 4 by 12 at (12, 4), +z at (16, 4), -x at (0, 4), the top the 8 by 4 at
        // (4, 0) and the bottom at (12, 0).
        float w = c[3], h = c[4], d = c[5], u = c[6], v = c[7];
        // Corners in perimeter order, the outward normal, then the face's box-UV rectangle.
        float[][] faces = {
            {x0, y1, z0, x1, y1, z0, x1, y0, z0, x0, y0, z0, 0, 0, -1, u + d, v + d, w, h},
            {x1, y1, z0, x1, y1, z1, x1, y0, z1, x1, y0, z0, 1, 0, 0, u + d + w, v + d, d, h},
            {x1, y1, z1, x0, y1, z1, x0, y0, z1, x1, y0, z1, 0, 0, 1, u + d + w + d, v + d, w, h},
            {x0, y1, z1, x0, y1, z0, x0, y0, z0, x0, y0, z1, -1, 0, 0, u, v + d, d, h},
            {x0, y1, z1, x1, y1, z1, x1, y1, z0, x0, y1, z0, 0, 1, 0, u + d, v, w, d},
            {x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1, 0, -1, 0, u + d + w, v, w, d}};
        // Fractions of the face rectangle per corner, top-left first, in the same order as each
        // face row's corners.
        float[][] corner = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
        for (float[] f : faces) {
            for (int i = 0; i < 4; i++) {
                // Vertices are white and opaque, so colour comes from the texture alone; UVs are
                // pixel positions over the texture size.
                builder.func_227888_a_(matrix, f[i * 3], f[i * 3 + 1], f[i * 3 + 2])
                        .func_225586_a_(255, 255, 255, 255)
                        .func_225583_a_((f[15] + corner[i][0] * f[17]) / textureWidth,
                                (f[16] + corner[i][1] * f[18]) / textureHeight)
                        .func_227891_b_(OverlayTexture.field_229196_a_)
                        .func_227886_a_(light)
                        .func_227887_a_(normal, f[12], f[13], f[14])
                        .func_181675_d();
            }
        }
    }

    /** Linear interpolation between the keyframes around time; held flat before the first and after the last. */
    private static float[] sample(Map<String, TreeMap<Float, float[]>> channels, String channel, float time, float none) {
        // Example: keys at 0 holding (0, 0, 0) and at 1 holding (0, 90, 0), sampled at 0.25, give
        // f = 0.25 and (0, 22.5, 0). A missing bone or channel yields the default triple: 0 for
        // position and rotation, 1 for scale.
        TreeMap<Float, float[]> keys = channels == null ? null : channels.get(channel);
        if (keys == null || keys.isEmpty()) {
            return new float[] {none, none, none};
        }
        Map.Entry<Float, float[]> before = keys.floorEntry(time);
        Map.Entry<Float, float[]> after = keys.ceilingEntry(time);
        // The keys are not empty, so at least one entry exists here. Before the first key, after
        // the last, or on an exact key, the stored array itself is returned, so callers must only
        // read it.
        if (before == null || after == null || before.getKey().equals(after.getKey())) {
            return (before != null ? before : after).getValue();
        }
        float f = (time - before.getKey()) / (after.getKey() - before.getKey());
        float[] a = before.getValue();
        float[] b = after.getValue();
        return new float[] {MathHelper.func_219799_g(f, a[0], b[0]), MathHelper.func_219799_g(f, a[1], b[1]),
                MathHelper.func_219799_g(f, a[2], b[2])};
    }

    /**
     * Parses on the first call only and afterwards reports the cached outcome. An IOException or
     * RuntimeException, such as a missing resource, JSON of another shape or no matching idle
     * clip, lands in the catch; since roots is assigned last, a throw anywhere leaves it null.
     */
    private boolean load() {
        if (roots != null || loadFailed) {
            return roots != null;
        }
        try {
            JsonObject model = read(geometry).getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
            JsonObject description = model.getAsJsonObject("description");
            if (description != null && description.has("texture_width")) {
                textureWidth = description.get("texture_width").getAsFloat();
                textureHeight = description.get("texture_height").getAsFloat();
            }
            // Keeps file order for roots and children; a repeated bone name replaces the earlier
            // bone.
            Map<String, Bone> bones = new LinkedHashMap<>();
            for (JsonElement element : model.getAsJsonArray("bones")) {
                Bone bone = new Bone(element.getAsJsonObject());
                bones.put(bone.name, bone);
            }
            List<Bone> top = new ArrayList<>();
            // A second pass, so a parent listed after its child still links; a parent name that
            // matches no bone makes the bone a root.
            for (Bone bone : bones.values()) {
                Bone parent = bone.parent == null ? null : bones.get(bone.parent);
                (parent == null ? top : parent.children).add(bone);
            }
            JsonObject clips = read(animation).getAsJsonObject("animations");
            transform = transformAnimation == null ? null : findClip(clips, transformAnimation);
            idle = findClip(clips, idleAnimation);
            roots = top;
        } catch (IOException | RuntimeException e) {
            loadFailed = true;
            GarveVio.LOGGER.warn("Could not load form model {} / {}: {}", geometry, animation, e.toString());
        }
        return roots != null;
    }

    private static JsonObject read(ResourceLocation location) throws IOException {
        try (IResource resource = Minecraft.func_71410_x().func_195551_G().func_199002_a(location);
             Reader reader = new InputStreamReader(resource.func_199027_b(), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, JsonObject.class);
        }
    }

    /** Names in the file are like "animation.phoenix.idle"; "idle" matches the last part. */
    private static Clip findClip(JsonObject clips, String name) {
        for (Map.Entry<String, JsonElement> entry : clips.entrySet()) {
            if (entry.getKey().equals(name) || entry.getKey().endsWith("." + name)) {
                return new Clip(entry.getValue().getAsJsonObject());
            }
        }
        throw new IllegalArgumentException("no animation named " + name);
    }

    /**
     * A missing value gives the default on all axes, a single number is repeated on all three (a
     * scale of 2 becomes 2, 2, 2), and an array gives its first three entries.
     */
    private static float[] vector(JsonElement element, float none) {
        if (element == null) {
            return new float[] {none, none, none};
        }
        if (element.isJsonPrimitive()) {
            float value = number(element);
            return new float[] {value, value, value};
        }
        JsonArray array = element.getAsJsonArray();
        return new float[] {number(array.get(0)), number(array.get(1)), number(array.get(2))};
    }

    /** Molang expressions are not evaluated; a value that is not a plain number counts as 0. */
    private static float number(JsonElement element) {
        try {
            return Float.parseFloat(element.getAsString().trim());
        } catch (NumberFormatException e) {
            return 0.0F;
        }
    }

    /**
     * One bone of the geometry; each cube is stored as the nine-value array drawCube reads, and
     * load fills children once every bone exists.
     */
    private static final class Bone {
        final String name;
        final String parent;
        final float[] pivot;
        final float[] rotation;
        final List<float[]> cubes = new ArrayList<>();
        final List<Bone> children = new ArrayList<>();

        Bone(JsonObject json) {
            name = json.get("name").getAsString();
            parent = json.has("parent") ? json.get("parent").getAsString() : null;
            pivot = vector(json.get("pivot"), 0.0F);
            rotation = vector(json.get("rotation"), 0.0F);
            if (json.has("cubes")) {
                for (JsonElement element : json.getAsJsonArray("cubes")) {
                    JsonObject cube = element.getAsJsonObject();
                    float[] origin = vector(cube.get("origin"), 0.0F);
                    float[] size = vector(cube.get("size"), 0.0F);
                    // Per-face UV objects are not read; such cubes map from the texture's corner.
                    JsonElement uv = cube.get("uv");
                    // Only an array uv counts as box UV; any other form leaves u and v at 0.
                    boolean box = uv != null && uv.isJsonArray();
                    cubes.add(new float[] {origin[0], origin[1], origin[2], size[0], size[1], size[2],
                            box ? number(uv.getAsJsonArray().get(0)) : 0.0F,
                            box ? number(uv.getAsJsonArray().get(1)) : 0.0F,
                            cube.has("inflate") ? cube.get("inflate").getAsFloat() : 0.0F});
                }
            }
        }
    }

    /**
     * Maps bone name to channel name to keyframes sorted by time, with the clip's length in
     * seconds.
     */
    private static final class Clip {
        final Map<String, Map<String, TreeMap<Float, float[]>>> bones = new HashMap<>();
        final float length;

        Clip(JsonObject json) {
            // Largest keyframe time across all bones, which becomes the length when
            // animation_length is absent.
            float last = 0.0F;
            JsonObject boneAnimations = json.has("bones") ? json.getAsJsonObject("bones") : new JsonObject();
            for (Map.Entry<String, JsonElement> bone : boneAnimations.entrySet()) {
                Map<String, TreeMap<Float, float[]>> channels = new HashMap<>();
                for (Map.Entry<String, JsonElement> channel : bone.getValue().getAsJsonObject().entrySet()) {
                    float none = channel.getKey().equals("scale") ? 1.0F : 0.0F;
                    TreeMap<Float, float[]> keys = new TreeMap<>();
                    JsonElement value = channel.getValue();
                    if (value.isJsonObject()) {
                        // Keyframes by time in seconds; a keyframe may be {"post": [...]}.
                        for (Map.Entry<String, JsonElement> key : value.getAsJsonObject().entrySet()) {
                            JsonElement frame = key.getValue();
                            if (frame.isJsonObject()) {
                                // An object keyframe takes its post value; without post, get gives
                                // null and vector returns the default triple.
                                frame = frame.getAsJsonObject().get("post");
                            }
                            // Keys are times in seconds; a key that is not a number throws, and
                            // load fails.
                            float time = Float.parseFloat(key.getKey());
                            keys.put(time, vector(frame, none));
                            last = Math.max(last, time);
                        }
                    } else {
                        // A channel given as one value becomes a single key at time 0, which
                        // sample then holds at every time.
                        keys.put(0.0F, vector(value, none));
                    }
                    channels.put(channel.getKey(), keys);
                }
                bones.put(bone.getKey(), channels);
            }
            length = json.has("animation_length") ? json.get("animation_length").getAsFloat() : last;
        }
    }
}
