/*
 * Builds an empty frame with the application icon, for dialogs to use as owner.
 */
package de.talvano.zensus.gui;

import de.talvano.common.images.ImageLoader;

import javax.swing.JFrame;

public class GuiFactory
{
	public static JFrame createVoidFrame()
	{
		final JFrame frame = new JFrame();
		// A missing icon yields the placeholder image instead.
		frame.setIconImage(ImageLoader.getImage("blubblogo_blau.gif"));
		
		return frame;
	}
}
