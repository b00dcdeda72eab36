// Stands in for an R8-outlined string helper of the shrunk app: message followed by a number.
package strings;

public final class Strings {
    public static String withNumber(int value, String message) {
        return message + value;
    }
}
