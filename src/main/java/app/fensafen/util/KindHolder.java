/*
 * Holds a Kotlin one-argument function together with an int kind, both fixed at construction.
 */
package app.fensafen.util;

public final class KindHolder {
    public final int kind;
    public final kotlin.jvm.functions.Function1<Object, Object> function;

    public KindHolder(kotlin.jvm.functions.Function1<Object, Object> function, int kind) {
        this.kind = kind;
        this.function = function;
    }
}
