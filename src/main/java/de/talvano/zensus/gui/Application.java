package de.talvano.zensus.gui;

import de.talvano.common.ProgressGlassPaneApplication;

import java.util.Vector;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

public abstract class Application extends JFrame implements ProgressGlassPaneApplication
{
	static
	{
		Logger.getLogger(Application.class);
		new Vector<Object>();
	}
	
	/**
	 * Returns a new frame on every call, so callers never share one window.
	 */
	public static JFrame getApplicationWindow()
	{
		return GuiFactory.createVoidFrame();
	}
}
