/*
 * Brazilian Portuguese strings for the navigator's application menu, its filtered label, its level
 * options and its add-to-container menu. They are held in one array that the ArrayResourceBundle
 * base reads through getContents, and each constant is the position of one string in it.
 */
package oracle.ide.navigator;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Navigator package resources.
 */
public final class Res_pt_BR extends ArrayResourceBundle {

  /**
   * Every value from 0 to 12 appears exactly once, matching the thirteen elements below, so adding
   * a string means appending it and giving it the next free number.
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
   * Exposes the static positional array that these constants index.
   */
  protected Object[] getContents() {
    return contents;
  }

  /**
   * Listed in constant order, and entries 3 and 12 contain a {0} placeholder that is replaced by a
   * name when the message is formatted.
   */
  private static final Object[] contents = { "Novo Aplicativo...",
                                             "Abrir Aplicativo...",
                                             "Filtrar Aplicativo...",
                                             "{0} (filtrado)",
                                             "Menu do Aplicativo",
                                             "Nível do Pacote",
                                             "Nível do Conteúdo da Web",
                                             "Opções da Janela de Aplicativos",
                                             "Sem Pacotes",
                                             "Ilimitado",
                                             "Sem Pastas",
                                             "Projetos",
                                             "Adicionar a {0}... " };
}
