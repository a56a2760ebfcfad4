/*
 * Italian strings for the navigator menus and display options, laid out as one positional array
 * that the ArrayResourceBundle base reads through getContents. The int constants are positions in
 * that array, and callers use them to pick a single string.
 */
package oracle.ide.navigator;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Navigator package resources.
 */
public final class Res_it extends ArrayResourceBundle {

  /**
   * Each constant must equal the position of its string in contents, so a new entry goes at the
   * end with the next number, 13.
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
   * Supplies the fixed array that the base bundle indexes with the constants above.
   */
  protected Object[] getContents() {
    return contents;
  }

  /**
   * The order matches the constants exactly, and entries 3 and 12 hold a {0} slot for the
   * application or container name.
   */
  private static final Object[] contents = { "Nuova applicazione...",
                                             "Apri applicazione...",
                                             "Filtra applicazione...",
                                             "{0} (filtrata)",
                                             "Menu applicazioni",
                                             "Livello package",
                                             "Livello contenuto Web",
                                             "Opzioni finestra delle applicazioni",
                                             "Nessun package",
                                             "Illimitato",
                                             "Nessuna cartella",
                                             "Progetti",
                                             "Aggiungi a {0}... " };
}
