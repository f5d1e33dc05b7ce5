package app.callbacks;

/**
 * All six arguments are untyped, so argument position is the whole contract between caller and
 * implementer.
 */
public interface SextCallback extends base.CallbackBase {
  /**
   * A function that takes six arguments and returns a result. The types are not specified,
   * allowing for any types to be used.
   *
   * @param a The first argument.
   * @param b The second argument.
   * @param c The third argument.
   * @param d The fourth argument.
   * @param e The fifth argument.
   * @param f The sixth argument.
   * @return The result of the function.
   */
  Object invoke(Object a, Object b, Object c, Object d, Object e, Object f);
}
