/*
 * Gives the Japanese values for the fourteen keys of NavigatorBundle's English table. The standard
 * lookup selects this class for a Japanese default locale, and keys missing here fall back to the
 * English parent.
 */
package oracle.ideimpl.navigator;

import java.util.ListResourceBundle;

/**
 * Navigator/Structure resource bundle
 */
public class NavigatorBundle_ja extends ListResourceBundle {
  
  /**
   * Public no-argument constructor, needed because the standard ResourceBundle lookup creates this
   * class by reflection.
   */
  public NavigatorBundle_ja() {
    super();
  }
  
  /**
   * ListResourceBundle turns these pairs into its key map on first access. A misspelled key is
   * never matched, and the English value appears instead.
   */
  public Object[][] getContents() {
    return contents;
  }
  
  /**
   * Most values are written as Unicode escapes, which the compiler turns into characters before
   * parsing, so the source stays ASCII. Menu labels end with the ampersand and mnemonic letter in
   * parentheses instead of marking a letter inside the word.
   */
  static final Object[][] contents = {
    {"OPEN_EDITOR_ACTION", "\u958b\u304F(&O)"},
    {"OPEN_EDITOR_CATEGORY", "\u30A6\u30A3\u30F3\u30C9\u30A6"},
    {"SELECT_IN_STRUCTURE", "\u69CB\u9020\u5185\u3067\u9078\u629E"},
    {"SELECT_IN_STRUCTURE_MNEMONIC", "U"},
    
    {"NAVIGATE_CATEGORY", "\u30CA\u30D3\u30B2\u30FC\u30C8(&N)"},
    {"EXPLORER", "\u69CB\u9020"},
    {"EXPLORER_MNEMONIC", "S"},
    
    {"VIEW_CATEGORY", "\u8868\u793A(&V)"},
    {"EXPLORER_TOOLBAR", "\u69CB\u9020"},
    {"EXPLORER_TOOLBAR_MNEMONIC", "S"},
    {"EXPLORER_TOOLBAR_ICON", ""},    
    
    {"NAVIGATOR_VIEW_OPTIONS_MENU_LABEL", "\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u30FB\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8(&A)"},
    {"DIRECTORY_VIEW", "\u30C7\u30A3\u30EC\u30AF\u30C8\u30EA\u306E\u8868\u793A"},
    {"APPLICATION_VIEW", "\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u30FB\u30D3\u30E5\u30FC"}
    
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
