package syvero.com.app.mutual;

/**
 * Helps open apps; its name tags the app-opening log lines.
 */
public class OpenAppAssist {
}
