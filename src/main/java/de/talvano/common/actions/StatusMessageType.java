/*
 * Integer codes for the kinds of status message, plus an array holding all four codes.
 */
package de.talvano.common.actions;

public final class StatusMessageType {

	public static final int INFO = 1; 
	private static int TOOLTIP = 2;
	public static final int TOOLTIP_OFF = 3;
	public static final int ERROR = 4;
	
	static final int[] values = new int[] { INFO, TOOLTIP, TOOLTIP_OFF, ERROR };
	
}
