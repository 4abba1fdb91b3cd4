// Stand-in for the host's Brigadier (com.mojang.brigadier): only what the mod and the stand-in host call.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.function.Predicate;

/** A node matched by a token equal to its name. */
public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Predicate<S> requirement, Command<S> command) {
        super(literal, requirement, command);
    }
}
