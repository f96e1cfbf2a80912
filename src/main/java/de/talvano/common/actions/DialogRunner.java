/*
 * Shows one dialog at a time on a worker thread that the constructor starts. The worker waits on
 * LOCK until the dialog field is set, then shows the dialog on the Swing event thread. If an
 * ActionDialog is present and confirmed, it passes the configured action to ActionRunner;
 * otherwise it reports a cancel. It then clears both fields under LOCK, and this cleared state is
 * what isFree reports.
 */
package de.talvano.common.actions;

import de.talvano.common.GuiUtils;
import de.talvano.common.gui.AbstractDialog;
import de.talvano.common.gui.dialogs.ActionDialog;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NonNls;

public class DialogRunner {
    static final Logger LOG = Logger.getLogger(DialogRunner.class);
    final Object LOCK = new Object();
    AbstractDialog dialog;
    /**
     * Shared by all instances so that each worker thread gets its own name, for example
     * DialogRunner0 and then DialogRunner1.
     */
    private static int num = 0;
    ActionDialog actionDia;
    @NonNls
    String name = "DialogRunner" + num++;

    /**
     * DialogRunner is responsible to execute an ActionDialog and
     * start the configured action if the corresponding dialog would
     * commit the configuration dialog.
     */
    public DialogRunner() {
        final VisibilizeDialog visibilizeDialog = new VisibilizeDialog();
        new Thread(new Runnable() {
            public void run() {
                AbstractAction action;
                while (true) {
                    LOG.trace("Entering LOCK 1");
                    synchronized (LOCK) {
                        LOG.trace("Entered LOCK 1");
                        // The test runs in a loop, so an interrupt or a wakeup while dialog is
                        // still null just waits again.
                        while (dialog == null) {
                            try {
                                LOG.trace("Waiting on LOCK 1");
                                LOCK.wait();
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                    LOG.trace("Left LOCK 1");
                    // show dialog
                    GuiUtils.centerOnScreen(dialog);
                    LOG.debug("showing Dialog " + dialog.getName());
                    try {
                        // invokeAndWait blocks the worker until setVisible has returned on the
                        // event thread, so okay() is read only after that.
                        SwingUtilities.invokeAndWait(visibilizeDialog);
                        if (actionDia != null) {
                            if (actionDia.okay()) {
                                LOG.debug("dia okay, configuring action");
                                // configure action
                                action = actionDia.configureAction();
                                if (action != null) { //must not be executed with no actions configured
                                    // Attaching the dialog lets the action's fire methods send
                                    // cancel, error and finish events back to it.
                                    action.actionDia = actionDia;
                                    // run action
                                    ActionRunner.executeAction(action);
                                }
                            } else {
                                // A declined dialog is still notified, with an empty name.
                                actionDia.fireActionCanceled("");
                                LOG.debug("ActionDia canceled");
                            }
                        }
                    }
                    catch (InterruptedException e) {
                        LOG.error("", e);
                    }
                    catch (InvocationTargetException e) {
                        LOG.error("", e);
                    }
                    // when we reach this point, the dialog is hidden
                    // action is now running, the dialog can be used again
                    LOG.trace("Entering LOCK 2");
                    synchronized(LOCK) {
                        LOG.trace("Entered LOCK 2");
                        // Clearing both fields under LOCK makes isFree return true again and lets
                        // the worker take the next dialog.
                        dialog = null;
                        actionDia = null;
                    }
                    LOG.trace("Left LOCK 2");
                }
            }
        }, name).start();
    }

    public final boolean isFree() {
        //asynchronous check requires sync with provider thread
        try {
            LOG.trace("Entering LOCK 3");
            // Reads under LOCK so that a caller on another thread sees the worker's reset; the
            // finally block logs after the lock is released.
            synchronized (LOCK) {
                LOG.trace("Entered LOCK 3");
                return dialog == null;
            }
        } finally {
            LOG.trace("Left LOCK 3");
        }
    }

    final class VisibilizeDialog implements Runnable {
        public final void run() {
            LOG.trace("Setting visible");
            // Runs on the event thread through invokeAndWait, as Swing requires for its
            // components.
            dialog.setVisible(true);
            LOG.trace("After setting visible");
        }
    }
}
