/*
 * Draws the ball with its baked model and one fixed texture. Each frame it copies the entity's
 * mode id into a RocketBallRenderState along with the standard living-entity state.
 */
package pt.telnorix.client.render;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

import pt.telnorix.TelnoRixMod;
import pt.telnorix.client.model.RocketBallModel;
import pt.telnorix.entity.RocketBallEntity;

public final class RocketBallRenderer extends MobRenderer<RocketBallEntity, RocketBallRenderState, RocketBallModel> {
	private static final Identifier TEXTURE = TelnoRixMod.id("textures/entity/ball.png");

	public RocketBallRenderer(EntityRendererProvider.Context context) {
		// 0.28 is the shadow radius.
		super(context, new RocketBallModel(context.bakeLayer(RocketBallModel.LAYER)), 0.28F);
	}

	@Override
	public RocketBallRenderState createRenderState() {
		return new RocketBallRenderState();
	}

	@Override
	public void extractRenderState(RocketBallEntity ball, RocketBallRenderState state, float tickProgress) {
		// The superclass fills position, rotation and the other standard fields before the mode is
		// added.
		super.extractRenderState(ball, state, tickProgress);
		state.mode = ball.getModeId();
	}

	@Override
	public Identifier getTextureLocation(RocketBallRenderState state) {
		return TEXTURE;
	}
}
