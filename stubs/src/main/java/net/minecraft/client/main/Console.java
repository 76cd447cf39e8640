// Stand-in for Minecraft 1.20.1 and Forge 47: the console of the singleplayer start; each line is one action of the acting player.
package net.minecraft.client.main;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import mezz.jei.standin.JeiRuntime;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.KeyMapping;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.BonemealEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.event.entity.player.TradeWithVillagerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;

final class Console {
    private final Main game;

    Console(Main game) {
        this.game = game;
    }

    /**
     * Menus sync after every console line that does not fail, not once per server tick as in
     * Minecraft, so each line's changes reach the open screen before the next line runs.
     */
    void exec(String line) {
        line = line.strip();
        if (line.isEmpty() || line.startsWith("#")) return;
        try {
            if (line.startsWith("/")) {
                command(line.substring(1));
            } else {
                int space = line.indexOf(' ');
                String verb = space < 0 ? line : line.substring(0, space);
                String rest = space < 0 ? "" : line.substring(space + 1).strip();
                run(verb, rest, rest.isEmpty() ? new String[0] : rest.split("\\s+"));
            }
            syncMenus();
        } catch (ConsoleError e) {
            System.out.println("[error] " + e.getMessage());
        } catch (RuntimeException e) {
            System.out.println("[error] " + line + ": " + e);
        }
    }

    private static final class ConsoleError extends RuntimeException {
        ConsoleError(String message) {
            super(message);
        }
    }

