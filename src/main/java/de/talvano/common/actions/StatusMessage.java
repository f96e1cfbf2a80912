/*
 * Holds one status message with its type code, its text and the time it was created in
 * milliseconds. Plain messages default to the INFO type. The throwable constructor builds an ERROR
 * message from the generic text, a localized reason label and the throwable's own message.
 */
package de.talvano.common.actions;

import de.talvano.common.Intl;

public final class StatusMessage {

		private int type;
		private long ts;
		private String message;
		
		public StatusMessage(String message) {
			this(StatusMessageType.INFO, message);
		}
		
		public StatusMessage(int type, String message) {
			this.type = type;
			this.message = message;
			this.ts = System.currentTimeMillis();
		}
		
		public StatusMessage(String genericMessage, Throwable th) {
			this.type = StatusMessageType.ERROR;
			StringBuffer buff = new StringBuffer();
			buff.append(genericMessage);
			buff.append(" \n");
			buff.append(Intl.intl("actionrunner.in.statusmsg.reason"));
			buff.append("\n");
			buff.append(th.getMessage());
			message = buff.toString();
			this.ts = System.currentTimeMillis();
		}
		
		@Override
		public final boolean equals(final Object o) {
			if (o == null) return false;
			if (! o.getClass().equals(this.getClass())) return false;
			StatusMessage sm = (StatusMessage)o;
			// Equality looks only at the message text through Intl.equals, so two messages with
			// different types or timestamps still compare equal.
			return Intl.equals(this.message, sm.message);
		}
		
	}
