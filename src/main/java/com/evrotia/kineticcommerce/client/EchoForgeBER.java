/*
 * Draws the beam of a wrapped BeaconRenderer for every forge state, then adds item animations for
 * two states. While SPINNING, a tool and the shared template orbit on opposite sides of the block.
 * While DESCENDING, the target result sinks into the block. Both phases read progress as forge
 * timer plus partialTick over 40, while bobbing and turning follow the world counter from
 * m_46467_. Each item is drawn inside its own matched m_85836_ and m_85849_ pair, nested in the
 * pair in m_6922_, so one item's transforms do not carry over to the next.
 */
package com.evrotia.kineticcommerce.client;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.block.entity.EchoForgeBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BeaconRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class EchoForgeBER implements BlockEntityRenderer<EchoForgeBlockEntity> {
    /**
     * Built once when the class loads and shared by every renderer instance; renderSpinningItems
     * draws it whether or not a tool is present.
     */
    private static final ItemStack TEMPLATE = new ItemStack(ModRegistration.ECHO_UPGRADE_TEMPLATE.get());

    private final BeaconRenderer beaconRenderer;

    public EchoForgeBER(BlockEntityRendererProvider.Context context) {
        this.beaconRenderer = new BeaconRenderer(context);
    }

    @Override
    public void m_6922_(EchoForgeBlockEntity be, float partialTick, PoseStack poseStack,
                     MultiBufferSource buffer, int packedLight, int packedOverlay) {

        // Render the vanilla full-height beam
        this.beaconRenderer.m_6922_(be, partialTick, poseStack, buffer, packedLight, packedOverlay);

        EchoForgeBlockEntity.ForgeState state = be.getForgeState();
        // IDLE and COMPLETE get only the beam, and returning before m_85836_ means m_85849_ never
        // runs without its partner.
        if (state == EchoForgeBlockEntity.ForgeState.IDLE || state == EchoForgeBlockEntity.ForgeState.COMPLETE) return;

        poseStack.m_85836_();
        poseStack.m_85837_(0.5, 0.5, 0.5);

        switch (state) {
            case SPINNING: renderSpinningItems(be, partialTick, poseStack, buffer, packedLight, packedOverlay); break;
            case DESCENDING: renderDescendingItem(be, partialTick, poseStack, buffer, packedLight, packedOverlay); break;
            default: break;
        }

        poseStack.m_85849_();
    }

    private void renderSpinningItems(EchoForgeBlockEntity be, float partialTick, PoseStack poseStack,
                                      MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // Progress is (timer + partialTick) / 40, so timer 20 gives 0.5. Speed then climbs from
        // 0.5 at timer 0 to 2.5 at timer 40. The angle counts from the start of the spin, so the
        // growing speed turns it smoothly however old the world is.
        float progress = (be.getForgeTimer() + partialTick) / 40.0F;
        float speed = 0.5F + progress * 2.0F;
        // Angle is timer × speed × 0.3, so it grows faster than linearly: timer 20 gives 20 × 1.5
        // × 0.3 = 9, and timer 40 gives 40 × 2.5 × 0.3 = 30.
        float angle = (be.getForgeTimer() + partialTick) * speed * 0.3F;

        ItemStack tool = be.getToolInput();
        if (!tool.m_41619_()) {
            renderItem(tool, angle, 1.2, 0, be, partialTick, poseStack, buffer, packedLight, packedOverlay);
        }
        // Adding 180 puts the template on the opposite side of the same 1.2 radius circle as the
        // tool.
        renderItem(TEMPLATE, angle + 180, 1.2, 0, be, partialTick, poseStack, buffer, packedLight, packedOverlay);
    }

    private void renderDescendingItem(EchoForgeBlockEntity be, float partialTick, PoseStack poseStack,
                                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        float progress = (be.getForgeTimer() + partialTick) / 40.0F;
        // Height falls linearly from 6.0 at timer 0 to 1.0 at timer 40; timer 20 gives 6.0 − 0.5 ×
        // 5.0 = 3.5.
        double yOffset = 6.0 - (progress * 5.0);

        float bob = (float) Math.sin(((be.m_58904_().m_46467_()) + partialTick) * 0.15) * 0.08F;

        ItemStack result = be.getTargetResult();
        if (!result.m_41619_()) {
            poseStack.m_85836_();
            poseStack.m_85837_(0, yOffset + bob, 0);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(((be.m_58904_().m_46467_()) + partialTick) * 2.0F));
            poseStack.m_85841_(0.8F, 0.8F, 0.8F);
            Minecraft.m_91087_().m_91291_()
                    .m_269128_(result, ItemDisplayContext.GROUND, packedLight, packedOverlay, poseStack, buffer, be.m_58904_(), 0);
            poseStack.m_85849_();
        }
    }

    private void renderItem(ItemStack stack, float angleDeg, double radius, double yOffset,
                             EchoForgeBlockEntity be, float partialTick, PoseStack poseStack,
                             MultiBufferSource buffer, int packedLight, int packedOverlay) {
        poseStack.m_85836_();
        // Turning by angleDeg, stepping out by radius, then turning back by −angleDeg places the
        // stack on the circle at that angle but cancels the turn, so it keeps one facing as it
        // orbits.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(angleDeg));
        poseStack.m_85837_(radius, yOffset, 0);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-angleDeg));

        // The angleDeg × 0.1 phase term makes the two stacks bob out of step, because being 180
        // apart shifts the phase by 18.
        float itemBob = (float) Math.sin(((be.m_58904_().m_46467_()) + partialTick) * 0.2 + angleDeg * 0.1F) * 0.1F;
        poseStack.m_252880_(0, itemBob, 0);

        poseStack.m_85841_(0.6F, 0.6F, 0.6F);
        Minecraft.m_91087_().m_91291_()
                .m_269128_(stack, ItemDisplayContext.GROUND, packedLight, packedOverlay, poseStack, buffer, be.m_58904_(), 0);
        poseStack.m_85849_();
    }

    @Override
    public boolean m_5932_(EchoForgeBlockEntity be) {
        // Keep rendering off-screen during descent for the falling item
        return be.getForgeState() == EchoForgeBlockEntity.ForgeState.DESCENDING;
    }

    @Override
    public int m_142163_() {
        return 64;
    }
}
