// Stand-in of the IDE host: an add-in that the host loads and initializes.
package oracle.ide;

/** An add-in, initialized once by the host when it is loaded. */
public interface Addin {
  void initialize();
}
