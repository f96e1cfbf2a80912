/*
 * Starts a main window on the event thread, registers it with ActionRunner so that actions show
 * their progress on its glass pane, and opens a folder dialog. The dialog's configureAction builds
 * an action that runs on the ActionRunner thread and writes the folder's file names, in natural
 * order, into a StringBuilder it shares with the action's finished listener. That listener then
 * posts an info dialog with the collected text back through the event queue. A folder that cannot
 * be listed becomes a PopupExecutionFailedException, which ActionRunner turns into an error popup
 * action.
 */
package de.talvano.zensus;

import de.talvano.common.FinishedListener;
import de.talvano.common.GuiUtils;
import de.talvano.common.NaturalOrderFileNameComparator;
import de.talvano.common.actions.AbstractAction;
import de.talvano.common.actions.ActionRunner;
import de.talvano.common.actions.CanceledException;
import de.talvano.common.actions.ExecutionFailedException;
import de.talvano.common.actions.PopupExecutionFailedException;
import de.talvano.common.gui.ZensusPanel;
import de.talvano.common.gui.dialogs.ActionDialog;
import de.talvano.common.gui.dialogs.ShowInfoDialog;
import de.talvano.zensus.gui.Application;

import java.awt.EventQueue;
import java.awt.Frame;
import java.io.File;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.layout.CC;

/**
 * Example start: a main window registered with ActionRunner, and a dialog that asks for a folder
 * whose files are then listed in natural order behind the progress glass pane.
 */
public class ExampleMain
{
	public static void main(String[] args)
	{
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				final Application window = new Application()
				{
				};
				window.setTitle("Zensus");
				window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				window.setSize(640, 480);
				GuiUtils.centerOnScreen(window);
				window.setVisible(true);
				// Registered after the window is visible; from here on runAction puts a
				// ProgressGlassPane on it instead of opening a FallbackProgressDialog.
				ActionRunner.setApplication(window);
				// execute returns at once; a DialogRunner thread shows the dialog.
				ActionRunner.execute(new FolderDialog(window));
			}
		});
	}

	private static final class FolderDialog extends ActionDialog
	{
		private JTextField folderField;

		FolderDialog(Frame parent)
		{
			super("Ordner auflisten", parent);
			init();
		}

		@Override
		protected JComponent createContent()
		{
			ZensusPanel panel = new ZensusPanel();
			panel.add(new JLabel("Ordner:"));
			folderField = new JTextField(30);
			panel.add(folderField, new CC().growX().pushX());
			return panel;
		}

		@Override
		protected void resetFields()
		{
			// new File("").getAbsolutePath() is the working directory, so the field starts with
			// it.
			folderField.setText(new File("").getAbsolutePath());
		}

		@Override
		protected boolean submitDialog()
		{
			// Any input is accepted here; a bad folder only shows up when the action runs.
			return true;
		}

		@Override
		public AbstractAction configureAction()
		{
			// Read once, when the action is built, so the action keeps this path even if the field
			// changes later; surrounding spaces are trimmed.
			final File folder = new File(folderField.getText().trim());
			final Frame parent = (Frame) getOwner();
			final StringBuilder names = new StringBuilder();
			return new AbstractAction()
			{
				{
					finishedListener = new FinishedListener()
					{
						public void actionFinished()
						{
							// The listener is reached from the ActionRunner thread, so the info
							// dialog is posted to the event thread.
							EventQueue.invokeLater(new Runnable()
							{
								public void run()
								{
									ActionRunner.execute(new ShowInfoDialog(names.toString(), folder.getPath(), parent, true));
								}
							});
						}
					};
				}

				@Override
				public String getName()
				{
					return "Ordner " + folder.getPath() + " auflisten";
				}

				@Override
				public void execute() throws ExecutionFailedException
				{
					// listFiles gives null when the path is no directory or cannot be read; an
					// empty folder gives an empty array and an empty info text.
					File[] files = folder.listFiles();
					if (files == null)
						throw new PopupExecutionFailedException("Der Ordner " + folder.getPath() + " existiert nicht.");
					// Natural order puts Bild2 before bild10, ignoring case.
					Arrays.sort(files, new NaturalOrderFileNameComparator());
					for (File file : files)
						names.append(file.getName()).append('\n');
					try
					{
						// Takes a moment, so that the progress bar shows.
						Thread.sleep(1500);
					}
					catch (InterruptedException e)
					{
						// An interrupt becomes a cancel, which runAction reports as a cancel event
						// and not as an error.
						throw new CanceledException();
					}
				}
			};
		}
	}
}
