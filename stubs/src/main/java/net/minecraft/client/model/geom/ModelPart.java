// Plain stand-in for Minecraft's ModelPart: boxes, a roll and a height scale, with child parts by name.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    private final List<float[]> cubes;
    private final Map<String, ModelPart> children;
    public float zRot;
    public float yScale;

    public ModelPart(List<float[]> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
        resetPose();
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public void resetPose() {
        zRot = 0.0F;
        yScale = 1.0F;
        children.values().forEach(ModelPart::resetPose);
    }

    /** Each child part: its boxes, its roll in degrees and its height scale. */
    @Override
    public String toString() {
        StringBuilder pose = new StringBuilder();
        children.forEach((name, part) -> pose.append(String.format(java.util.Locale.ROOT, "%s[%d box, roll %.1f, yScale %.2f] %s",
                name, part.cubes.size(), Math.toDegrees(part.zRot), part.yScale, part)));
        return pose.toString().trim();
    }
}
