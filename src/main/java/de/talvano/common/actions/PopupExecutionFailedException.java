package de.talvano.common.actions;

/**
 * Execution failure carrying a message for the user,
 * available via <code>getFullMessage()</code>.
 */

public final class PopupExecutionFailedException extends ExecutionFailedException {

    public PopupExecutionFailedException(final String message) {
        super(message);
    }

    /**
     * The full message of the exception would be <em>empty string</em> if it
     * was not created with a custom message.
     */
    public final String getFullMessage() {
        // Never returns null; a missing message becomes an empty string.
        return ((this.getMessage() != null) ? this.getMessage() : "");
    }
}
