/*
 * Methodless interface; AbstractAction stores an instance through setProgressListener.
 */
package de.talvano.common.actions;

public interface ProgressListener {
}
