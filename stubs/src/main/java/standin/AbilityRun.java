// Stand-in host part: the launcher's ability mode; a flat world, a player who uses one ability, mobs, and what changed.
package standin;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public final class AbilityRun {
    public ServerWorld world = new ServerWorld();
    public final ServerPlayerEntity player;
    public final List<LivingEntity> mobs = new ArrayList<>();
    public Ability ability;
    public Entity summoned;
    private final Map<String, String> options = new LinkedHashMap<>();
    private final List<double[]> mobOffsets = new ArrayList<>();
    private final String id;
    private int sinceUse = -1;

    /** Sets the world up from the launcher's arguments: ID [--fruit ID|none] [--morph ID] [--style ID] [--race ID] [--doriki N] [--hands ITEM[,ITEM]] [--health N] [--pitch DEG] [--mob x,y,z]... [--mode NAME] [--switch MODE] [--hold N]
     *  [--hit] [--again T] [--remove T] [--ticks N] [--summon ID] [--render] [--reload]. */
    public AbilityRun(String... args) {
        Lifecycle.start();
        String first = null;
        for (int i = 0; i < args.length; i++) {
            if (!args[i].startsWith("--")) {
                first = args[i];
            } else if (args[i].equals("--render") || args[i].equals("--reload") || args[i].equals("--hit")) {
                options.put(args[i], "");
            } else if (args[i].equals("--mob")) {
                String[] xyz = args[++i].split(",");
                mobOffsets.add(new double[]{Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2])});
            } else {
                options.put(args[i], args[++i]);
            }
        }
        id = options.containsKey("--summon") ? options.get("--summon") : first;
        player = new ServerPlayerEntity(world, "Player");
        player.func_70107_b(0.5, 64, 0.5);
        world.func_217376_c(player);
        if (mobOffsets.isEmpty()) {
            mobOffsets.add(new double[]{0, 0, 4});
            mobOffsets.add(new double[]{1.5, 0, 7});
        }
        for (double[] offset : mobOffsets) {
            LivingEntity mob = EntityType.field_200756_av.func_200721_a(world);
            mob.func_70107_b(player.getX() + offset[0], player.getY() + offset[1], player.getZ() + offset[2]);
            world.func_217376_c(mob);
            mobs.add(mob);
        }
        setUpPlayer();
    }

    private void setUpPlayer() {
        String fruit = options.get("--fruit");
        if (fruit == null && !options.containsKey("--summon")) {
            fruit = defaultFruit(core());
        }
        if (fruit != null && !fruit.equals("none")) {
            DevilFruitCapability.get(player).setDevilFruit(new ResourceLocation(fruit));
        }
        if (options.containsKey("--morph")) {
            DevilFruitCapability.get(player).setMorph(ModRegistries.MORPHS.getValue(new ResourceLocation(options.get("--morph"))));
        }
        IEntityStats stats = EntityStatsCapability.get(player);
        if (options.containsKey("--style")) {
            stats.setFightingStyle(new ResourceLocation(options.get("--style")));
        }
        if (options.containsKey("--race")) {
            stats.setRace(new ResourceLocation(options.get("--race")));
        }
        if (options.containsKey("--doriki")) {
            stats.setDoriki(Double.parseDouble(options.get("--doriki")));
        }
        if (options.containsKey("--health")) {
            player.func_70606_j(Float.parseFloat(options.get("--health")));
        }
        if (options.containsKey("--pitch")) {
            player.field_70125_A = Float.parseFloat(options.get("--pitch"));
        }
        if (options.containsKey("--hands")) {
            String[] items = options.get("--hands").split(",");
            for (int i = 0; i < items.length && i < 2; i++) {
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(items[i]));
                if (item == null) {
                    throw new IllegalArgumentException("unknown item " + items[i]);
                }
                player.setItemInHand(i == 0 ? Hand.MAIN_HAND : Hand.OFF_HAND, new ItemStack(item));
            }
        }
    }

    private AbilityCore<?> core() {
        AbilityCore<?> core = ModRegistries.ABILITIES.getValue(new ResourceLocation(id.contains(":") ? id : "garvevio:" + id));
        if (core == null) {
            throw new IllegalArgumentException("unknown ability " + id);
        }
        return core;
    }

    private static String defaultFruit(AbilityCore<?> core) {
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            AbilityCore<?>[] abilities = item instanceof AkumaNoMiItem ? ((AkumaNoMiItem) item).getAbilities() : null;
            for (AbilityCore<?> entry : abilities == null ? new AbilityCore<?>[0] : abilities) {
                if (entry == core) {
                    return item.getRegistryName().toString();
                }
            }
        }
        return null;
    }

    /** Grants the ability when its unlock check passes; false when it is locked for this player. */
    public boolean grant() {
        AbilityCore<?> core = core();
        if (!core.canUnlock(player)) {
            return false;
        }
        ability = (Ability) AbilityDataCapability.get(player).addUnlockedAbility(core);
        AltModeComponent<?> alt = ability.getComponent(AltModeComponent.class);
        if (alt == null && (options.containsKey("--mode") || options.containsKey("--switch"))) {
            throw new IllegalArgumentException(id + " has no alt modes");
        }
        if (options.containsKey("--mode")) {
            alt.load(options.get("--mode"));
        }
        if (options.containsKey("--switch")) {
            switchMode(alt, options.get("--switch"));
        }
        return true;
    }

    // The alternate-mode key, switching to the named mode.
    private <T extends Enum<T>> void switchMode(AltModeComponent<T> alt, String name) {
        alt.setMode(player, Enum.valueOf(alt.getCurrentMode().getDeclaringClass(), name));
    }

    /** Uses the ability, strikes mob 1 (--hit), holds it --hold ticks where it charges or continues, then ticks on --ticks ticks;
     *  --again T and --remove T use the ability again or take it from the player T ticks after the use. */
    public void use() {
        ability.use(player);
        sinceUse = 0;
        if (options.containsKey("--hit")) {
            player.attack(mobs.get(0));
        }
        if (options.containsKey("--hold")) {
            ChargeComponent charge = ability.getComponent(ChargeComponent.class);
            ContinuousComponent continuous = ability.getComponent(ContinuousComponent.class);
            tick(Integer.parseInt(options.get("--hold")));
            if (charge != null && charge.isCharging()) {
                charge.forceStopCharging(player);
            }
            if (continuous != null && continuous.isContinuous()) {
                continuous.stopContinuity(player);
            }
        }
        tick(ticks());
    }

    /** Places the --summon entity type 3 blocks ahead of the player as the summon command does (the entity is loaded from
     *  its id plus the --nbt tags, then moved there), then ticks on. */
    public void summon() {
        CompoundNBT tag = nbt(options.getOrDefault("--nbt", "{}"));
        tag.putString("id", id.contains(":") ? id : "garvevio:" + id);
        summoned = EntityType.create(tag, world).orElseThrow(() -> new IllegalArgumentException("unknown entity type " + id));
        // The entity always goes 3 blocks along +z from the player, whichever way the player
        // faces; the game's summon command places it at the given position or, when none is given,
        // at the command source.
        summoned.func_70080_a(player.getX(), player.getY(), player.getZ() + 3, summoned.field_70177_z, summoned.field_70125_A);
        world.func_217376_c(summoned);
        tick(ticks());
    }

    // A flat SNBT compound: {Key:1, Key:1.5f, Key:2.0d, Key:1b, Key:3L, Key:"text"}; a number with a dot is a double.
    static CompoundNBT nbt(String snbt) {
        CompoundNBT tag = new CompoundNBT();
        String body = snbt.trim().replaceAll("^\\{|\\}$", "").trim();
        // Splitting on every comma breaks a quoted value that holds one, and no nested compound,
        // list, unquoted string, true/false or s-suffixed short is read, all of which the game's
        // SNBT parser accepts.
        for (String entry : body.isEmpty() ? new String[0] : body.split(",")) {
            String key = entry.substring(0, entry.indexOf(':')).trim(), v = entry.substring(entry.indexOf(':') + 1).trim();
            char last = Character.toLowerCase(v.charAt(v.length() - 1));
            String num = v.substring(0, v.length() - 1);
            if (v.startsWith("\"")) tag.putString(key, v.substring(1, v.length() - 1));
            else if (last == 'f') tag.func_74776_a(key, Float.parseFloat(num));
            else if (last == 'd') tag.func_74780_a(key, Double.parseDouble(num));
            else if (last == 'b') tag.putByte(key, Byte.parseByte(num));
            else if (last == 'l') tag.putLong(key, Long.parseLong(num));
            else if (v.contains(".")) tag.func_74780_a(key, Double.parseDouble(v));
            else tag.func_74768_a(key, Integer.parseInt(v));
        }
        return tag;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            world.tick();
            if (sinceUse >= 0 && ++sinceUse == Integer.parseInt(options.getOrDefault("--again", "0"))) {
                ability.use(player);
            }
            if (sinceUse == Integer.parseInt(options.getOrDefault("--remove", "0"))) {
                AbilityDataCapability.get(player).removeUnlockedAbility(core());
            }
        }
    }

    private int ticks() {
        return Integer.parseInt(options.getOrDefault("--ticks", "100"));
    }

    /** Saves every entity to NBT and loads it back into a fresh world, the player under the same name. */
    public void reload() {
        ServerWorld fresh = new ServerWorld();
        for (Entity entity : world.getEntityList()) {
            CompoundNBT tag = new CompoundNBT();
            Entity copy;
            if (entity == player) {
                entity.saveWithoutId(tag);
                copy = player;
                player.field_70170_p = fresh;
                player.load(tag);
            } else if (entity.save(tag)) {
                copy = EntityType.create(tag, fresh).orElseThrow(() -> new IllegalStateException("cannot load " + tag));
            } else {
                continue;
            }
            int index = mobs.indexOf(entity);
            if (index >= 0) {
                mobs.set(index, (LivingEntity) copy);
            }
            fresh.func_217376_c(copy);
        }
        world = fresh;
    }

    public void report(PrintStream out, Map<LivingEntity, Float> healthBefore) {
        out.println("== after " + world.getGameTime() + " ticks ==");
        Map<String, List<String>> byType = new LinkedHashMap<>();
        for (Entity entity : world.getEntityList()) {
            if (entity != player && !mobs.contains(entity)) {
                byType.computeIfAbsent(entity.getType().getId(), k -> new ArrayList<>()).add(place(entity.func_213303_ch()));
            }
        }
        out.println("entities: " + (byType.isEmpty() ? "none" : ""));
        byType.forEach((type, places) -> out.println("  " + type + " x" + places.size() + " at " + String.join(" ", places)));
        for (int i = 0; i < mobs.size(); i++) {
            LivingEntity mob = mobs.get(i);
            out.printf("mob %d: health %.2f -> %.2f%s at %s motion %s effects %s%n", i + 1, healthBefore.getOrDefault(mob, mob.func_110138_aP()),
                    mob.getHealth(), mob.func_70089_S() ? "" : " (dead)", place(mob.func_213303_ch()), place(mob.func_213322_ci()), effects(mob));
        }
        Map<BlockPos, BlockState> blocks = world.getChangedBlocks();
        Map<String, Integer> blockCounts = new LinkedHashMap<>();
        blocks.values().forEach(state -> blockCounts.merge(String.valueOf(state.getBlock().getRegistryName()), 1, Integer::sum));
        out.println("blocks changed: " + blocks.size() + (blockCounts.isEmpty() ? "" : " " + blockCounts));
        out.printf("player: health %.2f -> %.2f at %s motion %s effects %s%n", healthBefore.get(player), player.getHealth(), place(player.func_213303_ch()), place(player.func_213322_ci()), effects(player));
        player.getMessages().forEach(message -> out.println("player was told: " + message.getString()));
        if (ability != null) {
            if (ability.getDisplayName() != null) {
                out.println("ability shown as: " + ability.getDisplayName().getString() + (ability.getDisplayIcon() == null ? "" : ", icon " + ability.getDisplayIcon()));
            }
            out.printf("cooldown: %s%s%n", ability.getCooldownComponent().isOnCooldown()
                    ? (int) ability.getCooldownComponent().getCooldown() + " ticks left" : "none",
                    AbilityDataCapability.get(player).getUnlockedAbilities().contains(ability) ? "" : " (ability removed)");
        }
    }

    private static String place(Vector3d v) {
        return String.format("(%.2f, %.2f, %.2f)", v.field_72450_a, v.field_72448_b, v.field_72449_c);
    }

    private static String effects(LivingEntity entity) {
        List<String> list = new ArrayList<>();
        for (EffectInstance effect : entity.getActiveEffects()) {
            list.add(effect.getEffect().getRegistryName() + " " + effect.getAmplifier() + " " + effect.getDuration() + "t");
        }
        return list.toString();
    }

    /** The launcher's ability mode: prints what changed. */
    public static void main(PrintStream out, String... args) {
        AbilityRun run = new AbilityRun(args);
        Map<LivingEntity, Float> health = new LinkedHashMap<>();
        run.mobs.forEach(mob -> health.put(mob, mob.getHealth()));
        health.put(run.player, run.player.getHealth());
        if (run.options.containsKey("--summon")) {
            run.summon();
        } else if (!run.grant()) {
            out.println("locked: the player cannot unlock " + run.core().getRegistryName() + " (fruit "
                    + DevilFruitCapability.get(run.player).getDevilFruit().map(ResourceLocation::toString).orElse("none") + ")");
            return;
        } else {
            out.println("used " + run.core().getRegistryName() + " with fruit "
                    + DevilFruitCapability.get(run.player).getDevilFruit().map(ResourceLocation::toString).orElse("none"));
            run.use();
        }
        run.report(out, health);
        if (run.options.containsKey("--reload")) {
            run.reload();
            out.println("== reloaded into a fresh world ==");
            run.tick(run.ticks());
            run.report(out, health);
        }
        if (run.options.containsKey("--render")) {
            Render.render(run.world, out);
        }
    }
}
