/*
 * Declares no members; only narrows base.CallbackBase to its own type.
 */
package app.callbacks;

public interface ResultListener extends base.CallbackBase {}
