// Stands in for a Material text-field end-icon interface merged into VerifyCallbackDispatcher; no member is used.
package x4;

public interface y_2 {
}
