// Plain stand-in for Minecraft's MobCategory: the category an entity type spawns under.
package net.minecraft.world.entity;

public enum MobCategory {
    MISC
}
