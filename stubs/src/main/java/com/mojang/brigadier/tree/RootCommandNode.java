// Stand-in for Mojang brigadier: RootCommandNode.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() { super(null, null); }
    @Override public String getName() { return ""; }
    @Override public void parse(StringReader reader, CommandContextBuilder<S> context) {}
}
