/*
 * Describes the ball's shape for rendering. createLayer builds a mesh with one cube under the
 * child name ball on a 64 by 32 texture, and the constructor looks that same child up by name in
 * the root, so the two names must match. Each frame, setupAnim reads the mode from the render
 * state as an ordinal and squashes the cube in Snow Day.
 */
package pt.telnorix.client.model;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

import pt.telnorix.TelnoRixMod;
import pt.telnorix.client.render.RocketBallRenderState;
import pt.telnorix.system.RocketMatchManager;

public final class RocketBallModel extends EntityModel<RocketBallRenderState> {
	public static final ModelLayerLocation LAYER = new ModelLayerLocation(TelnoRixMod.id("rocket_ball"), "main");
	private final ModelPart ball;

	public RocketBallModel(ModelPart root) {
		super(root);
		this.ball = root.getChild("ball");
	}

	/**
	 * One 14-pixel cube, pivoting at its centre.
	 */
	public static LayerDefinition createLayer() {
		MeshDefinition mesh = new MeshDefinition();
		// The corners at -7 and +7 around the pivot at y 17 put the cube between 10 and 24 pixels
		// down.
		mesh.getRoot().addOrReplaceChild("ball", CubeListBuilder.create().addBox(-7.0F, -7.0F, -7.0F, 14.0F, 14.0F, 14.0F), PartPose.offset(0.0F, 17.0F, 0.0F));
		return LayerDefinition.create(mesh, 64, 32);
	}

	@Override
	public void setupAnim(RocketBallRenderState state) {
		super.setupAnim(state);
		// Snow day plays with a puck: the cube is flattened to a third of its height.
		if (state.mode == RocketMatchManager.Mode.SNOW_DAY.ordinal()) {
			// Fourteen pixels times 0.33 leaves a cube about 4.6 pixels tall.
			this.ball.yScale = 0.33F;
		}
	}
}
