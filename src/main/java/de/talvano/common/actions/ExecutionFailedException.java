package de.talvano.common.actions;

/**
 * Checked base exception for a failed action. CanceledException and PopupExecutionFailedException
 * extend it.
 */
public class ExecutionFailedException extends Exception {
}
