// Stand-in for Forge 47: FMLEnvironment (the running side; the singleplayer start is a client).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
