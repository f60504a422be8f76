/*
 * Fires Barizodon slash projectiles in one of two modes chosen through an AltModeComponent,
 * alongside a RequireMorphComponent listing two Falcon morphs. In the focused mode each use fires
 * a fan of six projectiles along the aim, on the server only. In the aerial mode a use only sets
 * aerialTicks; the tick event then drives the player forward on every tick while that counter runs
 * down, and on the server fires three downward projectiles from the belly on every fourth count.
 * Both modes share the cooldown, the direction helpers and spawnBarizodonProjectile, and a mode
 * change refreshes the shown name and icon.
 */
package com.garvevio.abilities;

import net.MrMagicalCart.cartaddon.entities.projectiles.ryupteranodonextra.ReworkedBarizodonProjectile;
import net.MrMagicalCart.cartaddon.init.CartAbilities;
import net.MrMagicalCart.cartaddon.init.CartMorphs;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RequireMorphComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;

public class FalconBarizodonAbility extends Ability
{
    /**
     * 7 seconds of 20 ticks is 140 ticks, shared by both modes and shown in the tooltip.
     */
    private static final float COOLDOWN_TICKS = 7 * 20.0F;
    private static final double AIM_RANGE = 30.0D;
    private static final double AERIAL_SPEED = 1.25D;
    /**
     * The rush lasts this many ticks, and each tick takes one from aerialTicks.
     */
    private static final int AERIAL_DURATION_TICKS = 28;
    /**
     * A belly volley fires whenever the remaining count, after it is lowered, is a multiple of
     * this.
     */
    private static final int AERIAL_SLASH_INTERVAL = 4;
    private static final float PROJECTILE_SPEED = 1.75F;
    /**
     * Passed to the projectile's shoot call as inaccuracy; belly volleys add 1 to it.
     */
    private static final float PROJECTILE_INACCURACY = 3.0F;
    private static final ResourceLocation AIM_ICON = new ResourceLocation("garvevio", "textures/abilities/falcon_barizodon.png");
    private static final ResourceLocation AERIAL_ICON = new ResourceLocation("garvevio", "textures/abilities/falcon_barizodon_aerial.png");

