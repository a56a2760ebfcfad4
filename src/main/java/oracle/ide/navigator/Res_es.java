/*
 * Spanish strings for the navigator's application menu items, its filtered-application label, its
 * display-level options and its add-to-container menu. They are kept in one positional array that
 * the ArrayResourceBundle base reads through getContents, and each int constant gives the position
 * of one entry, so callers look strings up by index rather than by key.
 */
package oracle.ide.navigator;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Navigator package resources.
 */
public final class Res_es extends ArrayResourceBundle {

    /**
     * Constants 0 through 12 must match the order of the contents array one to one, because
     * inserting or reordering an entry shifts every later lookup.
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
     * Returns the static contents array that the index constants point into.
     */
    protected Object[] getContents() {
        return contents;
    }

    /**
     * Entries 3 and 12 carry a {0} placeholder that a caller fills in with a name, and the
     * trailing space in entry 12 is part of the string.
     */
    private static final Object[] contents = { "Nueva Aplicación...",
                                               "Abrir Aplicación...",
                                               "Aplicación de Filtro...",
                                               "{0} (filtrado)",
                                               "Menú de Aplicación",
                                               "Nivel de Paquete",
                                               "Nivel de Contenido Web",
                                               "Opciones de Ventanas de Aplicaciones",
                                               "Sin Paquetes",
                                               "Ilimitado",
                                               "Sin Carpetas",
                                               "Proyectos",
                                               "Agregar a {0}... " };
}
