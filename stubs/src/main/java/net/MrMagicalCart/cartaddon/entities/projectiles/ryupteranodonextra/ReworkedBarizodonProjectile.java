// Stand-in for the cart add-on: the Barizodon wing cut.
package net.MrMagicalCart.cartaddon.entities.projectiles.ryupteranodonextra;

import net.MrMagicalCart.cartaddon.init.CartEntities;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.entities.projectiles.AbilityProjectileEntity;

public class ReworkedBarizodonProjectile extends AbilityProjectileEntity {
    public ReworkedBarizodonProjectile(EntityType<? extends ReworkedBarizodonProjectile> type, World world) {
        super(type, world, 8.0F, 30);
    }

    public ReworkedBarizodonProjectile(World world, LivingEntity owner) {
        super(CartEntities.REWORKED_BARIZODON.get(), world, owner, null, 8.0F, 30);
    }
}
