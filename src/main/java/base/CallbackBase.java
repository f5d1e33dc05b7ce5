package base;

/**
 * The common type of the callbacks in app.callbacks.
 */
public interface CallbackBase {}
