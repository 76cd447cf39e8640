// Stand-in for Minecraft 1.20.1: ItemRenderer.
package net.minecraft.client.renderer.entity;

import java.util.Locale;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Vector3f;

/** Draws nothing: each item rendered is recorded as "item <context> <x,y,z> <count> <id>" in the buffer's lines. */
public class ItemRenderer {
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay,
                          PoseStack poseStack, MultiBufferSource buffer, Level level, int seed) {
        m_115143_(stack, context, false, poseStack, buffer, packedLight, packedOverlay, m_174264_(stack, level, null, seed));
    }

    /**
     * Nothing is baked: the model is just the item's registry id, whatever the level, entity or
     * seed.
     */
    public BakedModel m_174264_(ItemStack stack, Level level, LivingEntity entity, int seed) {
        return new BakedModel(idOf(stack));
    }

    /**
     * Nothing is drawn, and hand, light and overlay are ignored; only the pose origin, the count
     * and the model name are recorded.
     */
    public void m_115143_(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack,
                          MultiBufferSource buffer, int packedLight, int packedOverlay, BakedModel model) {
        if (stack == null || stack.m_41619_()) return;
        if (buffer instanceof MultiBufferSource.BufferSource source) {
            Vector3f at = poseStack.transform(0, 0, 0);
            source.lines.add(String.format(Locale.ROOT, "item %s %.3f,%.3f,%.3f %d %s", context, at.x, at.y, at.z,
                    stack.m_41613_(), model == null ? idOf(stack) : model.name));
        }
    }

    /** Host helper: the registry id of the stack's item ("minecraft:air" when unknown). */
    public static String idOf(ItemStack stack) {
        ResourceLocation id = stack == null ? null : ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id == null ? "minecraft:air" : id.toString();
    }
}
