// Stand-in for the Mine Mine no Mi mod: the registered description of an ability, which makes its instances.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.entity.LivingEntity;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistryEntry;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class AbilityCore<A extends IAbility> extends ForgeRegistryEntry<AbilityCore<?>> {
    private final String id;
    private final IFactory<A> factory;
    private final ResourceLocation icon;
    private final ICanUnlock unlockCheck;

    private AbilityCore(Builder<A> b) {
        this.id = b.id;
        this.factory = b.factory;
        this.icon = b.icon;
        this.unlockCheck = b.unlockCheck;
    }

    public A createAbility() {
        return factory.create(this);
    }

    // The set unlock check decides; without one, a fruit's ability comes with that fruit's list and one on no fruit is free.
    public boolean canUnlock(LivingEntity user) {
        if (unlockCheck != null) {
            return unlockCheck.canUnlock(user);
        }
        if (ForgeRegistries.ITEMS.getValues().stream().noneMatch(this::isOnFruit)) {
            return true;
        }
        return DevilFruitCapability.get(user).getDevilFruit().map(ForgeRegistries.ITEMS::getValue)
                .map(this::isOnFruit).orElse(false);
    }

    private boolean isOnFruit(Item item) {
        AbilityCore<?>[] abilities = item instanceof AkumaNoMiItem ? ((AkumaNoMiItem) item).getAbilities() : null;
        return abilities != null && Arrays.asList(abilities).contains(this);
    }

    public String getId() { return id; }
    public ResourceLocation getIcon() { return icon; }

    @Override
    public String toString() {
        return getRegistryName() != null ? getRegistryName().toString() : id;
    }

    @FunctionalInterface
    public interface IFactory<A extends IAbility> {
        A create(AbilityCore<A> core);
    }

    @FunctionalInterface
    public interface ICanUnlock {
        boolean canUnlock(LivingEntity user);
    }

    public static class Builder<A extends IAbility> {
        private final String id;
        private final IFactory<A> factory;
        private ResourceLocation icon;
        private ICanUnlock unlockCheck;
        private final List<Object> description = new ArrayList<>();
        private final List<IDescriptionLine> advancedDescription = new ArrayList<>();
        private List<SourceType> sourceTypes = Collections.emptyList();
        private SourceHakiNature hakiNature;
        private SourceElement element = SourceElement.NONE;

        /**
         * In this stub the built core keeps only the id, factory, icon and unlock check; the name,
         * category, type, description lines and damage-source settings given to the builder are
         * dropped, unlike the mod's AbilityCore, which keeps its name and category.
         */
        public Builder(String name, String id, AbilityCategory category, AbilityType type, IFactory<A> factory) {
            this.id = id;
            this.factory = factory;
        }

        // Without an id, the id is the name in lower case with spaces as underscores.
        public Builder(String name, AbilityCategory category, IFactory<A> factory) {
            this(name, name.trim().toLowerCase(Locale.ROOT).replace(' ', '_').replaceAll("[^a-z0-9_]", ""), category, null, factory);
        }

        public Builder<A> setIcon(ResourceLocation icon) {
            this.icon = icon;
            return this;
        }

        public Builder<A> addDescriptionLine(String text, Object... args) {
            description.add(args.length == 0 ? text : String.format(text, args));
            return this;
        }

        public Builder<A> addDescriptionLine(ITextComponent... lines) {
            description.addAll(Arrays.asList(lines));
            return this;
        }

        public Builder<A> addDescriptionLine(IDescriptionLine... lines) {
            description.addAll(Arrays.asList(lines));
            return this;
        }

        public Builder<A> addAdvancedDescriptionLine(IDescriptionLine... lines) {
            advancedDescription.addAll(Arrays.asList(lines));
            return this;
        }

        public Builder<A> setUnlockCheck(ICanUnlock check) {
            this.unlockCheck = check;
            return this;
        }

        public Builder<A> setSourceType(SourceType... types) {
            this.sourceTypes = Arrays.asList(types);
            return this;
        }

        public Builder<A> setSourceHakiNature(SourceHakiNature nature) {
            this.hakiNature = nature;
            return this;
        }

        public Builder<A> setSourceElement(SourceElement element) {
            this.element = element;
            return this;
        }

        public AbilityCore<A> build() {
            return new AbilityCore<>(this);
        }
    }
}
