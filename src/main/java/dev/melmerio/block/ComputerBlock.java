/*
 * Horizontally facing computer block that remembers its color, carries a block entity, and opens a
 * screen on the client when used with an empty hand. A static initializer precomputes four outline
 * shapes by rotating the south-facing boxes. getShape then picks one through turnsOf from FACING,
 * so the outline follows the block's orientation. Placement, rotation and mirroring change only
 * FACING, which is the single state property.
 */
package dev.melmerio.block;

import com.mojang.serialization.MapCodec;

import dev.melmerio.ComputerColor;
import dev.melmerio.client.ClientHooks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ComputerBlock extends Block implements EntityBlock {

    /**
     * The codec carries only block properties, so any block it builds gets PINK as its color.
     */
    public static final MapCodec<ComputerBlock> CODEC = simpleCodec(props -> new ComputerBlock(props, ComputerColor.PINK));
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * Indexed by quarter turns away from SOUTH, matching the values turnsOf returns.
     */
    private static final VoxelShape[] SHAPES = new VoxelShape[4];

    static {
        // Build the shape for the SOUTH-facing orientation, then rotate it
        // a quarter turn for each side.
        for (int turn = 0; turn < 4; turn++) {
            VoxelShape body = rotated(0.5, 0, 2.5, 15, 10.75, 12, turn);
            VoxelShape keys = rotated(0.5, 0, 12, 15, 1.75, 15.75, turn);
            SHAPES[turn] = Shapes.or(body, keys);
        }
    }

    /**
     * Each turn maps the box on the 16-unit grid by x to 16 - z and z to x, leaving y alone; the
     * body box x 0.5..15, z 2.5..12 becomes x 4..13.5, z 0.5..15 after one turn.
     */
    private static VoxelShape rotated(double x0, double y0, double z0, double x1, double y1, double z1, int turns) {
        for (int i = 0; i < turns; i++) {
            // All new bounds are computed before any is assigned, since each one reads an old
            // bound of the other axis.
            double nx0 = 16 - z1, nx1 = 16 - z0, nz0 = x0, nz1 = x1;
            x0 = nx0; x1 = nx1; z0 = nz0; z1 = nz1;
        }
        return Block.box(x0, y0, z0, x1, y1, z1);
    }

    private final ComputerColor color;

    public ComputerBlock(BlockBehaviour.Properties props, ComputerColor color) {
        super(props);
        this.color = color;
        // SOUTH is the orientation whose shape is stored unrotated at index 0.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    public ComputerColor getColor() {
        return color;
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Facing opposite to the player's look direction turns the front toward the placing
        // player.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rot) {
        return state.setValue(FACING, rot.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is converted to the equivalent rotation and routed through rotate.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    private static int turnsOf(Direction facing) {
        return switch (facing) {
            case WEST -> 1;
            case NORTH -> 2;
            case EAST -> 3;
            default -> 0;
        };
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPES[turnsOf(state.getValue(FACING))];
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the client opens the screen; sidedSuccess reports SUCCESS on the client and CONSUME
        // on the server.
        if (level.isClientSide) {
            ClientHooks.openComputer(color, pos);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ComputerBlockEntity(pos, state);
    }
}
