// Stand-in for Forge 47: LivingEntityUseItemEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.EntityEvent;

public class LivingEntityUseItemEvent extends EntityEvent {
    private final ItemStack item;

    protected LivingEntityUseItemEvent(LivingEntity entity, ItemStack item) {
        super(entity);
        this.item = item;
    }

    @Override
    public LivingEntity getEntity() {
        return (LivingEntity) super.getEntity();
    }

    public ItemStack getItem() {
        return item;
    }

    /** Fired once the entity has finished using (eating, drinking) the item. */
    public static class Finish extends LivingEntityUseItemEvent {
        /**
         * Forge's Finish also carries a settable result stack; this one does not.
         */
        public Finish(LivingEntity entity, ItemStack item) {
            super(entity, item);
        }
    }
}
