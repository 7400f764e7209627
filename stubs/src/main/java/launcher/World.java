// The launcher's world commands: places a block as the server does for the player, and renders the client world's block entities.
package launcher;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2522;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5614;
import net.minecraft.class_5616;
import net.minecraft.class_7923;
import net.minecraft.class_827;

final class World {

    /** Full brightness, sky and block light 15. */
    private static final int FULL_LIGHT = 15728880;

    /** Made once, on the first render, as the game makes them when it loads its resources. */
    private static Map<class_2591<?>, class_827<?>> renderers;

    private World() {
    }

    /**
     * place <block id> x y z [facing] [side]: the player, facing that horizontal way (north unless given), uses the block's item
     * on a face of that side (up unless given): the block's placement state goes into the server world the player is in, which
     * sends it to the client, and the block is told it was placed.
     */
    static void place(String[] args) {
        class_2960 id = class_2960.method_60654(args[1]);
        class_1792 item = class_7923.field_41178.method_10223(id);
        if (!(item instanceof class_1747 blockItem)) {
            throw new IllegalArgumentException("No block item " + id);
        }
        class_2338 pos = new class_2338(Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4]));
        class_2350 facing = direction(args.length > 5 ? args[5] : "north");
        class_2350 side = direction(args.length > 6 ? args[6] : "up");
        if (!facing.method_10166().method_10179()) {
            throw new IllegalArgumentException("The player faces a horizontal way, not " + facing);
        }
        class_2248 block = blockItem.method_7711();
        class_2680 state = block.method_9605(new class_1750(side, facing));
        if (state == null) {
            throw new IllegalArgumentException(id + " cannot be placed there");
        }
        class_3218 world = Connection.serverPlayer.method_51469();
        world.method_8652(pos, state, 11);
        block.method_9567(world, pos, state, Connection.serverPlayer, new class_1799(item));
    }

    /**
     * data x y z {nbt}: as the game's /data merge block, merges the SNBT into the data of the block entity at that position in the
     * player's server world, which reads it back, and sends the block's update to the client.
     */
    static void data(String[] args, String snbt) throws CommandSyntaxException {
        class_2338 pos = new class_2338(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
        class_3218 world = Connection.serverPlayer.method_51469();
        class_2586 blockEntity = world.method_8321(pos);
        if (blockEntity == null) {
            throw new IllegalArgumentException("No block entity at " + pos);
        }
        class_2487 nbt = blockEntity.method_38244(world.method_30349());
        nbt.method_10543(class_2522.method_10718(snbt));
        blockEntity.method_58690(nbt, world.method_30349());
        blockEntity.method_5431();
        world.method_8413(pos, blockEntity.method_11010(), blockEntity.method_11010(), 3);
    }

    /** travel: the player goes to another server world, empty, as through a portal. */
    static void travel() {
        Connection.serverPlayer.setWorld(new class_3218());
    }

    private static class_2350 direction(String name) {
        class_2350 direction = class_2350.method_10168(name);
        if (direction == null) {
            throw new IllegalArgumentException("Unknown direction " + name);
        }
        return direction;
    }

    /**
     * render-world: prints each block entity of the client's world, by position, with its state and data, then renders it with its
     * type's renderer, printing each render layer it asked a buffer for and the vertices it gave that buffer.
     */
    @SuppressWarnings("unchecked")
    static void render() {
        if (renderers == null) {
            renderers = class_5616.method_32145(new class_5614.class_5615());
        }
        class_310 client = class_310.method_1551();
        List<class_2586> blockEntities = new ArrayList<>(client.field_1687.blockEntities().values());
        blockEntities.sort(Comparator.comparingLong(blockEntity -> blockEntity.method_11016().method_10063()));
        for (class_2586 blockEntity : blockEntities) {
            Launcher.print("block-entity " + class_7923.field_41181.method_10221(blockEntity.method_11017()) + " " + blockEntity.method_11016()
                    + " " + blockEntity.method_11010() + " " + blockEntity.method_38244(client.field_1687.method_30349()));
            class_827<class_2586> renderer = (class_827<class_2586>) renderers.get(blockEntity.method_11017());
            if (renderer != null) {
                class_4597.class_4598 buffers = new class_4597.class_4598();
                renderer.method_3569(blockEntity, 1.0F, new class_4587(), buffers, FULL_LIGHT, class_4608.field_21444);
                buffers.vertexCounts().forEach((layer, count) -> Launcher.print("layer " + layer + " " + count[0] + " vertices"));
            }
        }
    }
}
