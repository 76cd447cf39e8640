// Stand-in for Minecraft 1.20.1: RenderType.
package net.minecraft.client.renderer;

/**
 * Holds only a name, with no render state.
 */
public class RenderType {
    private static final RenderType SOLID = new RenderType("solid");

    private final String name;

    protected RenderType(String name) {
        this.name = name;
    }

    public static RenderType m_110451_() {
        return SOLID;
    }

    @Override
    public String toString() {
        return name;
    }
}
