// Stand-in of the IDE host: an ordered list of include and exclude path patterns.
package oracle.ide.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Include and exclude patterns; a path is included when an include pattern matches it and no
 * exclude pattern does.
 */
public class PatternFilters {

  private final List<PatternFilter> filters = new ArrayList<PatternFilter>();

  /** Replaces the filters. */
  public void setFilters(PatternFilter[] newFilters) {
    filters.clear();
    filters.addAll(Arrays.asList(newFilters));
  }

  /** Adds an include pattern. */
  public void addInclude(String pattern) {
    filters.add(new PatternFilter(pattern, true));
  }

  /** Tells whether the relative path is included. */
  public boolean isIncluded(String path) {
    boolean included = false;
    for (PatternFilter f : filters) {
      if (f.matches(path)) {
        if (!f.isInclude()) {
          return false;
        }
        included = true;
      }
    }
    return included;
  }
}
