/*
 * Adapts a Kotlin one-argument function to the AndroidX Function interface by forwarding apply to
 * invoke.
 */
package app.transform;

import androidx.arch.core.util.Function;

import kotlin.jvm.functions.Function1;

final class FunctionAdapter implements Function {
  private final Function1 function;

  FunctionAdapter(Function1 function) {
    this.function = function;
  }

  @Override
  public final Object apply(Object arg) {
    return function.invoke(arg);
  }
}
