// Stand-in for Minecraft 1.20.1 and Forge 47: the start, a singleplayer game (client and integrated server in one JVM) that loads the mod and reads console lines.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import mezz.jei.standin.JeiRuntime;
import net.minecraft.advancements.Advancement;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.commands.EnchantCommand;
import net.minecraft.server.commands.ScoreboardCommand;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.loading.MixinApplier;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.RegistryManager;

public final class Main {
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);

    public final Path gameDir;
    public final MinecraftServer server;
    public final Minecraft minecraft;
    /** Each creative tab's items: its own display items, then what BuildCreativeModeTabContentsEvent added. */
    public final Map<ResourceLocation, List<ItemStack>> creativeTabs = new LinkedHashMap<>();
    /** The trades each profession offers, by villager level, after VillagerTradesEvent. */
    public final Map<VillagerProfession, Map<Integer, List<VillagerTrades.ItemListing>>> villagerTrades = new LinkedHashMap<>();
    final CommandDispatcher<CommandSourceStack> clientCommands = new CommandDispatcher<>();
    final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    /** Players who logged out, kept as their saved player data would be: the next login of that name brings them back. */
    final Map<String, ServerPlayer> loggedOut = new HashMap<>();
    /** The client screen of each logged-in player; the acting player's is the one Minecraft shows. */
    final Map<ServerPlayer, Screen> screens = new HashMap<>();
    final Console console = new Console(this);
    ServerPlayer player;
    private final Path modRoot;

    private Main(Path gameDir) throws Exception {
        // No logging backend ships with the stand-in: log4j's simple logger writes to the error stream.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        this.gameDir = gameDir.toAbsolutePath().normalize();
        FMLPaths.gameDir = this.gameDir;
        Files.createDirectories(this.gameDir);
        ClassLoader loader = Main.class.getClassLoader();
        URL modsToml = loader.getResource("META-INF/mods.toml");
        if (modsToml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
        modRoot = rootOf(modsToml);
        List<String> modIds = new ArrayList<>();
        Matcher ids = MOD_ID.matcher(new String(modsToml.openStream().readAllBytes(), StandardCharsets.UTF_8));
        while (ids.find()) modIds.add(ids.group(1));
        for (String id : List.of("minecraft", "forge")) ModList.get().addLoaded(id);
        modIds.forEach(ModList.get()::addLoaded);
        OtherMods.MOD_IDS.forEach(ModList.get()::addLoaded);

        List<String> resources = list(modRoot);
        MixinApplier.apply(loader, mixinConfigs(resources, modIds));
        minecraft = new Minecraft(this.gameDir.toFile());
        minecraft.onCloseContainer = () -> { if (player != null && player.containerMenu != null) player.m_6915_(); };
        NetworkHooks.localClient = target -> target == player;
        ServerLevel.blockUpdateSender = this::blockUpdated;
        ServerPlayer.dimensionChanged = moved -> { if (moved == player) act(moved); };
        NetworkHooks.clientMenuOpener = (target, type, windowId, title, data) -> {
            LocalPlayer viewer = target == player ? minecraft.f_91074_ : new LocalPlayer(new ClientLevel(target.m_9236_().m_46472_(), target.f_8924_.m_129894_()), target.getGameProfile());
            AbstractContainerMenu clientMenu = type.create(windowId, viewer.m_150109_(), data);
            Screen screen = MenuScreens.create(type, clientMenu, viewer.m_150109_(), title);
            // The server menu sends its slots to the client's copy, all at once and then as they change.
            target.containerMenu.setSynchronizer(new ContainerSynchronizer() {
                public void sendInitialData(AbstractContainerMenu menu, List<ItemStack> stacks, ItemStack carried) {
                    for (int i = 0; i < stacks.size(); i++) sendSlotChange(menu, i, stacks.get(i));
                    clientMenu.setCarried(carried);
                }

                public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
                    if (slot < clientMenu.f_38839_.size()) clientMenu.setItem(slot, stack);
                }

                public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
                    clientMenu.setCarried(stack);
                }
            });
            screens.put(target, screen);
            if (target == player) minecraft.m_91152_(screen);
        };

        List<Class<?>> classes = new ArrayList<>();
        for (String name : resources) {
            if (!name.endsWith(".class") || name.contains("-")) continue;
            classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
        }
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && modIds.contains(mod.value())) type.getDeclaredConstructor().newInstance();
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) subscriber.bus().bus().get().register(type);
        }
        OtherMods.register();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        RegistryManager.ACTIVE.fireRegisterEvents(modBus);
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        for (ResourceLocation tabId : RegistryManager.ACTIVE.<CreativeModeTab>getRegistry(Registries.f_279569_).getKeys()) {
            CreativeModeTab tab = RegistryManager.ACTIVE.<CreativeModeTab>getRegistry(Registries.f_279569_).getValue(tabId);
            List<ItemStack> items = new ArrayList<>(tab.getDisplayItems());
            modBus.post(new BuildCreativeModeTabContentsEvent(ResourceKey.m_135785_(Registries.f_279569_, tabId), items::add));
            creativeTabs.put(tabId, items);
        }
        for (VillagerProfession profession : VillagerProfession.values()) {
            Map<Integer, List<VillagerTrades.ItemListing>> trades = new LinkedHashMap<>();
            // Forge fills these lists with the vanilla trades of each level before it posts
            // VillagerTradesEvent. Here every level starts empty, so only the listings that
            // handlers add appear.
            for (int level = 1; level <= 5; level++) trades.put(level, new ArrayList<>());
            MinecraftForge.EVENT_BUS.post(new VillagerTradesEvent(trades, profession));
            villagerTrades.put(profession, trades);
        }
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(clientCommands));

        server = new MinecraftServer(this.gameDir.resolve("world"));
        loadData(resources);
        for (ServerLevel level : server.m_129785_()) {
            level.setTerrainLayers(List.of(Blocks.BEDROCK.m_49966_(), Blocks.DIRT.m_49966_(), Blocks.DIRT.m_49966_(), Blocks.GRASS_BLOCK.m_49966_()));
        }
        // Players who joined before are known by name, as the server's user cache knows them.
        if (Files.isDirectory(playerData())) try (Stream<Path> files = Files.list(playerData())) {
            for (Path file : files.toList()) {
                CompoundTag tag = readPlayer(file);
                server.m_129927_().m_10991_(new GameProfile(tag.m_128342_("UUID"), tag.m_128461_("Name")));
            }
        }
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        CommandDispatcher<CommandSourceStack> dispatcher = server.m_129892_().getDispatcher();
        // The game registers its whole vanilla command set on the server. This code adds only the
        // scoreboard and enchant commands of vanilla itself, besides those from other mods and
        // from RegisterCommandsEvent.
        ScoreboardCommand.register(dispatcher);
        EnchantCommand.register(dispatcher);
        OtherMods.registerCommands(dispatcher);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    /** Loads the mod and starts the integrated server in the given game folder. */
    public static Main start(Path gameDir) throws Exception {
        return new Main(gameDir);
    }

    /**
     * Minecraft's real Main.main parses its arguments (user name, game folder and the like) and
     * runs the game window. This stub ignores args and uses the working folder. It then runs each
     * standard input line as a console action until input ends, and saves the world and players.
     */
    public static void main(String[] args) throws Exception {
        Main game = start(Path.of(""));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) game.exec(line);
        game.stop();
    }

    /** Runs one console line as an action of the acting player. */
    public void exec(String line) {
        console.exec(line);
    }

    /** Saves the world and every player who joined, as the server does when it stops. */
    public void stop() throws IOException {
        server.saveAll();
        Files.createDirectories(playerData());
        for (ServerPlayer known : Stream.concat(players.values().stream(), loggedOut.values().stream()).toList()) {
            CompoundTag tag = known.saveData(new CompoundTag());
            tag.m_128359_("Name", known.m_6302_());
            tag.m_128359_("Dimension", known.m_9236_().m_46472_().m_135782_().toString());
            NbtIo.writeCompressed(tag, playerData().resolve(known.m_20148_() + ".dat").toFile());
        }
    }

    private Path playerData() {
        return server.m_129843_(new LevelResource("playerdata"));
    }

    /** The logged-in player of that name, or null. */
    public ServerPlayer player(String name) {
        return players.get(name);
    }

    /** Joins a player (back where it left, or new at the overworld's spawn) and makes it the acting player. */
    void login(String name) {
        ServerPlayer joined = players.containsKey(name) ? players.get(name) : loggedOut.remove(name);
        if (joined == null) joined = newPlayer(name);
        if (!players.containsKey(name)) {
            joined.m_284548_().m_7967_(joined);
            server.m_6846_().add(joined);
            players.put(name, joined);
        }
        boolean first = minecraft.f_91073_ == null;
        act(joined);
        if (first) {
            MinecraftForge.EVENT_BUS.post(new TagsUpdatedEvent());
            try {
                JeiRuntime.start(JeiRuntime.findPlugins(modRoot));
            } catch (IOException e) {
                System.out.println("[error] JEI: " + e.getMessage());
            }
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(joined));
    }

    /** A player's first join in this run: from its saved player data if it has any, else new at the overworld's spawn. */
    private ServerPlayer newPlayer(String name) {
        GameProfile profile = new GameProfile(java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        Path saved = playerData().resolve(profile.getId() + ".dat");
        CompoundTag tag = Files.exists(saved) ? readPlayer(saved) : null;
        ServerLevel level = tag != null && level(tag.m_128461_("Dimension")) != null ? level(tag.m_128461_("Dimension")) : server.m_129783_();
        ServerPlayer joined = new ServerPlayer(server, level, profile);
        // Like singleplayer with cheats on, the first player (the host) is an operator.
        joined.setPermissionLevel(players.isEmpty() && loggedOut.isEmpty() ? 4 : 0);
        joined.setPos(0.5, level.getMinBuildHeight() + level.getTerrainLayers().size(), 0.5);
        if (tag != null) joined.loadData(tag);
        server.m_129927_().m_10991_(profile);
        return joined;
    }

    /** Makes a logged-in player the acting one: the client now belongs to it. */
    void act(ServerPlayer target) {
        player = target;
        ClientLevel level = new ClientLevel(target.m_9236_().m_46472_(), server.m_129894_());
        level.server = target.m_9236_();
        level.gameTime = target.m_9236_().m_46467_();
        // The level loads on the client: each block entity's copy is made from its update tag.
        for (BlockEntity loaded : target.m_9236_().blockEntities()) {
            BlockEntity copy = loaded.m_58903_().m_155264_(loaded.m_58899_(), loaded.m_58900_());
            level.setBlockEntity(copy);
            copy.handleUpdateTag(loaded.m_5995_());
        }
        minecraft.f_91073_ = level;
        minecraft.f_91074_ = new LocalPlayer(level, target.getGameProfile());
        minecraft.f_91074_.setPos(target.m_20185_(), target.m_20186_(), target.m_20189_());
        Screen screen = screens.get(target);
        minecraft.f_91080_ = null;
        if (screen != null && target.containerMenu != null) minecraft.m_91152_(screen);
    }

    /** A block update reaches the client in that level: its copy of the block entity follows, loaded from the update packet. */
    private void blockUpdated(ServerLevel level, BlockPos pos) {
        ClientLevel client = minecraft.f_91073_;
        if (client == null || client.server != level) return;
        BlockEntity entity = level.m_7702_(pos);
        BlockEntity copy = client.m_7702_(pos);
        if (entity == null) {
            client.removeBlockEntity(pos);
            return;
        }
        if (copy == null || copy.m_58903_() != entity.m_58903_()) {
            copy = entity.m_58903_().m_155264_(pos, entity.m_58900_());
            client.setBlockEntity(copy);
        }
        if (entity.m_58483_() instanceof ClientboundBlockEntityDataPacket packet) copy.m_142466_(packet.getTag());
    }

    void logout(ServerPlayer leaving) {
        if (leaving.containerMenu != null) leaving.m_6915_();
        screens.remove(leaving);
        leaving.m_9236_().removeEntity(leaving);
        server.m_6846_().remove(leaving);
        players.remove(leaving.m_6302_());
        loggedOut.put(leaving.m_6302_(), leaving);
        if (leaving == player) {
            player = null;
            minecraft.f_91074_ = null;
            minecraft.f_91080_ = null;
        }
    }

    private static CompoundTag readPlayer(Path file) {
        try {
            return NbtIo.readCompressed(file.toFile());
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable player data " + file, e);
        }
    }

    private void loadData(List<String> resources) throws IOException {
        Map<ResourceLocation, JsonObject> advancements = new LinkedHashMap<>();
        for (String name : resources) {
            String[] parts = name.split("/", 4);
            if (parts.length < 4 || !name.endsWith(".json")) continue;
            String path = parts[3].substring(0, parts[3].length() - 5);
            // The game reads the files of the chosen language from vanilla and from every mod.
            // Here only the mod's own en_us files are read, so vanilla keys are absent unless they
            // are added below.
            if (parts[0].equals("assets") && parts[2].equals("lang") && path.equals("en_us")) {
                for (Map.Entry<String, JsonElement> entry : json(name).entrySet()) {
                    TranslatableContents.TRANSLATIONS.put(entry.getKey(), entry.getValue().getAsString());
                }
            } else if (parts[0].equals("data") && parts[2].equals("recipes")) {
                // The game also loads vanilla's recipes and advancements and other data kinds,
                // such as tags and loot tables. Here only this mod's recipes and advancements are
                // loaded.
                server.m_129894_().fromJson(ResourceLocation.fromNamespaceAndPath(parts[1], path), json(name));
            } else if (parts[0].equals("data") && parts[2].equals("advancements")) {
                advancements.put(ResourceLocation.fromNamespaceAndPath(parts[1], path), json(name));
            }
        }
        for (ResourceLocation id : advancements.keySet()) advancement(id, advancements);
        // Minecraft's own text that the mod's screens show.
        TranslatableContents.TRANSLATIONS.putIfAbsent("container.inventory", "Inventory");
    }

    private Advancement advancement(ResourceLocation id, Map<ResourceLocation, JsonObject> all) {
        Advancement loaded = server.m_129889_().m_136041_(id);
        if (loaded != null || !all.containsKey(id)) return loaded;
        JsonObject json = all.get(id);
        Advancement parent = json.has("parent") ? advancement(ResourceLocation.parse(json.get("parent").getAsString()), all) : null;
        JsonObject display = json.has("display") ? json.getAsJsonObject("display") : null;
        Advancement advancement = new Advancement(id, parent, new ArrayList<>(json.getAsJsonObject("criteria").keySet()),
                display == null ? null : text(display.get("title")), display == null ? null : text(display.get("description")));
        server.m_129889_().add(advancement);
        return advancement;
    }

    private static String text(JsonElement element) {
        if (element == null) return null;
        if (element.isJsonPrimitive()) return element.getAsString();
        JsonObject object = element.getAsJsonObject();
        // Vanilla's component reader also fills translation arguments from "with" and handles
        // other component kinds. This reads only a plain string, a translate key or a text value.
        return object.has("translate") ? Component.m_237115_(object.get("translate").getAsString()).getString() : object.get("text").getAsString();
    }

    private JsonObject json(String resource) throws IOException {
        try (InputStream in = Files.newInputStream(modRoot.resolve(resource))) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The mixin configs: the manifest's MixinConfigs, or else each mod's own mixins json. */
    private List<String> mixinConfigs(List<String> resources, List<String> modIds) throws IOException {
        if (resources.contains("META-INF/MANIFEST.MF")) {
            try (InputStream in = Files.newInputStream(modRoot.resolve("META-INF/MANIFEST.MF"))) {
                String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                if (configs != null) return Arrays.stream(configs.split(",")).map(String::trim).toList();
            }
        }
        return modIds.stream().map(id -> id + ".mixins.json").filter(resources::contains).toList();
    }

    /** The folder or jar that holds the mod's META-INF/mods.toml. */
    private static Path rootOf(URL modsToml) throws Exception {
        URI uri = modsToml.toURI();
        if (uri.getScheme().equals("jar")) {
            String jar = uri.toString().substring(4, uri.toString().indexOf("!/"));
            FileSystem fs = FileSystems.newFileSystem(Path.of(URI.create(jar)));
            return fs.getPath("/");
        }
        return Path.of(uri).getParent().getParent();
    }

    /** Every file under the root, as a relative path with forward slashes. */
    private static List<String> list(Path root) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            return files.filter(Files::isRegularFile).map(p -> root.relativize(p).toString().replace('\\', '/'))
                    .map(p -> p.startsWith("/") ? p.substring(1) : p).sorted().toList();
        }
    }

    /** The level of that dimension name (overworld, the_nether, the_end, with or without "minecraft:"). */
    public ServerLevel level(String dimension) {
        ResourceLocation id = dimension.contains(":") ? ResourceLocation.parse(dimension) : ResourceLocation.fromNamespaceAndPath("minecraft", dimension);
        for (ServerLevel level : server.m_129785_()) if (level.m_46472_().m_135782_().equals(id)) return level;
        return null;
    }

    static BlockState air() {
        return Blocks.f_50016_.m_49966_();
    }

    Level clientLevel() {
        return minecraft.f_91073_;
    }
}
