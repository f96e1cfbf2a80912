package de.talvano.common.actions;

import de.talvano.common.FinishedListener;
import de.talvano.common.Intl;
import de.talvano.common.gui.dialogs.ActionDialog;

/**
 * Base for runnable actions. It reports cancel, error and completion to an optional ActionDialog
 * and an optional FinishedListener.
 */
public abstract class AbstractAction {
    private ProgressListener progressListener;
    protected FinishedListener finishedListener;
    /**
     * Stays null unless assigned, e.g. by DialogRunner. While null, the fire methods skip the
     * dialog.
     */
    ActionDialog actionDia;

    /**
     * Indicates wether or not the current action was canceled by the user
     */
    boolean canceled;

    public final void setProgressListener(final ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public abstract String getName();

    /**
     * Does the action's work; ActionRunner calls it on its own thread.
     */
    public abstract void execute() throws ExecutionFailedException;

    /**
     * Notifies the action dialog, if any, that the action was canceled.
     */
    public final void fireCancelEvent(String name) {
        if (actionDia != null) {
            actionDia.fireActionCanceled(name);
        }
    }

    /**
     * Notifies the action dialog, if any, that an error occurred.
     */
    public final void fireErrorEvent(final String name, final Throwable tr) {
        if (actionDia != null) {
            actionDia.fireActionError(name, tr);
        }
    }
    /**
     * Reports an error to the dialog with a null name and a null throwable.
     */
    public final void fireErrorEvent() {
        fireErrorEvent(null, null);
    }

    /**
     * Localized message that the action was executed.
     * @return localized message, or null if the action has no name
     */
    public String succeededMessage() {
        final String name = getName();
        if (name == null)
            return null;
        return Intl.intl("action.in.executed", name);
    }

    /**
     * Notifies the finished listener and the action dialog that the action is finished.
     */
    public final void fireFinishedEvent() {
        // The finished listener is notified before the dialog.
        if (null != finishedListener) {
            finishedListener.actionFinished();
        }
        if (actionDia != null) {
            actionDia.fireActionFinished();
        }
    }
}
