// Stand-in of the IDE host: an ordered list of structured values.
package oracle.javatools.data;

import java.util.ArrayList;

/**
 * A list of values: strings, HashStructures or ListStructures.
 */
public class ListStructure extends ArrayList<Object> {

  public ListStructure() {
  }
}
