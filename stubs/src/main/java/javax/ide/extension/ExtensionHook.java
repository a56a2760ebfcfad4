// Stand-in of the IDE host: base of the hooks that gather what extensions declare for an element.
package javax.ide.extension;

/**
 * Base of the extension hooks found in the {@link ExtensionRegistry}.
 */
public class ExtensionHook {

  public ExtensionHook() {
  }
}
