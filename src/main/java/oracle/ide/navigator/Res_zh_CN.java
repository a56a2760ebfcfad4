/*
 * Simplified Chinese strings for the navigator's menus and display options, kept in one positional
 * array that the ArrayResourceBundle base reads through getContents. The constants name the array
 * positions.
 */
package oracle.ide.navigator;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Navigator package resources.
 */
public final class Res_zh_CN extends ArrayResourceBundle {

  /**
   * Constants 0 to 12, and they must match the order of the thirteen array elements.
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
   * Returns the static array that the base bundle indexes.
   */
  protected Object[] getContents() {
    return contents;
  }

  /**
   * Written as Unicode escapes, and the {0} in entries 3 and 12 receives a name when the string is
   * formatted.
   */
  private static final Object[] contents = {
    "\u65b0\u5efa\u5e94\u7528\u7a0b\u5e8f...",
    "\u6253\u5f00\u5e94\u7528\u7a0b\u5e8f...",
    "\u8fc7\u6ee4\u5668\u5e94\u7528\u7a0b\u5e8f...",
    "{0} (\u5DF2\u8FC7\u6EE4)",
    "\u5E94\u7528\u7A0B\u5E8F\u83DC\u5355",
    "\u7a0b\u5e8f\u5305\u7ea7\u522b",
    "Web \u5185\u5bb9\u7ea7\u522b",
    "\u5E94\u7528\u7A0B\u5E8F\u7A97\u53E3\u9009\u9879",
    "\u65E0\u7A0B\u5E8F\u5305",
    "\u65E0\u9650\u5236",
    "\u65E0\u6587\u4EF6\u5939",
    "\u9879\u76EE",
    "\u6DFB\u52A0\u5230{0}..." };
}
