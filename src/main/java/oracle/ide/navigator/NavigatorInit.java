package oracle.ide.navigator;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controls.Toolbar;
import oracle.ide.util.PropertyAccess;

/**
 * A part added to a navigator window: it may put items on the window's
 * toolbar, handle actions, and keep preferences saved with the window's
 * layout. Built by a {@link NavigatorInitFactory}.
 */
public abstract class NavigatorInit {

  private final NavigatorWindow _navigatorWindow;

  protected NavigatorInit(NavigatorWindow navWin, Context context) {
    _navigatorWindow = navWin;
  }

  /**
   * Returns the navigator window this init serves.
   */
  public NavigatorWindow getNavigatorWindow() {
    return _navigatorWindow;
  }

  /**
   * Returns the controller of this init's actions: the init itself when it
   * is a controller, else null.
   */
  public Controller getController() {
    return this instanceof Controller ? (Controller)this : null;
  }

  /**
   * Adds this init's items to the window's toolbar, once, when it is made.
   */
  public void initToolbar(Toolbar toolbar) {
  }

  /**
   * Reads this init's preferences.
   */
  public void loadPreferences(PropertyAccess prefs) {
  }

  /**
   * Saves this init's preferences.
   */
  public void savePreferences(PropertyAccess prefs) {
  }

  /**
   * Writes this init's preferences into a context.
   */
  public void copyPreferencesTo(Context context) {
  }

  /**
   * Returns the int stored under the key, or the default when none is
   * stored or it is no number.
   */
  protected int str2Int(PropertyAccess prefs, String key, int defaultValue) {
    String value = prefs.getProperty(key, null);
    if (value != null) {
      try {
        return Integer.parseInt(value.trim());
      } catch (NumberFormatException e) {
        // the default applies
      }
    }
    return defaultValue;
  }

  /**
   * Returns the boolean stored under the key, or the default when none is
   * stored.
   */
  protected boolean str2Boolean(PropertyAccess prefs, String key, boolean defaultValue) {
    String value = prefs.getProperty(key, null);
    return value != null ? Boolean.valueOf(value.trim()).booleanValue() : defaultValue;
  }

  /**
   * Stores an int under the key.
   */
  protected void int2Str(PropertyAccess prefs, String key, int value) {
    prefs.setProperty(key, Integer.toString(value));
  }

  /**
   * Stores a boolean under the key.
   */
  protected void boolean2Str(PropertyAccess prefs, String key, boolean value) {
    prefs.setProperty(key, Boolean.toString(value));
  }
}
