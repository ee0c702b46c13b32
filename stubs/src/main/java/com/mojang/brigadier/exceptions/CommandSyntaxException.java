package com.mojang.brigadier.exceptions;

/**
 * Stand-in for Brigadier's CommandSyntaxException: input that does not parse.
 */
public class CommandSyntaxException extends Exception {

    /**
     * Brigadier's own takes an exception type and message, not a string.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
