// Plain stand-in for Minecraft's MeshDefinition: the root part of a model definition.
package net.minecraft.client.model.geom.builders;

import java.util.List;

public final class MeshDefinition {
    private final PartDefinition root = new PartDefinition(List.of());

    public PartDefinition getRoot() {
        return root;
    }
}
