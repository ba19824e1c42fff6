// Plain stand-in for Minecraft's Level: its blocks (absent is air) and its entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    protected final List<Entity> entities;
    private final Map<BlockPos, BlockState> blocks;
    private final boolean clientSide;
    protected long gameTime;

    protected Level() {
        this.entities = new ArrayList<>();
        this.blocks = new HashMap<>();
        this.clientSide = false;
    }

    /** A client level that sees the blocks and entities of the given level. */
    protected Level(Level shown) {
        this.entities = shown.entities;
        this.blocks = shown.blocks;
        this.clientSide = true;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        if (state.is(Blocks.AIR)) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        return true;
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    /** The living entities of the class whose boxes meet the box, in the order they were added. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        entities.removeIf(entity -> !entity.isAlive());
        return entities.stream().filter(type::isInstance).map(type::cast).filter(entity -> entity.getBoundingBox().intersects(box)).toList();
    }
}
