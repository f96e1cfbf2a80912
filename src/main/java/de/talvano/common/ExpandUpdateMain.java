/*
 * Command-line entry point that unpacks an update ZIP archive into a base directory and can then
 * launch a program. The argument count, the file name and the archive's existence are checked in
 * that order, and each failure is reported on stderr when headless or in a dialog otherwise, then
 * ends with exit code 1. An entry that resolves outside the target, or whose file cannot be
 * opened, marks the run as failed while extraction goes on; other errors stop extraction. Only
 * when every step succeeds is the executable started, the archive deleted and exit code 0
 * returned.
 */
package de.talvano.common;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ExpandUpdateMain {

  public static void main(String[] args) {
    // Parent for the error dialogs shown when not headless; null without a display.
    JFrame dummyFrame = GraphicsEnvironment.isHeadless() ? null : new JFrame();
    // The locale is set before any Intl.intl call because Intl loads its message bundle once, with
    // the locale current at the first lookup.
    Intl.setDefaultLocale();
    boolean headless = GraphicsEnvironment.isHeadless();
    if (args.length < 2) {
      if (headless) {
        System.err.println("usage: java -jar expand.jar filename basedir [exename]");
        System.err.println("            expands filename into basedir and starts exename afterwards");
      } else {
        JOptionPane.showMessageDialog(dummyFrame, "Falscher Aufruf: " + Arrays.toString(args), Intl.intl("generic.er.title"), JOptionPane.ERROR_MESSAGE);
      }
      System.exit(1);
      return;
    }
    String filename = args[0];
    if (filename == null || filename.isEmpty()) {
      if (!headless)
        JOptionPane.showMessageDialog(dummyFrame, Intl.intl("checkupdatedia.er.update.file.not.found"), Intl.intl("generic.er.title"), JOptionPane.ERROR_MESSAGE);
      else
        System.err.println(Intl.intl("checkupdatedia.er.update.file.not.found"));
      System.exit(1);
      return;
    }
    File update = new File(filename);
    if (!update.exists()) {
      if (headless)
        System.err.println(Intl.intl("checkupdatedia.er.update.file.not.found"));
      else
        JOptionPane.showMessageDialog(dummyFrame, Intl.intl("checkupdatedia.er.update.file.not.found"), Intl.intl("generic.er.title"), JOptionPane.ERROR_MESSAGE);
      System.exit(1);
      return;
    }
    // mkdir creates only the last level and its result is ignored; a failure shows up later when
    // entries are written.
    File target = new File(args[1]);
    if (!target.exists()) {
      //noinspection ResultOfMethodCallIgnored
      target.mkdir();
    }
    boolean allOK = true;
    // The absolute path is used to build the entry paths, and the canonical paths below only for
    // the containment check.
    String basepath = target.getAbsolutePath() + File.separator;
    try {
      // A file that is not a readable ZIP makes this throw, which the outer catch reports as an
      // update error.
      ZipFile zipFile = new ZipFile(update);
      try {
        String canonicalTarget = target.getCanonicalPath();
        // Appending the separator stops a sibling such as /opt/app2 from passing as a path inside
        // /opt/app.
        String canonicalBase = canonicalTarget + File.separator;
        Enumeration entries = zipFile.entries();
        while (entries.hasMoreElements()) {
          ZipEntry entry = (ZipEntry) entries.nextElement();
          File targetFile = new File(basepath + entry.getName());
          String canonicalPath = targetFile.getCanonicalPath();
          // An entry named ../x resolves to the target's parent, matches neither form, and is
          // skipped with the run marked as failed.
          if (!canonicalPath.equals(canonicalTarget) && !canonicalPath.startsWith(canonicalBase)) {
            System.err.println("While extracting " + entry.getName() + ": entry lies outside of " + canonicalTarget);
            allOK = false;
            continue;
          }
          if (entry.isDirectory()) {
            // mkdirs also creates missing parents, so nested directory entries work in any order.
            targetFile.mkdirs();
          } else {
            try {
              // Try-with-resources closes both streams after each entry, even when the copy fails.
              try (InputStream is = zipFile.getInputStream(entry); FileOutputStream os = new FileOutputStream(targetFile)) {
                byte[] bytes = new byte[1024];
                int len;
                while ((len = is.read(bytes)) != -1) {
                  os.write(bytes, 0, len);
                }
              }
            } catch (FileNotFoundException e) {
              System.err.println("While extracting " + targetFile.getName() + ": FileNotFoundException: ");
              e.printStackTrace(System.err);
              allOK = false;
            } // end: try/catch
          } // end: if(isDirectory)
        } // end: while
      } finally {
        zipFile.close();
      }
    } catch (Throwable ioe) {
      showError(dummyFrame, headless, ioe);
      allOK = false;
    }
    try {
      if (allOK) {
        // The optional third argument is started only if it exists, with the flag
        // --start-after-update; the new process is not awaited.
        if (args.length == 3) {
          File execFile = new File(args[2]);
          if (execFile.exists()) {
            String[] command = new String[]{execFile.getAbsolutePath(), "--start-after-update"};
            Runtime.getRuntime().exec(command);
          }
        }
        // The archive is removed only after full success, and the result of delete is ignored.
        update.delete();
        System.exit(0);

        return;
      } else {
        if (headless)
          System.err.println(Intl.intl("checkupdatedia.er.all.failed"));
        else
          JOptionPane.showMessageDialog(dummyFrame, Intl.intl("checkupdatedia.er.all.failed"), Intl.intl("generic.er.title"), JOptionPane.ERROR_MESSAGE);
      }
    } catch (Throwable e) {
      showError(dummyFrame, headless, e);
    }

    // Reached after any reported failure, so the exit code is 1.
    System.exit(1);
  }

  /**
   * Always prints the stack trace to stderr; the dialog, which shows a generic message, appears
   * only when a display exists.
   */
  private static void showError(JFrame dummyFrame, boolean headless, Throwable e) {
    System.err.println("Exception: ");
    e.printStackTrace(System.err);
    if (!headless)
      JOptionPane.showMessageDialog(dummyFrame, Intl.intl("checkupdatedia.er.update.error"), Intl.intl("generic.er.title"), JOptionPane
        .ERROR_MESSAGE);
  }
}
