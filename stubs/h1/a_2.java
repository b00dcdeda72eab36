// Stands in for an R8-outlined string helper of the shrunk app: message followed by a number.
package h1;

public final class a_2 {
    public static String k(int value, String message) {
        return message + value;
    }
}
