package oracle.ide.navigator;

import java.util.ResourceBundle;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Navigator package resources.
 */
public final class Res extends ArrayResourceBundle {

  /**
   * Keys index contents by position; keep the array below in this exact order.
   */
  public static final int NEW_APPLICATION_MENU_ITEM = 0;
  public static final int OPEN_APPLICATION_MENU_ITEM = 1;

  /**
   * Returns the text at the key, in the default locale.
   */
  public static String getString(int key) {
    return getBundle().getStringImpl(key);
  }

  /**
   * Returns the text at the key, in the default locale, with its {0} slots
   * filled by the arguments.
   */
  public static String format(int key, Object... arguments) {
    return getBundle().formatImpl(key, arguments);
  }

  private static ArrayResourceBundle getBundle() {
    return (ArrayResourceBundle)ResourceBundle.getBundle(Res.class.getName());
  }

  /**
   * Returns the shared static array, thirteen entries, keys 0 to 12.
   */
  protected Object[] getContents() {
    return contents;
  }

  /**
   * Entries 3 and 12 must keep the {0} argument slot.
   */
  private static final Object[] contents = {
    "New Application...",
    "Open Application...",
    "Filter Application...",
    "{0} (filtered)",
    "Application Menu",
    "Package Level",
    "Web Content Level",
    "Applications Window Options",
    "No Packages",
    "Unlimited",
    "No Folders",
    "Projects",
    "Add to {0}... "
  };
}
