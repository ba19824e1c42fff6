// Plain stand-in for Minecraft's Attribute: a named value that living entities have.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String id) {
}
