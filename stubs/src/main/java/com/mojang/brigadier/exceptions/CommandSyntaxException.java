// Stand-in for Mojang brigadier's CommandSyntaxException: a text that failed to parse.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {

    public CommandSyntaxException(String message) {
        super(message);
    }
}
