/*
 * Holds four fixed float weights, 1.0 to 4.0, that place display options in a navigator menu.
 */
package oracle.ide.navigator;

/**
 * Menu weights of the navigator's display options.
 */
public final class NavigatorMenuConstants {

  public static final float WEIGHT_GROUP_BY_DIRECTORY = 1.0f;
  public static final float WEIGHT_SORT_TYPES = 2.0f;
  public static final float WEIGHT_PACKAGE_LEVEL = 3.0f;
  public static final float WEIGHT_WEB_CONTENT_LEVEL = 4.0f;

  /**
   * Private, so no instance can be created and the weights are read only as static constants.
   */
  private NavigatorMenuConstants() {
  }
}
