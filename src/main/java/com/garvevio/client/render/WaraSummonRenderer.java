/*
 * Renders the summon with a humanoid renderer from another mod, using its majin model with the
 * hair, beard, turban, band and head-overlay parts hidden. It swaps in a straw texture, uses a
 * larger shadow and scales the body up by 1.08. The parts are hidden once, when the model is
 * built, by finding the model's fields by name through reflection and clearing each part's
 * visibility flag. Any name that cannot be resolved is skipped.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.garvevio.entities.WaraSummonEntity;

import java.lang.reflect.Field;

import net.MrMagicalCart.cartaddon.models.abilities.MajinModel;
import net.MrMagicalCart.cartaddon.renderers.entities.CartHumanoidRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.util.ResourceLocation;

public class WaraSummonRenderer extends CartHumanoidRenderer<WaraSummonEntity, MajinModel<WaraSummonEntity>> {
    private static final ResourceLocation STRAW_MAJIN_TEXTURE = new ResourceLocation(
            "garvevio",
            "textures/entity/wara_summon_majin.png"
    );

    public WaraSummonRenderer(EntityRendererManager renderManager) {
        super(renderManager, new StrawMajinModel(), "majin");
        // Assigned after the super constructor, so it replaces whatever texture that constructor
        // set.
        this.texture = STRAW_MAJIN_TEXTURE;
        // Shadow radius of one block.
        this.field_76989_e = 1.0F;
    }

    @Override
    public void scale(WaraSummonEntity entity, MatrixStack matrixStack, float partialTickTime) {
        // A uniform 8% enlargement on all three axes.
        matrixStack.func_227862_a_(1.08F, 1.08F, 1.08F);
    }

    private static final class StrawMajinModel extends MajinModel<WaraSummonEntity> {
        private StrawMajinModel() {
            // The superclass constructor has already run at this point, so the part fields exist
            // before they are hidden.
            hide("hair");
            hide("hair2");
            hide("beard");
            hide("feather_r1");
            hide("turban_r1");
            hide("turban_r2");
            hide("headOverlay");
            hide("band_r1");
            hide("band_r2");
        }

        /**
         * getDeclaredField looks only at fields declared on MajinModel itself, and setAccessible
         * allows private ones. A null value or one that is not a ModelRenderer is left alone, and
         * setting the flag to false stops that part and its children from drawing.
         */
        private void hide(String fieldName) {
            try {
                Field field = MajinModel.class.getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(this);
                if (value instanceof ModelRenderer) {
                    ((ModelRenderer) value).field_78806_j = false;
                }
            } catch (ReflectiveOperationException ignored) {
                // Parts that cannot be found or accessed are left as they are.
            }
        }
    }
}
