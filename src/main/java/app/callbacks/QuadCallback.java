/*
 * Callback contract taking four untyped arguments and returning one untyped result.
 */
package app.callbacks;

public interface QuadCallback extends base.CallbackBase {
  Object compute(Object a, Object b, Object c, Object d);
}
