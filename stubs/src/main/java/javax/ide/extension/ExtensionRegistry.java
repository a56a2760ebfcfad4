// Stand-in of the IDE host: finds the extension hook of a manifest element name.
package javax.ide.extension;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import oracle.ide.controller.ContextMenuListenersHook;
import oracle.ide.extension.HashStructureHook;

/**
 * The registry of the host's extension hooks, each made on first request. This host declares
 * the context-menu-listeners hook and the template hook; no extension manifests are read.
 */
public class ExtensionRegistry {

  private static final ExtensionRegistry INSTANCE = new ExtensionRegistry();

  private final Map<ElementName, Supplier<ExtensionHook>> factories =
    new HashMap<ElementName, Supplier<ExtensionHook>>();
  private final Map<ElementName, ExtensionHook> hooks = new HashMap<ElementName, ExtensionHook>();

  protected ExtensionRegistry() {
    factories.put(ContextMenuListenersHook.ELEMENT, ContextMenuListenersHook::new);
    factories.put(new ElementName("http://xmlns.oracle.com/ide/extension", "template-hook"),
                  HashStructureHook::new);
  }

  public static ExtensionRegistry getExtensionRegistry() {
    return INSTANCE;
  }

  /** Returns the hook of the element name, or null when the host declares none. */
  public synchronized ExtensionHook getHook(ElementName name) {
    ExtensionHook hook = hooks.get(name);
    if (hook == null) {
      Supplier<ExtensionHook> factory = factories.get(name);
      if (factory != null) {
        hook = factory.get();
        hooks.put(name, hook);
      }
    }
    return hook;
  }
}
