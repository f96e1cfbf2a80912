/*
 * Checked failure of an action's work, with or without a message.
 */
package de.talvano.common.actions;

public class ExecutionFailedException extends Exception {

    public ExecutionFailedException() {
    }

    public ExecutionFailedException(final String message) {
        super(message);
    }
}
