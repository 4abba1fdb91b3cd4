// Stand-in for the host's Brigadier (com.mojang.brigadier): only what the mod and the stand-in host call.
package com.mojang.brigadier.exceptions;

/** Thrown when input does not match the command tree or an argument does not parse. */
public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    public CommandSyntaxException(String message) {
        super(message);
    }
}
