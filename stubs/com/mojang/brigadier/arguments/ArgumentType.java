// Stand-in for the host's Brigadier (com.mojang.brigadier): only what the mod and the stand-in host call.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Parses one argument. Simplification: real Brigadier parses from a StringReader and may consume several
 * words; this stand-in hands each argument exactly one space-separated token.
 */
public interface ArgumentType<T> {
    T parse(String token) throws CommandSyntaxException;
}