    private void run(String verb, String rest, String[] a) {
        switch (verb) {
            case "login" -> game.login(arg(a, 0, "name"));
            case "as" -> game.act(named(arg(a, 0, "name")));
            case "logout" -> game.logout(named(arg(a, 0, "name")));
            case "respawn" -> respawn();
            case "chat" -> chat(rest);
            case "sysmsg" -> sysmsg(rest);
            case "tick" -> tick(a.length > 0 ? integer(a[0]) : 1);
            case "tp" -> player().m_8999_(level(arg(a, 0, "dimension")), number(a, 1), number(a, 2), number(a, 3), 0, 0);
            case "sneak" -> player().setShiftKeyDown(onOff(arg(a, 0, "on|off")));
            case "give" -> give(a);
            case "select" -> player().m_150109_().selected = integer(arg(a, 0, "slot"));
            case "offhand" -> player().m_21008_(InteractionHand.OFF_HAND, new ItemStack(item(arg(a, 0, "item"))));
            case "setblock" -> setblock(a);
            case "place" -> place(a);
            case "break" -> breakBlock(pos(a, 0));
            case "use" -> use(pos(a, 0));
            case "attack" -> attack(pos(a, 0));
            case "useitem" -> useItem();
            case "speed" -> speed(pos(a, 0), (float) number(a, 3));
            case "spawnitem" -> spawnItem(a);
            case "drop" -> drop(integer(arg(a, 0, "count")));
            case "pickup" -> pickup();
            case "summon" -> summon(a);
            case "interact" -> MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player(), InteractionHand.MAIN_HAND, entity(rest)));
            case "tradewith" -> tradeWith(entity(rest));
            case "hurt" -> hurt(a);
            case "kill" -> kill(a);
            case "eat" -> eat(arg(a, 0, "item"));
            case "craft" -> craft(a);
            // Minecraft checks the bed, the time and nearby monsters before a player sleeps; here
            // the event is posted unconditionally and nothing else is done.
            case "sleep" -> MinecraftForge.EVENT_BUS.post(new PlayerSleepInBedEvent(player()));
            case "wake" -> MinecraftForge.EVENT_BUS.post(new PlayerWakeUpEvent(player()));
            case "bonemeal" -> bonemeal(pos(a, 0));
            case "explode" -> explode(a);
            case "screen" -> screen();
            case "click" -> click(a);
            case "button" -> button(rest);
            case "key" -> key(arg(a, 0, "key"));
            case "close" -> close();
            case "hud" -> hud();
            case "sound" -> sound(arg(a, 0, "sound id"));
            case "jei" -> JeiRuntime.get().render().forEach(l -> System.out.println("[jei] " + l));
            case "render" -> render(pos(a, 0));
            default -> throw new ConsoleError("unknown verb: " + verb);
        }
    }

    // ---- reading arguments ----

    private static String arg(String[] a, int i, String what) {
        if (a.length <= i) throw new ConsoleError("missing " + what);
        return a[i];
    }

    private static int integer(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new ConsoleError("not a whole number: " + s);
        }
    }

    private static double number(String[] a, int i) {
        String s = arg(a, i, "number");
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new ConsoleError("not a number: " + s);
        }
    }

    private static boolean onOff(String s) {
        if (!s.equals("on") && !s.equals("off")) throw new ConsoleError("expected on or off: " + s);
        return s.equals("on");
    }

    private static BlockPos pos(String[] a, int i) {
        return new BlockPos(integer(arg(a, i, "x")), integer(arg(a, i + 1, "y")), integer(arg(a, i + 2, "z")));
    }

    private static ResourceLocation id(String s) {
        return s.contains(":") ? ResourceLocation.parse(s) : ResourceLocation.fromNamespaceAndPath("minecraft", s);
    }

    private static Item item(String s) {
        Item item = ForgeRegistries.ITEMS.getValue(id(s));
        if (item == null) throw new ConsoleError("unknown item: " + s);
        return item;
    }

    private static Block block(String s) {
        Block block = ForgeRegistries.BLOCKS.getValue(id(s));
        if (block == null) throw new ConsoleError("unknown block: " + s);
        return block;
    }

    private ServerPlayer player() {
        if (game.player == null) throw new ConsoleError("no player: login first");
        return game.player;
    }

    private ServerPlayer named(String name) {
        ServerPlayer found = game.player(name);
        if (found == null) throw new ConsoleError("not logged in: " + name);
        return found;
    }

    private ServerLevel level(String dimension) {
        ServerLevel level = game.level(dimension);
        if (level == null) throw new ConsoleError("unknown dimension: " + dimension);
        return level;
    }

    private ServerLevel level() {
        return (ServerLevel) player().m_9236_();
    }

    /** The entity of that name in any level (a player's name, a custom name, or the type's path). */
    private Entity entity(String name) {
        if (name.isEmpty()) throw new ConsoleError("missing entity name");
        for (ServerLevel level : game.server.m_129785_()) {
            for (Entity entity : level.entities()) if (entity.getPlainName().equals(name)) return entity;
        }
        throw new ConsoleError("no entity named " + name);
    }

    private DamageSource damage(String[] a, int typeIndex) {
        String type = arg(a, typeIndex, "damage type");
        Entity attacker = null;
        if (a.length > typeIndex + 1) {
            if (!a[typeIndex + 1].equals("by") || a.length < typeIndex + 3) throw new ConsoleError("expected: by <name>");
            attacker = entity(String.join(" ", Arrays.copyOfRange(a, typeIndex + 2, a.length)));
        }
        return new DamageSource(type, attacker, attacker);
    }

    // ---- player and chat ----

    private void command(String command) {
        ServerPlayer player = player();
        String root = command.split(" ", 2)[0];
        if (game.clientCommands.getRoot().getChild(root) != null) {
            CommandSourceStack source = new CommandSourceStack(message -> System.out.println("[chat " + player.m_6302_() + "] " + message.getString()),
                    player.m_20182_(), net.minecraft.world.phys.Vec2.f_82462_, null, 0, player.m_6302_(), Component.m_237113_(player.m_6302_()), null, game.minecraft.f_91074_);
            try {
                game.clientCommands.execute(command, source);
            } catch (CommandSyntaxException e) {
                source.m_81352_(Component.m_237113_(e.getMessage()));
            }
            return;
        }
        game.server.m_129892_().m_230957_(player.m_20203_(), command);
    }

    private void respawn() {
        ServerPlayer player = player();
        ServerLevel overworld = game.server.m_129783_();
        // Minecraft respawns the player as a new entity at its bed or the world spawn; here the
        // same player is healed and moved to x and z 0.5, at the overworld's minimum build height
        // plus its number of terrain layers.
        player.setHealth(player.getMaxHealth());
        player.m_8999_(overworld, 0.5, overworld.getMinBuildHeight() + overworld.getTerrainLayers().size(), 0.5, 0, 0);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
    }

    private void chat(String text) {
        ServerPlayer player = player();
        if (MinecraftForge.EVENT_BUS.post(new ServerChatEvent(player, text))) return;
        for (ServerPlayer listener : game.server.m_6846_().m_11314_()) listener.m_213846_(Component.m_237113_("<" + player.m_6302_() + "> " + text));
    }

    private void sysmsg(String text) {
        ClientChatReceivedEvent event = new ClientChatReceivedEvent(Component.m_237113_(text));
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        System.out.println("[chat " + player().m_6302_() + "] " + event.getMessage().getString());
    }

    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            for (ServerLevel level : game.server.m_129785_()) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
                level.tick();
                MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
            }
            game.server.countTick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            // The client level's clock follows its server level, as the server's time updates do.
            if (game.player != null) game.minecraft.f_91073_.gameTime = game.player.m_9236_().m_46467_();
            if (game.clientLevel() != null) game.clientLevel().tickBlockEntities();
            game.minecraft.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    private void give(String[] a) {
        ItemStack stack = new ItemStack(item(arg(a, 0, "item")), a.length > 1 ? integer(a[1]) : 1);
        if (a.length > 2) stack.m_41714_(Component.m_237113_(String.join(" ", Arrays.copyOfRange(a, 2, a.length))));
        if (!player().m_150109_().m_36054_(stack)) player().m_36176_(stack, false);
    }

    // ---- blocks ----

    private void setblock(String[] a) {
        BlockPos pos = pos(a, 0);
        Block block = block(arg(a, 3, "block"));
        BlockState state = block.m_49966_();
        for (int i = 4; i < a.length; i++) state = with(state, a[i]);
        level().m_7731_(pos, state, 3);
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, String assignment) {
        String[] kv = assignment.split("=", 2);
        @SuppressWarnings("unchecked")
        Property<T> property = kv.length == 2 ? (Property<T>) state.m_60734_().m_49965_().m_61081_(kv[0]) : null;
        if (property == null) throw new ConsoleError("no property " + assignment + " on " + state.m_60734_());
        T value = property.getValue(kv[1]).orElseThrow(() -> new ConsoleError("bad value: " + assignment));
        return state.m_61124_(property, value);
    }

    private void place(String[] a) {
        ServerPlayer player = player();
        ServerLevel level = level();
        BlockPos pos = pos(a, 0);
        Block block = block(arg(a, 3, "block"));
        Direction face = a.length > 4 ? Direction.valueOf(a[4].toUpperCase(Locale.ROOT)) : Direction.UP;
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        BlockState state = block.m_5573_(new BlockPlaceContext(level, player, InteractionHand.MAIN_HAND, held, pos, face));
        if (state == null) throw new ConsoleError("cannot place " + block + " there");
        BlockState old = level.m_8055_(pos);
        level.m_7731_(pos, state, 3);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, player))) {
            level.m_7731_(pos, old, 3);
            return;
        }
        if (held.m_41720_() instanceof BlockItem item && item.getBlock() == block && !player.m_7500_()) held.m_41774_(1);
    }

    private void breakBlock(BlockPos pos) {
        ServerPlayer player = player();
        ServerLevel level = level();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) throw new ConsoleError("nothing to break at " + pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) return;
        Block block = state.m_60734_();
        block.m_5707_(level, pos, state, player);
        level.m_7731_(pos, Main.air(), 3);
        // A spawner drops nothing of its own; every other block drops its item outside creative.
        Item item = block.m_5456_();
        // Minecraft takes drops from the block's loot table and the tool used, so stone gives
        // cobblestone and some blocks need the right tool; here any other block drops exactly one
        // of its own item.
        if (!player.m_7500_() && item != null && !block.idString().equals("minecraft:spawner") && !new ItemStack(item).m_41619_()) {
            Block.m_49840_(level, pos, new ItemStack(item));
        }
    }

    private void use(BlockPos pos) {
        ServerPlayer player = player();
        ServerLevel level = level();
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos))) return;
        BlockState state = level.m_8055_(pos);
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5), Direction.UP, pos, false);
        InteractionResult result = state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND, hit);
        if (!result.consumesAction()) {
            ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
            if (held.m_41720_() instanceof BlockItem item) {
                // Minecraft places the held block against the clicked face, which need not be the
                // top; here it only goes into the space above, and only when that space is air.
                BlockPos above = pos.m_7494_();
                if (level.m_46859_(above)) place(new String[] {"" + above.m_123341_(), "" + above.m_123342_(), "" + above.m_123343_(), ForgeRegistries.BLOCKS.getKey(item.getBlock()).toString()});
            }
        }
    }

    private void attack(BlockPos pos) {
        BlockState state = level().m_8055_(pos);
        state.m_60734_().m_6256_(state, level(), pos, player());
    }

    private void useItem() {
        ServerPlayer player = player();
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND))) return;
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        // The client uses its own copy of the held stack first, then the server uses the real one.
        Player local = game.minecraft.f_91074_;
        local.m_21008_(InteractionHand.MAIN_HAND, held.m_41777_());
        held.m_41720_().m_7203_(game.clientLevel(), local, InteractionHand.MAIN_HAND);
        player.m_21008_(InteractionHand.MAIN_HAND, held.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND).getObject());
    }

    private void speed(BlockPos pos, float rpm) {
        if (!(level().m_7702_(pos) instanceof OtherMods.KineticSourceBlockEntity source)) throw new ConsoleError("no kinetic source at " + pos);
        source.setSpeed(rpm);
    }

    private void bonemeal(BlockPos pos) {
        ServerPlayer player = player();
        BonemealEvent event = new BonemealEvent(player, level(), pos, level().m_8055_(pos));
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        // Under Forge a DEFAULT result goes on to the normal bone meal growth, which also uses up
        // an item; here only ALLOW uses one up, and nothing grows.
        if (event.getResult() == Event.Result.ALLOW && !player.m_7500_() && held.m_150930_(net.minecraft.world.item.Items.f_42499_)) held.m_41774_(1);
    }

    private void explode(String[] a) {
        ServerLevel level = level();
        Explosion explosion = new Explosion(level, null, number(a, 0), number(a, 1), number(a, 2), 4.0F);
        explosion.explode();
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, explosion, explosion.getToBlow()));
        explosion.finalizeExplosion();
    }

    // ---- items and entities ----

    private void spawnItem(String[] a) {
        ItemStack stack = new ItemStack(item(arg(a, 0, "item")), integer(arg(a, 1, "count")));
        level().m_7967_(new ItemEntity(level(), number(a, 2), number(a, 3), number(a, 4), stack));
    }

    private void drop(int count) {
        ServerPlayer player = player();
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        if (held.m_41619_()) throw new ConsoleError("nothing held");
        ItemStack tossed = held.m_41620_(count);
        if (player.m_36176_(tossed, true) == null) {
            held.m_41769_(tossed.m_41613_());
        }
    }

    private void pickup() {
        ServerPlayer player = player();
        // Minecraft picks up items touching the player's box grown by 1, 0.5 and 1 blocks and
        // waits out each item's pickup delay; this box reaches 1.5 blocks sideways, from 1.5 below
        // to 2.5 above the feet, with no delay check.
        AABB reach = new AABB(player.m_20185_() - 1.5, player.m_20186_() - 1.5, player.m_20189_() - 1.5,
                player.m_20185_() + 1.5, player.m_20186_() + 2.5, player.m_20189_() + 1.5);
        for (ItemEntity entity : level().m_45976_(ItemEntity.class, reach)) {
            if (MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, entity))) continue;
            ItemStack stack = entity.m_32055_();
            player.m_150109_().m_36054_(stack);
            if (stack.m_41619_()) entity.m_146870_();
        }
    }

    private void summon(String[] a) {
        String type = arg(a, 0, "entity");
        EntityType<?> entityType = ForgeRegistries.ENTITY_TYPES.getValue(id(type));
        if (entityType == null || entityType == EntityType.PLAYER) throw new ConsoleError("cannot summon " + type);
        Entity entity = entityType.create(level());
        entity.setPos(number(a, 1), number(a, 2), number(a, 3));
        if (a.length > 4) entity.m_6593_(Component.m_237113_(String.join(" ", Arrays.copyOfRange(a, 4, a.length))));
        if (entity instanceof Villager villager) {
            // Summoned villagers are farmers at master level, offering every trade of their profession.
            villager.setProfession(VillagerProfession.f_35590_);
            villager.setVillagerLevel(5);
            // Minecraft's villagers get two randomly chosen offers per level as they level up;
            // here every listing of each level is asked for an offer, and listings that return
            // null are skipped.
            for (List<VillagerTrades.ItemListing> listings : game.villagerTrades.get(villager.getProfession()).values()) {
                for (VillagerTrades.ItemListing listing : listings) {
                    MerchantOffer offer = listing.m_213663_(villager, villager.m_217043_());
                    if (offer != null) villager.m_6616_().add(offer);
                }
            }
        }
        level().m_7967_(entity);
    }

    private void tradeWith(Entity target) {
        if (!(target instanceof AbstractVillager villager)) throw new ConsoleError(target.getPlainName() + " does not trade");
        ServerPlayer player = player();
        for (MerchantOffer offer : villager.m_6616_()) {
            // Minecraft also charges an offer's second cost and gives the villager experience;
            // here only the first cost is taken.
            if (offer.m_45380_()) continue;
            ItemStack cost = offer.getCostA();
            if (!take(player, cost)) continue;
            offer.increaseUses();
            ItemStack result = offer.getResult().m_41777_();
            if (!player.m_150109_().m_36054_(result)) player.m_36176_(result, false);
            MinecraftForge.EVENT_BUS.post(new TradeWithVillagerEvent(player, villager));
            System.out.println("[trade " + player.m_6302_() + "] " + cost.m_41613_() + " " + name(cost) + " -> " + offer.getResult().m_41613_() + " " + name(offer.getResult()));
            return;
        }
        throw new ConsoleError("no offer of " + target.getPlainName() + " can be paid");
    }

    private static String name(ItemStack stack) {
        return stack.m_41786_().getString();
    }

    /** Takes the stack's item and count from the player's inventory; false (nothing taken) when short. */
    private static boolean take(Player player, ItemStack cost) {
        var inventory = player.m_150109_();
        int have = 0;
        for (int i = 0; i < inventory.m_6643_(); i++) if (inventory.m_8020_(i).m_150930_(cost.m_41720_())) have += inventory.m_8020_(i).m_41613_();
        if (have < cost.m_41613_()) return false;
        int left = cost.m_41613_();
        for (int i = 0; i < inventory.m_6643_() && left > 0; i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (!stack.m_150930_(cost.m_41720_())) continue;
            int taken = Math.min(left, stack.m_41613_());
            stack.m_41774_(taken);
            left -= taken;
        }
        return true;
    }

    private void hurt(String[] a) {
        ServerPlayer player = player();
        float amount = (float) number(a, 0);
        DamageSource source = damage(a, 1);
        LivingHurtEvent event = new LivingHurtEvent(player, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        player.m_8951_().increment(Stats.f_12988_.m_12902_(Stats.f_12931_), Math.round(amount * 10));
        // Armor, absorption and hurt invulnerability do not lower the amount here as in Minecraft;
        // whatever the event leaves comes straight off health.
        player.setHealth(player.m_21223_() - amount);
        System.out.println("[health " + player.m_6302_() + "] " + player.m_21223_());
        if (player.m_21223_() <= 0) die(player, source);
    }

    private void kill(String[] a) {
        Entity target = entity(arg(a, 0, "name"));
        if (!(target instanceof LivingEntity living)) throw new ConsoleError(target.getPlainName() + " cannot die");
        die(living, damage(a, 1));
    }

    private void die(LivingEntity dying, DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(dying, source))) return;
        dying.setHealth(0);
        if (source.m_7639_() instanceof ServerPlayer killer && !(dying instanceof Player)) {
            killer.m_8951_().increment(Stats.f_12988_.m_12902_(Stats.f_12936_), 1);
        }
        if (dying instanceof ServerPlayer deadPlayer) {
            deadPlayer.m_8951_().increment(Stats.f_12988_.m_12902_(Stats.f_12935_), 1);
            game.server.m_129896_().incrementCriterion("deathCount", deadPlayer.m_6302_());
            for (ServerPlayer listener : game.server.m_6846_().m_11314_()) {
                listener.m_213846_(Component.m_237113_(deadPlayer.m_6302_() + " died (" + source.m_19385_() + ")"));
            }
        } else {
            // Minecraft drops a dying mob's loot and experience and plays its death animation
            // before removal; here a non-player is removed at once and drops nothing.
            dying.m_146870_();
        }
    }

    private void eat(String id) {
        ServerPlayer player = player();
        ItemStack food = new ItemStack(item(id));
        // Minecraft's eating also restores hunger and saturation and uses up the item; here only
        // the finish event is posted, with a fresh stack, and nothing else is done.
        MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(player, food));
    }

    private void craft(String[] a) {
        ServerPlayer player = player();
        ItemStack crafted = new ItemStack(item(arg(a, 0, "item")), a.length > 1 ? integer(a[1]) : 1);
        // Minecraft's crafting takes the ingredients from a grid; here the item is made from
        // nothing and the event sees an empty nine-slot container.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, crafted.m_41777_(), new SimpleContainer(9)));
        if (!player.m_150109_().m_36054_(crafted)) player.m_36176_(crafted, false);
    }

    // ---- the client ----

    private Screen openScreen() {
        Screen screen = game.minecraft.f_91080_;
        if (screen == null) throw new ConsoleError("no screen open");
        return screen;
    }

    private void screen() {
        // Strings, buttons, slots and items; backgrounds, fills and textures are left out.
        for (String line : openScreen().renderToLines(-1, -1)) {
            if (line.matches("(text|button|slot|item|tooltip) .*")) System.out.println("[screen] " + line);
        }
    }

    /**
     * As the server does each tick: every open menu sends its changed slots to its client, and a screen whose
     * server menu has closed closes too.
     */
    private void syncMenus() {
        for (ServerPlayer open : game.players.values()) if (open.containerMenu != null) open.containerMenu.m_38946_();
        if (game.player != null && game.minecraft.f_91080_ instanceof AbstractContainerScreen<?> screen
                && (game.player.containerMenu == null || game.player.containerMenu.f_38840_ != screen.menu().f_38840_)) {
            game.minecraft.f_91080_ = null;
        }
    }

    private void click(String[] a) {
        if (!(openScreen() instanceof AbstractContainerScreen<?>)) throw new ConsoleError("the open screen has no slots");
        AbstractContainerMenu menu = player().containerMenu;
        if (menu == null) throw new ConsoleError("no menu open");
        int slot = integer(arg(a, 0, "slot"));
        int button = a.length > 1 ? integer(a[1]) : 0;
        ClickType type = a.length > 2 ? ClickType.valueOf(a[2].toUpperCase(Locale.ROOT)) : ClickType.PICKUP;
        if (slot != AbstractContainerMenu.OUTSIDE && (slot < 0 || slot >= menu.f_38839_.size())) throw new ConsoleError("no slot " + slot);
        menu.m_150399_(slot, button, type, player());
    }

    private void button(String label) {
        if (!openScreen().pressButton(label)) throw new ConsoleError("no button " + label);
    }

    private void key(String key) {
        Screen screen = game.minecraft.f_91080_;
        if (screen != null && key.equalsIgnoreCase("escape")) {
            screen.m_7933_(256, 0, 0);
        } else if (!KeyMapping.press(key)) {
            throw new ConsoleError("no key mapping on " + key);
        }
    }

    private void close() {
        openScreen().m_7379_();
    }

    private void hud() {
        GuiGraphics graphics = new GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, VanillaGuiOverlay.HOTBAR.type()));
        for (String line : graphics.lines) System.out.println("[hud] " + line);
    }

    private void sound(String id) {
        PlaySoundEvent event = new PlaySoundEvent(new SimpleSoundInstance(id(id)));
        MinecraftForge.EVENT_BUS.post(event);
        System.out.println(event.getSound() == null ? "[sound muted] " + id(id) : "[sound " + player().m_6302_() + "] " + event.getSound().m_7904_());
    }

    private void render(BlockPos pos) {
        // The client's own copy of the block entity, as its update packets left it.
        BlockEntity clientEntity = game.clientLevel() == null ? null : game.clientLevel().m_7702_(pos);
        if (clientEntity == null) throw new ConsoleError("no block entity at " + pos);
        BlockEntityRenderer<BlockEntity> renderer = BlockEntityRenderers.create(clientEntity.m_58903_(), new BlockEntityRendererProvider.Context());
        if (renderer == null) throw new ConsoleError("no renderer for " + ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(clientEntity.m_58903_()));
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        renderer.m_6922_(clientEntity, 0, new com.mojang.blaze3d.vertex.PoseStack(), buffers, 0xF000F0, 0);
        for (String line : buffers.lines) System.out.println("[render] " + line);
    }
}
