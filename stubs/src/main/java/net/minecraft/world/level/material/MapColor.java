// Stand-in for Minecraft 1.20.1: MapColor.
package net.minecraft.world.level.material;

/** A map colour: an id and an RGB value. */
public class MapColor {
    public static final MapColor NONE = new MapColor(0, 0x000000);
    public static final MapColor f_283748_ = new MapColor(26, 0x664C33);
    public static final MapColor f_283772_ = new MapColor(21, 0x4C4C4C);
    public static final MapColor f_283784_ = new MapColor(23, 0x4C7F99);
    public static final MapColor f_283811_ = new MapColor(8, 0xFFFFFF);
    public static final MapColor f_283818_ = new MapColor(6, 0xA7A7A7);
    public static final MapColor f_283832_ = new MapColor(30, 0xFAEE4D);
    public static final MapColor f_283889_ = new MapColor(24, 0x7F3FB2);
    public static final MapColor f_283913_ = new MapColor(28, 0x993333);
    public static final MapColor f_283927_ = new MapColor(29, 0x191919);

    public final int id;
    public final int col;

    /**
     * Public here; Minecraft's is private, rejects ids outside 0-63, and indexes colours by id.
     */
    public MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
