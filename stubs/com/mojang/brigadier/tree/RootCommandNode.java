// Stand-in for the host's Brigadier (com.mojang.brigadier): only what the mod and the stand-in host call.
package com.mojang.brigadier.tree;

/** The nameless root of a command tree; usable by every source and never runs a command itself. */
public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super("", s -> true, null);
    }
}
