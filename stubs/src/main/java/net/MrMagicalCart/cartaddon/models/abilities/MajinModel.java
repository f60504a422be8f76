// Stand-in for the cart add-on: the Majin's humanoid model, with hair, beard, turban and bands on the head and body.
package net.MrMagicalCart.cartaddon.models.abilities;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class MajinModel<T extends Entity> extends EntityModel<T> {
    public ModelRenderer head = part(0, 0, 0, 0, 0).addBox(-4, -8, -4, 8, 8, 8);
    public ModelRenderer body = part(16, 16, 0, 0, 0).addBox(-4, 0, -2, 8, 12, 4);
    public ModelRenderer rightArm = part(40, 16, -5, 2, 0).addBox(-3, -2, -2, 4, 12, 4);
    public ModelRenderer leftArm = part(32, 48, 5, 2, 0).addBox(-1, -2, -2, 4, 12, 4);
    public ModelRenderer rightLeg = part(0, 16, -1.9F, 12, 0).addBox(-2, 0, -2, 4, 12, 4);
    public ModelRenderer leftLeg = part(16, 48, 1.9F, 12, 0).addBox(-2, 0, -2, 4, 12, 4);
    public ModelRenderer headOverlay = part(32, 0, 0, 0, 0).addBox(-4.5F, -8.5F, -4.5F, 9, 9, 9);
    public ModelRenderer hair = part(0, 32, 0, -8, 0).addBox(-1, -4, -1, 2, 4, 2);
    public ModelRenderer hair2 = part(8, 32, 0, -12, 1).addBox(-0.5F, -3, -0.5F, 1, 3, 1);
    public ModelRenderer beard = part(24, 32, 0, 0, -4).addBox(-2, 0, -1, 4, 3, 1);
    public ModelRenderer turban_r1 = part(0, 40, 0, -7, 0).addBox(-4.5F, -2, -4.5F, 9, 2, 9);
    public ModelRenderer turban_r2 = part(36, 40, 0, -9, 0).addBox(-3.5F, -1, -3.5F, 7, 1, 7);
    public ModelRenderer feather_r1 = part(56, 32, 0, -9, -4).addBox(-0.5F, -4, 0, 1, 4, 1);
    public ModelRenderer band_r1 = part(0, 56, 0, 11, 0).addBox(-4.5F, 0, -2.5F, 9, 1, 5);
    public ModelRenderer band_r2 = part(28, 56, 0, 8, 0).addBox(-4.5F, 0, -2.5F, 9, 1, 5);

    public MajinModel() {
        head.addChild(headOverlay);
        head.addChild(hair);
        head.addChild(hair2);
        head.addChild(beard);
        head.addChild(turban_r1);
        head.addChild(turban_r2);
        head.addChild(feather_r1);
        body.addChild(band_r1);
        body.addChild(band_r2);
        turban_r1.zRot = 0.05F;
        feather_r1.xRot = -0.3F;
    }

    private static ModelRenderer part(int u, int v, float x, float y, float z) {
        ModelRenderer part = new ModelRenderer(64, 64, u, v);
        part.setPos(x, y, z);
        return part;
    }

    @Override
    public void renderToBuffer(MatrixStack ms, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        for (ModelRenderer part : new ModelRenderer[] {head, body, rightArm, leftArm, rightLeg, leftLeg}) {
            part.render(ms, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }
    }
}
