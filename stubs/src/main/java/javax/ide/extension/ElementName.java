// Stand-in of the IDE host: the qualified name of an extension manifest element.
package javax.ide.extension;

import java.util.Objects;

/**
 * A namespace and a local name; equal names are equal.
 */
public final class ElementName {

  private final String namespaceURI;
  private final String localName;

  public ElementName(String namespaceURI, String localName) {
    this.namespaceURI = namespaceURI;
    this.localName = localName;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ElementName
      && Objects.equals(namespaceURI, ((ElementName) o).namespaceURI)
      && Objects.equals(localName, ((ElementName) o).localName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(namespaceURI, localName);
  }
}
