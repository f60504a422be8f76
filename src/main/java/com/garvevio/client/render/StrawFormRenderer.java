package com.garvevio.client.render;

import com.garvevio.entities.StrawFormEntity;

import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.util.ResourceLocation;

/**
 * The giant straw monster of Wara Form. Like LeoFormRenderer and PhoenixFormRenderer it only names
 * the straw_form geometry, animation and texture; there is no transform animation, so idle loops
 * from the start.
 */
public class StrawFormRenderer extends BedrockAnimatedFormRenderer<StrawFormEntity> {
    public StrawFormRenderer(EntityRendererManager renderManager) {
        super(renderManager,
                new ResourceLocation("garvevio", "geo/straw_form.geo.json"),
                new ResourceLocation("garvevio", "animations/straw_form.animation.json"),
                new ResourceLocation("garvevio", "textures/entity/straw_form.png"),
                null,
                "idle");
    }
}
