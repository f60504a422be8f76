/*
 * Implements a leap-and-slam attack tied to the MAMMOTH_GUARD morph through RequireMorphComponent.
 * Use launches the player upward and sets the jumping flag; the tick event counts ticks in the air
 * and, once the player is grounded after the first seven ticks, calls land. Landing plays effects,
 * damages and knocks back living entities within 10.5 blocks and spawns a ring of 25
 * MammothRockEntity objects. The cooldown starts when the jump ends, by landing or by timing out,
 * not at use; removal of the ability only clears the flag.
 */
package com.garvevio.abilities;

import com.garvevio.entities.MammothRockEntity;

import java.util.List;

import net.minecraft.block.Blocks;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.BlockParticleData;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RequireMorphComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

public class MammothQuakeAbility extends Ability {

    private static final float COOLDOWN_TICKS = 35.0F * 20.0F;
    private static final float IMPACT_DAMAGE = 20.0F;
    /**
     * Within this class ROCK_DAMAGE appears only in the tooltip; IMPACT_DAMAGE is the amount
     * damageImpact deals.
     */
    private static final float ROCK_DAMAGE = 20.0F;
    /**
     * Used twice: as the horizontal growth of the search box, and squared to 110.25 as the
     * distance cut-off in its filter.
     */
    private static final double IMPACT_RADIUS = 10.5D;
    /**
     * Rocks are spread 2π/25 ≈ 0.251 rad (14.4°) apart before jitter.
     */
    private static final int ROCK_COUNT = 25;

