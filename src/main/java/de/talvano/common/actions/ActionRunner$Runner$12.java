package de.talvano.common.actions;

import de.talvano.common.gui.components.ActionProgressDisplayer;

/**
 * Waits until the deadline in runner.setLargeSizeTime has passed, then sets showDia. If the
 * displayer's bar is not yet visible, it passes ActionRunner$Runner$12$1 to access$700.
 */
final class ActionRunner$Runner$12 implements Runnable {
        private ActionRunner.Runner runner;

        ActionRunner$Runner$12(ActionRunner.Runner runner) {
            this.runner = runner;
        }

        public final void run() {
            long dt;
            while (true) {
                ActionRunner.LOG.trace("Entering VISIBILIZER_LOCK 6");
                synchronized (ActionRunner.Runner.VISIBILIZER_LOCK) {
                    ActionRunner.LOG.trace("Entered VISIBILIZER_LOCK 6");
                    // -1 means no deadline, so the wait is untimed until notified. Otherwise it
                    // waits for the remaining milliseconds, re-checked after each wake.
                    while (runner.setLargeSizeTime - System.currentTimeMillis() > 0
                            || runner.setLargeSizeTime == -1) {
                        try {
                            ActionRunner.LOG.trace("Waiting on VISIBILIZER_LOCK 6");
                            if (runner.setLargeSizeTime == -1) {
                                ActionRunner.Runner.VISIBILIZER_LOCK.wait();
                            } else {
                                dt = runner.setLargeSizeTime - System.currentTimeMillis();
                                // The deadline can pass between the loop test and this point.
                                // Skipping wait(0) here matters, because wait(0) would block until
                                // notified.
                                if (dt > 0) {
                                    ActionRunner.Runner.VISIBILIZER_LOCK.wait(dt);
                                }
                            }
                            ActionRunner.LOG.trace("Notified at VISIBILIZER_LOCK 6");
                        } catch (final InterruptedException e) {
                            ActionRunner.LOG.warn("interrupted unexpectedly", e);
                        }
                    }
                    runner.showDia = true;

                    final ActionProgressDisplayer s = runner.progressDisplayer;
                    if (null != s && !s.isBarVisible()) {
                        ActionRunner.access$700(new ActionRunner$Runner$12$1(this, s));
                    }
                }
                synchronized (ActionRunner.Runner.VISIBILIZER_LOCK) {
                    // Reset to -1 so the next pass waits for a new deadline instead of firing
                    // again at once.
                    runner.setLargeSizeTime = -1;
                    ActionRunner.Runner.VISIBILIZER_LOCK.notifyAll();
                }
                ActionRunner.LOG.trace("Left VISIBILIZER_LOCK 6");
            }
        }
    }
