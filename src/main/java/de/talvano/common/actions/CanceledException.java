package de.talvano.common.actions;

/**
 * This exception is thrown by an action if the action was canceled.
 */

public final class CanceledException extends ExecutionFailedException {
}
