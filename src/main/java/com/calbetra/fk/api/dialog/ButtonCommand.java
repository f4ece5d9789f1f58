/*
 * Ties each dialog button command to one jaxb Command, and resolves a constant back from either a
 * Command or its string form.
 */
package com.calbetra.fk.api.dialog;

import com.calbetra.dialogsview.jaxb.Command;

/**
 * Dialog button commands.
 *
 */
public enum ButtonCommand {
    REVERSE(Command.BACKWARD),
    PROCEED(Command.FORWARD),
    OK(Command.OK),
    CANCEL(Command.CANCEL),
    RESTORE(Command.RESTORE);

    private Command command;

    ButtonCommand(Command c) {
        this.command = c;
    }

    /**
     * Scans the constants by identity; a null or unmatched command yields null.
     */
    public static ButtonCommand fromCommand(Command c) {
        if (c != null) {
            for (ButtonCommand bc : values()) {
                if (bc.command == c) {
                    return bc;
                }
            }
        }
        return null;
    }

    /**
     * Compares the input case-insensitively with each Command's string; a null input or no match
     * yields null.
     */
    public static ButtonCommand fromString(String command) {
        if (command != null) {
            for (ButtonCommand bc : values()) {
                if (command.equalsIgnoreCase(bc.command.getCommand())) {
                    return bc;
                }
            }
        }
        return null;
    }

}
