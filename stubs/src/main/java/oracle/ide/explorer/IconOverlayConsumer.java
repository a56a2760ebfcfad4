// Stand-in of the IDE host: a view drawing icon overlays from an overlay cache.
package oracle.ide.explorer;

/** A view that draws icons with overlays from its cache. */
public interface IconOverlayConsumer
{
  IconOverlayCache getOverlayCache();
}
