/*
 * ActionRunner runs queued actions one at a time on one daemon thread, and hands dialogs to
 * reusable DialogRunners. For each action, runAction builds a progress display on the event thread
 * and publishes it. The display is a glass pane on the registered application, or otherwise a
 * fallback dialog that is given the dialogs now showing. runAction then sets a deadline BAR_DELAY
 * ms ahead. Three helper daemon threads share the Runner's volatile fields through two monitors:
 * DeadlineWatcher waits out the deadline and sets showDia, Visibilizer then queues the display's
 * showing, and DisplayerRemover hides and clears the display once the action ends or is
 * quick-stopped. runAction waits for showDia to clear and for the display to be removed before it
 * takes the next action, so two displays never overlap.
 */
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
    /**
     * Shared with the nested helper threads, which log every lock entry and wait at trace level.
     */
    static final Logger LOG = Logger.getLogger(ActionRunner.class);
    /**
     * Time in ms an action may take before the progress bar shows.
     */
    private static final long BAR_DELAY = 500;
    /**
     * Only grows in this code: execute reuses a free runner before adding one, and guards the list
     * with its own monitor.
     */
    static final List<DialogRunner> dialogRunners = new ArrayList<DialogRunner>();
    /**
     * Unbounded, so add never blocks; the single Runner thread takes actions in FIFO order.
     */
    private static final LinkedBlockingQueue<AbstractAction> actions = new LinkedBlockingQueue<AbstractAction>();
    private static volatile ProgressGlassPaneApplication application;
    /**
     * Created in the static initializer, so the first use of ActionRunner starts all four daemon
     * threads.
     */
    private static final Runner runner = new Runner();

    private ActionRunner() {
    }

    /**
     * Registers the main window that takes the progress glass pane; without one, a
     * FallbackProgressDialog shows the progress.
     */
    public static void setApplication(final ProgressGlassPaneApplication app) {
        // Read afresh by each runAction and by DisplayerRemover, so a change takes effect for the
        // next display and for the next glass pane restore.
        application = app;
    }

    /**
     * Hands the dialog to a free DialogRunner, a new one when all are busy, and returns at once.
     */
    public static void execute(final AbstractDialog dialog) {
        // The search, any creation and the hand-over all happen under the list's monitor, so
        // concurrent calls are serialized.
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
            // Both fields are set under the runner's LOCK, and notifyAll wakes whatever waits on
            // it.
            synchronized (free.LOCK) {
                // actionDia is assigned only for an ActionDialog; for other dialogs it is left as
                // it was.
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
        // LinkedBlockingQueue rejects null with a NullPointerException, so a null action fails
        // here, on the caller's thread.
        actions.add(action);
    }

    /**
     * Quick stop: marks the running action canceled, so that its display is taken down at once.
     */
    public static void informProgressDisplay() {
        // Taking PROGRESS_DISPLAYER_LOCK and notifying wakes DisplayerRemover at once, which then
        // sees actionRunning false and removes the display while the action itself keeps running;
        // when execute later returns, runAction sees canceled and fires the cancel event instead
        // of the finished event.
        synchronized (Runner.PROGRESS_DISPLAYER_LOCK) {
            final AbstractAction action = runner.current;
            if (action != null) {
                action.canceled = true;
            }
            Runner.PROGRESS_DISPLAYER_LOCK.notifyAll();
        }
    }

    /**
     * VISIBILIZER_LOCK guards the showDia and setLargeSizeTime handshake among runAction,
     * DeadlineWatcher and Visibilizer; PROGRESS_DISPLAYER_LOCK guards progressDisplayer and
     * current between runAction, DisplayerRemover and informProgressDisplay.
     */
    static final class Runner implements Runnable {
        static final Object VISIBILIZER_LOCK = new Object();
        static final Object PROGRESS_DISPLAYER_LOCK = new Object();
        /** Set by DeadlineWatcher when the deadline has passed, reset by Visibilizer. */
        volatile boolean showDia;
        /** When the bar is to show; -1: no deadline. */
        volatile long setLargeSizeTime = -1;
        /**
         * Non-null from the time runAction publishes it until DisplayerRemover clears it;
         * runAction does not take a new action until it is null again.
         */
        volatile ActionProgressDisplayer progressDisplayer;
        /** The action that runs, null between actions. */
        private volatile AbstractAction current;

        Runner() {
            start(this, "ActionRunner");
            start(new Visibilizer(this), "ActionRunner-Visibilizer");
            start(new DeadlineWatcher(this), "ActionRunner-Deadline");
            start(new DisplayerRemover(this), "ActionRunner-ProgressDisplayer");
        }

        private static void start(final Runnable runnable, final String name) {
            final Thread thread = new Thread(runnable, name);
            // Daemon threads, so these endless loops do not keep the JVM from exiting.
            thread.setDaemon(true);
            thread.start();
        }

        /**
         * True while the current action runs and has not been quick-stopped.
         */
        static boolean actionRunning(final Runner runner) {
            // current is read once into a local, so a concurrent reset to null between the check
            // and the field access cannot throw.
            final AbstractAction action = runner.current;
            return action != null && !action.canceled;
        }

        /**
         * An InterruptedException thrown from runAction's waits ends that call early, and the loop
         * goes on with the next action.
         */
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
            // Set before the display exists, so informProgressDisplay can already mark this action
            // canceled.
            current = action;
            // A one-element array, because the anonymous Runnable cannot assign a local; it
            // carries the display out of the event-thread task.
            final ActionProgressDisplayer[] displayer = new ActionProgressDisplayer[1];
            try {
                // invokeAndWait builds the Swing display on the event thread and blocks until it
                // exists. If creation fails, null is published: DisplayerRemover keeps waiting,
                // Visibilizer shows nothing, and the wait for removal returns at once.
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
            // Publishing wakes DisplayerRemover from its wait for a display.
            synchronized (PROGRESS_DISPLAYER_LOCK) {
                progressDisplayer = displayer[0];
                PROGRESS_DISPLAYER_LOCK.notifyAll();
            }
            synchronized (VISIBILIZER_LOCK) {
                // For example, at time 10000 the deadline becomes 10500. If the action ends before
                // then, the deadline is reset to -1 first, and the display is never made visible.
                setLargeSizeTime = System.currentTimeMillis() + BAR_DELAY;
                VISIBILIZER_LOCK.notifyAll();
            }

            // The name is fetched once and used by every event and status message for this run.
            final String name = action.getName();
            try {
                action.execute();
                if (action.canceled) {
                    action.fireCancelEvent(name);
                } else {
                    action.fireFinishedEvent();
                    // A null message means no status message is sent on success.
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

            // No deadline any more; a display that Visibilizer is about to show is shown before it
            // is taken down, so that it cannot stay up.
            synchronized (VISIBILIZER_LOCK) {
                setLargeSizeTime = -1;
                VISIBILIZER_LOCK.notifyAll();
                // Waits until Visibilizer has cleared showDia, which it does only after queuing
                // ShowDisplayer, so that task is already on the event queue.
                while (showDia) {
                    VISIBILIZER_LOCK.wait();
                }
            }
            // The empty task flushes the event queue, so a queued ShowDisplayer runs before
            // DisplayerRemover hides the display.
            try {
                EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                    }
                });
            } catch (final Exception e) {
                LOG.error("", e);
            }
            // DisplayerRemover takes the display down and restores the glass pane before the
            // next action starts.
            synchronized (PROGRESS_DISPLAYER_LOCK) {
                // Clearing current makes actionRunning false, which releases DisplayerRemover from
                // its polling loop.
                current = null;
                PROGRESS_DISPLAYER_LOCK.notifyAll();
                while (progressDisplayer != null) {
                    PROGRESS_DISPLAYER_LOCK.wait();
                }
            }
        }

        /**
         * Collects every showing JDialog, for example two open dialogs give a list of two, for
         * FallbackProgressDialog; it is called on the event thread.
         */
        private static List<JDialog> showingDialogs() {
            final List<JDialog> dialogs = new ArrayList<JDialog>();
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    dialogs.add((JDialog) window);
                }
            }
            return dialogs;
        }

        /**
         * Waits for showDia, queues the display's showing on the event thread, then resets the
         * deadline and the flag and wakes the waiters.
         */
        static final class Visibilizer implements Runnable {
            private ActionRunner.Runner runner;

            Visibilizer(ActionRunner.Runner runner) {
                this.runner = runner;
            }

            public final void run() {
                while (true) {
                    ActionRunner.LOG.trace("Entering VISIBILIZER_LOCK 4");
                    synchronized (ActionRunner.Runner.VISIBILIZER_LOCK) {
                        ActionRunner.LOG.trace("Entered VISIBILIZER_LOCK 4");
                        while (!runner.showDia) {
                            try {
                                ActionRunner.LOG.trace("Waiting on VISIBILIZER_LOCK 4");
                                ActionRunner.Runner.VISIBILIZER_LOCK.wait();
                                ActionRunner.LOG.trace("Notified at VISIBILIZER_LOCK 4");
                            } catch (final InterruptedException e) {
                                ActionRunner.LOG.warn("interrupted unexpectedly", e);
                            }
                        }
                    }
                    final ActionProgressDisplayer displayer = runner.progressDisplayer;
                    // The display is null when its creation failed or when a quick stop has
                    // already removed it; then nothing is shown.
                    if(null != displayer) {
                        EventQueue.invokeLater(new ShowDisplayer(displayer));
                    }
                    ActionRunner.LOG.trace("Left VISIBILIZER_LOCK 4");
                    // -1 sends DeadlineWatcher back to waiting with no deadline.
                    runner.setLargeSizeTime = -1;
                    // Cleared only after invokeLater, so runAction's wait for showDia ends only
                    // once the show is queued; both fields are volatile, so writing them outside
                    // the lock is still seen by the other threads.
                    runner.showDia = false;
                    ActionRunner.LOG.trace("Entering VISIBILIZER_LOCK 5");
                    // This notifyAll also releases runAction's wait for showDia to clear.
                    synchronized (ActionRunner.Runner.VISIBILIZER_LOCK) {
                        ActionRunner.LOG.trace("Entered VISIBILIZER_LOCK 5");
                        // Wakes DeadlineWatcher so it sees the reset deadline.
                        ActionRunner.Runner.VISIBILIZER_LOCK.notifyAll();
                    }
                    ActionRunner.LOG.trace("Left VISIBILIZER_LOCK 5");
                }
            }
        }

        /**
         * Makes the displayer's bar visible first, then the displayer itself. Visibilizer
         * passes this to EventQueue.invokeLater.
         */
        static final class ShowDisplayer implements Runnable {
            private ActionProgressDisplayer progressDisplayer;

            ShowDisplayer(ActionProgressDisplayer displayer) {
                progressDisplayer = displayer;
            }

            public final void run() {
                progressDisplayer.setBarVisible(true);
                ActionRunner.LOG.trace("Showing progressDisplayer");
                progressDisplayer.setVisible(true);
                ActionRunner.LOG.trace("Hiding progressDisplayer");
            }
        }

        /**
         * Waits until the deadline in runner.setLargeSizeTime has passed, then sets showDia. If the
         * displayer's bar is not yet visible, it passes ShowBar to EventQueue.invokeLater.
         */
        static final class DeadlineWatcher implements Runnable {
            private ActionRunner.Runner runner;

            DeadlineWatcher(ActionRunner.Runner runner) {
                this.runner = runner;
            }

            /**
             * While the deadline is -1 it waits untimed; otherwise it waits for the time left. For
             * example, with a deadline of 10500 and the time at 10200 it waits 300 ms. At 10500
             * the difference is 0, so it leaves the loop. The dt > 0 check avoids wait(0), which
             * would wait without limit.
             */
            public final void run() {
                long dt;
                while (true) {
                    ActionRunner.LOG.trace("Entering VISIBILIZER_LOCK 6");
                    synchronized (ActionRunner.Runner.VISIBILIZER_LOCK) {
                        ActionRunner.LOG.trace("Entered VISIBILIZER_LOCK 6");
                        while (runner.setLargeSizeTime - System.currentTimeMillis() > 0
                                || runner.setLargeSizeTime == -1) {
                            try {
                                ActionRunner.LOG.trace("Waiting on VISIBILIZER_LOCK 6");
                                if (runner.setLargeSizeTime == -1) {
                                    ActionRunner.Runner.VISIBILIZER_LOCK.wait();
                                } else {
                                    dt = runner.setLargeSizeTime - System.currentTimeMillis();
                                    if (dt > 0) {
                                        ActionRunner.Runner.VISIBILIZER_LOCK.wait(dt);
                                    }
                                }
                                ActionRunner.LOG.trace("Notified at VISIBILIZER_LOCK 6");
                            } catch (final InterruptedException e) {
                                ActionRunner.LOG.warn("interrupted unexpectedly", e);
                            }
                        }
                        // showDia is set under the lock; the notifyAll below wakes Visibilizer to
                        // act on it.
                        runner.showDia = true;

                        final ActionProgressDisplayer displayer = runner.progressDisplayer;
                        // ShowBar is queued before Visibilizer can queue ShowDisplayer, so the bar
                        // is set visible first.
                        if (null != displayer && !displayer.isBarVisible()) {
                            EventQueue.invokeLater(new ShowBar(displayer));
                        }
                    }
                    synchronized (ActionRunner.Runner.VISIBILIZER_LOCK) {
                        // Resetting to -1 makes the next pass wait untimed until runAction sets a
                        // new deadline, so one deadline sets showDia only once.
                        runner.setLargeSizeTime = -1;
                        ActionRunner.Runner.VISIBILIZER_LOCK.notifyAll();
                    }
                    ActionRunner.LOG.trace("Left VISIBILIZER_LOCK 6");
                }
            }
        }

        /**
         * Makes the displayer's bar visible. DeadlineWatcher passes this to EventQueue.invokeLater
         * when the deadline has passed and the bar is not yet visible.
         */
        static final class ShowBar implements Runnable {
            private ActionProgressDisplayer progressDisplayer;

            ShowBar(ActionProgressDisplayer displayer) {
                progressDisplayer = displayer;
            }

            public final void run() {
                progressDisplayer.setBarVisible(true);
                ActionRunner.LOG.trace("Showing progress bar");
            }
        }

        /**
         * Loops forever. It waits for a progress displayer, then polls until actionRunning(runner) is
         * false. It then hides the displayer, clears it, restores the glass pane and wakes all waiters.
         */
        static final class DisplayerRemover implements Runnable {
            private ActionRunner.Runner runner;

            DisplayerRemover(ActionRunner.Runner runner) {
                this.runner = runner;
            }

            /**
             * Works in two stages, each under PROGRESS_DISPLAYER_LOCK: first it waits for a
             * display, then it waits for the action to end or be canceled.
             */
            public final void run() {
                while (true) {

                    synchronized (ActionRunner.Runner.PROGRESS_DISPLAYER_LOCK) {
                        while (runner.progressDisplayer == null) {
                            try {
                                ActionRunner.LOG.trace("Waiting on PROGRESS_DISPLAYER_LOCK 6");
                                ActionRunner.Runner.PROGRESS_DISPLAYER_LOCK.wait();
                                ActionRunner.LOG.trace("Notified at PROGRESS_DISPLAYER_LOCK 6");
                            } catch (final InterruptedException e) {
                                ActionRunner.LOG.warn("interrupted unexpectedly", e);
                            }
                        }
                    }
                    synchronized (ActionRunner.Runner.PROGRESS_DISPLAYER_LOCK) {
                        while (ActionRunner.Runner.actionRunning(runner)) {
                            try {
                                ActionRunner.LOG.trace("Waiting on PROGRESS_DISPLAYER_LOCK 6");
                                // runAction and informProgressDisplay both notify this monitor;
                                // the 300 ms timeout rechecks actionRunning even without a notify.
                                ActionRunner.Runner.PROGRESS_DISPLAYER_LOCK.wait(300);
                                ActionRunner.LOG.trace("Notified at PROGRESS_DISPLAYER_LOCK 6");
                            } catch (final InterruptedException e) {
                                ActionRunner.LOG.warn("interrupted unexpectedly", e);
                            }
                        }
                        // The lock is held through hiding, disposing and restoring, so runAction's
                        // wait for null cannot return before these steps are done.
                        runner.progressDisplayer.setVisible(false);
                        // The fallback is its own window and is disposed; a glass pane is only
                        // hidden here.
                        if (runner.progressDisplayer instanceof FallbackProgressDialog) {
                            ((FallbackProgressDialog) runner.progressDisplayer).dispose();
                        }
                        runner.progressDisplayer = null;
                        // The glass pane is restored only when an application is registered.
                        if (ActionRunner.application != null) {
                            ActionRunner.application.restoreAppGlassPane();
                        }
                        // Wakes runAction, which waits for progressDisplayer to become null before
                        // taking the next action.
                        ActionRunner.Runner.PROGRESS_DISPLAYER_LOCK.notifyAll();
                    }
                }
            }
        }
    }
}
