package app.logging;

/**
 * Logging defaults: the level used until a configuration sets one (as SupportConfig's default).
 */
public final class LogSettings {

    public static final int DEFAULT_LEVEL = Logger.LogLevel.LOG_OFF.ordinal();

    private LogSettings() {
    }
}
