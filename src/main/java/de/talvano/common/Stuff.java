/*
 * Static helpers that find the directory the code was loaded from, open a URI in the desktop
 * browser for the current operating system, route hyperlink clicks in an editor pane to that
 * browser call, test strings for emptiness or tags, and show a message on a frame's glass pane.
 * Their only shared state is the base directory, set once when the class loads.
 */
package de.talvano.common;

import de.talvano.common.gui.components.HelpGlassPane;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;

import javax.swing.JEditorPane;
import javax.swing.RootPaneContainer;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NonNls;

public class Stuff {
    @NonNls
    private static final Logger LOG = Logger.getLogger(Stuff.class);

    private static File basedir;

    static {
        // Turns the code source location into a file. For a jar, the base directory is the folder
        // that holds the jar; otherwise it is the location itself, such as a classes directory.
        // Any failure, including a null code source, falls back to the working directory.
        try {
            final ProtectionDomain protectionDomain = Stuff.class.getProtectionDomain();
            final CodeSource codeSource = protectionDomain.getCodeSource();
            final URL codeLocation = codeSource.getLocation();
            final URI uri = new URI(codeLocation.toString());
            basedir = new File(uri);
            if(codeLocation.toString().toLowerCase().endsWith(".jar")) {
                basedir = basedir.getParentFile();
            }
        } catch (Throwable e) {
            basedir = new File (".");
            LOG.warn("could not find basedir: " + e.getMessage());
        }
    }

    /**
     * OS maps every system to one of these three cases, so one branch always runs. Returns false
     * only when starting the process or the reflective call throws.
     */
    public static boolean tryToLaunchBrowser(final String uri) {
        try {
            if(OS.windows()) {
                Runtime.getRuntime().exec(new String[] {"rundll32", "url.dll,FileProtocolHandler", uri});
            } else if(OS.mac()) {
                Class cls = Class.forName("com.apple.eio.FileManager");
                Method m = cls.getDeclaredMethod("openURL", String.class);
                m.invoke(null, uri);
            } else if(OS.linux()) {
                Runtime.getRuntime().exec(new String[] {"xdg-open", uri});
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean isEmptyString(final String string, final boolean trim) {
        // A null, empty or whitespace-only string counts as empty; for example, "  " yields true.
        if(string == null || string.trim().isEmpty() || (string.isEmpty())) {
            return true;
        }
        return false;
    }

    public static void addLaunchBrowserListener(final JEditorPane pane) {
        pane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(final HyperlinkEvent e) {
                if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    Stuff.tryToLaunchBrowser(e.getURL().toString());
                }
            }
        });
    }

    /**
     * Determines if a given string contains html code.
     * @param value String to determine
     * @return  <b>true</b> if the string matches <code>".*\<[^>]+>.*"</code><br>
     *          <b>false</b> all other cases
     */
    public static boolean containsHtmlCode(final String value) {
        // Empty input returns false before any match is tried; otherwise a tag such as "a<b>c"
        // makes the whole-string regex match.
        if(Stuff.isEmptyString(value, true)) {
            return false;
        }

        String patterns[] = {
            ".*\\<[^>]+>.*"
        };

        for(int i = 0; i < patterns.length; i++) {
            if (value.matches(patterns[i])) {
                return true;
            }
        }
        return false;
    }

    public static void setGlassPaneEnabled(final RootPaneContainer aFrame, String message) {
        HelpGlassPane pane;
        // An installed HelpGlassPane is reused, so repeated calls only change its text; a null
        // message hides the pane.
        if (aFrame.getGlassPane() instanceof HelpGlassPane) {
            pane = (HelpGlassPane) aFrame.getGlassPane();
        } else {
            pane = new HelpGlassPane(GuiUtils.FONT_HUGE);
            pane.setOpaque(false);
            aFrame.setGlassPane(pane);
        }
        pane.label.setText(message);
        pane.setVisible(message != null);
    }
}
