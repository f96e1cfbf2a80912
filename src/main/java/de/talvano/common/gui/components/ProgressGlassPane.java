package de.talvano.common.gui.components;

import de.talvano.common.GuiUtils;
import de.talvano.common.Intl;
import de.talvano.common.actions.AbstractAction;
import de.talvano.common.actions.ActionProgress;
import de.talvano.common.actions.ActionRunner;
import de.talvano.common.actions.ProgressListener;
import de.talvano.common.gui.ZensusPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicProgressBarUI;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * A glass pane displaying the progress of an {@link de.talvano.common.actions.AbstractAction}.
 * <p>
 * Behaviour:
 * - Mouse and keyboard events are consumed, so nothing reaches the components behind the pane.
 * - Mouse clicks force the progress panel to be displayed.
 * - Pressing escape five times in quick succession (less than 200ms apart) triggers a quickstop.
 */
public class ProgressGlassPane extends JComponent implements ActionProgressDisplayer {

    /**
     * Fully transparent (alpha 0) when the panel is hidden; 20% black dims the window while it is
     * shown.
     */
    private static final Color TRANSPARENT_COLOR;
    private static final Color NEARLY_TRANSPARENT_COLOR;

    static {
        TRANSPARENT_COLOR = new Color(0, 0, 0, 0);
        NEARLY_TRANSPARENT_COLOR = new Color(0f, 0f, 0f, 0.2f);
    }

    private ZensusPanel progressBarPanel;
    /** Visualizing the primary progress bar. */
    public JProgressBar primaryBar = new JProgressBar();
    /** Visualizing the secondary progress bar. */
    public JProgressBar secondaryBar;
    /**
     * An additional component may be displayed, taken from the progress.
     */
    private ZensusPanel additional;
    /** A custom color for the progress foreground. */
    public Color progressFG;
    private JButton cancelButton;
    /** counter for escape keys pressed fast (better quickstop mechanism)... */
    private int escapeCount;
    /** last timestamp, a escape was pressed. */
    private long lastEscapePress;

