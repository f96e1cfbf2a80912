package de.talvano.common.actions;

import de.talvano.common.gui.components.ActionProgressDisplayer;

/**
 * Loops forever: waits until runner.showDia is set and shows the progress displayer. It then
 * resets setLargeSizeTime and showDia and wakes all waiters on VISIBILIZER_LOCK.
 */
final class ActionRunner$Runner$11 implements Runnable {
        private ActionRunner.Runner runner;

        ActionRunner$Runner$11(ActionRunner.Runner runner) {
            this.runner = runner;
        }

        public final void run() {
            while (true) {
                ActionRunner.LOG.trace("Entering VISIBILIZER_LOCK 4");
                synchronized (ActionRunner.Runner.VISIBILIZER_LOCK) {
                    ActionRunner.LOG.trace("Entered VISIBILIZER_LOCK 4");
                    // The loop re-checks the flag after every wake-up. An interrupt is logged and
                    // waiting continues.
                    while (!runner.showDia) {
                        try {
                            ActionRunner.LOG.trace("Waiting on VISIBILIZER_LOCK 4");
                            ActionRunner.Runner.VISIBILIZER_LOCK.wait();
                            ActionRunner.LOG.trace("Notified at VISIBILIZER_LOCK 4");
                        } catch (final InterruptedException e) {
                            ActionRunner.LOG.warn("interrupted unexpectedly", e);
                        }
                    }
                }
                // The field is read once so the Runnable gets the same non-null displayer that was
                // checked.
                final ActionProgressDisplayer s = runner.progressDisplayer;
                if(null != s) {
                    ActionRunner.access$700(new ActionRunner$Runner$11$1(this, s));
                }
                ActionRunner.LOG.trace("Left VISIBILIZER_LOCK 4");
                // -1 sends ActionRunner$Runner$12 back to waiting with no deadline.
                runner.setLargeSizeTime = -1;
                runner.showDia = false;
                ActionRunner.LOG.trace("Entering VISIBILIZER_LOCK 5");
                synchronized (ActionRunner.Runner.VISIBILIZER_LOCK) {
                    ActionRunner.LOG.trace("Entered VISIBILIZER_LOCK 5");
                    // Wakes ActionRunner$Runner$12 so it sees the reset deadline.
                    ActionRunner.Runner.VISIBILIZER_LOCK.notifyAll();
                }
                ActionRunner.LOG.trace("Left VISIBILIZER_LOCK 5");
            }
        }
    }
