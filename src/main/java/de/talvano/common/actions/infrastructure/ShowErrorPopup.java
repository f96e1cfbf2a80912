/*
 * An action whose only visible effect is an error popup showing the full message of a failed popup
 * execution. execute does nothing. The constructor installs a finished listener that shows the
 * popup once the action framework reports the action as finished.
 */
package de.talvano.common.actions.infrastructure;

import de.talvano.common.FinishedListener;
import de.talvano.common.GuiUtils;
import de.talvano.common.Intl;
import de.talvano.common.actions.AbstractAction;
import de.talvano.common.actions.PopupExecutionFailedException;

import java.awt.EventQueue;

public final class ShowErrorPopup extends AbstractAction {

	public ShowErrorPopup(final PopupExecutionFailedException pe) {
		this(pe.getFullMessage());
	}
	
	private ShowErrorPopup(final String message) {
		
		finishedListener = new FinishedListener() {
			
			public void actionFinished() {
				// invokeLater puts the popup on the event dispatch thread, whichever thread
				// reports the action as finished.
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						// The title comes from a localized key, and the body is the exception's
						// full message captured when the action was constructed.
						GuiUtils.showErrorPopup(Intl.intl("generic.er.title"), message);
					}
				});
			}
		};
	}

	@Override
	public void execute() {
		// Nothing to do: the popup comes from the finished listener.
	}

	@Override
	public String getName() {
		return Intl.intl("errorpopup.ti");
	}

	@Override
	public String succeededMessage() {
		return null;
	}

}
