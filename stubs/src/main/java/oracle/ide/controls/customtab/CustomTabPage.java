// Stand-in of the IDE host: a page of a CustomTab.
package oracle.ide.controls.customtab;

/** A page of a CustomTab: its label. */
public interface CustomTabPage {
  String getLabel();
}
