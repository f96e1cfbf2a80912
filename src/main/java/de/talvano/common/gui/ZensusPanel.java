/*
 * A JPanel with MigLayout that can sit inside a scroll pane. When the layout constraints are an LC
 * without insets of their own, it gives them insets of 6. With debug logging on, it draws
 * MigLayout's debug outlines every 1000 ms and pins a "ZP" label to the bottom-right corner. Its
 * Scrollable methods scroll a tenth of the visible size per unit step and the full visible size
 * per block step. In each direction, the panel stretches to fill a viewport larger than its
 * preferred size and otherwise scrolls.
 */
package de.talvano.common.gui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.layout.UnitValue;
import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * A {@link JPanel} with an {@link MigLayout} set.
 */
public class ZensusPanel extends JPanel implements Scrollable {
	private static final Logger LOG = Logger.getLogger(ZensusPanel.class);

	public ZensusPanel() {
		this(new LC(), null, null);
	}

	public ZensusPanel(LC lc) {
		this(lc, null, null);
	}

	public ZensusPanel(LC lc, AC columnConstraints, AC rowConstraints) {
		this(new MigLayout(lc, columnConstraints, rowConstraints));
	}

	private ZensusPanel(MigLayout mLayout) {

		setLayout(mLayout);

		LC lc = null;
		Object o = mLayout.getLayoutConstraints();
		// Only an LC instance can be inspected for insets here. Any other constraint object leaves
		// the insets as they are.
		if (o instanceof LC) {
			lc = (LC) o;
		}

		if (lc != null) {
			UnitValue[] insets = lc.getInsets();
			if (insets == null) {
				lc.insetsAll("6");
			}
		}

		if (LOG.isDebugEnabled()) {
			if (lc != null) {
				lc.setDebugMillis(1000);
			}
			// The position expression places the label at the panel's bottom-right corner. Index 0
			// adds it as the first child.
			this.add(new JLabel("ZP"), new CC().pos("(visual.x2-pref)",
					"(visual.y2-pref)"), 0);
		}
	}

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	/**
	 * Example: a visible height of 400 gives a vertical unit step of 40. An orientation other than
	 * horizontal or vertical throws.
	 */
	public int getScrollableUnitIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		switch (orientation) {
		case SwingConstants.HORIZONTAL:
			return visibleRect.width / 10;
		case SwingConstants.VERTICAL:
			return visibleRect.height / 10;
		default:
			throw new IllegalArgumentException("Invalid orientation: "
					+ orientation);
		}
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		switch (orientation) {
		case SwingConstants.HORIZONTAL:
			return visibleRect.width;
		case SwingConstants.VERTICAL:
			return visibleRect.height;
		default:
			throw new IllegalArgumentException("Invalid orientation: "
					+ orientation);
		}
	}

	/**
	 * Example: a viewport 600 wide with a preferred width of 500 returns true, so the panel
	 * stretches to 600. A preferred width of 800 returns false, so the panel scrolls horizontally.
	 */
	public boolean getScrollableTracksViewportWidth() {
		Container parent = SwingUtilities.getUnwrappedParent(this);
		if (parent instanceof JViewport) {
			if (parent.getWidth() > getPreferredSize().width) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This is the vertical counterpart of the width rule. A viewport taller than the preferred
	 * height makes the panel fill it, and otherwise the panel scrolls vertically.
	 */
	public boolean getScrollableTracksViewportHeight() {
		Container parent = SwingUtilities.getUnwrappedParent(this);
		if (parent instanceof JViewport) {
			if (parent.getHeight() > getPreferredSize().height) {
				return true;
			}
		}
		return false;
	}
}
