/*
 * Test helpers that find, poll and operate Swing windows from the test thread, routing every
 * component access through onEdt so it happens on the event dispatch thread. waitFor is the
 * polling core: showing, closeOptionPane and waitForFreeDialogRunners supply conditions that it
 * re-evaluates on the event thread until they hold or ten seconds pass. find walks component trees
 * depth first, and button and click build on it to reach controls by their text.
 */
package de.talvano.common.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Test helpers: everything that touches Swing runs on the event thread.
 */
final class Gui {

    /**
     * Calls directly when already on the event thread, since invokeAndWait may not be called from
     * there. Otherwise the AtomicReference carries the result back, and any checked exception is
     * wrapped so that invokeAndWait reports it as the cause of an InvocationTargetException.
     */
    static <T> T onEdt(final Callable<T> callable) throws Exception {
        if (EventQueue.isDispatchThread()) {
            return callable.call();
        }
        final AtomicReference<T> result = new AtomicReference<T>();
        EventQueue.invokeAndWait(() -> {
            try {
                result.set(callable.call());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return result.get();
    }

    static void waitFor(final String what, final Callable<Boolean> condition) throws Exception {
        // Polls every 10 ms against a 10000 ms deadline. fail throws, so the loop ends there, and
        // a condition that already holds returns without sleeping.
        final long end = System.currentTimeMillis() + 10000;
        while (!onEdt(condition)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /**
     * Returns the first showing window of the type in Window.getWindows order, or null when there
     * is none.
     */
    static <T extends Window> T showing(final Class<T> type) throws Exception {
        return onEdt(() -> {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    return type.cast(window);
                }
            }
            return null;
        });
    }

    static <T extends Window> T waitForShowing(final Class<T> type) throws Exception {
        waitFor(type.getSimpleName(), () -> showing(type) != null);
        return showing(type);
    }

    @SuppressWarnings("unchecked")
    static <T extends Component> T find(final Container container, final Class<T> type, final Predicate<T> predicate) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child) && predicate.test((T) child)) {
                return (T) child;
            }
            if (child instanceof Container) {
                final T found = find((Container) child, type, predicate);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Matches the exact button text and returns null when no button has it.
     */
    static AbstractButton button(final Container container, final String text) {
        return find(container, AbstractButton.class, b -> text.equals(b.getText()));
    }

    static void click(final Container container, final String text) throws Exception {
        onEdt(() -> {
            // The button must exist; doClick fires it as a programmatic click on the event thread.
            button(container, text).doClick();
            return null;
        });
    }

    static void dispatch(final Component target, final AWTEvent event) throws Exception {
        onEdt(() -> {
            target.dispatchEvent(event);
            return null;
        });
    }

    /** Waits for an option pane with the message, checks its title and closes it. */
    static void closeOptionPane(final String message, final String title) throws Exception {
        final AtomicReference<JDialog> dialog = new AtomicReference<JDialog>();
        // Each poll scans every window and keeps the last showing dialog whose option pane message
        // equals the given one.
        waitFor("option pane " + message, () -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && find((JDialog) window, JOptionPane.class,
                        p -> message.equals(p.getMessage())) != null) {
                    dialog.set((JDialog) window);
                }
            }
            return dialog.get() != null;
        });
        assertEquals(title, dialog.get().getTitle());
        click(dialog.get(), "OK");
        waitFor("option pane closed", () -> !dialog.get().isShowing());
    }

    static void waitForFreeDialogRunners() throws Exception {
        waitFor("free dialog runners", () -> {
            // Locks the shared runner collection while iterating it and stops at the first runner
            // that is not free.
            synchronized (ActionRunner.dialogRunners) {
                for (DialogRunner runner : ActionRunner.dialogRunners) {
                    if (!runner.isFree()) {
                        return false;
                    }
                }
            }
            return true;
        });
    }
}
