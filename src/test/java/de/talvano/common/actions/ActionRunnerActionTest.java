/*
 * Drives the real ActionRunner with actions that wait on a latch and checks what the user sees:
 * the ProgressGlassPane on a registered window, its bar after the delay or after a click, an extra
 * component from ActionProgress, the FallbackProgressDialog when no window is registered, how
 * failures are reported, and the quick stop by Escape. ActionRunner's queue and threads are static
 * and keep running between tests. For that reason most tests wait until the display is gone, and
 * tearDown unregisters the window.
 */
package de.talvano.common.actions;

import static de.talvano.common.actions.Gui.onEdt;
import static de.talvano.common.actions.Gui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talvano.common.ExceptionCollector;
import de.talvano.common.gui.components.ProgressGlassPane;
import de.talvano.common.gui.dialogs.FallbackProgressDialog;
import de.talvano.zensus.gui.Application;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ActionRunnerActionTest {
    private Application window;

    /** Sleeps for the given time, or until released when ms is -1. */
    static class TestAction extends AbstractAction {
        /**
         * Wait time in ms; a negative value waits up to 60 s for release instead.
         */
        final long ms;
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch finished = new CountDownLatch(1);

        TestAction(final long ms) {
            this.ms = ms;
            // The finished latch is the action's finished listener, so its count shows whether the
            // finished event reached the listener.
            finishedListener = finished::countDown;
        }

        public String getName() {
            return "Testaktion";
        }

        public void execute() throws ExecutionFailedException {
            try {
                // release lets a test end the wait early; await also returns at the timeout, and
                // the action then ends normally.
                release.await(ms < 0 ? 60000 : ms, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                throw new CanceledException();
            }
        }

        void awaitFinished() throws InterruptedException {
            // Bounded at 10 s so that a hung runner fails the test instead of blocking it.
            assertTrue(finished.await(10, TimeUnit.SECONDS));
        }
    }

    private Component showWindow() throws Exception {
        window = onEdt(() -> {
            final Application frame = new Application() {
            };
            frame.setSize(400, 300);
            frame.setVisible(true);
            return frame;
        });
        ActionRunner.setApplication(window);
        // The glass pane from before any action, which must come back after each action.
        return onEdt(window::getGlassPane);
    }

    private ProgressGlassPane waitForProgressPane(final Component previous) throws Exception {
        // The new pane must differ from previous, so the pane of an earlier action is not taken
        // for this one.
        waitFor("progress glass pane", () -> window.getGlassPane() instanceof ProgressGlassPane
                && window.getGlassPane() != previous && window.getGlassPane().isVisible());
        return (ProgressGlassPane) window.getGlassPane();
    }

    @AfterEach
    void tearDown() throws Exception {
        // ActionRunner keeps the application in a static field; clearing it keeps later tests from
        // using a disposed window.
        ActionRunner.setApplication(null);
        if (window != null) {
            onEdt(() -> {
                window.dispose();
                return null;
            });
        }
    }

    @Test
    void glassPaneShowsTheBarAfterTheDelayOrAtAClickAndIsRestored() throws Exception {
        final Component previous = showWindow();
        // 1500 ms outlasts the 500 ms BAR_DELAY, so the pane shows first without its bar and
        // DeadlineWatcher makes the bar visible later.
        final TestAction action = new TestAction(1500);
        ActionRunner.executeAction(action);
        final ProgressGlassPane pane = waitForProgressPane(previous);
        assertFalse(pane.isBarVisible());
        waitFor("bar", pane::isBarVisible);
        assertNotNull(Gui.find(pane, JLabel.class, l -> "Testaktion".equals(l.getText()) && l.isShowing()));
        final JLabel extra = new JLabel("Zusatz");
        onEdt(() -> {
            // Called on the event thread: state 1, 50 percent, a message and an extra component
            // that must then show with a real height.
            pane.progress(new ActionProgress(1, 50, "Halb", extra));
            return null;
        });
        waitFor("additional component", () -> extra.isShowing() && extra.getHeight() > 0);
        action.awaitFinished();
        // DisplayerRemover restores the earlier glass pane once the action has ended.
        waitFor("previous glass pane", () -> window.getGlassPane() == previous);

        final TestAction clicked = new TestAction(1500);
        ActionRunner.executeAction(clicked);
        // Compared with the first pane so that it is not taken for the new one.
        final ProgressGlassPane clickedPane = waitForProgressPane(pane);
        // The click is expected to show the bar without waiting for the delay.
        Gui.dispatch(clickedPane, new MouseEvent(clickedPane, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                0, 10, 10, 1, false));
        assertTrue(onEdt(clickedPane::isBarVisible));
        clicked.awaitFinished();
        waitFor("previous glass pane", () -> window.getGlassPane() == previous);
    }

    @Test
    void fallbackDialogShowsWithoutApplicationUntilTheActionEnds() throws Exception {
        // No application is registered, so runAction builds a FallbackProgressDialog. The action
        // waits until released, so the dialog stays up while progress arrives.
        final TestAction action = new TestAction(-1);
        ActionRunner.executeAction(action);
        final JLabel extra = new JLabel("Zusatz");
        Gui.waitForShowing(FallbackProgressDialog.class).progress(new ActionProgress(1, 50, "Halb", extra));
        waitFor("additional component", () -> extra.isShowing() && extra.getHeight() > 0);
        action.release.countDown();
        action.awaitFinished();
        // DisplayerRemover hides and disposes the dialog after the action ends.
        waitFor("fallback dialog gone", () -> Gui.showing(FallbackProgressDialog.class) == null);
    }

    @Test
    void failuresAreReportedAndTheRunnerGoesOn() throws Exception {
        // Collects what ExceptionCollector logs, so that reported failures can be counted.
        final List<LoggingEvent> warnings = new CopyOnWriteArrayList<LoggingEvent>();
        final AppenderSkeleton appender = new AppenderSkeleton() {
            protected void append(final LoggingEvent event) {
                warnings.add(event);
            }

            public void close() {
            }

            public boolean requiresLayout() {
                return false;
            }
        };
        Logger.getLogger(ExceptionCollector.class).addAppender(appender);
        try {
            ActionRunner.executeAction(new TestAction(0) {
                public void execute() throws ExecutionFailedException {
                    // For this failure ActionRunner queues a ShowErrorPopup action; the test
                    // closes the box with this text and the title Fehler.
                    throw new PopupExecutionFailedException("Ordner fehlt");
                }
            });
            Gui.closeOptionPane("Ordner fehlt", "Fehler");

            final RuntimeException failure = new RuntimeException("kaputt");
            final TestAction failing = new TestAction(0) {
                public void execute() {
                    // Any other throwable reaches runAction's last catch: an error event, a status
                    // message and a report to ExceptionCollector.
                    throw failure;
                }
            };
            final TestAction next = new TestAction(0);
            ActionRunner.executeAction(failing);
            // next is queued behind the failing action, so its finishing shows that the runner
            // went on.
            ActionRunner.executeAction(next);
            next.awaitFinished();
            // The failed action never reached its finished listener.
            assertEquals(1, failing.finished.getCount());
            // Only the runtime failure reaches ExceptionCollector, and it carries the thrown
            // object itself.
            assertEquals(1, warnings.size());
            assertSame(failure, warnings.get(0).getThrowableInformation().getThrowable());
        } finally {
            // Removed in finally so that the appender cannot outlive this test.
            Logger.getLogger(ExceptionCollector.class).removeAppender(appender);
        }
    }

    @Test
    void fiveQuickEscapesTakeTheDisplayDownWhileTheActionRuns() throws Exception {
        final Component previous = showWindow();
        final TestAction action = new TestAction(-1);
        ActionRunner.executeAction(action);
        final ProgressGlassPane pane = waitForProgressPane(previous);
        waitFor("bar", pane::isBarVisible);
        // The bar panel holds the focus, so the keys reach it.
        final Component barPanel = pane.getComponent(0);
        // Five Escape presses 20 ms apart are expected to take the pane down while execute still
        // waits; a quick stop marks the action canceled, which ends DisplayerRemover's wait.
        for (int i = 0; i < 5; i++) {
            Gui.dispatch(barPanel, new KeyEvent(barPanel, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_UNDEFINED, (char) KeyEvent.VK_ESCAPE));
            Thread.sleep(20);
        }
        waitFor("previous glass pane", () -> window.getGlassPane() == previous);

        // Releasing ends the stopped action; next runs only after it, so its finishing shows that
        // the runner is free again.
        action.release.countDown();
        final TestAction next = new TestAction(0);
        ActionRunner.executeAction(next);
        next.awaitFinished();
        // The stopped action is marked canceled, so runAction fires a cancel event and the
        // finished latch stays at 1.
        assertEquals(1, action.finished.getCount());
    }
}
