// Stand-in for Create, Create Deco, Create: Deep Dark, Create Henery, Create Jetpack, TaCZ and KubeJS: the content the mod looks up by id.
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;

/**
 * Apart from the fan's facing and the motor's speed field, the blocks and items registered here
 * are plain ones with none of the behaviour of the mods in MOD_IDS; only their ids, block items
 * and the creative tab are present.
 */
public final class OtherMods {
    public static final List<String> MOD_IDS = List.of("create", "createdeco", "create_deep_dark", "create_henery", "create_jetpack", "tacz", "kubejs");

    /** Create's encased fan: blows along its facing. */
    public static class EncasedFanBlock extends Block {
        public EncasedFanBlock() {
            super(new BlockBehaviour.Properties());
            m_49959_(f_49792_.m_61090_().m_61124_(BlockStateProperties.f_61372_, net.minecraft.core.Direction.NORTH));
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(BlockStateProperties.f_61372_);
        }
    }

    /** A Create kinetic source whose speed the console sets. */
    public static class KineticSourceBlock extends Block implements EntityBlock {
        public KineticSourceBlock() {
            super(new BlockBehaviour.Properties());
        }

        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            return new KineticSourceBlockEntity(pos, state);
        }
    }

    /**
     * Speed is a plain field that is neither saved with the block nor passed on to other blocks,
     * whereas Create's creative motor drives the kinetic blocks connected to it.
     */
    public static class KineticSourceBlockEntity extends BlockEntity {
        private float speed;

        public KineticSourceBlockEntity(BlockPos pos, BlockState state) {
            super(KINETIC_SOURCE_BE, pos, state);
        }

        public float getSpeed() {
            return speed;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }
    }

    public static final KineticSourceBlock KINETIC_SOURCE = new KineticSourceBlock();
    public static final BlockEntityType<KineticSourceBlockEntity> KINETIC_SOURCE_BE =
            BlockEntityType.Builder.m_155273_(KineticSourceBlockEntity::new, KINETIC_SOURCE).m_58966_(null);

    private OtherMods() {
    }

    /** Puts the other mods' blocks, items, entity types and creative tab into the registries. */
    public static void register() {
        block("create", "encased_fan", new EncasedFanBlock());
        block("create", "creative_motor", KINETIC_SOURCE);
        block("create", "crushing_wheel", new Block(new BlockBehaviour.Properties()));
        // A cogwheel: an explosion near a modded machine ("cog" in the block's path) is a challenge.
        block("create", "cogwheel", new Block(new BlockBehaviour.Properties()));
        ForgeRegistries.BLOCK_ENTITY_TYPES.register(id("create", "creative_motor"), KINETIC_SOURCE_BE);
        // The contraption is a plain Entity that carries no blocks, unlike Create's moving
        // contraptions.
        ForgeRegistries.ENTITY_TYPES.register(id("create", "contraption"), new EntityType<>(id("create", "contraption"), Entity::new));
        for (String item : List.of("wheat_flour", "dough", "andesite_alloy")) item("create", item);
        for (String coin : List.of("copper", "iron", "gold", "zinc", "brass", "netherite")) item("createdeco", coin + "_coin");
        item("create_deep_dark", "echo_ingot");
        item("create_henery", "coal_piece");
        // A jetpack and a gun: the mod matches "jetpack" and "gun" in item paths (jetpack minutes, gun shots and hits).
        item("create_jetpack", "jetpack");
        item("tacz", "modern_kinetic_gun");
        Item echoIngot = ForgeRegistries.ITEMS.getValue(id("create_deep_dark", "echo_ingot"));
        RegistryManager.ACTIVE.<CreativeModeTab>getRegistry(Registries.f_279569_).register(id("create_deep_dark", "base"),
                CreativeModeTab.builder().m_257941_(Component.m_237113_("Create: Deep Dark"))
                        .m_257737_(() -> new ItemStack(echoIngot))
                        .m_257501_((params, output) -> output.m_246326_(echoIngot)).m_257652_());
    }

    /** KubeJS's reload command: reports the scripts it finds under kubejs/<folder>. */
    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Nothing is run or reloaded here: the command only lists the .js files under
        // kubejs/server_scripts and reports how many there are, whereas KubeJS's reload runs those
        // scripts again.
        dispatcher.register(Commands.m_82127_("kubejs").requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("reload").then(Commands.m_82127_("server_scripts").executes(context -> {
                    Path folder = FMLPaths.GAMEDIR.get().resolve("kubejs").resolve("server_scripts");
                    List<String> scripts;
                    try (Stream<Path> files = Files.exists(folder) ? Files.walk(folder) : Stream.empty()) {
                        scripts = files.filter(p -> p.toString().endsWith(".js")).map(p -> folder.relativize(p).toString().replace('\\', '/')).sorted().toList();
                    } catch (IOException e) {
                        scripts = List.of();
                    }
                    String report = "Reloaded " + scripts.size() + " server script(s)" + (scripts.isEmpty() ? "" : ": " + String.join(", ", scripts));
                    context.getSource().m_288197_(() -> Component.m_237113_(report), true);
                    return scripts.size();
                }))));
    }

    private static ResourceLocation id(String namespace, String path) {
        return ResourceLocation.fromNamespaceAndPath(namespace, path);
    }

    private static void block(String namespace, String path, Block block) {
        ForgeRegistries.BLOCKS.register(id(namespace, path), block);
        ForgeRegistries.ITEMS.register(id(namespace, path), new BlockItem(block, new Item.Properties()));
    }

    private static void item(String namespace, String path) {
        ForgeRegistries.ITEMS.register(id(namespace, path), new Item(new Item.Properties()));
    }
}
