package com.garvevio.client.render;

import com.garvevio.entities.LeoFormEntity;

import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.util.ResourceLocation;

/**
 * Geometry, animation and texture all use the leopardhybridrework name in the garvevio namespace.
 * Renaming the asset files means changing all three paths here.
 */
public class LeoFormRenderer extends BedrockAnimatedFormRenderer<LeoFormEntity> {
    public LeoFormRenderer(EntityRendererManager renderManager) {
        super(renderManager,
                new ResourceLocation("garvevio", "geo/leopardhybridrework.geo.json"),
                new ResourceLocation("garvevio", "animations/leopardhybridrework.animation.json"),
                new ResourceLocation("garvevio", "textures/entity/leopardhybridrework.png"),
                null,
                "idle");
    }
}
