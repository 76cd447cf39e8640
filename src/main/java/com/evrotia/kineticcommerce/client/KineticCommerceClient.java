/*
 * Client side of the mod: at setup it ties four container screens and three block-entity renderers
 * to their registered types, binds a music-frequency key, and runs a per-tick scheduler that
 * leaves music to the game, keeps it off, restarts it constantly or starts it on a fixed interval,
 * with optional toasts naming the song. The frequency, toast, plaque-sound and chat-filter
 * settings sit in static fields. They are read lazily from a properties file the first time any
 * entry point calls ensureClientConfigLoaded, and every setter writes all four back. Client
 * commands and server-sent toggles change these fields, while the chat and sound handlers read
 * them to hide item-clear chat lines, mute plaque sounds and announce disc songs. The four screens
 * share one 214×222 panel layout with a six-by-nine slot grid and differ in colors and labels.
 */
package com.evrotia.kineticcommerce.client;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.menu.KubeJsEditorMenu;
import com.evrotia.kineticcommerce.menu.MarketMenu;
import com.evrotia.kineticcommerce.menu.TogglePanelMenu;
import com.evrotia.kineticcommerce.menu.TradeMenu;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.Music;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds only static state and methods, and the private constructor blocks instances. register must
 * be handed the mod event bus before setup and key registration can run.
 */
