/*
 * Draws a thin spinning blade over any block entity that implements IKineticMachine and reports a
 * positive RPM. Other block entities and stopped machines get nothing. The turn angle comes from
 * the world counter from m_46467_ plus partialTick, scaled by RPM, and the grey shade steps
 * brighter above 32 RPM. The blade is three flat quads written into one vertex consumer inside a
 * matched m_85836_ and m_85849_ pair.
 */
package com.evrotia.kineticcommerce.client;

import com.evrotia.kineticcommerce.api.IKineticMachine;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;

public class WitherFactoryBER implements BlockEntityRenderer<BlockEntity> {
    public WitherFactoryBER(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public void m_6922_(BlockEntity pBlockEntity, float pPartialTick, PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, int pPackedOverlay) {
        if (!(pBlockEntity instanceof IKineticMachine machine)) return;
        int rpm = machine.getRpm();
        // Zero or negative RPM returns before m_85836_, so no pose is left unmatched.
        if (rpm <= 0) return;

        // Spinning speed scales with RPM
        float angle = ((pBlockEntity.m_58904_().m_46467_()) + pPartialTick) * rpm * 0.005f;

        // The angle grows by rpm × 0.005 per unit of the world counter, 0.32 at 64 RPM. The
        // half-block x and z offset comes before the turn, so the blade, whose quads are centred
        // on x = 0 and z = 0, turns in place at the block's centre.
        pPoseStack.m_85836_();
        pPoseStack.m_85837_(0.5, 0, 0.5);
        pPoseStack.m_252781_(Axis.f_252436_.m_252977_(angle));

        VertexConsumer consumer = pBuffer.m_6299_(RenderType.m_110451_());

        // --- RENDER THE BLADE ---
        float w = 0.0625f;
        // With w = 0.0625 as a half-width, the blade is 0.125 wide and deep and 1.0 tall from y =
        // 0.
        float h = 1.0f;

        // Grey color shifting based on RPM (Metallic Grey)
        int c = rpm > 32 ? 90 : 55;

        // c is 90 above 32 RPM and 55 otherwise, with blue 10 higher, so 33 RPM gives (90, 90,
        // 100) and 32 RPM gives (55, 55, 65).
        float minX = -w, maxX = w, minZ = -w, maxZ = w, minY = 0f, maxY = h;

        // 2 Vertical Panels (Sides)
        // Panel 1 (+Z)
        consumer.m_252986_(pPoseStack.m_85850_().m_252922_(), minX, minY, maxZ).m_6122_(c, c, c + 10, 255).m_7421_(0, 0).m_86008_(pPackedOverlay).m_85969_(pPackedLight).m_5601_(0, 0, 1).m_5752_();
        // Each quad is four vertices in order, with UVs running (0,0), (1,0), (1,1), (0,1) and a
        // normal matching its face.
        consumer.m_252986_(pPoseStack.m_85850_().m_252922_(), maxX, minY, maxZ).m_6122_(c, c, c + 10, 255).m_7421_(1, 0).m_86008_(pPackedOverlay).m_85969_(pPackedLight).m_5601_(0, 0, 1).m_5752_();
        consumer.m_252986_(pPoseStack.m_85850_().m_252922_(), maxX, maxY, maxZ).m_6122_(c, c, c + 10, 255).m_7421_(1, 1).m_86008_(pPackedOverlay).m_85969_(pPackedLight).m_5601_(0, 0, 1).m_5752_();
        consumer.m_252986_(pPoseStack.m_85850_().m_252922_(), minX, maxY, maxZ).m_6122_(c, c, c + 10, 255).m_7421_(0, 1).m_86008_(pPackedOverlay).m_85969_(pPackedLight).m_5601_(0, 0, 1).m_5752_();

        // Panel 2 (-Z)
        consumer.m_252986_(pPoseStack.m_85850_().m_252922_(), maxX, minY, minZ).m_6122_(c, c, c + 10, 255).m_7421_(0, 0).m_86008_(pPackedOverlay).m_85969_(pPackedLight).m_5601_(0, 0, -1).m_5752_();
        // Panel 2 lists maxX before minX so that, seen from the −Z side, it winds the same way
        // panel 1 does seen from +Z.
        consumer.m_252986_(pPoseStack.m_85850_().m_252922_(), minX, minY, minZ).m_6122_(c, c, c + 10, 255).m_7421_(1, 0).m_86008_(pPackedOverlay).m_85969_(pPackedLight).m_5601_(0, 0, -1).m_5752_();
        consumer.m_252986_(pPoseStack.m_85850_().m_252922_(), minX, maxY, minZ).m_6122_(c, c, c + 10, 255).m_7421_(1, 1).m_86008_(pPackedOverlay).m_85969_(pPackedLight).m_5601_(0, 0, -1).m_5752_();
        consumer.m_252986_(pPoseStack.m_85850_().m_252922_(), maxX, maxY, minZ).m_6122_(c, c, c + 10, 255).m_7421_(0, 1).m_86008_(pPackedOverlay).m_85969_(pPackedLight).m_5601_(0, 0, -1).m_5752_();

        // Top cap, wound counter-clockwise seen from above so that it faces up
        consumer.m_252986_(pPoseStack.m_85850_().m_252922_(), minX, maxY, minZ).m_6122_(c, c, c + 10, 255).m_7421_(0, 0).m_86008_(pPackedOverlay).m_85969_(pPackedLight).m_5601_(0, 1, 0).m_5752_();
        consumer.m_252986_(pPoseStack.m_85850_().m_252922_(), minX, maxY, maxZ).m_6122_(c, c, c + 10, 255).m_7421_(1, 0).m_86008_(pPackedOverlay).m_85969_(pPackedLight).m_5601_(0, 1, 0).m_5752_();
        consumer.m_252986_(pPoseStack.m_85850_().m_252922_(), maxX, maxY, maxZ).m_6122_(c, c, c + 10, 255).m_7421_(1, 1).m_86008_(pPackedOverlay).m_85969_(pPackedLight).m_5601_(0, 1, 0).m_5752_();
        consumer.m_252986_(pPoseStack.m_85850_().m_252922_(), maxX, maxY, minZ).m_6122_(c, c, c + 10, 255).m_7421_(0, 1).m_86008_(pPackedOverlay).m_85969_(pPackedLight).m_5601_(0, 1, 0).m_5752_();

        pPoseStack.m_85849_();
    }

    @Override
    public boolean m_5932_(BlockEntity pBlockEntity) { return false; }

    @Override
    public int m_142163_() { return 64; }
}
