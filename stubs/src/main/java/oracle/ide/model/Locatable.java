// Stand-in of the IDE host: something with a URL.
package oracle.ide.model;

import java.net.URL;

public interface Locatable
{
  URL getURL();
}
