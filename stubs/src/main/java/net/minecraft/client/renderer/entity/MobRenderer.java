// Plain stand-in for Minecraft's MobRenderer: draws nothing, but extracts the state, poses the model and picks the texture.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

public abstract class MobRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<S>> {
    protected final M model;

    /** Nothing is drawn, so there is no shadow to size. */
    protected MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        this.model = model;
    }

    public abstract S createRenderState();

    public void extractRenderState(T entity, S state, float tickProgress) {
        state.isInvisible = entity.isInvisible();
    }

    public abstract Identifier getTextureLocation(S state);

    /** One frame of the entity: its texture and the pose of its model, or "invisible". */
    public String render(T entity, float tickProgress) {
        S state = createRenderState();
        extractRenderState(entity, state, tickProgress);
        if (state.isInvisible) {
            return "invisible";
        }
        model.setupAnim(state);
        return getTextureLocation(state) + " " + model.root();
    }
}
