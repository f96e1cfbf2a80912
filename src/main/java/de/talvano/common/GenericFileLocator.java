/*
 * Static helpers that split a file name at its last dot into extension and base name. The two
 * methods treat a leading dot differently: for ".bashrc", getExtension gives null while
 * getBasename gives "".
 */
package de.talvano.common;

import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public abstract class GenericFileLocator {
  private static final Logger LOG = Logger.getLogger(GenericFileLocator.class);
  private static final String FILE_SEPARATOR = System.getProperty("file.separator");
  private static final Pattern FILENAME_ILLEGAL = Pattern.compile("[/\\\\;:\"'#!\\?\\*%]");
  private static final String UNKNOWN = Intl.intl("filelocator.unknown");

  public static String getExtension(String filename) {
    String extension = null;
    // The dot must be neither the first nor the last character: "Report.TXT" gives "txt", while
    // ".bashrc" and "a." give null.
    int pointPos = filename.lastIndexOf('.');
    if (pointPos > 0 && pointPos < (filename.length() - 1)) {
      extension = Intl.toLowerCase(filename.substring(pointPos + 1));
    }

    return extension;
  }

  public static String getBasename(String filename) {
    if (Stuff.isEmptyString(filename, true)) {
      throw new IllegalArgumentException("fileName must not be empty or null:" + filename);
    }
    int pointPos = filename.lastIndexOf('.');
    // A leading dot counts here, so ".bashrc" becomes ""; "archive.tar.gz" gives "archive.tar",
    // and "a." stays unchanged.
    if (pointPos >= 0 && pointPos < (filename.length() - 1)) {
      filename = filename.substring(0, pointPos);
    }

    return filename;
  }

}
