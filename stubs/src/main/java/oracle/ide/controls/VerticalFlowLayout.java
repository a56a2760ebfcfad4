// Stand-in of the IDE host: a layout stacking components from top to bottom.
package oracle.ide.controls;

/**
 * The same layout as {@link oracle.javatools.ui.layout.VerticalFlowLayout}, under the name the
 * IDE's own controls use.
 */
public class VerticalFlowLayout extends oracle.javatools.ui.layout.VerticalFlowLayout {

  public VerticalFlowLayout(int align, int hgap, int vgap, boolean hfill, boolean vfill) {
    super(align, hgap, vgap, hfill, vfill);
  }
}
