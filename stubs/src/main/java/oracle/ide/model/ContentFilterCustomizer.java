// Stand-in of the IDE host: copies the display options of a view into a context for the content filters.
package oracle.ide.model;

import oracle.ide.Context;

public interface ContentFilterCustomizer
{
  void copyPreferencesTo(Context context);
}
