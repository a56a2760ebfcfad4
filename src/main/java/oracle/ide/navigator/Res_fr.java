/*
 * French strings for the navigator's application menu, its filtered label, its package and web
 * level options and its add-to-container menu. They are stored positionally in one array that the
 * ArrayResourceBundle base reads through getContents, and each public constant names the array
 * position of one string.
 */
package oracle.ide.navigator;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Navigator package resources.
 */
public final class Res_fr extends ArrayResourceBundle {

    /**
     * The values run from 0 to 12 with no gaps, one per array element, and they must stay in step
     * with the element order below.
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
     * Hands the base bundle the shared static array, and its index constants select elements from
     * it.
     */
    protected Object[] getContents() {
        return contents;
    }

    /**
     * Thirteen elements in constant order, and the {0} in entries 3 and 12 is replaced with a name
     * when the string is formatted.
     */
    private static final Object[] contents = { "Nouvelle application...",
                                               "Ouvrir l'application...",
                                               "Application de filtre...",
                                               "{0} (filtré)",
                                               "Menu d'application",
                                               "Niveau package",
                                               "Niveau contenu Web",
                                               "Options de la fenêtre Applications",
                                               "Aucun package",
                                               "Illimité",
                                               "Aucun dossier",
                                               "Projets",
                                               "Ajouter à {0}... " };
}