@Mod.EventBusSubscriber(modid = "kineticcommerce", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class KineticCommerceClient {
    /**
     * Active only in-game through its conflict context. clientTick drains its presses every tick,
     * and each press advances the music mode by one step.
     */
    private static final KeyMapping MUSIC_FREQUENCY_KEY = new KeyMapping(
            "key.KineticCommerce.music_frequency",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            75,
            "key.categories.KineticCommerce"
    );

    // -1 leaves music to Minecraft, 0 turns it off, 1 is constant, and larger values are measured in client ticks.
    private static final MusicFrequency[] MUSIC_FREQUENCIES = {
            new MusicFrequency("Vanilla", -1, "Minecraft chooses when music starts."),
            new MusicFrequency("Off", 0, "Kinetic Commerce will not start music."),
            new MusicFrequency("Constant", 1, "Music restarts as soon as Minecraft reports it is not playing."),
            new MusicFrequency("Every 5 min", 5 * 60 * 20, "Music can start every 5 minutes."),
            new MusicFrequency("Every 10 min", 10 * 60 * 20, "Music can start every 10 minutes."),
            new MusicFrequency("Every 30 min", 30 * 60 * 20, "Music can start every 30 minutes."),
            new MusicFrequency("Every 60 min", 60 * 60 * 20, "Music can start every 60 minutes.")
    };
    /**
     * File name resolved under the config folder by getClientConfigPath.
     */
    private static final String CLIENT_CONFIG_FILE = "kineticcommerce-client.properties";

    /**
     * Index into MUSIC_FREQUENCIES and the value saved as musicFrequency. 0 is Vanilla, and loaded
     * values are clamped to 0..6.
     */
    private static int musicFrequencyIndex = 0;
    /**
     * Also gates the jukebox toasts in onPlaySound, since both toast paths read this flag.
     */
    private static boolean musicToastsEnabled = true;
    private static boolean kineticSoundsEnabled = true;
    /**
     * When true, onClientChat cancels item-clear chat lines that are not near-final countdown
     * warnings.
     */
    private static boolean hideSimpleClearLagMessages = false;
    /**
     * Counts ticks without music since the last start or mode change. An interval mode starts
     * music once this reaches its intervalTicks, e.g. 5 × 60 × 20 = 6000 for Every 5 min at 20
     * ticks per second.
     */
    private static long ticksSinceMusicStart = 0L;
    /**
     * Counts ticks while a mode other than Off is active. Vanilla mode inspects music only when
     * this is a multiple of 20.
     */
    private static long clientMusicTicks = 0L;
    /**
     * Playing state from the previous check, used to spot the change from silent to playing that
     * triggers a start toast.
     */
    private static boolean wasMusicPlaying = false;
    /**
     * The music last seen playing or started here. It still counts as playing after the
     * situational choice changes, e.g. in another biome, until its song ends.
     */
    private static Music lastPlayedMusic;
    /**
     * Reflective handle to the music manager's nextSongDelay, looked up once and reused. It stays
     * null while the lookup fails, so each later call tries again.
     */
    private static Field nextSongDelayField;
    /**
     * Set before loading, so the file is read at most once per session even if reading fails.
     */
    private static boolean clientConfigLoaded = false;
    /**
     * Song names keyed by Music object identity, so each distinct instance is resolved through the
     * registry once, and equal but separate instances get separate entries.
     */
    private static final Map<Music, String> MUSIC_NAME_CACHE = new IdentityHashMap<>();
    // Friendly names for known vanilla sounds, keyed by resource path.
    private static final Map<String, String> FRIENDLY_SONG_NAMES = buildFriendlySongNames();
    /**
     * Last disc sound id that produced a jukebox toast, paired with lastJukeboxToastTick to drop
     * repeats within 40 ticks.
     */
    private static String lastJukeboxToastSound;
    private static long lastJukeboxToastTick;

    /**
     * Matches a standalone 1 to 5 or 10 followed by a seconds unit in lowercase text, e.g. '3 sec'
     * or '10 seconds'. '30 seconds' fails because the 0 after the 3 breaks the match.
     */
    private static final Pattern CLEAR_LAG_VISIBLE_WARNING = Pattern.compile(
            "\\b(10|[1-5])\\s*(s|sec|secs|second|seconds)\\b"
    );

    /**
     * Keys are sound-event resource paths without namespace. getMusicName and the jukebox toast
     * look paths up here and fall back to raw path text when a path is absent.
     */
    private static Map<String, String> buildFriendlySongNames() {
        Map<String, String> map = new HashMap<>();
        // Vanilla music discs
        map.put("music_disc.13", "13");
        map.put("music_disc.cat", "Cat");
        map.put("music_disc.blocks", "Blocks");
        map.put("music_disc.chirp", "Chirp");
        map.put("music_disc.far", "Far");
        map.put("music_disc.mall", "Mall");
        map.put("music_disc.mellohi", "Mellohi");
        map.put("music_disc.stal", "Stal");
        map.put("music_disc.strad", "Strad");
        map.put("music_disc.ward", "Ward");
        map.put("music_disc.11", "11");
        map.put("music_disc.wait", "Wait");
        map.put("music_disc.pigstep", "Pigstep");
        map.put("music_disc.otherside", "Otherside");
        map.put("music_disc.relic", "Relic");
        map.put("music_disc.creator", "Creator");
        map.put("music_disc.creator_music_box", "Creator (Music Box)");
        map.put("music_disc.preip", "Precipice");
        // Background music (game theme)
        map.put("music.game", "Background Music");
        map.put("music.creative", "Creative Mode");
        map.put("music.end", "End");
        map.put("music.underwater", "Underwater");
        // Nether
        map.put("music.nether.nether_wastes", "Nether Wastes");
        map.put("music.nether.soul_sand_valley", "Soul Sand Valley");
        map.put("music.nether.crimson_forest", "Crimson Forest");
        map.put("music.nether.warped_forest", "Warped Forest");
        map.put("music.nether.basalt_deltas", "Basalt Deltas");
        // Overworld
        map.put("music.overworld.deep_dark", "Deep Dark");
        map.put("music.overworld.dripstone_caves", "Dripstone Caves");
        map.put("music.overworld.grove", "Grove");
        map.put("music.overworld.jagged_peaks", "Jagged Peaks");
        map.put("music.overworld.lush_caves", "Lush Caves");
        map.put("music.overworld.meadow", "Meadow");
        map.put("music.overworld.old_growth_taiga", "Old Growth Taiga");
        map.put("music.overworld.snowy_slopes", "Snowy Slopes");
        map.put("music.overworld.stony_peaks", "Stony Peaks");
        map.put("music.overworld.forest", "Forest");
        return map;
    }

    private KineticCommerceClient() {
    }

    /**
     * Wires only setup and key registration. The tick, command, chat and sound handlers arrive
     * through the annotation on ClientEvents.
     */
    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(KineticCommerceClient::onClientSetup);
        modEventBus.addListener(KineticCommerceClient::onRegisterKeyMappings);
    }

    /**
     * Registration is queued through enqueueWork rather than run directly in the handler. Each
     * menu type is paired with the screen for its menu class. The soul stabilizer and the wither
     * resonance chamber share WitherFactoryBER.
     */
    private static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(ModRegistration.KUBEJS_EDITOR_MENU.get(),
                    (menu, inventory, title) -> new KubeJsEditorScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModRegistration.TRADE_MENU.get(),
                    (menu, inventory, title) -> new TradeScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModRegistration.TOGGLE_PANEL_MENU.get(),
                    (menu, inventory, title) -> new TogglePanelScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModRegistration.MARKET_MENU.get(),
                    (menu, inventory, title) -> new MarketScreen(menu, inventory, title));
            BlockEntityRenderers.m_173590_(ModRegistration.SOUL_STABILIZER_BE.get(), WitherFactoryBER::new);
            BlockEntityRenderers.m_173590_(ModRegistration.WITHER_RESONANCE_CHAMBER_BE.get(), WitherFactoryBER::new);
            BlockEntityRenderers.m_173590_(ModRegistration.ECHO_FORGE_BE.get(), EchoForgeBER::new);
        });
    }

    /**
     * Registers the music-frequency key with the game's key settings so clientTick can read its
     * presses.
     */
    private static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(MUSIC_FREQUENCY_KEY);
    }

    /**
     * Runs once per client tick. Presses are handled first, so a mode change applies this tick.
     * Without a player and level, all counters reset. Off returns early. Vanilla samples every 20
     * ticks only to toast new songs. Constant and interval modes count silent ticks and start the
     * current background music: Constant does so at once, and Every 5 min does so after 6000
     * silent ticks.
     */
    private static void clientTick(Minecraft minecraft) {
        ensureClientConfigLoaded();

        // Loops while the mapping reports a press, so several queued presses advance the mode
        // several steps in one tick.
        while (MUSIC_FREQUENCY_KEY.m_90859_()) {
            cycleMusicFrequency(minecraft);
        }

        // With no player or level, the counters reset so a new world starts counting from zero.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            wasMusicPlaying = false;
            ticksSinceMusicStart = 0L;
            clientMusicTicks = 0L;
            return;
        }

        MusicFrequency mode = MUSIC_FREQUENCIES[musicFrequencyIndex];
        // Off never starts music here and skips tracking. Clearing the flag means tracking
        // restarts fresh when another mode is chosen.
        if (mode.intervalTicks() == 0) {
            wasMusicPlaying = false;
            return;
        }

        clientMusicTicks++;
        // Vanilla mode only watches for new songs, so it checks every 20th tick, e.g.
        // clientMusicTicks 40 proceeds and 41 returns.
        if (mode.intervalTicks() < 0 && clientMusicTicks % 20 != 0L) {
            return;
        }

        // The game's current situational music choice, which may differ from lastPlayedMusic after
        // the player moves.
        Music backgroundMusic = minecraft.m_91107_();
        // When the current choice is playing, it replaces lastPlayedMusic. Otherwise the older
        // song keeps counting as playing until it ends.
        if (minecraft.m_91397_().m_120187_(backgroundMusic)) lastPlayedMusic = backgroundMusic;
        boolean musicPlaying = lastPlayedMusic != null && minecraft.m_91397_().m_120187_(lastPlayedMusic);
        // Any change from silent to playing restarts the interval count and announces the song,
        // whoever started it.
        if (musicPlaying && !wasMusicPlaying) {
            ticksSinceMusicStart = 0L;
            showMusicStartToast(minecraft, MUSIC_FREQUENCIES[musicFrequencyIndex], lastPlayedMusic);
        }
        wasMusicPlaying = musicPlaying;

        // Vanilla (negative interval) never reaches the start path. Constant and interval modes
        // count only ticks without music.
        if (mode.intervalTicks() >= 0 && !musicPlaying) {
            ticksSinceMusicStart++;
            // Constant replays one of the vanilla situational music choices. Interval modes
            // can still block playback by suppressing vanilla's next-song timer between timed starts.
            boolean constantMode = mode.intervalTicks() == 1;
            // Every 20 silent ticks the game's own next-song timer is pushed back, so between
            // timed starts only this scheduler starts music.
            if (!constantMode && ticksSinceMusicStart % 20L == 0L) {
                keepVanillaMusicWaiting(minecraft);
            }
            // Interval modes wait out the full count, e.g. Every 10 min returns until 12000 silent
            // ticks have passed.
            if (!constantMode && ticksSinceMusicStart < mode.intervalTicks()) {
                return;
            }

            // Starts the current choice and marks it as playing at once, so the next tick does not
            // toast the same start a second time. If it fails to play, the count simply runs again
            // from 0.
            minecraft.m_91397_().m_120184_(backgroundMusic);
            lastPlayedMusic = backgroundMusic;
            ticksSinceMusicStart = 0L;
            wasMusicPlaying = true;
            showMusicStartToast(minecraft, mode, backgroundMusic);
        }
    }

    /**
     * Advances through the seven modes and wraps, e.g. index 6 (Every 60 min) goes to 0 (Vanilla).
     * Counters reset so the new interval is measured from the press, then the choice is saved and
     * announced.
     */
    private static void cycleMusicFrequency(Minecraft minecraft) {
        musicFrequencyIndex = (musicFrequencyIndex + 1) % MUSIC_FREQUENCIES.length;
        ticksSinceMusicStart = 0L;
        clientMusicTicks = 0L;
        wasMusicPlaying = false;
        saveClientConfig();
        showMusicFrequencyToast(minecraft, true);
    }

    /**
     * Handles bare /kc-clearlag by reporting the filter state and usage. It returns 1 as the
     * command result, as every handler here does.
     */
    private static int showClearLagFilterStatus(CommandSourceStack source) {
        ensureClientConfigLoaded();
        source.m_288197_(() -> Component.m_237113_("Simple Clear Lag chat messages are "
                + (hideSimpleClearLagMessages ? "hidden." : "shown.")), false);
        source.m_288197_(() -> Component.m_237113_("Use /kc-clearlag on, /kc-clearlag off, or /kc-clearlag toggle."), false);
        return 1;
    }

    /**
     * Stores and persists the choice before confirming it in chat, so the file matches what the
     * message says.
     */
    private static int setClearLagFilter(CommandSourceStack source, boolean hide) {
        ensureClientConfigLoaded();
        hideSimpleClearLagMessages = hide;
        saveClientConfig();
        source.m_288197_(() -> Component.m_237113_("Simple Clear Lag chat messages are now "
                + (hide ? "hidden." : "shown.")), false);
        return 1;
    }

    /**
     * Loads the saved state first, so the flip starts from the persisted value rather than the
     * field default.
     */
    private static int toggleClearLagFilter(CommandSourceStack source) {
        ensureClientConfigLoaded();
        return setClearLagFilter(source, !hideSimpleClearLagMessages);
    }

    /**
     * Handles bare /kc-musictoast by reporting whether toasts are shown, plus usage. The same flag
     * covers music and jukebox toasts.
     */
    private static int showMusicToastStatus(CommandSourceStack source) {
        ensureClientConfigLoaded();
        source.m_288197_(() -> Component.m_237113_("Kinetic Music toasts are "
                + (musicToastsEnabled ? "shown." : "hidden.")), false);
        source.m_288197_(() -> Component.m_237113_("Use /kc-musictoast on, /kc-musictoast off, or /kc-musictoast toggle."), false);
        return 1;
    }

    /**
     * Persists immediately; the change affects both the scheduler's toasts and the jukebox toasts.
     */
    private static int setMusicToasts(CommandSourceStack source, boolean enabled) {
        ensureClientConfigLoaded();
        musicToastsEnabled = enabled;
        saveClientConfig();
        source.m_288197_(() -> Component.m_237113_("Kinetic Music toasts are now "
                + (enabled ? "shown." : "hidden.")), false);
        return 1;
    }

    /**
     * Same load-then-flip order as the clear-lag toggle.
     */
    private static int toggleMusicToasts(CommandSourceStack source) {
        ensureClientConfigLoaded();
        return setMusicToasts(source, !musicToastsEnabled);
    }

    // Applies a toggle sent by the server and persists it in the client settings file.
    public static void setMusicToastsFromServer(boolean enabled) {
        // Loading first stops the save below from overwriting the file's other settings with field
        // defaults.
        ensureClientConfigLoaded();
        KineticCommerceClient.musicToastsEnabled = enabled;
        saveClientConfig();
        // Feedback goes to the local player only when one exists; otherwise the change is applied
        // without a message.
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ != null) {
            minecraft.f_91074_.m_5661_(
                    Component.m_237113_("Kinetic Music toasts are now " + (enabled ? "shown." : "hidden.")), false);
        }
    }

    /**
     * Decides whether plaque sounds are muted in onPlaySound. Loading comes first for the same
     * reason as in the toast setter.
     */
    public static void setKineticSoundsFromServer(boolean enabled) {
        ensureClientConfigLoaded();
        KineticCommerceClient.kineticSoundsEnabled = enabled;
        saveClientConfig();
    }

    /**
     * Resets the music manager's private nextSongDelay to 1200 through reflection, so the game's
     * timer does not run down while an interval mode waits. It is called every 20 silent ticks,
     * well inside that delay.
     */
    private static void keepVanillaMusicWaiting(Minecraft minecraft) {
        try {
            if (nextSongDelayField == null) {
                nextSongDelayField = minecraft.m_91397_().getClass().getDeclaredField("nextSongDelay");
                nextSongDelayField.setAccessible(true);
            }
            nextSongDelayField.setInt(minecraft.m_91397_(), 1200);
        } catch (ReflectiveOperationException ignored) {
            // Without the field, vanilla's own song spacing is left unchanged.
        }
    }

    /**
     * Does nothing when toasts are off. Otherwise the body reads 'Now playing: <name> | <mode
     * label>', e.g. 'Now playing: Meadow | Every 5 min'.
     */
    private static void showMusicStartToast(Minecraft minecraft, MusicFrequency mode, Music song) {
        if (!musicToastsEnabled) {
            return;
        }

        SystemToast.m_94869_(
                minecraft.m_91300_(),
                SystemToast.SystemToastIds.PERIODIC_NOTIFICATION,
                Component.m_237113_("Kinetic Music"),
                Component.m_237113_("Now playing: " + getMusicName(song) + " | " + mode.label())
        );
    }

    /**
     * Resolves the Music's sound event to its registry id and maps the path to a friendly name. A
     * null id gives 'unknown music', and an unlisted path is shown as is. Results, fallbacks
     * included, are cached per instance.
     */
    private static String getMusicName(Music song) {
        return MUSIC_NAME_CACHE.computeIfAbsent(song, ignored -> {
            ResourceLocation id = ForgeRegistries.SOUND_EVENTS.getKey(song.m_263193_().m_203334_());
            if (id == null) {
                return "unknown music";
            }
            // Friendly name when known; otherwise the raw resource path.
            String friendly = FRIENDLY_SONG_NAMES.get(id.m_135815_());
            return friendly != null ? friendly : id.m_135815_();
        });
    }

    /**
     * The title says the mode changed when changed is true, and says music loaded otherwise. The
     * body joins label and description, e.g. 'Off - Kinetic Commerce will not start music.'
     */
    private static void showMusicFrequencyToast(Minecraft minecraft, boolean changed) {
        if (!musicToastsEnabled) {
            return;
        }
        MusicFrequency mode = MUSIC_FREQUENCIES[musicFrequencyIndex];
        SystemToast.m_94869_(
                minecraft.m_91300_(),
                SystemToast.SystemToastIds.PERIODIC_NOTIFICATION,
                Component.m_237113_(changed ? "Music Frequency Updated" : "Kinetic Music Loaded"),
                Component.m_237113_(mode.label() + " - " + mode.description())
        );
    }

    /**
     * A missing file leaves the field initialisers in place. Absent keys fall back to the same
     * defaults, and the frequency is clamped into range.
     */
    private static void loadClientConfig() {
        Properties properties = new Properties();
        Path path = getClientConfigPath();
        if (!Files.exists(path)) {
            return;
        }

        try (InputStream stream = Files.newInputStream(path)) {
            properties.load(stream);
            // parseInt runs first, so a bad number skips reading the other three keys and goes
            // straight to the catch.
            musicFrequencyIndex = clampFrequencyIndex(Integer.parseInt(properties.getProperty("musicFrequency", "0")));
            musicToastsEnabled = Boolean.parseBoolean(properties.getProperty("musicToasts", "true"));
            kineticSoundsEnabled = Boolean.parseBoolean(properties.getProperty("kineticSounds", "true"));
            hideSimpleClearLagMessages = Boolean.parseBoolean(properties.getProperty("hideSimpleClearLagMessages", "false"));
        } catch (IOException | NumberFormatException ignored) {
            // On a read or number error, the frequency returns to Vanilla and toasts and sounds
            // are switched on.
            musicFrequencyIndex = 0;
            musicToastsEnabled = true;
            kineticSoundsEnabled = true;
        }
    }

    /**
     * Once-only lazy load. The tick, commands, sound events and server toggles each call it before
     * reading or writing settings.
     */
    private static void ensureClientConfigLoaded() {
        if (clientConfigLoaded) {
            return;
        }
        clientConfigLoaded = true;
        loadClientConfig();
    }

    /**
     * Rewrites the whole file with all four settings; the frequency, toast, sound and chat-filter
     * setters all use it. createDirectories covers a missing config folder.
     */
    private static void saveClientConfig() {
        Properties properties = new Properties();
        properties.setProperty("musicFrequency", Integer.toString(musicFrequencyIndex));
        properties.setProperty("musicToasts", Boolean.toString(musicToastsEnabled));
        properties.setProperty("kineticSounds", Boolean.toString(kineticSoundsEnabled));
        properties.setProperty("hideSimpleClearLagMessages", Boolean.toString(hideSimpleClearLagMessages));
        Path path = getClientConfigPath();
        try {
            Files.createDirectories(path.getParent());
            try (OutputStream stream = Files.newOutputStream(path)) {
                // properties.store writes a header comment and key=value lines, and the stream
                // replaces any existing file.
                properties.store(stream, "Kinetic Commerce client settings");
            }
        } catch (IOException ignored) {
            // A failed save leaves the in-memory settings in place.
        }
    }

    /**
     * Resolves config/kineticcommerce-client.properties under the directory held in the client's
     * f_91069_ field.
     */
    private static Path getClientConfigPath() {
        return Minecraft.m_91087_().f_91069_.toPath()
                .resolve("config")
                .resolve(CLIENT_CONFIG_FILE);
    }

    /**
     * Clamps into the array bounds, e.g. 9 becomes 6 and -2 becomes 0, so a hand-edited file
     * cannot index past the array.
     */
    private static int clampFrequencyIndex(int index) {
        return Math.max(0, Math.min(MUSIC_FREQUENCIES.length - 1, index));
    }

    /**
     * Subscribes on the annotation's default bus rather than the mod bus the outer class names,
     * and holds the tick, command, chat and sound handlers.
     */
    @Mod.EventBusSubscriber(modid = "kineticcommerce", value = Dist.CLIENT)
    public static final class ClientEvents {
        private ClientEvents() {
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Runs the scheduler only in the end phase, so it advances once per tick rather than
            // once per phase.
            if (event.phase == TickEvent.Phase.END) {
                clientTick(Minecraft.m_91087_());
            }
        }

        @SubscribeEvent
        public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
            // Bare commands report status, and the on, off and toggle children set or flip each
            // flag. Both commands share the same four-branch shape.
            event.getDispatcher().register(Commands.m_82127_("kc-clearlag")
                    .executes(context -> showClearLagFilterStatus(context.getSource()))
                    .then(Commands.m_82127_("on")
                            .executes(context -> setClearLagFilter(context.getSource(), true)))
                    .then(Commands.m_82127_("off")
                            .executes(context -> setClearLagFilter(context.getSource(), false)))
                    .then(Commands.m_82127_("toggle")
                            .executes(context -> toggleClearLagFilter(context.getSource()))));
            event.getDispatcher().register(Commands.m_82127_("kc-musictoast")
                    .executes(context -> showMusicToastStatus(context.getSource()))
                    .then(Commands.m_82127_("on")
                            .executes(context -> setMusicToasts(context.getSource(), true)))
                    .then(Commands.m_82127_("off")
                            .executes(context -> setMusicToasts(context.getSource(), false)))
                    .then(Commands.m_82127_("toggle")
                            .executes(context -> toggleMusicToasts(context.getSource()))));
        }

        @SubscribeEvent
        public static void onClientChat(ClientChatReceivedEvent event) {
            // Does nothing unless hiding is enabled. Text is lowercased with Locale.ROOT to match
            // the lowercase keywords.
            if (!hideSimpleClearLagMessages) {
                return;
            }

            String message = event.getMessage().getString().toLowerCase(Locale.ROOT);
            // Only item-clear messages that are not near-final warnings are cancelled, e.g. 'items
            // will be removed in 30 seconds' is hidden while 'items will be removed in 10 seconds'
            // stays visible.
            if (!isSimpleClearLagMessage(message) || isVisibleSimpleClearLagWarning(message)) {
                return;
            }

            event.setCanceled(true);
        }

        @SubscribeEvent
        public static void onPlaySound(PlaySoundEvent event) {
            // Load persisted client config before reading the toggles below.
            ensureClientConfigLoaded();

            final net.minecraft.client.resources.sounds.SoundInstance sound = event.getSound();
            // A null sound has nothing to filter or announce.
            if (sound == null) {
                return;
            }

            ResourceLocation id = sound.m_7904_();
            // Only Advancement / Quest Plaques sounds follow the kineticSounds toggle; other sounds always play.
            if ("advancementplaques".equals(id.m_135827_()) || "questplaques".equals(id.m_135827_())) {
                if (!kineticSoundsEnabled) {
                    event.setSound(null);
                }
                return;
            }

            // Toast when a vanilla music disc sound starts.
            if (musicToastsEnabled && "minecraft".equals(id.m_135827_())
                    && id.m_135815_().startsWith("music_disc.")) {
                // Reached only with toasts on, the minecraft namespace and a path starting with
                // music_disc.
                Minecraft minecraft = Minecraft.m_91087_();
                // Without a level the tick is 0, so the repeat check compares against 0.
                long tick = minecraft.f_91073_ == null ? 0L : minecraft.f_91073_.m_46467_();
                // Skip repeat toasts for the same disc within 40 ticks.
                if (!id.toString().equals(lastJukeboxToastSound) || tick - lastJukeboxToastTick > 40L) {
                    lastJukeboxToastSound = id.toString();
                    lastJukeboxToastTick = tick;
                    String path = id.m_135815_();
                    // An unlisted disc shows its path minus the prefix, e.g. 'music_disc.example'
                    // becomes 'example'.
                    String friendly = FRIENDLY_SONG_NAMES.getOrDefault(path, path.substring("music_disc.".length()));
                    SystemToast.m_94869_(
                            minecraft.m_91300_(),
                            SystemToast.SystemToastIds.PERIODIC_NOTIFICATION,
                            Component.m_237113_("Jukebox"),
                            Component.m_237113_("Now playing: " + friendly));
                }
            }
        }
    }

    /**
     * Keyword test on the lowercased message; any one phrase marks it as an item-clear message.
     */
    private static boolean isSimpleClearLagMessage(String message) {
        return message.contains("clear lag")
                || message.contains("clearlag")
                || message.contains("auto item clear")
                || message.contains("entities will be cleared")
                || message.contains("items will be removed")
                || message.contains("item clear");
    }

    /**
     * A message counts as a visible warning only with warning phrasing plus a 1–5 or 10-second
     * countdown, e.g. 'clear lag in 5s' passes and 'clear lag in 60 seconds' does not.
     */
    private static boolean isVisibleSimpleClearLagWarning(String message) {
        boolean clearLagWarning = message.contains("will be cleared")
                || message.contains("will be removed")
                || message.contains("auto item clear")
                || message.contains("item clear in")
                || message.contains("clearlag in")
                || message.contains("clear lag in");
        if (!clearLagWarning) {
            return false;
        }

        return CLEAR_LAG_VISIBLE_WARNING.matcher(message).find();
    }

    /**
     * Display label, interval in client ticks using the -1/0/1/tick scheme of MUSIC_FREQUENCIES,
     * and the text shown in mode toasts.
     */
    private record MusicFrequency(String label, int intervalTicks, String description) {
    }

    /**
     * Editor screen whose constructor sets the panel width to 214, the height to 222 and the
     * player-inventory label row to y 128, as the draw code below uses them.
     */
    public static class KubeJsEditorScreen extends AbstractContainerScreen<KubeJsEditorMenu> {
        public KubeJsEditorScreen(KubeJsEditorMenu menu, Inventory inventory, Component title) {
            super(menu, inventory, title);
            f_97726_ = 214;
            f_97727_ = 222;
            f_97731_ = 128;
        }

        @Override
        protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
            // Draws in absolute coordinates from the panel origin: a framed gradient, three inner
            // bands (y 18–108, 112–130 and 140–198), and accent lines atop the first band and
            // above the third.
            int left = f_97735_;
            int top = f_97736_;

            guiGraphics.m_280024_(left, top, left + f_97726_, top + f_97727_, 0xF018211B, 0xF0060B09);
            guiGraphics.m_280509_(left + 3, top + 3, left + f_97726_ - 3, top + f_97727_ - 3, 0xAA1E4B35);
            guiGraphics.m_280024_(left + 5, top + 5, left + f_97726_ - 5, top + f_97727_ - 5, 0xF00D1812, 0xF0060A08);

            // Editor surface for the virtual KubeJS browser.
            guiGraphics.m_280024_(left + 8, top + 18, left + 206, top + 108, 0xCC10271D, 0xCC09120E);
            guiGraphics.m_280024_(left + 8, top + 112, left + 206, top + 130, 0xAA244C35, 0xAA13261C);
            guiGraphics.m_280024_(left + 8, top + 140, left + 206, top + 198, 0xCC0D1712, 0xCC070C09);
            guiGraphics.m_280509_(left + 8, top + 18, left + 206, top + 19, 0xFF81F0A6);
            guiGraphics.m_280509_(left + 8, top + 139, left + 206, top + 140, 0xFFFFD36E);

            // Six rows of nine slot frames at an 18-pixel pitch from (8,18). Each is an 18×18 rim,
            // a 16×16 face and a 14×14 dark inset, e.g. row 5, column 8 covers x 152–168 and y
            // 108–124. The last row uses different face and rim colors.
            for (int row = 0; row < 6; ++row) {
                for (int slot = 0; slot < 9; ++slot) {
                    int slotX = left + 8 + slot * 18;
                    int slotY = top + 18 + row * 18;
                    int faceColor = row < 5 ? 0x5547F08F : 0x33FFD36E;
                    int rimColor = row < 5 ? 0x6613271D : 0x66110F09;
                    guiGraphics.m_280509_(slotX - 1, slotY - 1, slotX + 17, slotY + 17, rimColor);
                    guiGraphics.m_280509_(slotX, slotY, slotX + 16, slotY + 16, faceColor);
                    guiGraphics.m_280509_(slotX + 1, slotY + 1, slotX + 15, slotY + 15, 0xCC07100C);
                }
            }
        }

        @Override
        protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
            // Label coordinates here are relative to the panel; a restyled form of the title sits
            // at (16,8).
            guiGraphics.m_280614_(f_96547_, f_96539_.m_6881_().m_130938_(style -> style.m_131136_(true)), 16, 8, 0x9CFFB8, false);
            // A blank folder shows 'kubejs/', and otherwise the folder is appended, e.g.
            // 'server_scripts' becomes 'kubejs/server_scripts'.
            String label = f_97732_.getFolder().isBlank() ? "kubejs/" : "kubejs/" + f_97732_.getFolder();
            guiGraphics.m_280614_(f_96547_, Component.m_237113_(label), 16, 18, 0xFFD36E, false);
            // Inventory label at the x from f_97730_ plus 7 and the y of 128 set in the
            // constructor.
            guiGraphics.m_280614_(f_96547_, f_169604_, f_97730_ + 7, f_97731_, 0xD4F5DD, false);
        }

        @Override
        public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // m_280273_ draws before the container and m_280072_ after it, so the latter's output
            // lies over slots and items; the other screens keep this order.
            m_280273_(guiGraphics);
            super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
            m_280072_(guiGraphics, mouseX, mouseY);
        }
    }

    /**
     * Trade screen with the same 214×222 layout, where the upper band is split into two offer
     * columns.
     */
    public static class TradeScreen extends AbstractContainerScreen<TradeMenu> {
        public TradeScreen(TradeMenu menu, Inventory inventory, Component title) {
            super(menu, inventory, title);
            f_97726_ = 214;
            f_97727_ = 222;
            f_97731_ = 128;
        }

        @Override
        protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
            int left = f_97735_;
            int top = f_97736_;

            guiGraphics.m_280024_(left, top, left + f_97726_, top + f_97727_, 0xF01B1620, 0xF00A0710);
            guiGraphics.m_280509_(left + 3, top + 3, left + f_97726_ - 3, top + f_97727_ - 3, 0xAA51321D);
            guiGraphics.m_280024_(left + 5, top + 5, left + f_97726_ - 5, top + f_97727_ - 5, 0xF015101A, 0xF008060C);

            // Left column spans x 8–98 and right column x 116–206, separated by a 6-pixel divider
            // at x 104–110.
            guiGraphics.m_280024_(left + 8, top + 18, left + 98, top + 90, 0xAA17391F, 0xAA0D1B12);
            guiGraphics.m_280024_(left + 116, top + 18, left + 206, top + 90, 0xAA3A1C1C, 0xAA1B1010);
            guiGraphics.m_280024_(left + 8, top + 112, left + 206, top + 130, 0xAA3F321B, 0xAA1C170D);
            guiGraphics.m_280024_(left + 8, top + 140, left + 206, top + 198, 0xCC111018, 0xCC09070D);

            // Column top edges and center divider.
            guiGraphics.m_280509_(left + 8, top + 18, left + 98, top + 19, 0xFF82F2A0);
            guiGraphics.m_280509_(left + 116, top + 18, left + 206, top + 19, 0xFFFF9A81);
            guiGraphics.m_280509_(left + 104, top + 20, left + 110, top + 88, 0x77FFD36E);

            for (int row = 0; row < 6; ++row) {
                for (int slot = 0; slot < 9; ++slot) {
                    int slotX = left + 8 + slot * 18;
                    int slotY = top + 18 + row * 18;
                    int faceColor = row < 5 ? 0x44FFE1A3 : 0x332A3145;
                    int rimColor = row < 5 ? 0x6616101A : 0x660D0B12;
                    guiGraphics.m_280509_(slotX - 1, slotY - 1, slotX + 17, slotY + 17, rimColor);
                    guiGraphics.m_280509_(slotX, slotY, slotX + 16, slotY + 16, faceColor);
                    guiGraphics.m_280509_(slotX + 1, slotY + 1, slotX + 15, slotY + 15, 0xCC0B0810);
                }
            }
        }

        @Override
        protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
            guiGraphics.m_280614_(f_96547_, f_96539_.m_6881_().m_130938_(style -> style.m_131136_(true)), 16, 8, 0xFFE6B0, false);
            // Column labels follow isViewerFirst: when true the viewer's offer is on the left,
            // otherwise the other trader's name is, e.g. a viewer who is second sees the partner's
            // name at x 18.
            Component localColumn = f_97732_.isViewerFirst() ? Component.m_237113_("Your Offer") : Component.m_237113_(f_97732_.getOtherName());
            Component otherColumn = f_97732_.isViewerFirst() ? Component.m_237113_(f_97732_.getOtherName()) : Component.m_237113_("Your Offer");
            // Each label turns green when the party shown in that column has confirmed and stays
            // grey otherwise; the same ordering picks which confirmation is read.
            int localLabelColor = (f_97732_.isViewerFirst() ? f_97732_.isViewerConfirmed() : f_97732_.isOtherConfirmed()) ? 0x82F2A0 : 0xD8D7E7;
            int otherLabelColor = (f_97732_.isViewerFirst() ? f_97732_.isOtherConfirmed() : f_97732_.isViewerConfirmed()) ? 0x82F2A0 : 0xD8D7E7;
            guiGraphics.m_280614_(f_96547_, localColumn, 18, 20, localLabelColor, false);
            guiGraphics.m_280614_(f_96547_, otherColumn, 126, 20, otherLabelColor, false);
            guiGraphics.m_280614_(f_96547_, f_169604_, f_97730_ + 7, f_97731_, 0xD8D7E7, false);
        }

        @Override
        public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            m_280273_(guiGraphics);
            super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
            m_280072_(guiGraphics, mouseX, mouseY);
        }
    }

    /**
     * Same panel and slot-grid layout as the other screens in a teal scheme, with a fixed subtitle
     * under the title.
     */
    public static class TogglePanelScreen extends AbstractContainerScreen<TogglePanelMenu> {
        public TogglePanelScreen(TogglePanelMenu menu, Inventory inventory, Component title) {
            super(menu, inventory, title);
            f_97726_ = 214;
            f_97727_ = 222;
            f_97731_ = 128;
        }

        @Override
        protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
            int left = f_97735_;
            int top = f_97736_;

            guiGraphics.m_280024_(left, top, left + f_97726_, top + f_97727_, 0xF0091D24, 0xF0030A10);
            guiGraphics.m_280509_(left + 3, top + 3, left + f_97726_ - 3, top + f_97727_ - 3, 0xAA164E5B);
            guiGraphics.m_280024_(left + 5, top + 5, left + f_97726_ - 5, top + f_97727_ - 5, 0xF00C2D35, 0xF0040A0D);
            guiGraphics.m_280024_(left + 8, top + 18, left + 206, top + 108, 0xAA103C49, 0xAA071922);
            guiGraphics.m_280024_(left + 8, top + 112, left + 206, top + 130, 0xAA0E5461, 0xAA08232B);
            guiGraphics.m_280024_(left + 8, top + 140, left + 206, top + 198, 0xCC07151B, 0xCC03080C);
            guiGraphics.m_280509_(left + 8, top + 18, left + 206, top + 19, 0xFF72F2D5);
            guiGraphics.m_280509_(left + 8, top + 139, left + 206, top + 140, 0xFF60A8FF);

            for (int row = 0; row < 6; ++row) {
                for (int slot = 0; slot < 9; ++slot) {
                    int slotX = left + 8 + slot * 18;
                    int slotY = top + 18 + row * 18;
                    int faceColor = row < 5 ? 0x4472F2D5 : 0x334F6488;
                    int rimColor = row < 5 ? 0x66071A20 : 0x6605090D;
                    guiGraphics.m_280509_(slotX - 1, slotY - 1, slotX + 17, slotY + 17, rimColor);
                    guiGraphics.m_280509_(slotX, slotY, slotX + 16, slotY + 16, faceColor);
                    guiGraphics.m_280509_(slotX + 1, slotY + 1, slotX + 15, slotY + 15, 0xCC061015);
                }
            }
        }

        @Override
        protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
            guiGraphics.m_280614_(f_96547_, f_96539_.m_6881_().m_130938_(style -> style.m_131136_(true)), 16, 8, 0x72F2D5, false);
            guiGraphics.m_280614_(f_96547_, Component.m_237113_("Personal settings, notifications, and quick actions"),
                    16, 18, 0xCDEFFF, false);
            guiGraphics.m_280614_(f_96547_, f_169604_, f_97730_ + 7, f_97731_, 0xD8D7E7, false);
        }

        @Override
        public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            m_280273_(guiGraphics);
            super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
            m_280072_(guiGraphics, mouseX, mouseY);
        }
    }

    /**
     * Same layout again in gold tones, with a fixed shop subtitle; both accent lines share one
     * color.
     */
    public static class MarketScreen extends AbstractContainerScreen<MarketMenu> {
        public MarketScreen(MarketMenu menu, Inventory inventory, Component title) {
            super(menu, inventory, title);
            f_97726_ = 214;
            f_97727_ = 222;
            f_97731_ = 128;
        }

        @Override
        protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
            int left = f_97735_;
            int top = f_97736_;

            guiGraphics.m_280024_(left, top, left + f_97726_, top + f_97727_, 0xF01B1F10, 0xF00A0D06);
            guiGraphics.m_280509_(left + 3, top + 3, left + f_97726_ - 3, top + f_97727_ - 3, 0xAA514E1D);
            guiGraphics.m_280024_(left + 5, top + 5, left + f_97726_ - 5, top + f_97727_ - 5, 0xF015170A, 0xF0080A04);

            guiGraphics.m_280024_(left + 8, top + 18, left + 206, top + 108, 0xAA393A1F, 0xAA1B1C12);
            guiGraphics.m_280024_(left + 8, top + 112, left + 206, top + 130, 0xAA3F321B, 0xAA1C170D);
            guiGraphics.m_280024_(left + 8, top + 140, left + 206, top + 198, 0xCC111018, 0xCC09070D);
            guiGraphics.m_280509_(left + 8, top + 18, left + 206, top + 19, 0xFFFFD36E);
            guiGraphics.m_280509_(left + 8, top + 139, left + 206, top + 140, 0xFFFFD36E);

            for (int row = 0; row < 6; ++row) {
                for (int slot = 0; slot < 9; ++slot) {
                    int slotX = left + 8 + slot * 18;
                    int slotY = top + 18 + row * 18;
                    int faceColor = row < 5 ? 0x44FFD36E : 0x33FFD36E;
                    int rimColor = row < 5 ? 0x661B1C12 : 0x66110F09;
                    guiGraphics.m_280509_(slotX - 1, slotY - 1, slotX + 17, slotY + 17, rimColor);
                    guiGraphics.m_280509_(slotX, slotY, slotX + 16, slotY + 16, faceColor);
                    guiGraphics.m_280509_(slotX + 1, slotY + 1, slotX + 15, slotY + 15, 0xCC0B0A06);
                }
            }
        }

        @Override
        protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
            guiGraphics.m_280614_(f_96547_, f_96539_.m_6881_().m_130938_(style -> style.m_131136_(true)), 16, 8, 0xFFD36E, false);
            guiGraphics.m_280614_(f_96547_, Component.m_237113_("Buy items from the server shop"), 16, 18, 0xFFF0A0, false);
            guiGraphics.m_280614_(f_96547_, f_169604_, f_97730_ + 7, f_97731_, 0xD8D7E7, false);
        }

        @Override
        public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            m_280273_(guiGraphics);
            super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
            m_280072_(guiGraphics, mouseX, mouseY);
        }
    }
}
