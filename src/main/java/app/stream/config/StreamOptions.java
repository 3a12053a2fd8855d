package app.stream.config;

/**
 * Stream options handed to Encoder.applyStreamOptions; no caller sets any option yet.
 */
public class StreamOptions {
}
