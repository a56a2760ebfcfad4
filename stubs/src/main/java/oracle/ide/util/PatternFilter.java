// Stand-in of the IDE host: one include or exclude path pattern.
package oracle.ide.util;

import java.util.regex.Pattern;

/**
 * An include or exclude pattern over '/'-separated relative paths: '*' matches within one
 * segment, '**' any number of segments, '?' one character; a pattern ending in '/' covers
 * everything below it.
 */
public class PatternFilter {

  private final boolean include;
  private final Pattern regex;

  public PatternFilter(String pattern, boolean include) {
    this.include = include;
    this.regex = Pattern.compile(toRegex(pattern.endsWith("/") ? pattern + "**" : pattern));
  }

  public boolean isInclude() {
    return include;
  }

  /** Tells whether the relative path matches the pattern. */
  public boolean matches(String path) {
    return regex.matcher(path).matches();
  }

  private static String toRegex(String glob) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < glob.length(); i++) {
      char c = glob.charAt(i);
      if (c == '*') {
        if (i + 1 < glob.length() && glob.charAt(i + 1) == '*') {
          i++;
          if (i + 1 < glob.length() && glob.charAt(i + 1) == '/') {
            i++;
            sb.append("(?:.*/)?");
          } else {
            sb.append(".*");
          }
        } else {
          sb.append("[^/]*");
        }
      } else if (c == '?') {
        sb.append("[^/]");
      } else {
        sb.append(Pattern.quote(String.valueOf(c)));
      }
    }
    return sb.toString();
  }
}
