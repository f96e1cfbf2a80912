package de.talvano.common.gui.dialogs;

import de.talvano.common.actions.AbstractAction;
import de.talvano.common.gui.AbstractDialog;

import java.awt.Frame;

/**
 * A dialog to offer an action to the user. The action must be created in the
 * {@link #configureAction()} method.
 */
public abstract class ActionDialog extends AbstractDialog {

    /** When true, the user pressed 'okay'. Otherwise (false) 'cancel' was pressed. */
    private boolean okay;

    protected ActionDialog(final String title, final Frame parent) {
        super(title, parent);
    }

    /**
     * Configure the action for the dialog to display.
     * @return the action.
     */
    public abstract AbstractAction configureAction();
    
    /**
     * @return true, if the user pressed okay. Otherwise false.
     */
    public final boolean okay() {
        return okay;
    }

    /**
     * Each showing counts as okay until cancelDialog closes it; doSubmit closes the dialog only
     * when submitDialog() returned true.
     */
    @Override
    public void setVisible(final boolean b) {
        if (b) {
            okay = true;
        }
        super.setVisible(b);
    }

    /**
     * Cancel, Escape and the window's close box all end here.
     */
    @Override
    protected void cancelDialog() {
        okay = false;
        super.cancelDialog();
    }

    /**
     * Notifies all callbacks, that the dialog was canceled.
     * @param user the user who canceled the action.
     */
    public final void fireActionCanceled(final String user) {
    }

    /**
     * Notifies all callbacks, that the action failed.
     * @param user the user whose action failed.
     * @param throwable the cause.
     */
    public final void fireActionError(final String user, final Throwable throwable) {
    }

    /**
     * Notifies all callbacks, that the action is finished.
     */
    public final void fireActionFinished() {
    }
}
