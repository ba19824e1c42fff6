// Plain stand-in for Minecraft's EntityRendererProvider: makes a renderer with a context that bakes model layers.
package net.minecraft.client.renderer.entity;

import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public interface EntityRendererProvider<T extends LivingEntity> {
    MobRenderer<T, ?, ?> create(Context context);

    class Context {
        public ModelPart bakeLayer(ModelLayerLocation layer) {
            return ModelLayerRegistry.createLayerDefinition(layer).bakeRoot();
        }
    }
}
