// Stand-in for Minecraft 1.20.1: BakedModel.
package net.minecraft.client.resources.model;

/** The model of an item, named after it; nothing is baked. */
public class BakedModel {
    public final String name;

    public BakedModel(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
