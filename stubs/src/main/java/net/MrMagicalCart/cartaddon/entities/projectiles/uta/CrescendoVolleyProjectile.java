// Stand-in for the cart add-on: a musical note projectile.
package net.MrMagicalCart.cartaddon.entities.projectiles.uta;

import net.MrMagicalCart.cartaddon.init.CartEntities;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.projectiles.AbilityProjectileEntity;

public class CrescendoVolleyProjectile extends AbilityProjectileEntity {
    public CrescendoVolleyProjectile(EntityType<? extends CrescendoVolleyProjectile> type, World world) {
        super(type, world, 6.0F, 40);
    }

    public CrescendoVolleyProjectile(World world, LivingEntity owner, IAbility ability) {
        super(CartEntities.CRESCENDO_VOLLEY.get(), world, owner, ability, 6.0F, 40);
    }
}
