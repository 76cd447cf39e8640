// Stand-in for Minecraft 1.20.1: Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;

public class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    /** The player's own inventory menu: none in the stand-in, so null. */
    public final AbstractContainerMenu inventoryMenu = null;
    /** The open menu; equal to inventoryMenu (null) when none is open. */
    public AbstractContainerMenu containerMenu;
    private String gameMode = "survival";

    public Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        if (gameProfile.getId() != null) setUUID(gameProfile.getId());
    }

    public GameProfile getGameProfile() { return gameProfile; }
    /** getInventory */
    public Inventory m_150109_() { return inventory; }
    /** getScoreboardName: the profile name */
    @Override
    public String m_6302_() { return gameProfile.getName(); }
    @Override
    public String getPlainName() { return gameProfile.getName(); }
    @Override
    public double getEyeHeight() { return m_6047_() ? 1.27D : 1.62D; }

    /** Host hook: "survival", "creative", "adventure" or "spectator". */
    public String getGameMode() { return gameMode; }
    public void setGameMode(String gameMode) { this.gameMode = gameMode; }
    /** isCreative */
    public boolean m_7500_() { return "creative".equals(gameMode); }
    /** isSpectator */
    @Override
    public boolean m_5833_() { return "spectator".equals(gameMode); }

    // ---- hands come from the inventory ----
    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.OFF_HAND ? inventory.f_35976_.get(0) : inventory.getSelected();
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.OFF_HAND) inventory.f_35976_.set(0, stack);
        else inventory.f_35974_.set(inventory.selected, stack);
        inventory.m_6596_();
    }

    @Override
    public java.util.List<ItemStack> getArmorSlots() { return inventory.f_35975_; }

    /** addItem: into the inventory; true when all of it fit. */
    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

    /**
     * drop: throws the stack from the eyes along the look direction as an item entity (40 ticks
     * before it can be picked up). Forge's ItemTossEvent is posted first; cancelled, nothing is
     * added and null is returned. Null for an empty stack.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity entity = new ItemEntity(level, m_20185_(), m_20186_() + getEyeHeight() - 0.3D, m_20189_(), stack);
        entity.setPickUpDelay(40);
        if (includeThrowerName) entity.setThrower(m_20148_());
        Vec3 look = m_20154_();
        entity.m_20334_(look.f_82479_ * 0.3D, look.f_82480_ * 0.3D + 0.1D, look.f_82481_ * 0.3D);
        ItemTossEvent event = new ItemTossEvent(entity, this);
        if (MinecraftForge.EVENT_BUS.post(event)) return null;
        level.m_7967_(event.getEntity());
        return event.getEntity();
    }

    /** displayClientMessage: a chat line, or the action bar when actionBar is true. */
    public void m_5661_(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[actionbar " : "[chat ") + m_6302_() + "] " + message.getString());
    }

    @Override
    public CompoundTag saveData(CompoundTag tag) {
        super.saveData(tag);
        tag.m_128365_("Inventory", inventory.save(new ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.selected);
        tag.m_128359_("GameMode", gameMode);
        return tag;
    }

    @Override
    public void loadData(CompoundTag tag) {
        super.loadData(tag);
        inventory.load(tag.m_128437_("Inventory", 10));
        inventory.selected = tag.m_128451_("SelectedItemSlot");
        if (tag.m_128441_("GameMode")) gameMode = tag.m_128461_("GameMode");
    }
}
