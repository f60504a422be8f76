/*
 * Summons a short-lived Majin behind the player and fires one weighted-random ability from other
 * fruits, shown under this ability's name and icon. onUse picks the attack, spawns the Majin, uses
 * a fresh instance of the chosen ability and starts a cooldown that is longer for rare picks. The
 * Majin and the borrowed ability are both kept in per-instance lists. onTick advances those lists
 * every server tick and onRemove empties them, so the borrowed ability keeps ticking and is ended
 * through this ability's own events. World work runs only on a server world.
 */
package com.garvevio.abilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.MrMagicalCart.cartaddon.abilities.uta.MelodySurfAbility;
import net.MrMagicalCart.cartaddon.entities.mobs.ability.MajinEntity;
import net.MrMagicalCart.cartaddon.init.CartAbilities;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.abilities.chiyu.HealingTouchAbility;
import xyz.pixelatedw.mineminenomi.abilities.goro.ElThorAbility;
import xyz.pixelatedw.mineminenomi.abilities.gura.GekishinAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.DaiEnkaiAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.HikenAbility;
import xyz.pixelatedw.mineminenomi.abilities.ope.RoomAbility;
import xyz.pixelatedw.mineminenomi.abilities.yami.KurouzuAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;

public class INeedOneAttackAbility extends Ability {

    /**
     * Cooldown in ticks for common picks; rare picks use RARE_COOLDOWN_TICKS, which is twice as
     * long.
     */
    private static final float DEFAULT_COOLDOWN_TICKS = 600.0F;
    private static final float RARE_COOLDOWN_TICKS = 1200.0F;
    /**
     * Ticks the summoned Majin stays before tickTemporaryMajins despawns it.
     */
    private static final int MAJIN_LIFE_TICKS = 60;

    public static final AbilityCore<INeedOneAttackAbility> INSTANCE = new AbilityCore.Builder(
            "I Need one Attack",
            AbilityCategory.DEVIL_FRUITS,
            INeedOneAttackAbility::new)
            .setIcon(new ResourceLocation("garvevio", "textures/abilities/i_need_one_attack.png"))
            .addDescriptionLine("Calls a Majin and releases one real random ability without showing which one was chosen.")
            .addAdvancedDescriptionLine(CooldownComponent.getTooltip(DEFAULT_COOLDOWN_TICKS))
            .addAdvancedDescriptionLine(CooldownComponent.getTooltip(RARE_COOLDOWN_TICKS))
            .setUnlockCheck(user -> AbilityFruitHelper.hasFruit(user, CartAbilities.HOYA_HOYA_NO_MI))
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .build();

    /**
     * Majins spawned by this instance, tracked by UUID so they can be looked up and removed later;
     * shared by onUse, onTick and onRemove.
     */
    private final List<TimedMajin> temporaryMajins = new ArrayList<>();
    /**
     * Borrowed abilities still running, which this instance ticks and ends itself until their
     * lifeTicks run out.
     */
    private final List<TimedAbility> temporaryAbilities = new ArrayList<>();

    public INeedOneAttackAbility(AbilityCore<INeedOneAttackAbility> core) {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(60.0);
        this.addUseEvent(this::onUse);
        this.addTickEvent(this::onTick);
        this.addRemoveEvent(this::onRemove);
    }

