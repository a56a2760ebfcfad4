// Stand-in of the IDE host: class helpers.
package oracle.ide.util;

/**
 * Class helpers.
 */
public final class ClassUtils {

  private ClassUtils() {
  }

  /**
   * Tells whether the class is, or extends or implements, the class of the given name, loaded
   * with the class's own loader.
   *
   * @throws ClassNotFoundException if the named class cannot be loaded
   */
  public static boolean isInstanceOf(Class cls, String className) throws ClassNotFoundException {
    ClassLoader loader = cls.getClassLoader();
    Class other = Class.forName(className, false,
                                loader != null ? loader : ClassUtils.class.getClassLoader());
    return other.isAssignableFrom(cls);
  }
}
