// Plain stand-in for Minecraft's EntityModel: a model whose parts are posed from a render state.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public abstract class EntityModel<S> {
    private final ModelPart root;

    protected EntityModel(ModelPart root) {
        this.root = root;
    }

    public ModelPart root() {
        return root;
    }

    /** Puts every part back in its defined pose; models turn their parts after this. */
    public void setupAnim(S state) {
        root.resetPose();
    }
}
