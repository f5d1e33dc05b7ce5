/*
 * Callback contract taking three untyped arguments and returning one untyped result.
 */
package app.callbacks;

public interface TripleCallback extends base.CallbackBase {
  Object invoke(Object a, Object b, Object c);
}