    /**
     * The unlock check goes through hasFalconFruit, so the fruit is accepted either by the
     * capability check or by matching registry name.
     */
    public static final AbilityCore<FalconBarizodonAbility> INSTANCE = new AbilityCore.Builder<>("Falcon Barizodon", "falcon_barizodon", AbilityCategory.DEVIL_FRUITS, AbilityType.ACTION, FalconBarizodonAbility::new)
            .addDescriptionLine(new StringTextComponent("Uses the Pteranodon Barizodon cuts through the Falcon form."))
            .addDescriptionLine(AbilityDescriptionLine.NEW_LINE, RequireMorphComponent.getTooltip())
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN_TICKS), RangeComponent.getTooltip((float) AIM_RANGE, RangeComponent.RangeType.LINE))
            .setIcon(AIM_ICON)
            .setUnlockCheck(FalconBarizodonAbility::hasFalconFruit)
            .setSourceHakiNature(SourceHakiNature.IMBUING)
            .setSourceType(SourceType.SLASH)
            .setSourceElement(SourceElement.AIR)
            .build();

    /**
     * Starts in FOCUSED, and every mode switch calls onModeChanged to refresh the name and icon.
     */
    private final AltModeComponent<FalconMode> altModeComponent = new AltModeComponent<>(this, FalconMode.class, FalconMode.FOCUSED)
            .addChangeModeEvent(this::onModeChanged);
    /**
     * Ticks left in the aerial rush; zero or less means no rush is running, and only
     * startAerialRush raises it.
     */
    private int aerialTicks;

    public FalconBarizodonAbility(AbilityCore<FalconBarizodonAbility> core)
    {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(10.0D);
        this.addComponents(
                this.altModeComponent,
                new RequireMorphComponent(this, CartMorphs.FALCON_FLY.get(), CartMorphs.FALCON_ASSAULT.get())
        );
        this.addUseEvent(this::onUse);
        this.addTickEvent((entity, ability) -> this.onTick(entity, ability));
        // Sets the starting name and icon to match the component's FOCUSED default.
        this.updateMode(FalconMode.FOCUSED);
    }

    private void onUse(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof PlayerEntity) || this.cooldownComponent.isOnCooldown())
            return;

        PlayerEntity player = (PlayerEntity) entity;

        // The mode at the time of use picks the branch, and both branches then start the same
        // cooldown.
        if (this.altModeComponent.isMode(FalconMode.AERIAL))
            this.startAerialRush(player);
        else
            this.fireFocusedBarizodon(player);

        this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
    }

    private void onTick(LivingEntity entity, IAbility ability)
    {
        // Returns at once unless a rush is running, so ticks outside a rush do nothing.
        if (!(entity instanceof PlayerEntity) || this.aerialTicks <= 0)
            return;

        PlayerEntity player = (PlayerEntity) entity;
        // Lowering the count before the modulo check means a 28-tick rush fires on counts 24, 20,
        // 16, 12, 8, 4 and 0: seven belly volleys of three projectiles, while the player is pushed
        // on all 28 ticks.
        this.aerialTicks--;
        this.pushAerial(player);

        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld && this.aerialTicks % AERIAL_SLASH_INTERVAL == 0)
            this.fireBellyBarizodon((ServerWorld) player.field_70170_p, player);
    }

    private void onModeChanged(LivingEntity entity, IAbility ability, FalconMode mode)
    {
        this.updateMode(mode);
    }

    private void updateMode(FalconMode mode)
    {
        // Shows the mode's display name and picks AERIAL_ICON for the aerial mode and AIM_ICON
        // otherwise.
        this.setDisplayName(new StringTextComponent(mode.displayName));
        this.setDisplayIcon(mode == FalconMode.AERIAL ? AERIAL_ICON : AIM_ICON);
    }

    private void fireFocusedBarizodon(PlayerEntity player)
    {
        // Focused volleys spawn only on the server; elsewhere this returns and onUse still starts
        // the cooldown.
        if (player.field_70170_p.field_72995_K || !(player.field_70170_p instanceof ServerWorld))
            return;

        ServerWorld world = (ServerWorld) player.field_70170_p;
        Vector3d direction = getAimDirection(player);
        // The volley starts 1.4 blocks ahead of the eyes along the aim.
        Vector3d start = player.func_174824_e(1.0F).func_178787_e(direction.func_186678_a(1.4D));

        world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187730_dW, SoundCategory.PLAYERS, 1.4F, 1.45F);

        // For six shots the spread offsets run from -2.5 to 2.5 times 0.045, so the outer shots
        // lean about 0.11 sideways before renormalising; each shot also starts i times 0.1 further
        // along its own direction, staggering the fan from 0 to 0.5 blocks.
        for (int i = 0; i < 6; i++)
        {
            Vector3d spread = spreadDirection(direction, player, i, 6, 0.045D);
            spawnBarizodonProjectile(world, player, start.func_178787_e(spread.func_186678_a(i * 0.10D)), spread, PROJECTILE_SPEED, PROJECTILE_INACCURACY);
        }
    }

    private void startAerialRush(PlayerEntity player)
    {
        // Resets the counter to the full duration even if a rush is still running; the sound plays
        // only off the client.
        this.aerialTicks = AERIAL_DURATION_TICKS;
        if (!player.field_70170_p.field_72995_K)
            player.field_70170_p.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_206944_gn, SoundCategory.PLAYERS, 1.3F, 1.1F);
    }

    private void pushAerial(PlayerEntity player)
    {
        Vector3d forward = getHorizontalDirection(player);
        // Replaces the velocity with 1.25 blocks per tick along the flat heading plus a 0.08 lift,
        // so the rush ignores where the player looks vertically.
        AbilityHelper.setDeltaMovement(player, forward.func_186678_a(AERIAL_SPEED).func_72441_c(0.0D, 0.08D, 0.0D));
        // Marking the player as hurt makes the server send the new motion to the client, and
        // clearing the fall distance keeps the rush from building up fall damage.
        player.field_70133_I = true;
        player.field_70143_R = 0.0F;
    }

    private void fireBellyBarizodon(ServerWorld world, PlayerEntity player)
    {
        Vector3d aim = getAimDirection(player);
        Vector3d horizontal = getHorizontalDirection(player);
        // Blends 0.45 of the aim with 0.35 of the flat heading and a fixed -0.9 drop; looking
        // level along +x gives (0.8, -0.9, 0), about (0.66, -0.75, 0) after normalising, a steep
        // forward-down angle.
        Vector3d baseDirection = new Vector3d(
                aim.field_72450_a * 0.45D + horizontal.field_72450_a * 0.35D,
                -0.9D,
                aim.field_72449_c * 0.45D + horizontal.field_72449_c * 0.35D
        ).func_72432_b();
        // The belly point is 0.35 ahead of the feet and raised by 35 percent of the bounding-box
        // height, at least 0.15; a player 1.8 tall gives 0.63.
        Vector3d belly = player.func_213303_ch().func_178787_e(horizontal.func_186678_a(0.35D)).func_72441_c(0.0D, Math.max(0.15D, player.func_213302_cg() * 0.35D), 0.0D);

        // The pitch varies at random between 0.8 and 1.15 on each volley.
        world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187730_dW, SoundCategory.PLAYERS, 0.9F, 0.8F + this.random.nextFloat() * 0.35F);

        for (int i = 0; i < 3; i++)
        {
            Vector3d direction = spreadDirection(baseDirection, player, i, 3, 0.08D);
            // Three shots with offsets -1, 0 and 1 times 0.08, each started 0.55 along its own
            // direction, at speed 1.75 × 1.05 = 1.8375 and inaccuracy 4.
            spawnBarizodonProjectile(world, player, belly.func_178787_e(direction.func_186678_a(0.55D)), direction, PROJECTILE_SPEED * 1.05F, PROJECTILE_INACCURACY + 1.0F);
        }
    }

    private void spawnBarizodonProjectile(ServerWorld world, PlayerEntity player, Vector3d start, Vector3d direction, float speed, float inaccuracy)
    {
        ReworkedBarizodonProjectile projectile = new ReworkedBarizodonProjectile(world, player);
        // The position is set before shoot so the projectile leaves from the computed origin with
        // the given direction, speed and inaccuracy.
        projectile.func_70107_b(start.field_72450_a, start.field_72448_b, start.field_72449_c);
        projectile.func_70186_c(direction.field_72450_a, direction.field_72448_b, direction.field_72449_c, speed, inaccuracy);
        world.func_217376_c(projectile);
    }

    // Fans the direction sideways, centred on the middle index of the spread
    private static Vector3d spreadDirection(Vector3d direction, PlayerEntity player, int index, int count, double amount)
    {
        // With count 6 this gives -2.5 to 2.5 in steps of one; with count 3 it gives -1, 0 and 1.
        double centered = index - (count - 1) / 2.0D;
        Vector3d horizontal = getHorizontalDirection(player);
        // Turning the flat heading (x, z) into (-z, x) gives a horizontal perpendicular, and the
        // +x fallback covers a side vector of near-zero length.
        Vector3d side = new Vector3d(-horizontal.field_72449_c, 0.0D, horizontal.field_72450_a);
        if (side.func_189985_c() < 0.01D)
            side = new Vector3d(1.0D, 0.0D, 0.0D);
        // The result is renormalised, so the sideways offset changes only the angle and not the
        // length.
        return direction.func_178787_e(side.func_72432_b().func_186678_a(centered * amount)).func_72432_b();
    }

    private static Vector3d getAimDirection(PlayerEntity player)
    {
        Vector3d look = player.func_70040_Z();
        // A near-zero look vector falls back to the flat heading instead of normalising a vector
        // with almost no length.
        if (look.func_189985_c() < 0.01D)
            return getHorizontalDirection(player);
        return look.func_72432_b();
    }

    private static Vector3d getHorizontalDirection(PlayerEntity player)
    {
        Vector3d look = player.func_70040_Z();
        Vector3d forward = new Vector3d(look.field_72450_a, 0.0D, look.field_72449_c);
        // Looking almost straight up or down leaves too little horizontal length, so the heading
        // is rebuilt from the yaw alone and flattened.
        if (forward.func_189985_c() < 0.01D)
        {
            forward = Vector3d.func_189986_a(0.0F, player.field_70177_z);
            forward = new Vector3d(forward.field_72450_a, 0.0D, forward.field_72449_c);
        }
        return forward.func_72432_b();
    }

    private static boolean hasFalconFruit(LivingEntity user)
    {
        IDevilFruit devilFruit = DevilFruitCapability.get(user);
        // Accepts the fruit through the capability's own check first; otherwise compares the
        // stored fruit id with the fruit's registry name, returning false when that name is null
        // or no fruit is stored.
        if (devilFruit.hasDevilFruit(CartAbilities.TORI_TORI_NO_MI_MODEL_FALCON))
            return true;

        ResourceLocation fruitId = CartAbilities.TORI_TORI_NO_MI_MODEL_FALCON.getRegistryName();
        return fruitId != null && devilFruit.getDevilFruit().map(fruitId::equals).orElse(false);
    }

    /**
     * Each constant carries the name shown while that mode is selected, and toString returns the
     * same name.
     */
    private enum FalconMode
    {
        FOCUSED("Falcon Barizodon"),
        AERIAL("Aerial Barizodon");

        private final String displayName;

        FalconMode(String displayName)
        {
            this.displayName = displayName;
        }

        @Override
        public String toString()
        {
            return this.displayName;
        }
    }
}
