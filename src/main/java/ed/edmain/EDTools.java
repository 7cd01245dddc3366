package ed.edmain;

/**
 * Small helpers shared by ED's windows.
 */
public class EDTools {

    /**
     * The exception's message, or its toString() when the message is null, so a dialog never
     * shows "null".
     */
    public static String getError(Exception ex) {
        return ex.getMessage() != null ? ex.getMessage() : ex.toString();
    }
}
