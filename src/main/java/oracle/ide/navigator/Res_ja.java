/*
 * Japanese strings for the navigator's application menu, its filtered label, its level and display
 * options and its add-to-container menu. They sit in one positional array that the
 * ArrayResourceBundle base reads through getContents, and each int constant selects one element.
 */
package oracle.ide.navigator;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Navigator package resources.
 */
public final class Res_ja extends ArrayResourceBundle {

  /**
   * Positions 0 to 12, and they must line up one to one with the thirteen elements of contents.
   */
  public static final int NEW_APPLICATION_MENU_ITEM = 0;
  public static final int OPEN_APPLICATION_MENU_ITEM = 1;
  public static final int FILTER_APPLICATION_MENU_ITEM = 2;
  public static final int APPLICATION_FILTERED_FORMAT_STRING = 3;
  public static final int APPLICATION_MENU_TOOLTIP = 4;
  public static final int PACKAGE_LEVEL = 5;
  public static final int WEB_LEVEL = 6;
  public static final int NAVIGATOR_DISPLAY_OPTIONS = 7;
  public static final int NO_PACKAGES = 8;
  public static final int UNLIMITED = 9;
  public static final int NO_FOLDERS = 10;
  public static final int PROJECTS_TITLE = 11;
  public static final int ADD_TO_CONTAINER_MENU_FORMAT = 12;

  /**
   * Returns the static array that the constants index.
   */
  protected Object[] getContents() {
    return contents;
  }

  /**
   * Strings are written as Unicode escapes so the source stays ASCII, and entries 3 and 12 keep
   * the {0} placeholder. Entries 9 and 10 share one source line but remain two separate elements,
   * so the count stays thirteen.
   */
  private static final Object[] contents = {
    "\u65b0\u898f\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3...",
    "\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3\u3092\u958b\u304f...",
    "\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3\u306e\u30d5\u30a3\u30eb\u30bf...",
    "{0} (\u30d5\u30A3\u30EB\u30BF\u5BFE\u8C61)",
    "\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u30FB\u30E1\u30CB\u30E5\u30FC",
    "\u30d1\u30c3\u30b1\u30fc\u30b8\u30fb\u30ec\u30d9\u30eb",
    "Web\u30b3\u30f3\u30c6\u30f3\u30c4\u30fb\u30ec\u30d9\u30eb",
    "\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3\u30fb\u30a6\u30a3\u30f3\u30c9\u30a6\u306e\u30aa\u30d7\u30b7\u30e7\u30f3",
    "\u30d1\u30c3\u30b1\u30fc\u30b8\u306a\u3057",
    "\u7121\u5236\u9650", "\u30d5\u30a9\u30eb\u30c0\u306a\u3057",
    "\u30d7\u30ed\u30b8\u30a7\u30af\u30c8",
    "{0}\u306b\u8ffd\u52a0... "
  };
}
