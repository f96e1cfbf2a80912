/*
 * Swing helpers for fonts, screen geometry, dialog sizing and placement, HTML and scroll panes,
 * key listeners and error popups. The static block may replace FONT_DEFAULT with a bundled font,
 * which createHtmlEditorPane then writes into its style sheet. ensureFitsIntoMaximumDimension
 * clamps a component first to its own maximum size and then to the usable screen area from
 * getMaxSize. centerOnScreen takes its target area from getScreenBounds, which prefers the owner's
 * screen, and showErrorPopup ties the pieces together for long messages.
 */
package de.talvano.common;

import de.talvano.common.actions.ActionRunner;
import de.talvano.common.gui.dialogs.ShowInfoDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import org.apache.log4j.Logger;

public class GuiUtils {
  private static final Logger LOG = Logger.getLogger(GuiUtils.class);
  /**
   * Not final because the static block replaces it when DejaVuSans.ttf is found; otherwise plain
   * SansSerif 12 stays.
   */
  private static java.awt.Font FONT_DEFAULT = new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12);
  private static final java.awt.Font FONT_ITALIC = new java.awt.Font("SansSerif", java.awt.Font.ITALIC, 12);
  public static final java.awt.Font FONT_BOLD = new java.awt.Font("SansSerif", java.awt.Font.BOLD, 12);
  public static final java.awt.Font FONT_HUGE = new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 18);
  private final static Dimension DIMENSION_STANDARD_DIALOG_SIZE = new Dimension(350,
      150);
  private final static Dimension DIMENSION_DIALOG_MIN_SIZE = new Dimension(350,
      50);
  private final static Dimension DIMENSION_DIALOG_MAX_SIZE = new Dimension(350,
      100);
  private final static Cursor CURSOR_BUSY_CURSOR = new Cursor(Cursor.WAIT_CURSOR);
  private final static Cursor CURSOR_DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);

  /**
   * Dividing the free vertical space by 2 centers the window; with MAC_OFFSET_FACTOR at 0.0 the
   * added offset term is zero.
   */
  private static double DIVISOR = 2;

  private static final double MAC_OFFSET_FACTOR = 0.0;


  static {

    try {
      // The font is looked up relative to the Stuff class; registering it makes its family name
      // resolvable, which the CSS rule in createHtmlEditorPane relies on.
      InputStream is = Stuff.class.getResourceAsStream("DejaVuSans.ttf");
      if (is != null) {
        Font font = Font.createFont(Font.TRUETYPE_FONT, is);
        FONT_DEFAULT = font.deriveFont(Font.PLAIN, 12f);
        GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font);
        is.close();
      }
    } catch (FontFormatException e) {
      LOG.error("", e);
    } catch (IOException e) {
      LOG.error("", e);
    }
  }

  /*
   * gets the maximum usable dimension of the screen the component is on
   */
  public static java.awt.Dimension getMaxSize(java.awt.Component component) {
    java.awt.GraphicsConfiguration g = component.getGraphicsConfiguration();
    java.awt.Rectangle rectangle = g.getBounds();
    java.awt.Insets insets = java.awt.Toolkit.getDefaultToolkit().getScreenInsets(g);
    // Usable size is the screen bounds minus the taskbar and menu insets.
    int width = rectangle.width - insets.left - insets.right;

    // If the insets exceed the width on a multi-screen setup, the negative value is added to the
    // full width: 1920 wide with 2000 of insets gives -80, then 1840.
    if (width < 0 && GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices().length > 1) {
      width = rectangle.width + width;
    }
    int height = rectangle.height - insets.top - insets.bottom;
    return new Dimension(width, height);
  }

  /**
   * Each pass shrinks only the axis that is too large: a 400x120 dialog with a maximum of 350x100
   * becomes 350x100, and 800x2000 on a 1920x1040 usable screen becomes 800x1040.
   */
  public static void ensureFitsIntoMaximumDimension(java.awt.Component component) {
    Dimension size = component.getSize();
    if (component.isMaximumSizeSet()) {
      Dimension maximumSize = component.getMaximumSize();
      if (compareDimension(size, maximumSize) > 0) {
        int desiredWidth = Math.min(maximumSize.width, size.width);
        int desiredHeight = Math.min(maximumSize.height, size.height);
        Dimension desired = new Dimension(desiredWidth, desiredHeight);
        if (LOG.isDebugEnabled()) {
          LOG.debug("Changing dialog size from " + component.getSize() + " to " + desired);
        }
        component.setSize(desired);
      }
    }

    Dimension maxSize = getMaxSize(component);
    // Read again because the first pass may already have resized the component.
    size = component.getSize();
    if (compareDimension(size, maxSize) > 0) {
      int desiredWidth = Math.min(maxSize.width, size.width);
      int desiredHeight = Math.min(maxSize.height, size.height);
      Dimension desired = new Dimension(desiredWidth, desiredHeight);
      if (LOG.isDebugEnabled()) {
        LOG.debug("Changing dialog size from " + component.getSize() + " to " + desired);
      }
      component.setSize(desired);
    }
  }

  /**
   * Does nothing unless the owner is showing and sits on a different device; then centerOnScreen
   * places the window on the owner's screen via getScreenBounds.
   */
  public static void moveToOwnersScreen(java.awt.Window window) {
    java.awt.Window owner = window.getOwner();
    if (owner == null || !owner.isShowing()) {
      return;
    }

    java.awt.GraphicsConfiguration ownerGC = owner.getGraphicsConfiguration();
    if (ownerGC == null) {
      return;
    }
    java.awt.GraphicsDevice ownerDevice = ownerGC.getDevice();

    java.awt.GraphicsConfiguration gc = window.getGraphicsConfiguration();
    if (ownerDevice != null && !ownerDevice.equals(gc.getDevice())) {
      centerOnScreen(window);
    }
  }

  public static void centerOnScreen(java.awt.Window window) {
    java.awt.Rectangle screen = getScreenBounds(window);
    java.awt.Dimension size = window.getSize();
    // The size is clamped to the screen first, so the computed position is never left of or above
    // the screen's origin.
    if (size.height > screen.height) {
      size.height = screen.height;
    }
    if (size.width > screen.width) {
      size.width = screen.width;
    }
    window.setSize(size);
    // On a 1920x1080 screen at 0,0, a 400x300 window lands at x 760 and y 390.
    window.setLocation(screen.x + (screen.width - size.width) / 2,
        screen.y + (int) ((screen.height - size.height) / DIVISOR + screen.height * MAC_OFFSET_FACTOR));
  }

  /**
   * Sucht einen Anzeigebereich
   */
  private static java.awt.Rectangle getScreenBounds(java.awt.Window window) {
    // The owner's screen wins only when the owner is showing on another device; insets are not
    // subtracted here.
    java.awt.Window owner = window.getOwner();
    java.awt.GraphicsConfiguration defaultGC = null;
    if (owner != null && owner.isShowing()) {
      defaultGC = owner.getGraphicsConfiguration();
    }
    java.awt.GraphicsConfiguration gc = window.getGraphicsConfiguration();

    java.awt.Rectangle screen = gc.getBounds();
    if (defaultGC != null) {
      java.awt.GraphicsDevice defaultScreen = defaultGC.getDevice();
      if (defaultScreen != null && !defaultScreen.equals(gc.getDevice())) {
        screen = defaultGC.getBounds();
      }
    }

    return screen;
  }

  public static java.awt.Rectangle getSafeScreenBounds(java.awt.Point pos) {
    // Finds the device whose bounds contain the point, or else the default device, and removes its
    // insets: with a 25-pixel top bar on 1920x1080, y becomes 25 and height 1055.
    java.awt.Rectangle bounds = getGraphicsDeviceAt(pos).getDefaultConfiguration()
        .getBounds();
    java.awt.Insets insets = java.awt.Toolkit.getDefaultToolkit().getScreenInsets(
        getGraphicsDeviceAt(pos).getDefaultConfiguration());

    bounds.x += insets.left;
    bounds.y += insets.top;
    bounds.width -= (insets.left + insets.right);
    bounds.height -= (insets.top + insets.bottom);

    return bounds;
  }

  private static java.awt.GraphicsDevice getGraphicsDeviceAt(java.awt.Point pos) {
    java.awt.GraphicsEnvironment ge = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment();
    java.awt.GraphicsDevice[] devs = ge.getScreenDevices();

    java.awt.GraphicsDevice realDev = null;

    // The first device whose bounds contain the point wins, so overlapping bounds resolve by the
    // order the environment lists them.
    for (java.awt.GraphicsDevice dev : devs) {
      java.awt.GraphicsConfiguration gc = dev.getDefaultConfiguration();
      java.awt.Rectangle screenBounds = gc.getBounds();

      if (screenBounds.contains(pos)) {
        realDev = dev;
        break;
      }
    }

    if (realDev == null) {
      realDev = ge.getDefaultScreenDevice();
    }

    return realDev;
  }

  public static JEditorPane createHtmlEditorPane(String htmlContent) {
    JEditorPane pane = new JEditorPane("text/html", htmlContent);
    Document doc = pane.getDocument();
    // The body rule applies only to an HTML document and makes the pane's text use the family and
    // size of FONT_DEFAULT.
    if (doc instanceof HTMLDocument) {
      HTMLDocument htmlDocument = (HTMLDocument) doc;
      StyleSheet styleSheet = htmlDocument.getStyleSheet();
      styleSheet.addRule("body {font-family: " + FONT_DEFAULT.getFamily() + "; " +
                         "font-size: " + FONT_DEFAULT.getSize() + ";}");
    }
    return pane;
  }

  /**
   * Not a total order: it returns 1 when either side is larger, so 400x50 against 350x100 gives 1
   * even though the height is smaller. Callers only test for > 0, which means "exceeds on some
   * axis".
   */
  private static int compareDimension(Dimension originalDimension, Dimension otherDimension) {
    if (originalDimension.height > otherDimension.height) {
      return 1;
    }
    if (originalDimension.width > otherDimension.width) {
      return 1;
    }
    if (originalDimension.height < otherDimension.height) {
      return -1;
    }
    if (originalDimension.width < otherDimension.width) {
      return -1;
    }
    return 0;
  }

  public static JScrollPane createScrollPane(final int vertical, final int horizontal) {
    // Passing a null view leaves the viewport empty until the caller sets one.
    return createScrollPane(null, vertical, horizontal);
  }

  public static JScrollPane createScrollPane(final Component view, final int vertical, final int horizontal) {
    JScrollPane scrollPane = new JScrollPane(view, vertical, horizontal);
    final JScrollBar verticalScrollBar = scrollPane.getVerticalScrollBar();
    // Page scrolling moves 100 pixels and arrow scrolling 10.
    verticalScrollBar.setBlockIncrement(100);
    verticalScrollBar.setUnitIncrement(10);
    return scrollPane;
  }

  public static void addKeyListenerToComponent(Component component, KeyListener keyListener) {
    List<Component> comps = Arrays.asList(component);
    addKeyListenerToComponents(comps, keyListener);
  }

  /**
   * Walks the component tree level by level instead of recursing: each round adds the listener to
   * the current level, including the root, and collects their children for the next round, ending
   * when a level has no children.
   */
  private static void addKeyListenerToComponents(List<Component> comps, KeyListener keyListener) {
    while (true) {
      List<Component> subcomps = new ArrayList<Component>();

      for (Component comp : comps) {
        comp.addKeyListener(keyListener);

        if (comp instanceof Container) {
          Container cont = (Container) comp;
          subcomps.addAll(Arrays.asList(cont.getComponents()));
        }
      }

      comps = subcomps;
      if (subcomps.isEmpty()) {
        return;
      }
    }
  }

  public static void showErrorPopup(String titel, String msg) {
    // An empty message is replaced by a fixed German text, and a null title by the localized
    // generic error title.
    if (Stuff.isEmptyString(msg, true)) {
      msg = "Unbekannter Fehler";
    }

    if (titel == null) {
      titel = Intl.intl("generic.er.title");
    }

    // Short plain messages of up to 120 characters use a simple option pane; HTML or longer text
    // goes to a ShowInfoDialog that can show more content.
    if (!msg.startsWith("<html>") && msg.length() <= 120) {
      // Without a parent the option pane uses Swing's shared owner frame, which disposes itself
      // when the pane closes.
      JOptionPane.showMessageDialog(null, msg, titel, JOptionPane.ERROR_MESSAGE);
    } else {
      // A fresh, invisible frame serves as the dialog's owner, so the dialog has its own owner
      // rather than sharing one.
      JFrame jFrame = new JFrame();
      boolean modal = true;
      ShowInfoDialog showErrorDialog = new ShowInfoDialog(msg, titel, jFrame, modal);
      // Hiding the dialog releases its owner frame and with it the dialog.
      showErrorDialog.addComponentListener(new ComponentAdapter() {
        @Override
        public void componentHidden(ComponentEvent e) {
          jFrame.dispose();
        }
      });
      // The dialog is clamped to its maximum size and the screen area before it is shown.
      ensureFitsIntoMaximumDimension(showErrorDialog);
      if (!modal) {
        showErrorDialog.setModal(false);
        showErrorDialog.fixSizeAndPosition();
      }
      ActionRunner.execute(showErrorDialog);
    }
  }
}
