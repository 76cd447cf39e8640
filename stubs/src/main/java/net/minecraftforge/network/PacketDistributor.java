// Stand-in for Forge 47: PacketDistributor.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    /**
     * Only PLAYER exists in this stub; Forge also offers targets such as ALL, DIMENSION and NEAR.
     */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> List.of(player.get()));

    private final Function<Supplier<T>, List<ServerPlayer>> targets;

    private PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> targets) {
        this.targets = targets;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(targets.apply(input));
    }

    /** The players a packet goes to. */
    public static class PacketTarget {
        private final List<ServerPlayer> players;

        PacketTarget(List<ServerPlayer> players) {
            this.players = players;
        }

        public List<ServerPlayer> getPlayers() {
            return players;
        }
    }
}
