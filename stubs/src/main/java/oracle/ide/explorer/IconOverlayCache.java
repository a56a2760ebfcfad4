// Stand-in of the IDE host: icon overlays (badges) of elements, for the views drawing them.
package oracle.ide.explorer;

import javax.swing.Icon;

/**
 * The overlays drawn over element icons, and the views that draw them. No overlay is defined
 * here, so icons and tooltips come back unchanged.
 */
public final class IconOverlayCache
{
  private static final IconOverlayCache INSTANCE = new IconOverlayCache();

  private IconOverlayCache()
  {
  }

  public static IconOverlayCache getInstance()
  {
    return INSTANCE;
  }

  /** No overlay ever changes here, so a consumer is never told anything and is not kept. */
  public void registerOverlayConsumer(IconOverlayConsumer consumer)
  {
  }

  public void deregisterOverlayConsumer(IconOverlayConsumer consumer)
  {
  }

  /** The icon to draw for the element: its icon with the element's overlays. */
  public Icon getRendererIcon(Object element, Icon icon)
  {
    return icon;
  }

  /** The tooltip for the element: its tooltip with the overlays' texts. */
  public String getRendererToolTipText(Object element, String toolTipText)
  {
    return toolTipText;
  }
}
