// Stand-in of the IDE host: weights and sections of the host's menus.
package oracle.ide.controller;

/** Weights placing items in the host's menus (a smaller weight comes first). */
public final class MenuConstants {
  public static final float SECTION_NAVIGATE_SELECT = 5.0f;
  public static final float WEIGHT_NAVIGATE_SELECT_IN_STRUCTURE = 5.2f;
  public static final float WEIGHT_VIEW_STRUCTURE = 2.2f;

  private MenuConstants() {
  }
}
