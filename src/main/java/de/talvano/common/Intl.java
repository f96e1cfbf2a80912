package de.talvano.common;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.PropertyKey;

public class Intl {
  //initialization in initINTL
  @NonNls
  private static ResourceBundle INTL;

  //the currently set locale
  private static Locale appLocale;

  private static Collator localeCollator;
  /**
   * Bundles loaded at class initialization, without falling back to the JVM default locale.
   */
  private static final HashMap<Locale,ResourceBundle> translatedLocales=new HashMap<Locale,ResourceBundle>(2);

  static{
    translatedLocales.put(Locale.GERMAN ,getBundle(Locale.GERMAN));
    translatedLocales.put(Locale.ROOT,getBundle(Locale.ROOT));
  }

  /**
   * For each missing key, the bundle locales in which the lookup failed.
   */
  private static HashMap<String,Set<Locale>> nonExistentIntlEntries = new HashMap<String, Set<Locale>>();

  /**
   * get an INTL string from messages[_<locale.toLanguageTag()>].properties<br>
   * The bundle is loaded on first use with {@link #initINTL()}<br>
   * <strong>NOTE: If the INTL String contains format parameters &#123;0&#125;
   * and they are not explicitly specified, this method returns the INTL string entry unparsed </strong>
   *
   * @param key the INTL key which properties are returned
   * @return the INTL as described above.
   */
  public static String intl(@PropertyKey(resourceBundle = "de.talvano.common.messages")
  String key, Object... params) {
    // The bundle locale is fixed at the first call; later calls to setDefaultLocale no longer
    // change it.
    initINTL();
    return intl(INTL, key, params);
  }

  /**
   * synchronized so the bundle is loaded only once
   */
  private static synchronized void initINTL() {
    if (INTL == null) {
      // With the no-fallback control, a missing locale file leads to the base messages.properties,
      // not to the JVM default locale.
      INTL = ResourceBundle.getBundle("de.talvano.common.messages", getCurrentLocale(),
          ResourceBundle.Control.getNoFallbackControl(
              ResourceBundle.Control.FORMAT_DEFAULT));
    }
  }

  /**
   * gets the string on the given key from the given ResourceBundle and formats it with the given parameters;
   * missing keys and invalid patterns are returned prefixed with "XX"
   *
   * @param resourceBundle the non-null resourceBundle
   * @param key            the key
   * @return the string on the key from the given RB
   */
  private static String intl(ResourceBundle resourceBundle, @PropertyKey(resourceBundle = "de.talvano.common.messages") String key, Object... params) {
    // A null key is reported and yields an empty string instead of throwing.
    if (key == null) {
      IllegalStateException throwable = new IllegalStateException();
      String description = "NULL key";
      ExceptionCollector.errorOccured(description, throwable, false, null, Intl.class);
      return "";
    }
    String result = null;
    try {
      result = resourceBundle.getString(key);
    } catch (MissingResourceException mre) {
      //try without surrounding whitespace
      try {
        // Retries with the trimmed key, so " foo " finds "foo".
        result = resourceBundle.getString(key.trim());
      } catch (MissingResourceException mre2) {
        // Lookups may run on several threads at once.
        synchronized (nonExistentIntlEntries) {
          Set<Locale> localeSet = nonExistentIntlEntries.get(key);
          if (localeSet == null) {
            localeSet = new HashSet<Locale>();
            nonExistentIntlEntries.put(key, localeSet);
          }
          localeSet.add(resourceBundle.getLocale());
        }
        // Missing keys come back as "XX" plus the key, e.g. "XXgeneric.er.title", so they stay
        // visible.
        return "XX" + key;
      }
    }

    // Without params the raw text is returned, so "{0}" and quotes stay unformatted.
    if (params != null && params.length > 0) {
      try {
        return MessageFormat.format(result, params);
      } catch (IllegalArgumentException e) {
        String description = "Invalid pattern for key \"" + key + "\": \"" + result + "\"";
        ExceptionCollector.errorOccured(description, e, false, null, Intl.class);
        return "XX" + result;
      }
    } else {
      return result;
    }
  }

  private Intl() {
  }

  /**
   * Sets the locale used by this program to the default locale of the JVM.
   */
  public static void setDefaultLocale() {
    // Only affects the bundle and collator if they have not been created yet.
    appLocale = Locale.getDefault();
  }

  private static ResourceBundle getBundle(Locale locale) {
    return ResourceBundle.getBundle(
        "de.talvano.common.messages", locale,
        ResourceBundle.Control.getNoFallbackControl(
            ResourceBundle.Control.FORMAT_DEFAULT));
  }

  /**
   * @return returns the current locale that is used in this program
   */
  public static Locale getCurrentLocale() {
    if (appLocale == null) {
      // Locale.US until setDefaultLocale has run.
      return Locale.US;
    }
    return appLocale;
  }

  public static String toLowerCase(final String string) {
    if (string == null) {
      return null;
    }
    return string.toLowerCase(getCurrentLocale());
  }

  /**
   * null equals only null; other pairs are compared by the cached collator.
   */
  public static boolean equals(final String string1, final String string2) {
    final Collator collator = getLocaleCollator();
    if (string1 == null) {
      return string2 == null;
    }

    if (string2 == null) {
      return false;
    }

    return collator.equals(string1, string2);
  }

  private static synchronized Collator getLocaleCollator() {
    if (localeCollator == null) {
      // Cached with the locale current at first use.
      localeCollator = Collator.getInstance(getCurrentLocale());
    }

    return localeCollator;
  }

  /**
   * Both strings must be non-null; toLowerCase passes null on to the collator.
   */
  public static int compareIgnoreCase(final String string1, final String string2) {
    final String string1Lower = toLowerCase(string1);
    final String string2Lower = toLowerCase(string2);
    return getLocaleCollator().compare(string1Lower, string2Lower);
  }

}
