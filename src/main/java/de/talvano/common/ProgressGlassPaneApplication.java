package de.talvano.common;

import de.talvano.common.gui.components.ProgressGlassPane;

/**
 * Implemented by an application that can swap in a progress glass pane and later put the previous
 * one back.
 */
public interface ProgressGlassPaneApplication {
    /**
     * Sets the ProgressGlassPane.
     * @param appGlassPane the new GlassPane
     */
    public void setAppGlassPane(final ProgressGlassPane appGlassPane);

    /**
     * Restores previous glass pane.
     */
    public void restoreAppGlassPane();
}
