/*
 * Checks that createScrollPane keeps the vertical and the horizontal policy as given; two
 * different constants make a swap show.
 */
package de.talvano.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

class GuiUtilsTest {
  @Test
  void scrollPaneTakesTheRequestedPolicies() {
    JScrollPane pane = GuiUtils.createScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    assertEquals(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, pane.getVerticalScrollBarPolicy());
    assertEquals(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED, pane.getHorizontalScrollBarPolicy());
  }
}
