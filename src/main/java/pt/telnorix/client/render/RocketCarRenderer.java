/*
 * Draws rocket cars with their baked model. Each frame it copies the car's team and roll into a
 * RocketCarRenderState, and the texture is then picked by team.
 */
package pt.telnorix.client.render;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

import pt.telnorix.TelnoRixMod;
import pt.telnorix.client.model.RocketCarModel;
import pt.telnorix.entity.RocketCarEntity;

public final class RocketCarRenderer extends MobRenderer<RocketCarEntity, RocketCarRenderState, RocketCarModel> {
	private static final Identifier BLUE_TEXTURE = TelnoRixMod.id("textures/entity/car_blue.png");
	private static final Identifier ORANGE_TEXTURE = TelnoRixMod.id("textures/entity/car_orange.png");

	public RocketCarRenderer(EntityRendererProvider.Context context) {
		// 0.45 is the shadow radius, larger than the ball's 0.28.
		super(context, new RocketCarModel(context.bakeLayer(RocketCarModel.LAYER)), 0.45F);
	}

	@Override
	public RocketCarRenderState createRenderState() {
		return new RocketCarRenderState();
	}

	@Override
	public void extractRenderState(RocketCarEntity car, RocketCarRenderState state, float tickProgress) {
		super.extractRenderState(car, state, tickProgress);
		// Both values are read fresh from the entity on every frame, so team changes show on the
		// next frame.
		state.team = car.getPitchTeam();
		state.roll = car.getRollDegrees();
	}

	@Override
	public Identifier getTextureLocation(RocketCarRenderState state) {
		// Team 1 gets the orange texture; 0 and every other value fall back to blue.
		return state.team == 1 ? ORANGE_TEXTURE : BLUE_TEXTURE;
	}
}
