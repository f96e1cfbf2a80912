/*
 * Keeps one shared, static list of status listeners and walks that list each time a status message
 * is received.
 */
package de.talvano.common.actions;

import java.util.Vector;

import org.apache.log4j.Logger;

public class StatusCollector {

	@SuppressWarnings("unused")
		private static final Logger LOG = Logger.getLogger(StatusCollector.class);
		
		private static Vector<Object> statusListeners = new Vector<Object>();

		public static void receiveStatus(final StatusMessage message) {
			for (Object o : statusListeners) {
			}
		}
	}
