/*
 * Gives the German values for the same fourteen keys as NavigatorBundle's English table.
 * NavigatorBundle.getBundle reaches this class through the base name plus the de suffix when the
 * default locale is German. Any key missing here is answered by the English parent.
 */
package oracle.ideimpl.navigator;

import java.util.ListResourceBundle;

/**
 * Navigator/Structure resource bundle
 */
public class NavigatorBundle_de extends ListResourceBundle {
  
  /**
   * Public no-argument constructor, which the standard ResourceBundle lookup needs in order to
   * create this class by reflection.
   */
  public NavigatorBundle_de() {
    super();
  }
  
  /**
   * ListResourceBundle reads these pairs on first access and builds its key map from them. A key
   * spelled differently from the base table is never found, and the English value is shown
   * instead.
   */
  public Object[][] getContents() {
    return contents;
  }
  
  /**
   * OPEN_EDITOR_CATEGORY keeps the English word, and every mnemonic letter matches the English
   * one.
   */
  static final Object[][] contents = {
    {"OPEN_EDITOR_ACTION", "&Öffnen"},
    {"OPEN_EDITOR_CATEGORY", "Windows"},
    {"SELECT_IN_STRUCTURE", "In Struktur wählen"},
    {"SELECT_IN_STRUCTURE_MNEMONIC", "U"},
    
    {"NAVIGATE_CATEGORY", "&Navigieren"},
    {"EXPLORER", "Struktur"},
    {"EXPLORER_MNEMONIC", "S"},
    
    {"VIEW_CATEGORY", "&Ansicht"},
    {"EXPLORER_TOOLBAR", "Struktur"},
    {"EXPLORER_TOOLBAR_MNEMONIC", "S"},
    {"EXPLORER_TOOLBAR_ICON", ""},    
    
    {"NAVIGATOR_VIEW_OPTIONS_MENU_LABEL", "&Anwendungsprojekte"},
    {"DIRECTORY_VIEW", "Verzeichnisbaum"},
    {"APPLICATION_VIEW", "Anwendungsansicht"}
    
  };

  /**
   * These constants repeat NavigatorBundle's with identical values, so either class's constant
   * names the same entry.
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
