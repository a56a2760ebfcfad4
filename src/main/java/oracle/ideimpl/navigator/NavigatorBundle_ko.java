/*
 * Gives the Korean values for the fourteen keys of NavigatorBundle's English table. The standard
 * lookup selects this class for a Korean default locale, and any key missing here is answered by
 * the English parent.
 */
package oracle.ideimpl.navigator;

import java.util.ListResourceBundle;

/**
 * Navigator/Structure resource bundle
 */
public class NavigatorBundle_ko extends ListResourceBundle {
  
  /**
   * Must stay public and argument-free, because the standard lookup instantiates the bundle
   * reflectively.
   */
  public NavigatorBundle_ko() {
    super();
  }
  
  /**
   * Returns the static pairs, which ListResourceBundle reads lazily into its lookup map on first
   * use.
   */
  public Object[][] getContents() {
    return contents;
  }
  
  /**
   * Every value except OPEN_EDITOR_CATEGORY uses Unicode escapes. That one is a literal non-ASCII
   * character, so this file must be compiled with the encoding it was saved in. Menu labels put
   * the ampersand and mnemonic letter in a parenthesised suffix.
   */
  static final Object[][] contents = {
    {"OPEN_EDITOR_ACTION", "\uC5F4\uAE30(&O)"},
    {"OPEN_EDITOR_CATEGORY", "창"},
    {"SELECT_IN_STRUCTURE", "\uAD6C\uC870\uC5D0\uC11C \uC120\uD0DD"},
    {"SELECT_IN_STRUCTURE_MNEMONIC", "U"},
    
    {"NAVIGATE_CATEGORY", "\uC774\uB3D9(&N)"},
    {"EXPLORER", "\uAD6C\uC870"},
    {"EXPLORER_MNEMONIC", "S"},
    
    {"VIEW_CATEGORY", "\uBCF4\uAE30(&V)"},
    {"EXPLORER_TOOLBAR", "\uAD6C\uC870"},
    {"EXPLORER_TOOLBAR_MNEMONIC", "S"},
    {"EXPLORER_TOOLBAR_ICON", ""},    
    
    {"NAVIGATOR_VIEW_OPTIONS_MENU_LABEL", "\uC560\uD50C\uB9AC\uCF00\uC774\uC158 \uD504\uB85C\uC81D\uD2B8(&A)"},
    {"DIRECTORY_VIEW", "\uB514\uB809\uD1A0\uB9AC \uBCF4\uAE30"},
    {"APPLICATION_VIEW", "\uC560\uD50C\uB9AC\uCF00\uC774\uC158 \uBCF4\uAE30"}
    
  };

  /**
   * Same key strings as NavigatorBundle's constants, so either set selects the same entry.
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
