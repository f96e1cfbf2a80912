/*
 * Base for dialogs that are modal unless told otherwise. Subclasses supply the content, the submit
 * check and the field reset. The constructors build nothing, so a subclass must call init before
 * the dialog is shown. init places the content, optionally inside a vertical-only scroll pane,
 * above a centred OK/Cancel row. OK and Enter lead to doSubmit, while Cancel, closing the window
 * and Escape all lead to cancelDialog. setVisible resets the fields each time the dialog is shown
 * and sizes and centres it on the first show. setBounds clamps every placement to the safe screen
 * area.
 */
package de.talvano.common.gui;

import de.talvano.common.GuiUtils;
import de.talvano.common.Intl;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public abstract class AbstractDialog extends JDialog {
	private static final Logger LOG = Logger.getLogger(AbstractDialog.class);
	
	/**
	 * The minimum size.
	 */
	private static final Dimension MINIMUM_SIZE = new Dimension(300, 100);

	private JButton cancelButton;

	private JButton okButton;

	/**
	 * Created lazily on the first Escape press and reused for later ones.
	 */
	AbstractAction escapeAction;
	private JScrollPane scrollPane;
	/**
	 * Stays true until the first show has run fixSizeAndPosition.
	 */
	private boolean first = true;

	protected AbstractDialog(String title, Frame parent)
			throws HeadlessException {
		this(title, parent, true);
	}

	protected AbstractDialog(String title, Frame parent, boolean modalDialog)
			throws HeadlessException {
		super(parent, title, modalDialog);
	}

	/**
	 * This is the single cancel path for the Cancel button, the window close and Escape. It only
	 * hides the dialog.
	 */
	protected void cancelDialog() {
		this.setVisible(false);
	}

	/**
	 * Override {@code pack}, so that if for whatever reason the
	 * direct call to {@code super.pack()} fails, another one will be invoked later and
	 * there will be another chance for things to work out.
	 */
	@Override
	public void pack() {
		try {
			super.pack();
		} catch (java.lang.Exception ex) {
			LOG.error(ex);
		}
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					AbstractDialog.super.pack();
				} catch (java.lang.Exception ex) {
					LOG.error(ex);
				}
				// Runs after the deferred pack, so any size it produced is shrunk to fit the
				// maximum dimension.
				GuiUtils.ensureFitsIntoMaximumDimension(AbstractDialog.this);
			}
		});
	}

	/**
	 * Return true to have doSubmit hide the dialog. Return false to keep it open, for example when
	 * input is invalid.
	 */
	protected abstract boolean submitDialog();

	/**
	 * Called once by init. The returned component is placed in the grow/push cell above the
	 * buttons.
	 */
	protected abstract JComponent createContent();

	protected boolean showCancelButton() {
		return true;
	}

	@SuppressWarnings("serial")
	protected void init() {
		final AbstractDialog dialog = this;
		Container cp = getContentPane();
		// Zero insets let the content and the button row reach the dialog edges.
		cp.setLayout(new MigLayout(new LC().insetsAll("0")));

		ZensusPanel buttonPanel = new ZensusPanel(new LC().alignX("center")
				.pack("pref:push", ""));

		buttonPanel.setOpaque(false);
		buttonPanel.setBackground(Color.WHITE);

		// Erst eine Spalte um den Button auf die x-Achse zentrieren zu können.
		buttonPanel.add(new JLabel(), new CC().growX().pushX());

		cancelButton = new JButton();

		cancelButton.setText(Intl.intl("dia.bt.cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.cancelDialog();
			}
		});

		okButton = new JButton();

		okButton.setText(Intl.intl("dia.bt.ok"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				dialog.doSubmit();
			}
		});

		// The ok and cancel tags let MigLayout order the buttons by the platform's button
		// convention.
		buttonPanel.add(okButton, new CC().tag("ok"));
		if (showCancelButton()) {
			buttonPanel.add(cancelButton, new CC().tag("cancel"));
		}

		// This growing empty label balances the leading one, so the buttons sit centred between
		// two equal fillers.
		buttonPanel.add(new JLabel(), new CC().growX().pushX());

		JComponent content = createContent();
		// Scrolling is vertical only. minWidth 10 allows the scroll pane to shrink below its
		// content's preferred width.
		if (useScrollPane()) {
			scrollPane = GuiUtils.createScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

			scrollPane.setViewportView(content);
			scrollPane.setBorder(null);

			cp.add(scrollPane, new CC().grow().push().minWidth("10"));
		} else {
			cp.add(content, new CC().grow().push());
		}
		cp.add(buttonPanel, new CC().newline().height("pref!").growX().pushX());
		if (okButton != null) {
			// With OK as the default button, pressing Enter in the dialog submits it through
			// doSubmit.
			AbstractDialog.this.getRootPane().setDefaultButton(okButton);
		}

		// DO_NOTHING_ON_CLOSE suppresses the built-in hide, so closing the window goes only
		// through cancelDialog.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				cancelDialog();
			}
		});

		GuiUtils.addKeyListenerToComponent(cp, new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					if (escapeAction == null) {
						escapeAction = new AbstractAction() {

							public void actionPerformed(ActionEvent e) {
								cancelDialog();
							}
						};
					}
					// The event argument is null, which is harmless because the action ignores it.
					escapeAction.actionPerformed(null);
				}
			}
		});
	}

	public boolean useScrollPane() {
		return true;
	}

	/**
	 * Called from setVisible on the first show. Minimum and maximum sizes are set only if no
	 * caller has set them. After that, the dialog is packed, fitted to the maximum and centred.
	 */
	public void fixSizeAndPosition() {
		// The content pane uses a scroll pane. The JScrollPane needs a value
		// for the minimum width and minimum height.

		if (!isMinimumSizeSet()) {
			setMinimumSize(MINIMUM_SIZE);
		}
		if (!isMaximumSizeSet()) {
			setMaximumSize(GuiUtils.getMaxSize(this));
		}
		super.pack();
		GuiUtils.ensureFitsIntoMaximumDimension(this);
		GuiUtils.centerOnScreen(AbstractDialog.this);
	}

	/**
	 * The dialog is hidden only when submitDialog accepts the input, so a rejected submit leaves
	 * the dialog open with its fields untouched.
	 */
	public final void doSubmit() {
		LOG.debug("Submitting");
		if (this.submitDialog()) {
			LOG.debug("Submitting2");
			this.setVisible(false);
		}
	}

	/**
	 * Does the main work of hiding and showing the dialog and also triggers
	 * various utility routines to make the GUI work and look nicer.
	 * 
	 */
	public void setVisible(boolean b) {
		// resetFields runs before any sizing, so the first pack measures freshly reset content.
		if (b) {
			this.resetFields();
			if (first) {
				this.fixSizeAndPosition();
				first = false;
			} else {
				// Keep the dialog within the maximum dimension.
				GuiUtils.ensureFitsIntoMaximumDimension(this);
			}
			if (okButton != null) {
				okButton.requestFocusInWindow();
			}
			
		}
		// This runs when hiding as well as when showing.
		GuiUtils.moveToOwnersScreen(this);
		super.setVisible(b);
	}

	/**
	 * Called on every show, so the dialog never shows stale values from the previous use.
	 */
	protected abstract void resetFields();

	/**
	 * Clamps the requested rectangle into the safe bounds of the screen holding its top-left
	 * point. Example with safe bounds (0,0,1920,1040): a request of x=1800, y=100, w=400, h=300
	 * keeps its size but moves to x=1520, because 1800+400 exceeds 1920. A width of 2500 would be
	 * cut to 1920 with x=0.
	 */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		LOG.debug("IN x: " + x + " y: " + y + " w: " + width + " h: " + height);
		Rectangle safe = GuiUtils.getSafeScreenBounds(new Point(x, y));
		LOG.debug("SAFE " + safe);
		// The size is trimmed first, so the later position checks always work with a rectangle
		// that fits.
		if (width > safe.width) {
			width = safe.width;
			x = safe.x;
		}
		
		if (height > safe.height) {
			height = safe.height;
			y = safe.y;
		}
		
		if (x < safe.x) {
			x = safe.x;
		}
		if (y < safe.y) {
			y = safe.y;
		}
		
		if (x + width > safe.x + safe.width) {
			x = safe.x + safe.width - width;
		}
		if (y + height > safe.y + safe.height) {
			y = safe.y + safe.height - height;
		}
		

		LOG.debug("OUT x: " + x + " y: " + y + " w: " + width + " h: " + height);

		super.setBounds(x, y, width, height);
	}
}
