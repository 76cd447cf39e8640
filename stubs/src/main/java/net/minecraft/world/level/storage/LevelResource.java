// Stand-in for Minecraft 1.20.1: LevelResource.
package net.minecraft.world.level.storage;

/** A path inside the world folder. */
public class LevelResource {
    private final String id;

    public LevelResource(String id) { this.id = id; }

    /** getId */
    public String m_78187_() { return id; }

    @Override public String toString() { return "/" + id; }
}
