// Stand-in for Minecraft 1.20.1: ArmorItem.
package net.minecraft.world.item;

public class ArmorItem extends Item {
    private final Type type;

    public ArmorItem(Type type, Properties properties) {
        super(properties);
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    /** Armor piece; armorSlot is the index in Inventory's armor list (feet first). */
    public enum Type {
        HELMET(3),
        CHESTPLATE(2),
        LEGGINGS(1),
        BOOTS(0);

        private final int armorSlot;

        Type(int armorSlot) {
            this.armorSlot = armorSlot;
        }

        public int armorSlot() {
            return armorSlot;
        }
    }
}
