/*
 * Traditional Chinese strings for the navigator's menus and display options, in one positional
 * array that the ArrayResourceBundle base reads through getContents. The constants are indexes
 * into it.
 */
package oracle.ide.navigator;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Navigator package resources.
 */
public final class Res_zh_TW extends ArrayResourceBundle {

  /**
   * Index values 0 to 12, and they must line up with the elements of contents.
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
   * Returns the fixed array that the constants index.
   */
  protected Object[] getContents() {
    return contents;
  }

  /**
   * Unicode escapes, with a {0} slot in entries 3 and 12. Entries 9 and 10 share a source line but
   * stay two elements.
   */
  private static final Object[] contents = {
    "\u65b0\u5efa\u61c9\u7528\u7a0b\u5f0f...",
    "\u958b\u555f\u61c9\u7528\u7a0b\u5f0f...",
    "\u7be9\u9078\u61c9\u7528\u7a0b\u5f0f...",
    "{0} (\u5DF2\u7BE9\u9078)",
    "\u61C9\u7528\u7A0B\u5F0F\u529F\u80FD\u8868",
    "\u5957\u88dd\u7a0b\u5f0f\u5c64\u7d1a",
    "Web \u5167\u5bb9\u5c64\u7d1a",
    "\u61C9\u7528\u7A0B\u5F0F\u8996\u7A97\u9078\u9805",
    "\u6C92\u6709\u5957\u88DD\u7A0B\u5F0F",
    "\u7121\u9650\u5236", "\u6C92\u6709\u8CC7\u6599\u593E",
    "\u5C08\u6848",
    "\u65B0\u589E\u81F3 {0}... "
  };
}