    public ProgressGlassPane(final AbstractAction action) {
        setOpaque(false);
        /*
         * mouse handling. We do not want any mouse commands to be thrown
         * out to components behind the glass pane.
         */
        addMouseListener(new MouseListener() {
			@Override
            public final void mouseClicked(final MouseEvent e) {
            	// A click brings the progress panel up; without an action this does nothing,
            	// because setBarVisible returns early.
            	setBarVisible(true);
            	e.consume();
            }

            @Override
			public final void mousePressed(final MouseEvent e) {
            	e.consume();
            }

            @Override
			public final void mouseReleased(final MouseEvent e) {
            	e.consume();
            }

            @Override
            public final void mouseEntered(final MouseEvent e) {
                e.consume();
            }

            @Override
            public final void mouseExited(final MouseEvent e) {
                e.consume();
            }
        });
        
        /*
         * The keyboard handling. You can still stop the ongoing process if
         * you press escape five times in quick succession.
         */
        KeyListener keyListener = new KeyListener() {
            public final void keyTyped(KeyEvent k) {
                // The typed escape character has the same code as VK_ESCAPE, so this matches the
                // escape key.
                if (k.getKeyChar() == KeyEvent.VK_ESCAPE) {
                    
                    // count the escapes
                    long currentTimeMillis = System.currentTimeMillis();
                    // A press within 200ms of the previous one extends the streak. The first
                    // press, or a slower one, starts a new streak at 1. Example: presses at 0,
                    // 150, 300, 450 and 600ms count 1 to 5, and the fifth triggers the quickstop.
                    if (lastEscapePress != 0 && lastEscapePress > currentTimeMillis - 200) {
                        escapeCount++;
                        if (escapeCount == 5) {
                            // Reset so that the next quickstop needs five more quick presses.
                            escapeCount = 0;
                            // Quickstop of action dialog.
                            ActionRunner.informProgressDisplay();
                        }
                        
                    } else {
                        escapeCount = 1;
                    }
                    
                    lastEscapePress = currentTimeMillis;

                }

                // Every key event is consumed, escape or not, so none reaches the components
                // behind.
                k.consume();
            }
            public final void keyPressed(KeyEvent k) {
                k.consume();
            }
            public final void keyReleased(KeyEvent k) {
                k.consume();
            }
        };
        addKeyListener(keyListener);

        setLayout(new MigLayout(new LC().align("center", "center")));
    	// Without an action no panel is built: setBarVisible does nothing, isBarVisible returns
    	// false and the overlay stays fully transparent.
    	if (action != null) {
	        // One component per row, 500 pixels wide, so the label sits above the bar.
	        progressBarPanel = new ZensusPanel(new LC().wrapAfter(1).width("500").fill(), new AC(), new AC().align("top"));
	        progressBarPanel.setBackground(Color.WHITE);
	        progressBarPanel.setOpaque(true);
	        primaryBar.setBackground(Color.GRAY.brighter());
	        
	        // no fade effect.
	        primaryBar.setUI(new BSProgressBarUI());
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
			cancelButton = null;
	        // If focus moves to a component that neither is nor lies inside an
	        // OverrideProgressFocusComponent, the panel takes it back. This also happens when
	        // there is no opposite component at all.
	        progressBarPanel.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    Component c = e.getOppositeComponent();
                    while (c != null && !(c instanceof OverrideProgressFocusComponent)) {
                        c = c.getParent();
                    }
                    
                    if (c == null) {
                        progressBarPanel.requestFocusInWindow();
                    }
                }
            });

            // The panel holds the focus while it is shown, so it takes the same keys.
            progressBarPanel.addKeyListener(keyListener);
            progressBarPanel.setBorder(new LineBorder(Color.BLACK, 1, false));
            // The panel appears only after a click or a call to setBarVisible(true).
            progressBarPanel.setVisible(false); // hide it by default.
	        add(progressBarPanel);
    	}
    }
    
    
    /**
     * Keeps the progress up to date.
     */
    @Override
    public final void progress(final ActionProgress actionProgress) {
    	// The color may be set on the built pane, so it is applied with the value.
    	if (progressFG != null) {
    		primaryBar.setForeground(progressFG);
    	}
    	primaryBar.setValue(actionProgress.getPercent());
    	primaryBar.setString(actionProgress.getMessage());

    	JComponent additionalComponent;
    	if (additional != null && (additionalComponent = actionProgress.getAdditionalComponent()) != null) {
    		additional.removeAll();
	        additional.add(additionalComponent, "Center");
    		additional.revalidate();
    		additional.repaint();
    	}
    	
    	// hide the progress panel when the action is finished (states 4 and 2).
    	if ((actionProgress.getState() == 4 || actionProgress.getState() == 2) && isShowing()
    	        && progressBarPanel != null) {
    		progressBarPanel.setVisible(false);
    	}
    }


	@Override
    protected void paintComponent(final Graphics g) {
        // Dim only while the panel is visible; events are consumed either way.
        if (progressBarPanel != null && progressBarPanel.isVisible()) {
            g.setColor(NEARLY_TRANSPARENT_COLOR);
        } else {
            g.setColor(TRANSPARENT_COLOR);
        }
		g.fillRect(0, 0, getWidth (), getHeight());
        super.paintComponent(g);
	}

    @Override
    public final void setBarVisible(final boolean barVisible) {
        if (progressBarPanel == null) {
            return;
        }
        progressBarPanel.setVisible(barVisible);
        // The cancel button gets the focus if there is one. Otherwise the panel takes it, so that
        // its focus listener keeps holding it.
        if (cancelButton == null) {
            progressBarPanel.requestFocusInWindow();
        } else {
            cancelButton.requestFocusInWindow();
        }
        // The overlay tint depends on the panel's visibility, so the pane must be repainted.
        repaint();
    }

    @Override
    public final boolean isBarVisible() {
        return progressBarPanel != null && progressBarPanel.isVisible();
    }

    /**
     * Set the visibility of the glassPane.
     */
    @Override
    public void setVisible(final boolean aFlag) {
        super.setVisible(aFlag);
    }

    /**
     * The progress bar UI without fading in and out. Simple black & white...
     */
    static final class BSProgressBarUI extends BasicProgressBarUI {

        /**
         * Text color over the unfilled part of the bar: black on gray.
         */
        @Override
        protected final Color getSelectionBackground() {
            return Color.BLACK;
        }

        @Override
        protected final Color getSelectionForeground() {
            return Color.WHITE;
        }
    }
}
