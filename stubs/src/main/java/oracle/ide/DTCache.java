// Stand-in of the IDE host: a cache of design-time values kept for the session.
package oracle.ide;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** Remembers URLs by key for the session (e.g. the last directory an application was opened from). */
public class DTCache {
  private final Map<String, URL> _urls = new HashMap<>();

  public synchronized URL getURL(String key) {
    return _urls.get(key);
  }

  public synchronized void putURL(String key, URL url) {
    _urls.put(key, url);
  }
}
