// Stand-in for Minecraft 1.16.5: a player: a named living entity holding items, that receives messages.
package net.minecraft.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.util.DamageSource;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public abstract class PlayerEntity extends LivingEntity {
    private final String name;
    private final List<ITextComponent> messages = new ArrayList<>();

    // The UUID is the offline-mode one derived from the name.
    protected PlayerEntity(World world, String name) {
        super(EntityType.PLAYER, world);
        this.name = name;
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return LivingEntity.createLivingAttributes().func_233815_a_(Attributes.field_233823_f_, 1.0).func_233815_a_(Attributes.field_233821_d_, 0.1);
    }

    // A melee hit (left click) for the attack damage attribute: 1 with a bare hand.
    public void attack(Entity target) {
        target.func_70097_a(DamageSource.playerAttack(this), (float) getAttributeValue(Attributes.field_233823_f_));
    }

    @Override
    public String getScoreboardName() {
        return name;
    }

    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    // Players are not saved with an id (they are not created from one).
    @Override
    public String getEncodeId() {
        return null;
    }

    @Override
    public void func_145747_a(ITextComponent message, UUID sender) {
        messages.add(message);
    }

    public List<ITextComponent> getMessages() {
        return messages;
    }
}
