// Stand-in for Forge 47: NetworkEvent.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

public class NetworkEvent {
    /** What a packet handler gets: a work queue and the handled flag. */
    public static class Context {
        private boolean packetHandled;

        /** The stand-in has one main thread, so the work runs at once. */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            runnable.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}
