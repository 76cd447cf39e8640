/*
 * Encodes each packet with the mod's channel, reads back its message codec, and decodes the same
 * buffer. This checks that list position 0, 1 and 2 is the index each packet travels under and
 * that decoding gives an equal value.
 */
package net.minecraftforge.network.simple;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evrotia.kineticcommerce.Game;
import com.evrotia.kineticcommerce.ModConstants;
import com.evrotia.kineticcommerce.network.SetKineticSoundsPacket;
import com.evrotia.kineticcommerce.network.SetMusicToastPacket;
import com.evrotia.kineticcommerce.network.SyncMoneyPacket;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import org.junit.jupiter.api.Test;

class ModPacketsTest {
    @Test
    void eachPacketTravelsUnderItsIdAndDecodesToAnEqualValue() {
        Game.get();
        List<Object> packets = List.of(new SetMusicToastPacket(true), new SetKineticSoundsPacket(false),
                new SyncMoneyPacket(1234567890123L));
        for (int id = 0; id < packets.size(); id++) {
            FriendlyByteBuf buffer = ModConstants.CHANNEL.toBytes(packets.get(id));
            SimpleChannel.Message<?> codec = ModConstants.CHANNEL.codec(buffer);
            assertEquals(id, codec.index());
            assertEquals(packets.get(id), codec.decoder().apply(buffer));
        }
    }
}
