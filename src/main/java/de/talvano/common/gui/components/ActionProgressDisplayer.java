package de.talvano.common.gui.components;

import de.talvano.common.actions.ActionProgress;

/**
 * With this class you can display an {@link de.talvano.common.actions.ActionProgress} in any
 * way you want.
 */
public interface ActionProgressDisplayer {

    /**
     * Called to display a specific progress.
     * @param actionProgress the progress
     */
    void progress(ActionProgress actionProgress);

    /**
     * @see java.awt.Component#setVisible(boolean)
     * @param visible update
     */
    void setVisible(boolean visible);

    /**
     * Set the visibility of the progress bar. You should have a look on
     * the {@link ProgressGlassPane} to find out how the bar
     * visibility works.
     *
     * @param barVisible whether to show the bar.
     */
    void setBarVisible(boolean barVisible);

    /**
     * @return whether the bar is actually shown.
     */
    boolean isBarVisible();

}
