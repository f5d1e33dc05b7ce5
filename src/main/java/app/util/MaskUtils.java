/*
 * Returns the same fixed mask string whatever value is passed in.
 */
package app.util;

public abstract class MaskUtils {
  public static Object mask(Object sensitive) {
    return "#####";
  }
}
