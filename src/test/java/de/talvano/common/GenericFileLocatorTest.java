/*
 * Checks name splitting: a name without a dot has no extension and is its own basename, and with
 * several dots only the part after the last dot is the extension, lowercased.
 */
package de.talvano.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class GenericFileLocatorTest {

  @Test
  void nameWithoutDot() {
    assertNull(GenericFileLocator.getExtension("README"));
    assertEquals("README", GenericFileLocator.getBasename("README"));
  }

  @Test
  void nameWithSeveralDots() {
    assertEquals("gz", GenericFileLocator.getExtension("daten.tar.GZ"));
    assertEquals("daten.tar", GenericFileLocator.getBasename("daten.tar.GZ"));
  }
}
