// Stand-in for the Mine Mine no Mi mod: the Rankyaku air blade.
package xyz.pixelatedw.mineminenomi.entities.projectiles.rokushiki;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

public class RankyakuProjectile extends AbilityProjectileEntity {
    public RankyakuProjectile(EntityType<? extends RankyakuProjectile> type, World world) {
        super(type, world, 10.0F, 40);
    }

    public RankyakuProjectile(World world, LivingEntity owner) {
        super(ModEntities.RANKYAKU.get(), world, owner, null, 10.0F, 40);
    }
}
