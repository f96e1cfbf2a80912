package de.talvano.common.gui.dialogs;

import de.talvano.common.GuiUtils;
import de.talvano.common.Intl;
import de.talvano.common.Stuff;
import de.talvano.common.gui.AbstractDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang3.StringUtils;

/**
 * A generic dialog implementation to display information as html or plain text.
 */
public final class ShowInfoDialog extends AbstractDialog {

	/** A predefined dialog size, when we know, how much content will be there... */
	private static Dimension DIALOG_BIG = new Dimension(600, 500);
	private static Dimension DIALOG_SMALL = new Dimension(500, 350);
	private static Dimension DIALOG_VERY_SMALL = new Dimension(450, 300);

	/** The information to display. */
	private String information;

	/** Should we pack after create content? (Instead of predefined sizes). */
	private boolean pack;

    /**
     * Creates a new instance of the dialog.
     * @param information information to display.
     * @param titleDefinition See {@link de.talvano.common.gui.AbstractDialog#AbstractDialog(String, Frame, boolean)}.
     * @param frame See {@link de.talvano.common.gui.AbstractDialog#AbstractDialog(String, Frame, boolean)}.
     * @param modalDialog See {@link de.talvano.common.gui.AbstractDialog#AbstractDialog(String, Frame, boolean)}.
     */
    public ShowInfoDialog(final String information, final String titleDefinition,
    		final Frame frame, final boolean modalDialog) {
        super(titleDefinition, frame, modalDialog);
    	this.information = information;
    	
    	// information is used unguarded in createContent and fixSizeAndPosition, so it is rejected
    	// here.
    	if (information == null) {
    		throw new IllegalArgumentException("Information must be non null here.");
    	}
    	
    	// init runs only after information has been stored.
    	init();
    }
    
    @Override
    public final void init() {
    	super.init();
        GuiUtils.addKeyListenerToComponent(this, new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Enter submits at once; submitDialog always returns true.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                	doSubmit();
                	e.consume();
                } else {
                	super.keyPressed(e);
                }
            }
        });
    }
    
    /**
     * No options here.
     * @return true.
     */
    @Override
    public final boolean submitDialog() {
    	return true;
    }

    /**
     * Creates the content panel. If the information is html, an html editor pane is used,
     * otherwise a simple JTextArea.
     * Regarding html conversion see: {@link GuiUtils#createHtmlEditorPane(String)}.
     * @return the content panel.
     */
	@Override
    public final JComponent createContent() {
		// Text that contains html code but does not start with <html> is wrapped, so the check
		// below picks the html pane.
		if (!Intl.toLowerCase(information.trim()).startsWith("<html>") && Stuff.containsHtmlCode(information)) {
			information = "<html>" + information + "</html>";
		}
		
    	int rows = 20;
		JTextComponent component;
		if (Intl.toLowerCase(information.trim()).startsWith("<html>")) {
			JEditorPane pane = GuiUtils.createHtmlEditorPane(information);
			component = pane;
			Stuff.addLaunchBrowserListener(pane);
		} else {
			// the not html-case.
			pack = true;
			if (information.length() < 100) {
				rows = 2;
			} else if (information.length() < 600) {
				rows = 12;
			} else {
                rows = 20;
            }
			// At least one row per line plus two. Example: 250 characters with 15 line breaks
			// gives max(12, 17) = 17 rows.
			rows = Math.max(rows, StringUtils.countMatches(information, "\n") + 2);
			JTextArea area = new JTextArea(information, rows, 55);
			component = area;
			area.setWrapStyleWord(true);
			area.setLineWrap(true);
		}

		component.setEditable(false);
		component.setOpaque(false);
		// Caret at the start, so the scroll pane opens at the top.
		component.setCaretPosition(0);
		component.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JScrollPane scrollPane = GuiUtils.createScrollPane(component, 
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
    	return scrollPane;
    }
    
    /**
     * Set the size of the dialog. Plain text is packed; html gets one of three predefined
     * sizes depending on the amount of text and line breaks.
     */
	@Override
    public final void fixSizeAndPosition() {
		if (pack) {
			pack();
		} else {
			// Tags are stripped so that only visible characters are counted.
			String textOnly = information.replaceAll("<[^>]*>", "");
			int countCharacters = textOnly.length();
			String informationLower = Intl.toLowerCase(information);
			// Each of the three counts adds 2, so countLines is at least 6. Example: no tags gives
			// 6.
			int countLines = StringUtils.countMatches(informationLower, "<br") + 2;
			countLines += StringUtils.countMatches(informationLower, "<p") + 2;
			countLines += StringUtils.countMatches(informationLower, "<li") + 2;
			
			Dimension dim;
			// Since countLines starts at 6, the very small size fits only text up to 200
			// characters with no matching tags. One <br> in 150 characters gives 7 lines, which
			// selects DIALOG_SMALL.
			if (countCharacters <= 200 && countLines <= 6) {
				dim = DIALOG_VERY_SMALL;
			} else if (countCharacters <= 600 && countLines <= 10) {
				dim = DIALOG_SMALL;
			} else {
				dim = DIALOG_BIG;
			}
			// Size, preferred size and minimum size are all set, so the layout cannot shrink the
			// dialog below the chosen dimension.
			setSize(dim);
			setPreferredSize(dim);
			setMinimumSize(dim);
		}
    	// Centered after sizing, so the final dimensions are used.
    	GuiUtils.centerOnScreen(this);
    }
    
    /**
     * No scrollpane here.
     * @return false.
     */
	@Override
    public final boolean useScrollPane() {
        // createContent already returns its own scroll pane.
        return false;
    }

	@Override
    public final boolean showCancelButton() {
    	return false;
    }

	/**
	 * No action needed here. We always need the same information.
	 */
	@Override
    public final void resetFields() {
	}

	@Override
    public final void cancelDialog() {
		super.cancelDialog();
	}
}