    public static final AbilityCore<MammothQuakeAbility> INSTANCE = new AbilityCore.Builder<MammothQuakeAbility>(
            "Mammoth Quake", "mammoth_quake", AbilityCategory.DEVIL_FRUITS, AbilityType.ACTION,
            MammothQuakeAbility::new)
            .setIcon(new ResourceLocation("garvevio", "textures/abilities/mammoth_quake.png"))
            .addDescriptionLine("Leaps in full mammoth form and makes stone and dirt erupt around the landing.")
            .addDescriptionLine(AbilityDescriptionLine.NEW_LINE, RequireMorphComponent.getTooltip())
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN_TICKS),
                    DealDamageComponent.getTooltip(IMPACT_DAMAGE, ROCK_DAMAGE),
                    RangeComponent.getTooltip((float) IMPACT_RADIUS, RangeComponent.RangeType.AOE))
            .setUnlockCheck(MammothQuakeAbility::hasMammothFruit)
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.PHYSICAL)
            .build();

    /**
     * True from use until landing, the 80-tick timeout or removal; while it is true a new use is
     * ignored, so a leap cannot be restarted mid-air.
     */
    private boolean jumping;
    /**
     * Ticks since launch, reset to 0 on each use.
     */
    private int jumpTicks;

    public MammothQuakeAbility(AbilityCore<MammothQuakeAbility> core) {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(35.0D);
        this.addComponents(new RequireMorphComponent(this, ModMorphs.MAMMOTH_GUARD.get()));

        addUseEvent(this::onUse);
        addTickEvent((entity, ability) -> this.onTick(entity, ability));
        addRemoveEvent(this::onRemove);
    }

    private void onUse(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity) || this.cooldownComponent.isOnCooldown() || this.jumping) {
            return;
        }

        PlayerEntity player = (PlayerEntity) entity;
        this.jumping = true;
        this.jumpTicks = 0;
        // Keeps the current x and z motion and sets the vertical motion to 1.15.
        AbilityHelper.setDeltaMovement(player, player.func_213322_ci().field_72450_a, 1.15D,
                player.func_213322_ci().field_72449_c, true);
        // Reset at launch, and onTick resets it again on every tick of the jump.
        player.field_70143_R = 0.0F;

        if (!player.field_70170_p.field_72995_K) {
            player.field_70170_p.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_219650_fj,
                    SoundCategory.PLAYERS, 1.2F, 0.65F);
        }
    }

    private void onTick(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity) || !this.jumping) {
            return;
        }

        PlayerEntity player = (PlayerEntity) entity;
        this.jumpTicks++;
        player.field_70143_R = 0.0F;

        // land once back on the ground after the first few ticks, give up after 80 ticks in the air
        if (this.jumpTicks > 7 && player.func_233570_aj_()) {
            this.jumping = false;
            this.land(player);
            // The cooldown starts only after the landing's effects have run; the timeout branch
            // below starts it too, just without calling land.
            this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
        } else if (this.jumpTicks > 80) {
            this.jumping = false;
            this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
        }
    }

    /**
     * Ends the jump silently: no land call and no cooldown.
     */
    private void onRemove(LivingEntity entity, IAbility ability) {
        this.jumping = false;
    }

    private void land(PlayerEntity player) {
        // On the client this returns at once, so damage, knockback and rocks come only from the
        // server.
        if (player.field_70170_p.field_72995_K || !(player.field_70170_p instanceof ServerWorld)) {
            return;
        }

        ServerWorld world = (ServerWorld) player.field_70170_p;
        world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187539_bB,
                SoundCategory.PLAYERS, 1.5F, 0.6F);
        // 90 block particles of Blocks.field_150348_b, spread 3.2 on x and z but only 0.35 on y,
        // followed by a smaller second burst of 18.
        world.func_195598_a(new BlockParticleData(ParticleTypes.field_197611_d, Blocks.field_150348_b.func_176223_P()),
                player.func_226277_ct_(), player.func_226278_cu_() + 0.1D, player.func_226281_cx_(), 90,
                3.2D, 0.35D, 3.2D, 0.15D);
        world.func_195598_a(ParticleTypes.field_218417_ae, player.func_226277_ct_(),
                player.func_226278_cu_() + 0.2D, player.func_226281_cx_(), 18, 2.5D, 0.2D, 2.5D, 0.06D);

        // Damage runs before the rocks spawn, so the rocks are not among the entities it hits.
        this.damageImpact(player);
        this.spawnRocks(world, player);
    }

    private void damageImpact(PlayerEntity player) {
        // The box alone reaches corners farther than 10.5 blocks, so the filter also needs
        // func_70068_e to the player at most 110.25; a target 8 east and 8 north is in the box but
        // at 128 is left out. The player, anything failing func_70089_S and anything with
        // func_175149_v true are excluded too.
        AxisAlignedBB box = player.func_174813_aQ().func_72314_b(IMPACT_RADIUS, 2.8D, IMPACT_RADIUS);
        List<LivingEntity> hit = player.field_70170_p.func_175647_a(LivingEntity.class, box,
                target -> target != player && target.func_70089_S() && !target.func_175149_v()
                        && target.func_70068_e(player) <= IMPACT_RADIUS * IMPACT_RADIUS);

        for (LivingEntity target : hit) {
            target.func_70097_a(ModDamageSource.causeAbilityDamage(player, this),
                    IMPACT_DAMAGE);
            // Direction from the player to the target; a target 4 blocks due east gives (4, 0, 0),
            // which becomes (0.8, 0, 0) after normalizing and scaling, then (0.8, 0.55, 0).
            Vector3d direction = target.func_213303_ch().func_178788_d(player.func_213303_ch());
            // A target at nearly the player's own position has a near-zero direction, so it takes
            // the damage but gets no knockback.
            if (direction.func_189985_c() > 0.01D) {
                AbilityHelper.setDeltaMovement(target,
                        direction.func_72432_b().func_186678_a(0.8D).func_72441_c(0.0D, 0.55D, 0.0D), true);
            }
        }
    }

    private void spawnRocks(ServerWorld world, PlayerEntity player) {
        for (int i = 0; i < ROCK_COUNT; i++) {
            // Base angle i * 2π / 25 plus up to 0.25 rad of random jitter; e.g. i = 5 gives 0.4π ≈
            // 1.257 rad (72°) before jitter.
            double angle = i * Math.PI * 2.0D / ROCK_COUNT + this.random.nextDouble() * 0.25D;
            // Distance from the player runs from 2.8 up to 8.6 blocks.
            double distance = 2.8D + this.random.nextDouble() * 5.8D;
            double x = player.func_226277_ct_() + Math.cos(angle) * distance;
            double z = player.func_226281_cx_() + Math.sin(angle) * distance;

            // The third and fourth arguments cycle through 0–4 and 0–3 as i grows, and the last is
            // a random float from 0.75 to 1.5.
            MammothRockEntity rock = new MammothRockEntity(world, player, this, i % 5, i % 4,
                    0.75F + this.random.nextFloat() * 0.75F);
            rock.func_70107_b(x, player.func_226278_cu_(), z);
            // field_70177_z gets the ring angle in degrees, so each rock's yaw follows its place
            // around the ring.
            rock.field_70177_z = (float) (angle * 180.0D / Math.PI);
            world.func_217376_c(rock);
        }
    }

    /**
     * Two routes to true: hasDevilFruit on the mammoth fruit, or else the capability's
     * getDevilFruit value equal to that fruit's registry name; a null registry name or an empty
     * value gives false.
     */
    private static boolean hasMammothFruit(LivingEntity user) {
        IDevilFruit devilFruit = DevilFruitCapability.get(user);
        if (devilFruit.hasDevilFruit(ModAbilities.ZOU_ZOU_NO_MI_MAMMOTH)) {
            return true;
        }

        ResourceLocation fruitId = ModAbilities.ZOU_ZOU_NO_MI_MAMMOTH.getRegistryName();
        return fruitId != null && devilFruit.getDevilFruit().map(fruitId::equals).orElse(false);
    }
}
