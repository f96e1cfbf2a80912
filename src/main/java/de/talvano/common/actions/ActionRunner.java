package de.talvano.common.actions;

import de.talvano.common.ExceptionCollector;
import de.talvano.common.ProgressGlassPaneApplication;
import de.talvano.common.actions.infrastructure.ShowErrorPopup;
import de.talvano.common.gui.AbstractDialog;
import de.talvano.common.gui.components.ActionProgressDisplayer;
import de.talvano.common.gui.components.ProgressGlassPane;
import de.talvano.common.gui.dialogs.ActionDialog;
import de.talvano.common.gui.dialogs.FallbackProgressDialog;

import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

/**
 * Shows dialogs through DialogRunners and runs actions one after another on the Runner's thread,
 * while a progress display covers the window.
 */
public final class ActionRunner {
    static final Logger LOG = Logger.getLogger(ActionRunner.class);
    /**
     * Time in ms an action may take before the progress bar shows.
     */
    private static final long BAR_DELAY = 500;
    static final List<DialogRunner> dialogRunners = new ArrayList<DialogRunner>();
    private static final LinkedBlockingQueue<AbstractAction> actions = new LinkedBlockingQueue<AbstractAction>();
    private static volatile ProgressGlassPaneApplication application;
    private static final Runner runner = new Runner();

    private ActionRunner() {
    }

    /**
     * Registers the main window that takes the progress glass pane; without one, a
     * FallbackProgressDialog shows the progress.
     */
    public static void setApplication(final ProgressGlassPaneApplication app) {
        application = app;
    }

    static ProgressGlassPaneApplication access$500() {
        return application;
    }

    static void access$700(final Runnable runnable) {
        EventQueue.invokeLater(runnable);
    }

    /**
     * Hands the dialog to a free DialogRunner, a new one when all are busy, and returns at once.
     */
    public static void execute(final AbstractDialog dialog) {
        synchronized (dialogRunners) {
            DialogRunner free = null;
            for (DialogRunner dialogRunner : dialogRunners) {
                if (dialogRunner.isFree()) {
                    free = dialogRunner;
                    break;
                }
            }
            if (free == null) {
                free = new DialogRunner();
                dialogRunners.add(free);
            }
            synchronized (free.LOCK) {
                if (dialog instanceof ActionDialog) {
                    free.actionDia = (ActionDialog) dialog;
                }
                free.dialog = dialog;
                free.LOCK.notifyAll();
            }
        }
    }

    /**
     * Queues the action for the Runner and returns at once.
     */
    public static void executeAction(final AbstractAction action) {
        actions.add(action);
    }

    /**
     * Quick stop: marks the running action canceled, so that its display is taken down at once.
     */
    public static void informProgressDisplay() {
        synchronized (Runner.PROGRESS_DISPLAYER_LOCK) {
            final AbstractAction action = runner.current;
            if (action != null) {
                action.canceled = true;
            }
            Runner.PROGRESS_DISPLAYER_LOCK.notifyAll();
        }
    }

    static final class Runner implements Runnable {
        static final Object VISIBILIZER_LOCK = new Object();
        static final Object PROGRESS_DISPLAYER_LOCK = new Object();
        /** Set by ActionRunner$Runner$12 when the deadline has passed, reset by $11. */
        volatile boolean showDia;
        /** When the bar is to show; -1: no deadline. */
        volatile long setLargeSizeTime = -1;
        volatile ActionProgressDisplayer progressDisplayer;
        /** The action that runs, null between actions. */
        private volatile AbstractAction current;

        Runner() {
            start(this, "ActionRunner");
            start(new ActionRunner$Runner$11(this), "ActionRunner-Visibilizer");
            start(new ActionRunner$Runner$12(this), "ActionRunner-Deadline");
            start(new ActionRunner$Runner$13(this), "ActionRunner-ProgressDisplayer");
        }

        private static void start(final Runnable runnable, final String name) {
            final Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            thread.start();
        }

        /**
         * True while the current action runs and has not been quick-stopped.
         */
        static boolean access$1300(final Runner runner) {
            final AbstractAction action = runner.current;
            return action != null && !action.canceled;
        }

        public void run() {
            while (true) {
                try {
                    runAction(actions.take());
                } catch (final InterruptedException e) {
                    LOG.warn("interrupted unexpectedly", e);
                }
            }
        }

        private void runAction(final AbstractAction action) throws InterruptedException {
            current = action;
            final ActionProgressDisplayer[] displayer = new ActionProgressDisplayer[1];
            try {
                EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        final ProgressGlassPaneApplication app = application;
                        if (app != null) {
                            final ProgressGlassPane pane = new ProgressGlassPane(action);
                            app.setAppGlassPane(pane);
                            displayer[0] = pane;
                        } else {
                            displayer[0] = new FallbackProgressDialog(action, showingDialogs());
                        }
                    }
                });
            } catch (final Exception e) {
                LOG.error("could not create the progress display", e);
            }
            synchronized (PROGRESS_DISPLAYER_LOCK) {
                progressDisplayer = displayer[0];
                PROGRESS_DISPLAYER_LOCK.notifyAll();
            }
            synchronized (VISIBILIZER_LOCK) {
                setLargeSizeTime = System.currentTimeMillis() + BAR_DELAY;
                VISIBILIZER_LOCK.notifyAll();
            }

            final String name = action.getName();
            try {
                action.execute();
                if (action.canceled) {
                    action.fireCancelEvent(name);
                } else {
                    action.fireFinishedEvent();
                    final String message = action.succeededMessage();
                    if (message != null) {
                        StatusCollector.receiveStatus(new StatusMessage(message));
                    }
                }
            } catch (final CanceledException e) {
                action.fireCancelEvent(name);
            } catch (final PopupExecutionFailedException e) {
                action.fireErrorEvent(name, e);
                executeAction(new ShowErrorPopup(e));
            } catch (final Throwable t) {
                action.fireErrorEvent(name, t);
                StatusCollector.receiveStatus(new StatusMessage(name, t));
                ExceptionCollector.errorOccured("action " + name + " failed", t, true, action, ActionRunner.class);
            }

            // No deadline any more; a display that $11 is about to show is shown before it is
            // taken down, so that it cannot stay up.
            synchronized (VISIBILIZER_LOCK) {
                setLargeSizeTime = -1;
                VISIBILIZER_LOCK.notifyAll();
                while (showDia) {
                    VISIBILIZER_LOCK.wait();
                }
            }
            try {
                EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                    }
                });
            } catch (final Exception e) {
                LOG.error("", e);
            }
            // ActionRunner$Runner$13 takes the display down and restores the glass pane before the
            // next action starts.
            synchronized (PROGRESS_DISPLAYER_LOCK) {
                current = null;
                PROGRESS_DISPLAYER_LOCK.notifyAll();
                while (progressDisplayer != null) {
                    PROGRESS_DISPLAYER_LOCK.wait();
                }
            }
        }

        private static List<JDialog> showingDialogs() {
            final List<JDialog> dialogs = new ArrayList<JDialog>();
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    dialogs.add((JDialog) window);
                }
            }
            return dialogs;
        }
    }
}
