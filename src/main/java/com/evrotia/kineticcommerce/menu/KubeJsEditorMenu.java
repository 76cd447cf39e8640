/*
 * Lists the kubejs folder under the server's working directory as a paged chest-style grid, where
 * a player can browse folders, preview a file's first 20 lines in chat, delete a file after
 * backing it up, and run a KubeJS server-script reload. The current folder is held as a
 * kubejs-relative string with forward slashes. entries() lists and caches that folder, refresh()
 * paints one page of its entries into the first 45 menu slots and the buttons into the bottom row,
 * and a click maps back to a path through visiblePaths. Every path is built from root(), and
 * resolve() rejects anything that normalizes to a place outside it. Clicks are handled only for a
 * ServerPlayer, and moving into another folder reopens the editor through MenuHelper.
 */
package com.evrotia.kineticcommerce.menu;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.helper.MenuHelper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class KubeJsEditorMenu extends AbstractContainerMenu {
    /**
     * The top five rows (slots 0–44) show entries; the sixth row, 45–53, holds filler, with the
     * five buttons at its even positions.
     */
    private static final int DISPLAY_SLOTS = 45;
    private static final int PREV_SLOT = 45;
    private static final int UP_SLOT = 47;
    private static final int HELP_SLOT = 49;
    private static final int RELOAD_SLOT = 51;
    private static final int NEXT_SLOT = 53;
    /**
     * Menu slot ids 0–53 are this grid, because its slots are added before the player's inventory;
     * the click handler relies on that range.
     */
    private static final int TOTAL_SLOTS = 9 * 6;

    private final Inventory playerInventory;
    private final Container container = new SimpleContainer(TOTAL_SLOTS);
    /**
     * Maps each display slot to the path drawn there on the current page, or null for an empty
     * slot; every refresh() rebuilds it.
     */
    private final Path[] visiblePaths = new Path[DISPLAY_SLOTS];
    /**
     * Listing of cachedFolder. A null cachedFolder means nothing is cached, so the next entries()
     * call reads the disk.
     */
    private List<Path> cachedEntries = List.of();
    private String cachedFolder = null;
    /**
     * Relative to kubejs/, '/'-separated, with no leading or trailing slash; empty means kubejs/
     * itself.
     */
    private String folder;
    private int currentPage;

    public KubeJsEditorMenu(int containerId, Inventory playerInventory, String folder) {
        super(ModRegistration.KUBEJS_EDITOR_MENU.get(), containerId);
        this.playerInventory = playerInventory;
        this.folder = normalizeFolder(folder);

        container.m_5856_(playerInventory.f_35978_);

        // Rows are 18 pixels apart, and index col + row * 9 runs 0–53 in reading order, so slot 47
        // is row 5, column 2.
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 9; col++) {
                int index = col + row * 9;
                m_38897_(new ReadOnlySlot(container, index, 8 + col * 18, 18 + row * 18));
            }
        }

        // Main inventory slots 9–35 and then hotbar slots 0–8 follow, taking menu ids 54–80 and
        // 81–89.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 140 + row * 18));
            }
        }

        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(playerInventory, col, 8 + col * 18, 198));
        }

        refresh();
    }

    public static KubeJsEditorMenu fromNetwork(int containerId, Inventory playerInventory, FriendlyByteBuf buffer) {
        // The folder string is read from the buffer with a 256-character cap, and the constructor
        // normalizes it like a server-side value.
        return new KubeJsEditorMenu(containerId, playerInventory, buffer.m_130136_(256));
    }

    public String getFolder() {
        return folder;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player clickPlayer) {
        // Clicks are acted on only for a ServerPlayer; for any other player nothing happens, not
        // even the default handling.
        if (clickPlayer instanceof ServerPlayer player) {
            // Ids outside 0–53, such as the player's inventory slots or a negative id, fall
            // through to the standard behaviour; grid clicks never do.
            if (slotId < 0 || slotId >= TOTAL_SLOTS) {
                super.m_150399_(slotId, button, clickType, clickPlayer);
                return;
            }

            handleEditorClick(player, slotId, button, clickType);
        }
    }

    private void handleEditorClick(ServerPlayer player, int slotId, int button, ClickType clickType) {
        if (slotId == PREV_SLOT) {
            if (currentPage > 0) {
                currentPage--;
                refresh();
            }
            return;
        }

        if (slotId == NEXT_SLOT) {
            // With 90 entries there are 2 pages, so Next works from page 0 and does nothing on
            // page 1.
            if (currentPage + 1 < totalPages(cachedEntries.size())) {
                currentPage++;
                refresh();
            }
            return;
        }

        if (slotId == UP_SLOT) {
            // Opened anew on the parent folder, so the client's menu and screen learn it too. At
            // kubejs/ itself nothing changes.
            if (!folder.isBlank()) {
                goUp();
                MenuHelper.openKubeJsEditor(player, folder);
            }
            return;
        }

        if (slotId == HELP_SLOT) {
            sendHelp(player);
            return;
        }

        if (slotId == RELOAD_SLOT) {
            // Runs the reload as a server command from the player's command source, given
            // permission level 4.
            player.f_8924_.m_129892_().m_230957_(player.m_20203_().m_81325_(4), "kubejs reload server_scripts");
            player.m_213846_(Component.m_237113_("Requested KubeJS server_scripts reload.").m_130940_(ChatFormatting.GREEN));
            return;
        }

        // The remaining bottom-row slots are filler and do nothing.
        if (slotId >= DISPLAY_SLOTS) {
            return;
        }

        Path selected = visiblePaths[slotId];
        // Slots past the last entry on the page have no path.
        if (selected == null) {
            return;
        }

        if (Files.isDirectory(selected)) {
            // The new folder is the clicked directory taken relative to kubejs/, with backslashes
            // turned into '/' so it matches the stored form.
            this.folder = root().relativize(selected).toString().replace('\\', '/');
            MenuHelper.openKubeJsEditor(player, folder);
            return;
        }

        // Right-click or the drop key deletes. Any other click on a file, a second hotbar key or a
        // shift-right-click among them, previews it.
        if ((button == 1 && clickType == ClickType.PICKUP) || clickType == ClickType.THROW) {
            deleteFile(player, selected);
        } else {
            readFile(player, selected);
        }

        // Redraws the grid so a deleted file disappears; after a preview it repaints the same
        // cached listing.
        refresh();
    }

    /**
     * Clears every display slot and path first, so a shorter page leaves no stale icons. It then
     * clamps currentPage to the last page: if a folder shrinks to 50 entries, page index 3 drops
     * to 1. Next it draws up to 45 entries starting at currentPage * 45.
     */
    private void refresh() {
        for (int displaySlot = 0; displaySlot < DISPLAY_SLOTS; displaySlot++) {
            visiblePaths[displaySlot] = null;
            container.m_6836_(displaySlot, ItemStack.f_41583_);
        }

        List<Path> entries = entries();
        int pages = totalPages(entries.size());
        if (currentPage >= pages) {
            currentPage = Math.max(0, pages - 1);
        }

        int start = currentPage * DISPLAY_SLOTS;
        for (int displaySlot = 0; displaySlot < DISPLAY_SLOTS; displaySlot++) {
            int entryIndex = start + displaySlot;
            if (entryIndex >= entries.size()) {
                break;
            }

            Path path = entries.get(entryIndex);
            visiblePaths[displaySlot] = path;
            container.m_6836_(displaySlot, createPathItem(path));
        }

        // Filler goes into every bottom slot first; the buttons below replace five of them,
        // leaving 46, 48, 50 and 52 as filler.
        for (int slot = DISPLAY_SLOTS; slot < TOTAL_SLOTS; slot++) {
            container.m_6836_(slot, filler());
        }

        int pageCount = totalPages(entries.size());
        container.m_6836_(PREV_SLOT, buttonItem(Items.f_42412_, "Previous Page",
                "Page " + (currentPage + 1) + " of " + pageCount));
        container.m_6836_(UP_SLOT, buttonItem(Items.f_42522_, "Up Folder",
                folder.isBlank() ? "Already at kubejs/" : parentFolderLabel()));
        container.m_6836_(HELP_SLOT, buttonItem(Items.f_42614_, "Editor Help",
                "Left-click files to preview",
                "Right-click files to delete with backup",
                "Use /edit write <path> with a held book"));
        container.m_6836_(RELOAD_SLOT, buttonItem(Items.f_41978_, "Reload KubeJS", "Runs kubejs reload server_scripts"));
        container.m_6836_(NEXT_SLOT, buttonItem(Items.f_42412_, "Next Page",
                "Page " + (currentPage + 1) + " of " + pageCount));
        m_38946_();
    }

    /**
     * Returns the cached listing while folder is unchanged, so paging and previews don't reread
     * the disk; goUp and deleteFile clear the cache.
     */
    private List<Path> entries() {
        if (folder.equals(cachedFolder)) {
            return cachedEntries;
        }

        Path target;
        // A folder that normalizes outside kubejs/, for example one whose '..' steps climb past
        // the root, resets to kubejs/ itself.
        try {
            target = resolve(folder.isBlank() ? "." : folder, false);
        } catch (IllegalArgumentException exception) {
            this.folder = "";
            target = root();
        }

        // A missing folder, or a path that is a file, is cached as empty and shows as a single
        // empty page.
        if (!Files.isDirectory(target)) {
            cachedFolder = folder;
            cachedEntries = List.of();
            return cachedEntries;
        }

        try (Stream<Path> stream = Files.list(target)) {
            // Directories sort first, because false orders before true on the negated isDirectory
            // key. Within each group, names compare in lowercase, so 'B.js' follows 'a.js'.
            cachedEntries = stream
                    .sorted(Comparator.comparing((Path path) -> !Files.isDirectory(path))
                            .thenComparing(path -> path.getFileName().toString().toLowerCase()))
                    .toList();
            cachedFolder = folder;
            return cachedEntries;
        } catch (IOException exception) {
            cachedFolder = folder;
            cachedEntries = List.of();
            return cachedEntries;
        }
    }

    /**
     * Folders get a fixed icon and an aqua '[Folder]' name, and files get an extension-based icon
     * and a green name. The empty third lore line for folders is dropped by addLore.
     */
    private ItemStack createPathItem(Path path) {
        boolean directory = Files.isDirectory(path);
        ItemStack stack = new ItemStack(directory ? Items.f_42438_ : fileIcon(path));
        String relative = root().relativize(path).toString().replace('\\', '/');
        stack.m_41714_(Component.m_237113_(directory ? "[Folder] " + path.getFileName() : path.getFileName().toString())
                .m_130940_(directory ? ChatFormatting.AQUA : ChatFormatting.GREEN));
        addLore(stack,
                "Path: kubejs/" + relative,
                directory ? "Click to open folder" : "Left-click: preview first 20 lines",
                directory ? "" : "Right-click/drop key: delete with backup");
        return stack;
    }

    private ItemStack buttonItem(Item item, String name, String... lore) {
        ItemStack stack = new ItemStack(item);
        stack.m_41714_(Component.m_237113_(name).m_130940_(ChatFormatting.GOLD));
        addLore(stack, lore);
        return stack;
    }

    private ItemStack filler() {
        ItemStack stack = new ItemStack(Items.f_42183_);
        stack.m_41714_(Component.m_237113_(" "));
        return stack;
    }

    /**
     * Picks the icon by lowercased extension, so 'Main.JS' counts as .js; .txt and every other
     * name share the default icon.
     */
    private Item fileIcon(Path path) {
        String name = path.getFileName().toString().toLowerCase();
        if (name.endsWith(".js")) {
            return Items.f_42516_;
        }
        if (name.endsWith(".json")) {
            return Items.f_42676_;
        }
        if (name.endsWith(".properties")) {
            return Items.f_42656_;
        }
        return Items.f_42517_;
    }

    private void readFile(ServerPlayer player, Path file) {
        try {
            if (!Files.isRegularFile(file)) {
                return;
            }
            List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
            player.m_213846_(Component.m_237113_("==== kubejs/" + root().relativize(file).toString().replace('\\', '/') + " ====")
                    .m_130940_(ChatFormatting.GOLD));
            for (int i = 0; i < Math.min(20, lines.size()); i++) {
                player.m_213846_(Component.m_237113_((i + 1) + ": " + lines.get(i)).m_130940_(ChatFormatting.GRAY));
            }
            if (lines.size() > 20) {
                player.m_213846_(Component.m_237113_("Showing first 20 lines of " + lines.size() + ". Use /edit read <path> if needed.")
                        .m_130940_(ChatFormatting.DARK_GRAY));
            }
        } catch (IOException exception) {
            player.m_213846_(Component.m_237113_("KubeJS preview failed: " + exception.getMessage()).m_130940_(ChatFormatting.RED));
        }
    }

    private void deleteFile(ServerPlayer player, Path file) {
        try {
            // Only regular files whose name passes isAllowedEditableFile are deleted; anything
            // else, such as a .png, gets the refusal message.
            if (!Files.isRegularFile(file) || !isAllowedEditableFile(file)) {
                player.m_213846_(Component.m_237113_("That file cannot be deleted from the editor.").m_130940_(ChatFormatting.RED));
                return;
            }

            // The backup is written before the delete, so if copying throws, the file stays in
            // place and the error is reported.
            Path backup = backupIfExists(file);
            Files.delete(file);
            // Clears the cached listing so the refresh() after this click lists the folder again
            // without the deleted file.
            invalidateEntries();
            player.m_213846_(Component.m_237113_("Deleted KubeJS file. Backup: kubejs/" + root().relativize(backup).toString().replace('\\', '/'))
                    .m_130940_(ChatFormatting.YELLOW));
        } catch (IOException | IllegalArgumentException exception) {
            player.m_213846_(Component.m_237113_("KubeJS delete failed: " + exception.getMessage()).m_130940_(ChatFormatting.RED));
        }
    }

    private void sendHelp(ServerPlayer player) {
        player.m_213846_(Component.m_237113_("==== Kinetic KubeJS Editor ====").m_130940_(ChatFormatting.GOLD));
        player.m_213846_(Component.m_237113_("Left-click folders to open them.").m_130940_(ChatFormatting.AQUA));
        player.m_213846_(Component.m_237113_("Left-click files to preview the first 20 lines in chat.").m_130940_(ChatFormatting.AQUA));
        player.m_213846_(Component.m_237113_("Right-click a file to delete it after creating a backup.").m_130940_(ChatFormatting.YELLOW));
        player.m_213846_(Component.m_237113_("To write files, hold a writable/written book and use /edit write <path>.").m_130940_(ChatFormatting.GRAY));
    }

    /**
     * Drops the last path segment, so 'server_scripts/shops' becomes 'server_scripts' and
     * 'server_scripts' becomes ''. The page resets and the cache is cleared, so the parent is
     * listed from its first page.
     */
    private void goUp() {
        if (folder.isBlank()) {
            return;
        }
        int split = folder.lastIndexOf('/');
        folder = split < 0 ? "" : folder.substring(0, split);
        currentPage = 0;
        invalidateEntries();
    }

    private String parentFolderLabel() {
        int split = folder.lastIndexOf('/');
        // For a top-level folder, the target is kubejs/ itself.
        return split < 0 ? "Back to kubejs/" : "Back to kubejs/" + folder.substring(0, split);
    }

    /**
     * Ceiling division with a floor of one page: 0 entries give 1 page, 45 give 1, and 46 give 2.
     */
    private int totalPages(int count) {
        return Math.max(1, (count + DISPLAY_SLOTS - 1) / DISPLAY_SLOTS);
    }

    private void invalidateEntries() {
        cachedFolder = null;
        cachedEntries = List.of();
    }

    /**
     * Trims the string, turns backslashes into '/', and strips runs of leading and trailing
     * slashes, so ' /a/b// ' becomes 'a/b'. Null, blank and '.' all mean kubejs/ itself, stored as
     * ''. Inner '..' segments are kept for resolve() to check.
     */
    private static String normalizeFolder(String raw) {
        if (raw == null || raw.isBlank() || ".".equals(raw.trim())) {
            return "";
        }
        return raw.trim().replace('\\', '/').replaceFirst("^/+", "").replaceFirst("/+$", "");
    }

    private static Path root() {
        // Recomputed from the working directory on each call, so every path compared here is
        // absolute and normalized.
        return Path.of("").toAbsolutePath().normalize().resolve("kubejs").normalize();
    }

    /**
     * Normalizing before the startsWith check removes '.' and '..' steps, so 'a/../../x' lands
     * beside kubejs and is rejected. startsWith compares whole path elements, so a sibling folder
     * named 'kubejs2' does not pass either.
     */
    private static Path resolve(String rawPath, boolean requireEditableFile) {
        Path root = root();
        Path resolved = root.resolve(rawPath == null || rawPath.isBlank() ? "." : rawPath).normalize();
        if (!resolved.startsWith(root)) {
            throw new IllegalArgumentException("Path must stay inside the kubejs folder.");
        }
        if (requireEditableFile && !isAllowedEditableFile(resolved)) {
            throw new IllegalArgumentException("Only .js, .json, .txt, and .properties files can be edited.");
        }
        return resolved;
    }

    private static boolean isAllowedEditableFile(Path path) {
        String name = path.getFileName().toString().toLowerCase();
        return name.endsWith(".js") || name.endsWith(".json") || name.endsWith(".txt") || name.endsWith(".properties");
    }

    /**
     * Backups go into one flat kubejs/.kinetic_backups folder, named as the file name plus the
     * current millis and '.bak', so same-named files from different folders differ only by
     * timestamp. The backup path is returned even when the file no longer exists and nothing was
     * copied.
     */
    private static Path backupIfExists(Path file) throws IOException {
        Path backupDir = root().resolve(".kinetic_backups");
        Files.createDirectories(backupDir);
        Path backup = backupDir.resolve(file.getFileName() + "." + System.currentTimeMillis() + ".bak");
        if (Files.exists(file)) {
            Files.copy(file, backup, StandardCopyOption.REPLACE_EXISTING);
        }
        return backup;
    }

    /**
     * Each non-blank line becomes a JSON text component string in the stack's display Lore list,
     * replacing any earlier list. Null and blank lines are skipped, so callers can pass '' for an
     * absent line.
     */
    private void addLore(ItemStack stack, String... lines) {
        CompoundTag displayTag = stack.m_41698_("display");
        ListTag lore = new ListTag();
        for (String line : lines) {
            if (line == null || line.isBlank()) {
                continue;
            }
            lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(line))));
        }
        displayTag.m_128365_("Lore", lore);
    }

    /**
     * Both overrides answer false for every player and every stack, so the grid's icons can't be
     * taken out and nothing can be placed into them through slot handling.
     */
    private static class ReadOnlySlot extends Slot {
        public ReadOnlySlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean m_8010_(Player player) {
            return false;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }
    }
}
