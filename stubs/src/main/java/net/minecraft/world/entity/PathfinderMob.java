// Plain stand-in for Minecraft's PathfinderMob.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends LivingEntity {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return new AttributeSupplier.Builder();
    }

    /** The host has no AI, despawning or damage, so these flags change nothing. */
    public void setNoAi(boolean noAi) {
    }

    public void setPersistenceRequired() {
    }

    public void setPermanentlyInvulnerable(boolean invulnerable) {
    }
}
