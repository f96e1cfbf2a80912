package de.talvano.common.gui.components;

/**
 * Any component, which implements this marker interface will be
 * treated as a focusable component, which will override the 
 * force-focus on the progress panel.
 */
public interface OverrideProgressFocusComponent {

}
