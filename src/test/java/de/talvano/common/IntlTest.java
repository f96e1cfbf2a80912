/*
 * Checks lookup by key, filling a placeholder from an argument, and that an unknown key comes back
 * prefixed with XX.
 */
package de.talvano.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class IntlTest {

  @Test
  void looksUpAndFormatsMessages() {
    assertEquals("Fehler", Intl.intl("generic.er.title"));
    assertEquals("Export wurde ausgeführt.", Intl.intl("action.in.executed", "Export"));
    assertEquals("XXno.such.key", Intl.intl("no.such.key"));
  }
}
