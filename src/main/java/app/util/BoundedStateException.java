package app.util;

/**
 * Carries no message; only its type separates it from other IllegalStateExceptions.
 */
public class BoundedStateException extends IllegalStateException {/* no op */}