    /**
     * The cooldown is checked before the server-side check. The attack is picked before the Majin
     * spawns, and because the cooldown length depends on the pick it can only start after
     * pickAttack.
     */
    private void onUse(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity) || this.cooldownComponent.isOnCooldown())
            return;

        PlayerEntity player = (PlayerEntity) entity;
        if (player.field_70170_p.field_72995_K || !(player.field_70170_p instanceof ServerWorld))
            return;

        ServerWorld world = (ServerWorld) player.field_70170_p;
        RandomAttack attack = pickAttack();
        spawnTemporaryMajin(world, player);
        startRealAttack(player, attack);
        this.cooldownComponent.startCooldown(player, attack.rare ? RARE_COOLDOWN_TICKS : DEFAULT_COOLDOWN_TICKS);
    }

    /**
     * Advances Majin lifetimes before the borrowed abilities, and does nothing for non-players or
     * off a server world.
     */
    private void onTick(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity) || entity.field_70170_p.field_72995_K || !(entity.field_70170_p instanceof ServerWorld))
            return;

        PlayerEntity player = (PlayerEntity) entity;
        tickTemporaryMajins((ServerWorld) player.field_70170_p);
        tickTemporaryAbilities(player);
    }

    /**
     * Despawns any remaining Majins and calls onRemove on every borrowed ability still tracked, so
     * neither outlives this ability.
     */
    private void onRemove(LivingEntity entity, IAbility ability) {
        if (entity.field_70170_p.field_72995_K || !(entity.field_70170_p instanceof ServerWorld))
            return;

        removeTemporaryMajins((ServerWorld) entity.field_70170_p);
        removeTemporaryAbilities(entity);
    }

    // Weighted random pick over all attacks
    private RandomAttack pickAttack() {
        // Weights sum to 96 (nine entries of 10 plus two of 3), so each rare entry has a 3 in 96
        // chance.
        int totalWeight = 0;
        for (RandomAttack attack : RandomAttack.values())
            totalWeight += attack.weight;

        // The roll falls in 0 to 95, and subtracting weights in declaration order returns the
        // first entry that drives it below zero. Example: roll 40 passes the four 10-weight
        // entries down to 0, then GURA_ATTACK takes it to -3, so rolls 40 to 42 pick GURA_ATTACK.
        // A zero total would make nextInt throw, so weights need to stay positive.
        int roll = this.random.nextInt(totalWeight);
        for (RandomAttack attack : RandomAttack.values()) {
            roll -= attack.weight;
            if (roll < 0)
                return attack;
        }

        return RandomAttack.HIKEN;
    }

    /**
     * Builds a fresh instance from the chosen core, labels it with this ability's name and icon so
     * the pick stays hidden, and uses it at once.
     */
    private void startRealAttack(PlayerEntity player, RandomAttack attack) {
        IAbility createdAbility = attack.core.createAbility();
        // A core whose instance is not an Ability fires nothing, but onUse still starts the
        // cooldown afterwards.
        if (!(createdAbility instanceof Ability))
            return;

        Ability realAbility = (Ability) createdAbility;
        realAbility.setDisplayName(new StringTextComponent("I Need one Attack"));
        realAbility.setDisplayIcon(INSTANCE);
        realAbility.use(player);

        // Every current entry has a positive lifeTicks, so each borrowed ability is tracked. A
        // zero or negative value would leave it used once and never ticked or ended here.
        if (attack.lifeTicks > 0)
            this.temporaryAbilities.add(new TimedAbility(realAbility, attack.lifeTicks, attack.secondUseTick));
    }

    private void tickTemporaryAbilities(PlayerEntity player) {
        // Iterator removal lets finished entries be dropped while looping.
        Iterator<TimedAbility> iterator = this.temporaryAbilities.iterator();
        while (iterator.hasNext()) {
            TimedAbility timedAbility = iterator.next();
            // Age is bumped before ticking, so the first tick runs at age 1. An entry with
            // lifeTicks 5 (HIKEN) ticks five times and is ended on the fifth.
            timedAbility.ageTicks++;

            timedAbility.ability.tick(player);

            // A secondUseTick of -1 disables the second use. DAI_ENKAI_ENTEI is used again at age
            // 170 and ended at 200.
            if (timedAbility.secondUseTick > 0 && timedAbility.ageTicks == timedAbility.secondUseTick) {
                timedAbility.ability.use(player);
            }

            if (timedAbility.ageTicks >= timedAbility.lifeTicks) {
                timedAbility.ability.onRemove(player);
                iterator.remove();
            }
        }
    }

    /**
     * Ends every tracked ability regardless of age, then clears the list.
     */
    private void removeTemporaryAbilities(LivingEntity entity) {
        for (TimedAbility timedAbility : this.temporaryAbilities) {
            timedAbility.ability.onRemove(entity);
        }
        this.temporaryAbilities.clear();
    }

    private void spawnTemporaryMajin(ServerWorld world, PlayerEntity player) {
        // The horizontal forward direction is the look vector with its vertical part dropped.
        Vector3d look = player.func_70040_Z();
        Vector3d forward = new Vector3d(look.field_72450_a, 0.0D, look.field_72449_c);
        // Looking almost straight up or down leaves a horizontal length under 0.1 (squared under
        // 0.01), so the direction is rebuilt from the yaw alone with zero pitch. For example,
        // looking straight down gives (0, -1, 0), whose horizontal part is zero.
        if (forward.func_189985_c() < 0.01D) {
            forward = Vector3d.func_189986_a(0.0F, player.field_70177_z);
            forward = new Vector3d(forward.field_72450_a, 0.0D, forward.field_72449_c);
        }

        // 2.2 blocks behind the player, against the horizontal direction.
        Vector3d spawnPos = player.func_213303_ch().func_178788_d(forward.func_72432_b().func_186678_a(2.2D));

        MajinEntity majin = new MajinEntity(world, player);
        // Placed at the player's feet height, facing the player's yaw with zero pitch.
        majin.func_70080_a(spawnPos.field_72450_a, player.func_226278_cu_(), spawnPos.field_72449_c, player.field_70177_z, 0.0F);
        world.func_217376_c(majin);
        // Tracked by UUID with a 60-tick life for tickTemporaryMajins.
        this.temporaryMajins.add(new TimedMajin(majin.func_110124_au(), MAJIN_LIFE_TICKS));

        world.func_195598_a(ParticleTypes.field_197613_f, spawnPos.field_72450_a, player.func_226278_cu_() + 0.8D, spawnPos.field_72449_c, 22, 0.8D, 0.7D, 0.8D, 0.05D);
        world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_191248_br, SoundCategory.PLAYERS, 1.0F, 0.75F);
    }

    /**
     * Counts each Majin down and despawns it with a puff of particles when its life reaches zero.
     * A Majin that is already dead or cannot be found is dropped early. Starting at 60, the count
     * hits 0 on the 60th call and the Majin is removed then.
     */
    private void tickTemporaryMajins(ServerWorld world) {
        Iterator<TimedMajin> iterator = this.temporaryMajins.iterator();
        while (iterator.hasNext()) {
            TimedMajin timedMajin = iterator.next();
            timedMajin.lifeTicks--;

            Entity entity = world.func_217461_a(timedMajin.id);
            if (timedMajin.lifeTicks > 0 && entity != null && entity.func_70089_S())
                continue;

            // When the entity cannot be found, only the record is dropped.
            if (entity != null) {
                world.func_195598_a(ParticleTypes.field_197613_f, entity.func_226277_ct_(), entity.func_226278_cu_() + 0.8D, entity.func_226281_cx_(), 16, 0.7D, 0.5D, 0.7D, 0.04D);
                entity.func_70106_y();
            }

            iterator.remove();
        }
    }

    /**
     * Despawns without particles and clears the list, whatever life is left.
     */
    private void removeTemporaryMajins(ServerWorld world) {
        for (TimedMajin timedMajin : this.temporaryMajins) {
            Entity entity = world.func_217461_a(timedMajin.id);
            if (entity != null)
                entity.func_70106_y();
        }
        this.temporaryMajins.clear();
    }

    /**
     * Each entry holds the ability core to instantiate, a relative pick weight and whether it uses
     * the longer cooldown. It also holds how many ticks the borrowed ability is kept and ticked,
     * and the age at which it is used a second time, or -1 for none.
     */
    private enum RandomAttack {
        ANCIENT_ROAR(AncientRoarAbility.INSTANCE, 10, false, 140, -1),
        DIAMOND_CATACLYSM(DiamondCataclysmAbility.INSTANCE, 10, false, 35, -1),
        FLAME_PILLAR(FlamePillarAbility.INSTANCE, 10, false, 80, -1),
        HIKEN(HikenAbility.INSTANCE, 10, false, 5, -1),
        GURA_ATTACK(GekishinAbility.INSTANCE, 3, true, 90, -1),
        ROOM(RoomAbility.INSTANCE, 10, false, 160, -1),
        DAI_ENKAI_ENTEI(DaiEnkaiAbility.INSTANCE, 10, false, 200, 170),
        BLACK_VORTEX(KurouzuAbility.INSTANCE, 10, false, 100, -1),
        CHIYU_HEAL(HealingTouchAbility.INSTANCE, 10, false, 40, -1),
        MELODY_SURF(MelodySurfAbility.INSTANCE, 10, false, 80, -1),
        EL_THOR(ElThorAbility.INSTANCE, 3, true, 90, -1);

        private final AbilityCore<?> core;
        private final int weight;
        private final boolean rare;
        private final int lifeTicks;
        private final int secondUseTick;

        RandomAttack(AbilityCore<?> core, int weight, boolean rare, int lifeTicks, int secondUseTick) {
            this.core = core;
            this.weight = weight;
            this.rare = rare;
            this.lifeTicks = lifeTicks;
            this.secondUseTick = secondUseTick;
        }
    }

    /**
     * Majin record; lifeTicks counts down from MAJIN_LIFE_TICKS.
     */
    private static class TimedMajin {
        private final UUID id;
        private int lifeTicks;

        private TimedMajin(UUID id, int lifeTicks) {
            this.id = id;
            this.lifeTicks = lifeTicks;
        }
    }

    /**
     * Borrowed-ability record; ageTicks counts up from 0 toward the fixed lifeTicks.
     */
    private static class TimedAbility {
        private final Ability ability;
        private final int lifeTicks;
        private final int secondUseTick;
        private int ageTicks;

        private TimedAbility(Ability ability, int lifeTicks, int secondUseTick) {
            this.ability = ability;
            this.lifeTicks = lifeTicks;
            this.secondUseTick = secondUseTick;
        }
    }
}
