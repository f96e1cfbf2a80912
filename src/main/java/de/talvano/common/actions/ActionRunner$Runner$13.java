package de.talvano.common.actions;

import de.talvano.common.gui.dialogs.FallbackProgressDialog;

/**
 * Loops forever. It waits for a progress displayer, then polls until access$1300(runner) is false.
 * It then hides the displayer, clears it, restores the glass pane and wakes all waiters.
 */
final class ActionRunner$Runner$13 implements Runnable {
        private ActionRunner.Runner runner;

        ActionRunner$Runner$13(ActionRunner.Runner runner) {
            this.runner = runner;
        }

        public final void run() {
            while (true) {

                synchronized (ActionRunner.Runner.PROGRESS_DISPLAYER_LOCK) {
                    // Sleeps until some thread sets a displayer and notifies
                    // PROGRESS_DISPLAYER_LOCK.
                    while (runner.progressDisplayer == null) {
                        try {
                            ActionRunner.LOG.trace("Waiting on PROGRESS_DISPLAYER_LOCK 6");
                            ActionRunner.Runner.PROGRESS_DISPLAYER_LOCK.wait();
                            ActionRunner.LOG.trace("Notified at PROGRESS_DISPLAYER_LOCK 6");
                        } catch (final InterruptedException e) {
                            ActionRunner.LOG.warn("interrupted unexpectedly", e);
                        }
                    }
                }
                synchronized (ActionRunner.Runner.PROGRESS_DISPLAYER_LOCK) {
                    // Polls every 300 ms as well as on notify, so a change made without notifyAll
                    // is still seen within 300 ms.
                    while (ActionRunner.Runner.access$1300(runner)) {
                        try {
                            ActionRunner.LOG.trace("Waiting on PROGRESS_DISPLAYER_LOCK 6");
                            ActionRunner.Runner.PROGRESS_DISPLAYER_LOCK.wait(300);
                            ActionRunner.LOG.trace("Notified at PROGRESS_DISPLAYER_LOCK 6");
                        } catch (final InterruptedException e) {
                            ActionRunner.LOG.warn("interrupted unexpectedly", e);
                        }
                    }
                    runner.progressDisplayer.setVisible(false);
                    // Only FallbackProgressDialog is disposed; other displayers are just hidden.
                    if (runner.progressDisplayer instanceof FallbackProgressDialog) {
                        ((FallbackProgressDialog) runner.progressDisplayer).dispose();
                    }
                    runner.progressDisplayer = null;
                    // The glass pane is restored only when access$500() returns non-null.
                    if (ActionRunner.access$500() != null) {
                        ActionRunner.access$500().restoreAppGlassPane();
                    }
                    ActionRunner.Runner.PROGRESS_DISPLAYER_LOCK.notifyAll();
                }
            }
        }
    }
