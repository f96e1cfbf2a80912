/*
 * Checks that ImageLoader returns one shared placeholder image, 1 pixel wide, both for leer.gif
 * and for a missing file name, and that the void frame and the application window both use that
 * same instance as their icon.
 */
package de.talvano.zensus.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.talvano.common.images.ImageLoader;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class GuiFactoryTest {

  @Test
  void missingImagesGiveThePlaceholder() {
    BufferedImage placeholder = ImageLoader.getImage("leer.gif");
    assertNotNull(placeholder);
    assertEquals(1, placeholder.getWidth());
    assertSame(placeholder, ImageLoader.getImage("gibt_es_nicht.png"));

    assertSame(placeholder, GuiFactory.createVoidFrame().getIconImage());
    assertSame(placeholder, Application.getApplicationWindow().getIconImage());
  }
}
