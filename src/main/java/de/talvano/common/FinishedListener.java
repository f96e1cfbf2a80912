/*
 * Callback interface notified once an action has finished.
 */
package de.talvano.common;

public interface FinishedListener {

  void actionFinished();
}
