// Plain stand-in for Minecraft's LivingEntity: reads the default attributes of its type.
package net.minecraft.world.entity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public double getAttributeValue(Attribute attribute) {
        AttributeSupplier defaults = FabricDefaultAttributeRegistry.DEFAULTS.get(getType());
        if (defaults == null) {
            throw new IllegalStateException("No default attributes for " + getType());
        }
        return defaults.getValue(attribute);
    }

    /** The host moves living entities only through move, so it never calls travel. */
    public void travel(Vec3 travelVector) {
    }

    /** The host draws no body or head, so their turn is not kept. */
    public void setYBodyRot(float yBodyRot) {
    }

    public void setYHeadRot(float yHeadRot) {
    }
}
