// Stand-in of the IDE host: which product variant the host runs as.
package oracle.ideri.util;

/**
 * The product variant of the host, chosen by system properties.
 */
public final class Product {

  private Product() {
  }

  /** Tells whether the host runs as the "raptor" variant (system property "ide.raptor"). */
  public static boolean isRaptor() {
    return Boolean.getBoolean("ide.raptor");
  }
}
