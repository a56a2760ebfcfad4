// Stand-in of the IDE host: an extension hook whose declarations are combined into one HashStructure.
package oracle.ide.extension;

import javax.ide.extension.ExtensionHook;

import oracle.javatools.data.HashStructure;

/**
 * Gathers what extensions declare for its element into one combined HashStructure; a listener
 * gets that structure when attached.
 */
public class HashStructureHook extends ExtensionHook {

  private final HashStructure combined = new HashStructure();

  /** Tells the listener at once about the combined structure; no manifests are read later. */
  public void addHashStructureHookListener(HashStructureHookListener l) {
    l.listenerAttached(new HashStructureHookEvent(this, combined));
  }
}
