package de.talvano.zensus.gui;

import de.talvano.common.images.ImageLoader;

import java.awt.Dimension;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class GuiFactory
{
	static
	{
		Logger.getLogger(GuiFactory.class);
		new Dimension(200, 45);
	}
	
	
	/**
	 * The frame is neither sized nor shown. A missing logo yields the placeholder icon.
	 */
	public static JFrame createVoidFrame()
	{
		final JFrame frame = new JFrame();
		frame.setIconImage(ImageLoader.getImage("blubblogo_blau.gif"));
		
		return frame;
	}
}
