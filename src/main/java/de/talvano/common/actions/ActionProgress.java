package de.talvano.common.actions;

import javax.swing.JComponent;

/**
 * The progress of an action as the progress displays show it. States 2 and 4 are the finished
 * ones.
 */
public final class ActionProgress {
    private final int state;
    /** -1 means unknown. */
    private final int percent;
    private final String message;
    /** Optional, may be null. */
    private final JComponent additionalComponent;

    public ActionProgress(final int state, final int percent, final String message,
            final JComponent additionalComponent) {
        this.state = state;
        this.percent = percent;
        this.message = message;
        this.additionalComponent = additionalComponent;
    }

    public int getState() {
        return state;
    }

    public int getPercent() {
        return percent;
    }

    public String getMessage() {
        return message;
    }

    public JComponent getAdditionalComponent() {
        return additionalComponent;
    }
}
