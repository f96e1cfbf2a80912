package de.talvano.zensus.gui.dialogs;

import de.talvano.common.gui.AbstractDialog;
import de.talvano.zensus.gui.Application;

import java.awt.HeadlessException;

public abstract class ZensusDialog extends AbstractDialog
{

	protected ZensusDialog()
	{
		this("");
		setTitle(titleText());
	}
	
	private ZensusDialog(String s)
			throws HeadlessException
	{
		super(s, Application.getApplicationWindow());
	}
	
	/**
	 * Hiding also releases the owner frame that was made for this dialog alone; showing the
	 * dialog again makes it displayable anew.
	 */
	@Override
	public void setVisible(boolean b)
	{
		super.setVisible(b);
		if (!b)
		{
			getOwner().dispose();
		}
	}
	
	/**
	 * Called from the constructor before subclass fields are initialized, so it must not rely on
	 * them.
	 */
	public abstract String titleText();
}
