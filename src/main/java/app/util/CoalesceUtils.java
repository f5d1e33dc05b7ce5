/*
 * Returns the first argument unless it is null, otherwise the second.
 */
package app.util;

public abstract class CoalesceUtils {

  public static Object firstNonNull(Object a, Object b) {
    return (a != null) ? a : b;
  }
}
