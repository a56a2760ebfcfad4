/*
 * Holds the English navigator and structure labels and gives static access to whichever localized
 * variant Java's resource lookup picks. getBundle loads the bundle once by base name and caches
 * it. get, res and format all read through that cache, and format then fills numbered placeholders
 * with MessageFormat. The per-language classes with the same base name override values, and any
 * key they lack falls back to this class's table.
 */
package oracle.ideimpl.navigator;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class NavigatorBundle extends ListResourceBundle {

  /**
   * Cached result of the first lookup. Once it is set, later changes to the default locale no
   * longer change which bundle is returned.
   */
  private static ResourceBundle instance;

  public static final ResourceBundle getBundle() {
    // The lookup uses the default locale at the time of the first call. For a German default it
    // yields NavigatorBundle_de, with this class as its parent.
    if (instance == null) {
      instance = ResourceBundle
          .getBundle("oracle.ideimpl.navigator.NavigatorBundle");
    }
    return instance;
  }

  public static String get(String key) {
    // getString throws MissingResourceException when neither the chosen bundle nor its parents has
    // the key.
    return getBundle().getString(key);
  }

  public static String res(String key) {
    // Another name for get, with the same result and the same exception on a missing key.
    return get(key);
  }

  public static String format(String key, Object... arguments) {
    // For example, a value "Found {0}" with argument "x" gives "Found x". MessageFormat treats a
    // single quote as a quoting mark, so a value containing one is altered here but returned
    // unchanged by get.
    return MessageFormat.format(get(key), arguments);
  }

  @Override
  public Object[][] getContents() {
    // Returns the English pairs, which serve as the fallback for every localized variant.
    return contents;
  }

  // default language is English
  static final Object[][] contents = { { "OPEN_EDITOR_ACTION", "&Open" },
      { "OPEN_EDITOR_CATEGORY", "Windows" },
      { "SELECT_IN_STRUCTURE", "Select in Structure" },
      { "SELECT_IN_STRUCTURE_MNEMONIC", "U" },

      { "NAVIGATE_CATEGORY", "&Navigate" }, { "EXPLORER", "Structure" },
      { "EXPLORER_MNEMONIC", "S" },

      { "VIEW_CATEGORY", "&View" }, { "EXPLORER_TOOLBAR", "Structure" },
      { "EXPLORER_TOOLBAR_MNEMONIC", "S" }, { "EXPLORER_TOOLBAR_ICON", "" },

      { "NAVIGATOR_VIEW_OPTIONS_MENU_LABEL", "&Applications Projects" },
      { "DIRECTORY_VIEW", "Directory View" },
      { "APPLICATION_VIEW", "Application View" }, };

  /**
   * Each constant's value is its own key string, so callers can pass NavigatorBundle.EXPLORER to
   * get instead of a literal that could be mistyped.
   */
  public static final String OPEN_EDITOR_ACTION = "OPEN_EDITOR_ACTION";
  public static final String OPEN_EDITOR_CATEGORY = "OPEN_EDITOR_CATEGORY";
  public static final String SELECT_IN_STRUCTURE = "SELECT_IN_STRUCTURE";
  public static final String SELECT_IN_STRUCTURE_MNEMONIC = "SELECT_IN_STRUCTURE_MNEMONIC";
  public static final String NAVIGATE_CATEGORY = "NAVIGATE_CATEGORY";
  public static final String EXPLORER = "EXPLORER";
  public static final String EXPLORER_MNEMONIC = "EXPLORER_MNEMONIC";
  public static final String VIEW_CATEGORY = "VIEW_CATEGORY";
  public static final String EXPLORER_TOOLBAR = "EXPLORER_TOOLBAR";
  public static final String EXPLORER_TOOLBAR_MNEMONIC = "EXPLORER_TOOLBAR_MNEMONIC";
  public static final String EXPLORER_TOOLBAR_ICON = "EXPLORER_TOOLBAR_ICON";
  public static final String NAVIGATOR_VIEW_OPTIONS_MENU_LABEL = "NAVIGATOR_VIEW_OPTIONS_MENU_LABEL";
  public static final String DIRECTORY_VIEW = "DIRECTORY_VIEW";
  public static final String APPLICATION_VIEW = "APPLICATION_VIEW";
}
