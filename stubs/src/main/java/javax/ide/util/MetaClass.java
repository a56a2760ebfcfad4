// Stand-in of the IDE host: a class named for later loading with a given class loader.
package javax.ide.util;

import java.util.Objects;

/**
 * A class name and the loader it belongs to.
 */
public final class MetaClass {

  private final ClassLoader classLoader;
  private final String className;

  public MetaClass(ClassLoader classLoader, String className) {
    this.classLoader = classLoader;
    this.className = className;
  }

  public String getClassName() {
    return className;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof MetaClass && className.equals(((MetaClass) o).className)
      && Objects.equals(classLoader, ((MetaClass) o).classLoader);
  }

  @Override
  public int hashCode() {
    return className.hashCode();
  }
}
