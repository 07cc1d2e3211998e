package org.garvivo.android.monstermemo;

import org.garvivo.android.monstermemo.util.PrefStore;

/**
 * The characters and stickies, which of them are unlocked, and the gacha draw that unlocks them.
 * Index 0 of each kind is unlocked from the start.
 */
public class ImageResources {
    /**
     * Created eagerly and holds no state of its own, because the unlock flags live in PrefStore.
     */
    private static final ImageResources instance = new ImageResources();

    public static final int[] characterResIds = new int[]{
            R.drawable.img_character_01, R.drawable.img_character_02,
            R.drawable.img_character_03, R.drawable.img_character_04};
    public static final int[] stickyResIds = new int[]{
            R.drawable.img_sticky_01, R.drawable.img_sticky_02,
            R.drawable.img_sticky_03, R.drawable.img_sticky_04};
    /** The picture of each character that the gacha shows when it is won. */
    public static final int[] backgroundResIds = new int[]{
            R.drawable.img_character_large_01, R.drawable.img_character_large_02,
            R.drawable.img_character_large_03, R.drawable.img_character_large_04};

    public static ImageResources getInstance() {
        return instance;
    }

    public boolean isCharacterUnlocked(int index) {
        return isUnlocked(0, index);
    }

    public boolean isStickyUnlocked(int index) {
        return isUnlocked(1, index);
    }

    /**
     * Index 0 needs no stored flag, so it counts as unlocked even when the preferences hold
     * nothing.
     */
    private static boolean isUnlocked(int kind, int index) {
        return index == 0 || PrefStore.getInstance().getBoolean(unlockKey(kind, index), false);
    }

    /**
     * Kind 1 is a sticky and any other kind is a character. For example, kind 0 with index 2 gives
     * "unlocked_character_2".
     */
    private static String unlockKey(int kind, int index) {
        return (kind == 1 ? "unlocked_sticky_" : "unlocked_character_") + index;
    }

    /**
     * Picks a kind and an index at random. A locked item is unlocked and is a hit; an item
     * already unlocked is a miss.
     */
    public GachaResult draw() {
        // Gives 0 or 1 with equal odds, because Math.random() is always below 1.0.
        int kind = (int) (Math.random() * 2);
        // Gives an index from 0 to length - 1. Index 0 is always unlocked, so drawing it is always
        // a miss, which is 1 draw in 4 with four items.
        int index = (int) (Math.random() * (kind == 1 ? stickyResIds : characterResIds).length);
        boolean hit = !isUnlocked(kind, index);
        if (hit) {
            // The flag is written before the result is returned, so the unlock holds even if the
            // result is never shown.
            PrefStore.getInstance().putBoolean(unlockKey(kind, index), true);
        }
        return new GachaResult(hit, kind, index);
    }
}
