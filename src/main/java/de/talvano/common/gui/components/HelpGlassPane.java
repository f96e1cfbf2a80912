/*
 * A translucent overlay that shows one centered white label and consumes mouse clicks, presses and
 * releases and all key events, so they do not reach what lies beneath. Painting renders the panel
 * and its label into an offscreen image, dims the whole area at 30% opacity with the current
 * color, then draws that image on top at full opacity.
 */
package de.talvano.common.gui.components;

import de.talvano.common.gui.ZensusPanel;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;

@SuppressWarnings("serial")
public final class HelpGlassPane extends ZensusPanel {

	public JLabel label = new JLabel();
	public HelpGlassPane(Font font) {
		super(new LC().fill());
		label.setFont(font);
		label.setForeground(Color.WHITE);
		add(label, new CC().alignX("center").alignY("center"));
		// Not opaque, so the covered window shows through the dimmed fill.
		setOpaque(false);
		addMouseListener(new MouseAdapter() {
			@Override
            public final void mouseClicked(MouseEvent e) { // Consume some events.
		    	e.consume();
		    }

			@Override
			public final void mousePressed(MouseEvent e) { // Consume some events.
			    	e.consume();
			}

			@Override
			public final void mouseReleased(MouseEvent e) { // Consume some events.
			    e.consume();
			}
		});
		addKeyListener(new KeyAdapter() {
			@Override
			public final void keyTyped(KeyEvent e) {
				e.consume();
			}

			@Override
			public final void keyPressed(KeyEvent e) {
				e.consume();
			}

			@Override
			public final void keyReleased(KeyEvent e) {
				e.consume();
			}
		});
	}

    @Override
    public final void paint(Graphics gOrg) {
    	// Needs a nonzero width and height, which BufferedImage requires.
    	BufferedImage image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
    	Graphics2D gImage = (Graphics2D) image.getGraphics();
    	// Children are painted into the image first, so the dim fill never covers the label.
    	super.paint(gImage);

    	// A copy, so the composite changes stay off the caller's graphics; it is disposed after
    	// drawing.
    	Graphics2D g2 = (Graphics2D) gOrg.create();
    	g2.setComposite(AlphaComposite.SrcOver.derive (0.3f));
    	g2.fillRect(0, 0, getWidth(), getHeight());

    	g2.setComposite(AlphaComposite.SrcOver.derive (1.0f));
    	g2.drawImage(image, 0, 0, this);
    	g2.dispose();
    }
}
