// Stand-in for the Mine Mine no Mi mod: the advancement trigger fired when a player unlocks an ability.
package xyz.pixelatedw.mineminenomi.data.triggers;

import com.google.gson.JsonObject;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class UnlockAbilityTrigger {
    // Reads an advancement criterion {"ability": "<id>"}; an id not registered leaves the ability null.
    public Instance createInstance(JsonObject json) {
        return new Instance(ModRegistries.ABILITIES.getValue(new ResourceLocation(json.get("ability").getAsString())));
    }

    public static class Instance {
        private AbilityCore<?> ability;

        public Instance(AbilityCore<?> ability) {
            this.ability = ability;
        }

        public boolean matches(ServerPlayerEntity player, AbilityCore<?> unlocked) {
            return this.ability.equals(unlocked);
        }
    }
}
