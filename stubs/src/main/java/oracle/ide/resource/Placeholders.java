// Stand-in of the IDE host: builds the placeholder texts of the host resource bundles.
package oracle.ide.resource;

/**
 * Placeholder texts "Bundle index"; an entry that takes arguments ends with ": {0}, {1}, ...".
 */
final class Placeholders {

  private Placeholders() {
  }

  /**
   * Returns size entries named after the bundle; argCounts holds pairs of index and number of
   * arguments for the entries that are patterns.
   */
  static Object[] texts(String bundle, int size, int... argCounts) {
    Object[] texts = new Object[size];
    for (int i = 0; i < size; i++) {
      texts[i] = bundle + " " + i;
    }
    for (int p = 0; p + 1 < argCounts.length; p += 2) {
      StringBuilder sb = new StringBuilder(bundle + " " + argCounts[p] + ":");
      for (int a = 0; a < argCounts[p + 1]; a++) {
        sb.append(a == 0 ? " {" : ", {").append(a).append('}');
      }
      texts[argCounts[p]] = sb.toString();
    }
    return texts;
  }
}
