// Stand-in of the IDE host: the IDE's view of the extension registry.
package oracle.ide;

import javax.ide.extension.ElementName;
import javax.ide.extension.ExtensionHook;

/** The IDE's extension registry; its hooks are those of the extension framework's registry. */
public final class ExtensionRegistry {
  private static final ExtensionRegistry INSTANCE = new ExtensionRegistry();

  private ExtensionRegistry() {
  }

  public static ExtensionRegistry getExtensionRegistry() {
    return INSTANCE;
  }

  /** The hook registered for an element name. */
  public ExtensionHook getHook(ElementName name) {
    return javax.ide.extension.ExtensionRegistry.getExtensionRegistry().getHook(name);
  }
}
