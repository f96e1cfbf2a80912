package de.talvano.common.actions;

import de.talvano.common.gui.components.ActionProgressDisplayer;

/**
 * Makes the displayer's bar visible first, then the displayer itself. ActionRunner$Runner$11
 * passes this to ActionRunner.access$700.
 */
final class ActionRunner$Runner$11$1 implements Runnable {
        private ActionProgressDisplayer progressDisplayer;
        private ActionRunner$Runner$11 outer;

        ActionRunner$Runner$11$1(ActionRunner$Runner$11 outer, ActionProgressDisplayer s) {
            this.outer = outer;
            progressDisplayer = s;
        }

        public final void run() {
            progressDisplayer.setBarVisible(true);
            ActionRunner.LOG.trace("Showing progressDisplayer");
            progressDisplayer.setVisible(true);
            ActionRunner.LOG.trace("Hiding progressDisplayer");
        }
    }
