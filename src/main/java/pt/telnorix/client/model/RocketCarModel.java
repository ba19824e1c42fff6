package pt.telnorix.client.model;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

import pt.telnorix.TelnoRixMod;
import pt.telnorix.client.render.RocketCarRenderState;

public final class RocketCarModel extends EntityModel<RocketCarRenderState> {
	public static final ModelLayerLocation LAYER = new ModelLayerLocation(TelnoRixMod.id("rocket_car"), "main");
	private final ModelPart body;

	public RocketCarModel(ModelPart root) {
		super(root);
		this.body = root.getChild("body");
	}

	/**
	 * One box body, 22 pixels wide, 10 high and 32 long, pivoting at its centre so the roll turns
	 * it in place.
	 */
	public static LayerDefinition createLayer() {
		MeshDefinition mesh = new MeshDefinition();
		mesh.getRoot().addOrReplaceChild("body", CubeListBuilder.create().addBox(-11.0F, -5.0F, -16.0F, 22.0F, 10.0F, 32.0F), PartPose.offset(0.0F, 19.0F, 0.0F));
		return LayerDefinition.create(mesh, 128, 64);
	}

	@Override
	public void setupAnim(RocketCarRenderState state) {
		super.setupAnim(state);
		// The roll is in degrees; model parts turn in radians.
		this.body.zRot = (float) Math.toRadians(state.roll);
	}
}
