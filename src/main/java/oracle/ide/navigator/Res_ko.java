/*
 * Korean strings for the navigator's menus and display options, stored as one positional array
 * that the ArrayResourceBundle base reads through getContents. Each constant is an index into that
 * array.
 */
package oracle.ide.navigator;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Navigator package resources.
 */
public final class Res_ko extends ArrayResourceBundle {

  /**
   * Index values 0 to 12, and they must stay aligned with the element order in contents.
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
   * Gives the base bundle the fixed thirteen-element array.
   */
  protected Object[] getContents() {
    return contents;
  }

  /**
   * Text is written as Unicode escapes, and entries 3 and 12 keep a {0} slot that is filled with a
   * name when formatted.
   */
  private static final Object[] contents = {
    "\uc0c8 \uc560\ud50c\ub9ac\ucf00\uc774\uc158...",
    "\uc560\ud50c\ub9ac\ucf00\uc774\uc158 \uc5f4\uae30...",
    "\uc560\ud50c\ub9ac\ucf00\uc774\uc158 \ud544\ud130\ub9c1...",
    "{0}(\ud544\ud130\ub9c1\ub428)",
    "\uc560\ud50c\ub9ac\ucf00\uc774\uc158 \uba54\ub274",
    "\ud328\ud0a4\uc9c0 \ub808\ubca8",
    "\uc6f9 \ucf58\ud150\uce20 \ub808\ubca8",
    "\uc560\ud50c\ub9ac\ucf00\uc774\uc158 \ucc3d \uc635\uc158",
    "\ud328\ud0a4\uc9c0 \uc5c6\uc74c",
    "\ubb34\uc81c\ud55c",
    "\ud3f4\ub354 \uc5c6\uc74c",
    "\ud504\ub85c\uc81d\ud2b8",
    "{0}\uc5d0 \ucd94\uac00... "  };
}
