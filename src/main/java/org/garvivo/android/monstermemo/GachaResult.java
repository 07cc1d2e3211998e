package org.garvivo.android.monstermemo;

/**
 * What one gacha draw gave: a hit or a miss, the kind (1 sticky, 0 character) and the index.
 */
public class GachaResult {
    public final boolean success;
    public final int kind;
    public final int index;

    /**
     * Built only inside this package, and the fields are final, so a result never changes after it
     * is made.
     */
    GachaResult(boolean success, int kind, int index) {
        this.success = success;
        this.kind = kind;
        this.index = index;
    }
}
