/*
 * Gives the Spanish values for the fourteen keys of NavigatorBundle's English table. The standard
 * lookup selects this class for a Spanish default locale, and any key absent here falls back to
 * the English parent.
 */
package oracle.ideimpl.navigator;

import java.util.ListResourceBundle;

/**
 * Navigator/Structure resource bundle
 */
public class NavigatorBundle_es extends ListResourceBundle {
  
  /**
   * The lookup instantiates the class reflectively, so this public no-argument constructor must
   * stay.
   */
  public NavigatorBundle_es() {
    super();
  }
  
  /**
   * Returns the static pairs, which ListResourceBundle turns into its lookup map the first time a
   * key is requested.
   */
  public Object[][] getContents() {
    return contents;
  }
  
  /**
   * Unlike English, EXPLORER_MNEMONIC and EXPLORER_TOOLBAR_MNEMONIC are E, while
   * SELECT_IN_STRUCTURE_MNEMONIC stays U. In the menu label, the ampersand sits before the second
   * word rather than at the start.
   */
  static final Object[][] contents = {
    {"OPEN_EDITOR_ACTION", "&Abrir"},
    {"OPEN_EDITOR_CATEGORY", "Ventanas"},
    {"SELECT_IN_STRUCTURE", "Seleccionar en Estructura"},
    {"SELECT_IN_STRUCTURE_MNEMONIC", "U"},
    
    {"NAVIGATE_CATEGORY", "&Navegar"},
    {"EXPLORER", "Estructura"},
    {"EXPLORER_MNEMONIC", "E"},
    
    {"VIEW_CATEGORY", "&Ver"},
    {"EXPLORER_TOOLBAR", "Estructura"},
    {"EXPLORER_TOOLBAR_MNEMONIC", "E"},
    {"EXPLORER_TOOLBAR_ICON", ""},    
    
    {"NAVIGATOR_VIEW_OPTIONS_MENU_LABEL", "Proyectos de &Aplicaciones"},
    {"DIRECTORY_VIEW", "Vista de Directorio"},
    {"APPLICATION_VIEW", "Vista de la Aplicación"}
    
  };

  /**
   * Same key strings as NavigatorBundle's constants, so the two sets are interchangeable.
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
