/*
 * Drives ActionRunner's dialog handling end to end on real Swing windows: each test hands a dialog
 * to ActionRunner.execute, waits through the Gui helpers until a window of the expected class is
 * showing, closes it by a button click or a key event, and then waits until it is hidden and every
 * dialog runner is free again. The error popup test calls GuiUtils.showErrorPopup instead and
 * checks which kind of window carries the message. All tests share the static ActionRunner state,
 * so each one starts by clearing the application and waiting out busy runners.
 */
package de.talvano.common.actions;

import static de.talvano.common.actions.Gui.click;
import static de.talvano.common.actions.Gui.waitFor;
import static de.talvano.common.actions.Gui.waitForShowing;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talvano.common.GuiUtils;
import de.talvano.common.gui.AbstractDialog;
import de.talvano.common.gui.dialogs.ActionDialog;
import de.talvano.common.gui.dialogs.ShowInfoDialog;
import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ActionRunnerDialogTest {

    /**
     * Runs before every test so that a runner still busy from the previous test cannot leave a
     * showing dialog behind, which waitForShowing could otherwise pick up by mistake.
     */
    @BeforeEach
    void noApplication() throws Exception {
        ActionRunner.setApplication(null);
        Gui.waitForFreeDialogRunners();
    }

    /**
     * Sends a bare KEY_PRESSED event with no modifiers and no character through the OK button on
     * the event thread, so only bindings reachable from that button see it. The dialog must have
     * an OK button, because a null event source makes the KeyEvent constructor throw.
     */
    private static void press(final AbstractDialog dialog, final int keyCode) throws Exception {
        final JComponent target = Gui.button(dialog, "OK");
        Gui.dispatch(target, new KeyEvent(target, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode,
                KeyEvent.CHAR_UNDEFINED));
    }

    /**
     * Waiting only for the window to hide is not enough, because the runner that showed it may
     * still be busy. The helper therefore also waits for all runners to report free before the
     * test shows the next dialog.
     */
    private static void waitForHidden(final AbstractDialog dialog) throws Exception {
        waitFor("hidden " + dialog.getTitle(), () -> !dialog.isShowing());
        Gui.waitForFreeDialogRunners();
    }

    @Test
    void showInfoDialogShowsModalCenteredAndClosesWithOkOrEnter() throws Exception {
        ActionRunner.execute(new ShowInfoDialog("Erste Meldung", "Info", null, true));
        final ShowInfoDialog first = waitForShowing(ShowInfoDialog.class);
        assertTrue(first.isModal());
        final Rectangle screen = first.getGraphicsConfiguration().getBounds();
        final Rectangle bounds = first.getBounds();
        // The dialog's centre must lie within 2 pixels of the centre of the screen it is on, on
        // both axes.
        assertEquals(screen.getCenterX(), bounds.getCenterX(), 2);
        assertEquals(screen.getCenterY(), bounds.getCenterY(), 2);
        assertNotNull(Gui.button(first, "OK"));
        // A null result means no button has that exact text, so this info dialog offers OK only.
        assertNull(Gui.button(first, "Abbrechen"));
        click(first, "OK");
        waitForHidden(first);
        // Records the runner count after the first dialog, so the final check can show that the
        // second dialog was served without a runner being added.
        final int runners = ActionRunner.dialogRunners.size();

        ActionRunner.execute(new ShowInfoDialog("Zweite Meldung", "Info", null, true));
        final ShowInfoDialog second = waitForShowing(ShowInfoDialog.class);
        // Enter sent to the OK button must close the dialog just as a click does.
        press(second, KeyEvent.VK_ENTER);
        waitForHidden(second);
        assertEquals(runners, ActionRunner.dialogRunners.size());
    }

    /**
     * A minimal ZensusDialog with a fixed title text, a label as content and a submit that always
     * succeeds, so the test has a known title and no validation in the way.
     */
    static final class TitledDialog extends ZensusDialog {
        TitledDialog() {
            init();
        }

        public String titleText() {
            return "Zensus-Test";
        }

        protected JComponent createContent() {
            return new JLabel("Inhalt");
        }

        protected boolean submitDialog() {
            return true;
        }

        protected void resetFields() {
        }
    }

    @Test
    void zensusDialogClosesWithCancelOrEscape() throws Exception {
        // The same instance is executed twice, so it must be showable again after being closed by
        // Abbrechen.
        final TitledDialog dialog = new TitledDialog();
        ActionRunner.execute(dialog);
        waitForShowing(TitledDialog.class);
        assertEquals("Zensus-Test", dialog.getTitle());
        assertTrue(dialog.isModal());
        click(dialog, "Abbrechen");
        waitForHidden(dialog);

        ActionRunner.execute(dialog);
        waitForShowing(TitledDialog.class);
        press(dialog, KeyEvent.VK_ESCAPE);
        waitForHidden(dialog);
    }

    @Test
    void errorPopupShowsShortMessagesInAnOptionPaneAndLongOnesInADialog() throws Exception {
        // Each short message is shown from its own thread, so the test thread stays free to find,
        // check and close the option pane. A null title and a blank message are expected to fall
        // back to the title Fehler and the text Unbekannter Fehler.
        new Thread(() -> GuiUtils.showErrorPopup("Titel", "Kurze Meldung")).start();
        Gui.closeOptionPane("Kurze Meldung", "Titel");
        new Thread(() -> GuiUtils.showErrorPopup(null, " ")).start();
        Gui.closeOptionPane("Unbekannter Fehler", "Fehler");

        // Seven copies of a 20-character sentence give 140 characters. This message is expected in
        // a ShowInfoDialog holding a JTextArea instead of an option pane, and since the call is
        // made on the test thread, it has to return while that dialog is still open.
        final String longMessage = "Eine lange Meldung. ".repeat(7);
        GuiUtils.showErrorPopup(null, longMessage);
        ShowInfoDialog dialog = waitForShowing(ShowInfoDialog.class);
        assertEquals("Fehler", dialog.getTitle());
        assertNotNull(Gui.find(dialog, JTextArea.class, a -> longMessage.equals(a.getText())));
        click(dialog, "OK");
        waitForHidden(dialog);

        // HTML markup is expected to be rendered in a JEditorPane. The check uses contains because
        // an HTML editor pane returns its text as a whole rewritten document.
        GuiUtils.showErrorPopup(null, "<html><b>Fett</b></html>");
        dialog = waitForShowing(ShowInfoDialog.class);
        assertNotNull(Gui.find(dialog, JEditorPane.class, p -> p.getText().contains("Fett")));
        click(dialog, "OK");
        waitForHidden(dialog);
    }

    /**
     * Counts calls to configureAction and releases the latch when the configured action executes,
     * so the test can tell whether closing the dialog reached the action at all.
     */
    static final class CountingDialog extends ActionDialog {
        final AtomicInteger configured = new AtomicInteger();
        final CountDownLatch ran = new CountDownLatch(1);

        CountingDialog() {
            super("Aktion", null);
            init();
        }

        protected JComponent createContent() {
            return new JLabel("Ausführen?");
        }

        protected boolean submitDialog() {
            return true;
        }

        protected void resetFields() {
        }

        public AbstractAction configureAction() {
            configured.incrementAndGet();
            return new AbstractAction() {
                public String getName() {
                    return "Zählen";
                }

                public void execute() {
                    ran.countDown();
                }
            };
        }
    }

    @Test
    void actionDialogRunsItsActionOnlyOnOk() throws Exception {
        final CountingDialog dialog = new CountingDialog();
        ActionRunner.execute(dialog);
        waitForShowing(CountingDialog.class);
        click(dialog, "Abbrechen");
        waitForHidden(dialog);
        ActionRunner.execute(dialog);
        waitForShowing(CountingDialog.class);
        press(dialog, KeyEvent.VK_ESCAPE);
        waitForHidden(dialog);
        // Neither Abbrechen nor Escape may have asked the dialog for its action.
        assertEquals(0, dialog.configured.get());

        ActionRunner.execute(dialog);
        waitForShowing(CountingDialog.class);
        click(dialog, "OK");
        // await returns false after ten seconds, failing the test if the action never ran. Exactly
        // one configureAction call must have happened across all three runs.
        assertTrue(dialog.ran.await(10, TimeUnit.SECONDS));
        assertEquals(1, dialog.configured.get());
    }
}
