package de.talvano.zensus.gui;

import de.talvano.common.ProgressGlassPaneApplication;
import de.talvano.common.gui.components.ProgressGlassPane;

import java.awt.Component;

import javax.swing.JFrame;

public abstract class Application extends JFrame implements ProgressGlassPaneApplication
{
	/**
	 * The glass pane that setAppGlassPane replaced, null while none is kept.
	 */
	private Component previousGlassPane;
	
	/**
	 * Returns a new frame on every call, so callers never share one window.
	 */
	public static JFrame getApplicationWindow()
	{
		return GuiFactory.createVoidFrame();
	}
	
	/**
	 * Keeps the current glass pane and shows the given one, which takes mouse and keys while the
	 * action runs.
	 */
	public void setAppGlassPane(final ProgressGlassPane appGlassPane)
	{
		previousGlassPane = getGlassPane();
		setGlassPane(appGlassPane);
		appGlassPane.setVisible(true);
		appGlassPane.requestFocusInWindow();
	}
	
	public void restoreAppGlassPane()
	{
		if (previousGlassPane != null)
		{
			setGlassPane(previousGlassPane);
			previousGlassPane = null;
		}
	}
}
