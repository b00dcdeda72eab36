// Stands in for a Material text-field end-icon interface (renamed) merged into VerifyCallbackDispatcher; no member is used.
package textfield;

public interface EndIconListener {
}
