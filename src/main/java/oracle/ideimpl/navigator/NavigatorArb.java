package oracle.ideimpl.navigator;

import java.util.ResourceBundle;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Application Resource Bundle for oracle.ideimpl.navigator
 */
public final class NavigatorArb extends ArrayResourceBundle {

  /**
   * Returns the text at the key, in the default locale.
   */
  public static String getString(int key) {
    return getBundle().getStringImpl(key);
  }

  /**
   * Returns the text at the key, in the default locale, with its {n} slots
   * filled by the arguments.
   */
  public static String format(int key, Object... arguments) {
    return getBundle().formatImpl(key, arguments);
  }

  private static ArrayResourceBundle getBundle() {
    return (ArrayResourceBundle)ResourceBundle.getBundle(NavigatorArb.class.getName());
  }

  /**
   * Returns the shared static array itself. Entries are found by their position in it, not by a
   * key.
   */
  protected Object[] getContents() {
    return contents;
  }

  /**
   * The constants that map to entry ids in the resource bundle
   */
  public static final int APP_NAVIGATOR_TOOLBAR = 1;
  public static final int APP_NAVIGATOR_TOOLBAR_MNEMONIC = 2;
  public static final int REFRESHING_PROJECT = 14;
  public static final int REFRESHING = 15;

  /**
   * Text in braces is a placeholder filled by argument position. Entry 6 expects three arguments,
   * entries 8 and 17 two, and entries 7 and 10 one.
   */
  private static final Object[] contents = new Object[]
  {
    /*  0 NAVIGATOR_TOOLBAR_ICON */ "",
    /*  1 APP_NAVIGATOR_TOOLBAR */ "Applications",
    /*  2 APP_NAVIGATOR_TOOLBAR_MNEMONIC */ "A",
    /*  3 CONN_NAVIGATOR_TOOLBAR */ "Connection Navigator",
    /*  4 CONN_NAVIGATOR_TOOLBAR_MNEMONIC */ "C",
    /*  5 TITLE_CONFIRM_SEARCH_APPLICATION */ "Confirm Search",
    /*  6 MSGFMT_CONFIRM_SEARCH_APPLICATION */ "{0} was not found in {1}. Search the rest of {2}?",
    /*  7 MSGFMT_DOCUMENT_NOT_FOUND */ "{0} was not found in the navigator.",
    /*  8 MSGFMT_DOCUMENT_NOT_FOUND_IN_WORKING_SET */ "{0} was not found in the navigator. It may be filtered from view by the active working set, or it is not part of the active application {1}.",
    /*  9 TITLE_CONFIRM_ADD_TO_WORKING_SET */ "Confirm Add to Working Set",
    /* 10 MSGFMT_DOCUMENT_NOT_IN_WORKING_SET */ "{0} may be filtered from view by the active working set. Search the entire application?\n\nIf it is found, the file will be added to the working set.",
    /* 11 OPEN_APPLICATION_DIALOG_TITLE */ "Open Application",
    /* 12 APPLICATIONS_FILTER */ "Application Files",
    /* 13 UPDATING_TECHNOLOGY_SCOPES */ "Updating Technology Scopes",
    /* 14 REFRESHING_PROJECT */ "Refreshing Project",
    /* 15 REFRESHING */ "Refreshing",
    /* 16 TITLE_FOUND_IN_LIBRARIES */ "Found in Libraries",
    /* 17 MSGFMT_FOUND_IN_LIBRARIES */ "File {0} was found in library {1}. Toggle libraries in the navigator to select the file.",
  };
}
