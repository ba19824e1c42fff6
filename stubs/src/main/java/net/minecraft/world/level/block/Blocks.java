// Plain stand-in for Minecraft's Blocks: the block kinds the mod places.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block();
    public static final Block SMOOTH_STONE = new Block();
    public static final Block CRACKED_STONE_BRICKS = new Block();
    public static final Block GOLD_BLOCK = new Block();
    public static final Dyed CONCRETE = new Dyed(new Block(), new Block(), new Block());
    public static final Dyed STAINED_GLASS = new Dyed(new Block(), new Block(), new Block());

    private Blocks() {
    }

    /** One block kind in each colour. */
    public record Dyed(Block white, Block blue, Block orange) {
    }
}
