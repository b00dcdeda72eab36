// Stands in for kotlinx.coroutines.internal.ThreadState (package-private in kotlinx-coroutines-core).
package h7;

public final class u_2 {
}
