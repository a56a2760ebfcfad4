// Stand-in of the IDE host: event of a HashStructureHook.
package oracle.ide.extension;

import java.util.EventObject;

import oracle.javatools.data.HashStructure;

/**
 * Event of a {@link HashStructureHook}, giving its combined structure.
 */
public class HashStructureHookEvent extends EventObject {

  private final HashStructure combined;

  public HashStructureHookEvent(HashStructureHook source, HashStructure combined) {
    super(source);
    this.combined = combined;
  }

  public HashStructure getCombinedHashStructure() {
    return combined;
  }
}
