// Stand-in for Minecraft 1.20.1: BlockEntityRenderers.
package net.minecraft.client.renderer.blockentity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    public static <T extends BlockEntity> void m_173590_(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** Host helper: a new renderer for block entities of this type, or null when none is registered. */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> BlockEntityRenderer<T> create(BlockEntityType<?> type, BlockEntityRendererProvider.Context context) {
        BlockEntityRendererProvider<?> provider = PROVIDERS.get(type);
        return provider == null ? null : (BlockEntityRenderer<T>) provider.m_173570_(context);
    }

    /** Host helper: every registered type and its renderer factory. */
    public static Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers() {
        return PROVIDERS;
    }
}
