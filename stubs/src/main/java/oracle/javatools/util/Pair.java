// Stand-in of the IDE host: a mutable pair of values.
package oracle.javatools.util;

import java.util.Objects;

/**
 * Two values, equal to another pair with equal values.
 */
public class Pair<F, S> {

  public F first;
  public S second;

  public Pair(F first, S second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Pair && Objects.equals(first, ((Pair) o).first)
      && Objects.equals(second, ((Pair) o).second);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(first) * 31 + Objects.hashCode(second);
  }
}
