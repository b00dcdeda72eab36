package app.fensafen.util;

/**
 * Pairs a function with an int kind; both are fixed at construction.
 */
public final class KindHolder {
    public final int kind;
    public final u6.l_2 function;

    public KindHolder(u6.l_2 function, int kind) {
        this.kind = kind;
        this.function = function;
    }
}
