package de.talvano.common.actions;

import de.talvano.common.gui.components.ActionProgressDisplayer;

/**
 * Makes the displayer's bar visible. ActionRunner$Runner$12 passes this to ActionRunner.access$700
 * when the deadline has passed and the bar is not yet visible.
 */
final class ActionRunner$Runner$12$1 implements Runnable {
        private ActionProgressDisplayer progressDisplayer;
        private ActionRunner$Runner$12 outer;

        ActionRunner$Runner$12$1(ActionRunner$Runner$12 outer, ActionProgressDisplayer s) {
            this.outer = outer;
            progressDisplayer = s;
        }

        public final void run() {
            progressDisplayer.setBarVisible(true);
            ActionRunner.LOG.trace("Showing progress bar");
        }
    }
