/*
 * Central error reporting point: a reported error is logged as a warning, with its description,
 * showError flag and throwable, whenever no exception listener is registered.
 */
package de.talvano.common;

import de.talvano.common.actions.AbstractAction;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class ExceptionCollector {

  private final static Logger LOG = Logger.getLogger(ExceptionCollector.class);
  private static ArrayList<Object> exceptionListeners =new ArrayList<>();

  public static void errorOccured(String description, Throwable throwable, boolean showError, AbstractAction action, Class<?> o) {
    if (exceptionListeners.isEmpty()) {
      LOG.warn("no listeners registered for Error " + description + "; " + showError, throwable);
    } else {
      for (Object exceptionListener : exceptionListeners) {
      }
    }
  }

}
