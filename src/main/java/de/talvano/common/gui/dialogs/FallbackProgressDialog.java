package de.talvano.common.gui.dialogs;

import de.talvano.common.GuiUtils;
import de.talvano.common.Intl;
import de.talvano.common.Stuff;
import de.talvano.common.actions.AbstractAction;
import de.talvano.common.actions.ActionProgress;
import de.talvano.common.actions.ProgressListener;
import de.talvano.common.gui.ZensusPanel;
import de.talvano.common.gui.components.ActionProgressDisplayer;

import java.awt.Color;
import java.awt.EventQueue;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.border.LineBorder;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * A modal, undecorated progress dialog, used instead of the ProgressGlassPane.
 * While it is shown, the glass panes of the given dialogs are enabled.
 */
public final class FallbackProgressDialog extends JDialog implements ActionProgressDisplayer {

	/** Visualizing the primary progress bar. */
    public JProgressBar primaryBar = new JProgressBar();
    /**
     * An additional component may be displayed, taken from the progress.
     */
    ZensusPanel additional;
    /** A custom color for the progress foreground. */
    public Color progressFG;
    /** Only used for restoration. */
    private List<JDialog> dialogs;
	private ZensusPanel progressBarPanel;

	/**
     * Create the progress dialog.
     * @param action the action whose progress is displayed.
     * @param dialogs the dialogs to block while the progress is shown.
     */
    public FallbackProgressDialog(final AbstractAction action,
    		final List<JDialog> dialogs) {
        // A new hidden frame is the owner, so the dialog does not depend on any application
        // window.
        this(new JFrame(), action, dialogs); // a dummy parent frame
    }
    
	/**
     * Create the progress dialog.
     * @param frame the parent frame.
     * @param action the action whose progress is displayed.
     * @param dialogs the dialogs to block while the progress is shown.
     */
    private FallbackProgressDialog(final JFrame frame, final AbstractAction action,
    		final List<JDialog> dialogs) {
		// Modal: setVisible(true) blocks the caller until the dialog is hidden.
		super(frame, action.getName(), true);
    	this.dialogs = dialogs;
		// dialogs must not be null; the for-each throws NullPointerException on a null list.
		for (JDialog dialog : dialogs) {
			Stuff.setGlassPaneEnabled(dialog, "Bitte warten");
		}
		Stuff.setGlassPaneEnabled(frame, "Bitte warten");
        setUndecorated(true);
        
        progressBarPanel = new ZensusPanel(new LC().wrapAfter(1).width("500").fill(), new AC(), new AC().align("top"));
        progressBarPanel.setBackground(Color.WHITE);
        progressBarPanel.setOpaque(true);
        // setup some defaults
        primaryBar.setValue(0);
        primaryBar.setString(Intl.intl("progress.generic.start"));
        primaryBar.setStringPainted(true);

        // check for special foreground color.
        if (progressFG != null) {
            primaryBar.setForeground(progressFG);
        }

        // register a progress listener on the action.
        action.setProgressListener(new ProgressListener() {
		});
		JLabel label = new JLabel(action.getName());
		label.setFont(GuiUtils.FONT_BOLD);
		progressBarPanel.add(label);
		progressBarPanel.add(primaryBar, new CC().growX().height("30"));
		// Holds the component that a progress may carry, below the bar.
		additional = new ZensusPanel(new LC().insetsAll("0"));
		additional.setOpaque(false);
		progressBarPanel.add(additional, new CC().growX());
        progressBarPanel.setBorder(new LineBorder(Color.BLACK, 1, false));

        setLayout(new MigLayout(new LC().align("center", "center").fill()));
        add(progressBarPanel);
        // The user cannot close the dialog; only setVisible(false) ends it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Pack before centering so the final size is known.
        pack();
        GuiUtils.centerOnScreen(this);
    }
    
    
    /**
     * Keeps the progress up to date. The update is done in the awt-thread.
     */
    @Override
    public void progress(final ActionProgress actionProgress) {
    	// Components are updated on the event thread, so progress may be reported from any thread.
    	EventQueue.invokeLater(new Runnable() {
    	    public void run() {
    	        // The color may be set on the built dialog, so it is applied with the value.
    	        if (progressFG != null) {
    	            primaryBar.setForeground(progressFG);
    	        }
    	        int percent = actionProgress.getPercent();
    	        // A percent of -1 means unknown, and the bar switches to indeterminate. Other
    	        // negative values leave the bar determinate and its value unchanged.
    	        primaryBar.setIndeterminate(percent == -1);
    	        if (percent >= 0) {
    	            primaryBar.setValue(percent);
    	        }
    	        primaryBar.setString(actionProgress.getMessage());

    	        JComponent additionalComponent;
    	        if (additional != null && (additionalComponent = actionProgress.getAdditionalComponent()) != null) {
    	            additional.removeAll();
    	            additional.add(additionalComponent, "Center");
    	            // The dialog was packed without the component, so it is packed anew.
    	            FallbackProgressDialog.this.pack();
    	            additional.repaint();
    	        }
    	    }
    	});
    }

    /**
     * The bar is part of the dialog itself, so there is nothing to show or hide separately.
     */
    @Override
    public void setBarVisible(final boolean barVisible) {
    }

    @Override
    public boolean isBarVisible() {
        return true;
    }

    /**
     * Set the visibility of the dialog. Hiding it restores the glass panes and disposes the dialog.
     */
    @Override
    public void setVisible(final boolean aFlag) {
        super.setVisible(aFlag);
        // On hiding, the glass panes of the given dialogs are turned off again before the dialog
        // is disposed.
        if (!aFlag) {
        	for (JDialog dialog : dialogs) {
        		Stuff.setGlassPaneEnabled(dialog, null);
        	}
        	Stuff.setGlassPaneEnabled((JFrame) getOwner(), null);
        	dispose();
        	// The dummy parent frame is released as well.
        	getOwner().dispose();
        }
    }

}
