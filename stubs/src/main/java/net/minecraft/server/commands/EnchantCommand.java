// Stand-in for Minecraft 1.20.1: EnchantCommand.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

/** /enchant <player> <enchantment> [level]: enchants the item in the player's main hand (level 1 by default). */
public class EnchantCommand {
    /**
     * Only enchantments in this list parse, while vanilla accepts any registered enchantment.
     */
    private static final List<Enchantment> KNOWN = List.of(Enchantments.f_44985_);

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        ArgumentType<Enchantment> enchantment = reader -> {
            int start = reader.getCursor();
            while (reader.canRead() && reader.peek() != ' ') reader.skip();
            String text = reader.getString().substring(start, reader.getCursor());
            ResourceLocation id = text.contains(":") ? ResourceLocation.parse(text) : ResourceLocation.fromNamespaceAndPath("minecraft", text);
            for (Enchantment known : KNOWN) if (known.getId().equals(id)) return known;
            reader.setCursor(start);
            throw new CommandSyntaxException("Unknown enchantment: " + text, reader);
        };
        dispatcher.register(Commands.m_82127_("enchant").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("enchantment", enchantment)
                                .executes(c -> enchant(c, "1"))
                                .then(Commands.m_82129_("level", StringArgumentType.word())
                                        .executes(c -> enchant(c, StringArgumentType.getString(c, "level")))))));
    }

    private static int enchant(CommandContext<CommandSourceStack> c, String levelText) throws CommandSyntaxException {
        // This takes one player, while vanilla's targets argument accepts several entities.
        ServerPlayer target = EntityArgument.m_91474_(c, "targets");
        Enchantment enchantment = c.getArgument("enchantment", Enchantment.class);
        int level;
        try {
            // Any integer is applied, because nothing checks the maximum level or whether the item
            // accepts the enchantment, as vanilla does.
            level = Integer.parseInt(levelText);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid integer '" + levelText + "'");
        }
        ItemStack held = target.m_21205_();
        if (held.m_41619_()) {
            c.getSource().m_81352_(Component.m_237113_(target.m_6302_() + " is not holding any item"));
            // Vanilla throws this as a command error for a single target instead of returning 0.
            return 0;
        }
        held.enchant(enchantment, level);
        c.getSource().m_288197_(() -> Component.m_237113_("Applied enchantment " + enchantment + " to " + target.m_6302_() + "'s item"), true);
        return 1;
    }
}
