/*
 * Checks that null and blank strings count as empty with the flag true, and that HTML is found in
 * a one-line text but not reported for the text that spans two lines.
 */
package de.talvano.common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StuffTest {

  @Test
  void isEmptyString() {
    assertTrue(Stuff.isEmptyString(null, true));
    assertTrue(Stuff.isEmptyString(" \t\n", true));
    assertFalse(Stuff.isEmptyString(" text ", true));
  }

  @Test
  void containsHtmlCode() {
    assertFalse(Stuff.containsHtmlCode("just plain text"));
    assertTrue(Stuff.containsHtmlCode("text with <b>bold</b> parts"));
    assertFalse(Stuff.containsHtmlCode("first line\nsecond <b>line</b>"));
  }
}
