/*
 * Sets up BedrockAnimatedFormRenderer for PhoenixFormEntity with the phoenix geometry, animation
 * and texture resources in the garvevio namespace, plus the strings "transform" and "idle".
 */
package com.garvevio.client.render;

import com.garvevio.entities.PhoenixFormEntity;

import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.util.ResourceLocation;

public class PhoenixFormRenderer extends BedrockAnimatedFormRenderer<PhoenixFormEntity> {
    public PhoenixFormRenderer(EntityRendererManager renderManager) {
        super(renderManager,
                new ResourceLocation("garvevio", "geo/phoenix.geo.json"),
                new ResourceLocation("garvevio", "animations/phoenix.json"),
                new ResourceLocation("garvevio", "textures/entity/phoenix_form.png"),
                "transform", "idle");
    }
}
