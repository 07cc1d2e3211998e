/*
 * Checks under Robolectric that a gacha draw on the shared ImageResources instance raises the
 * unlocked total by exactly one on a reported hit and by zero on a miss, and that the drawn item
 * is unlocked afterwards either way.
 */
package org.garvivo.android.monstermemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageResourcesTest {
    /**
     * Adds unlocked stickies and unlocked characters for indexes 0 to 3, so the total runs from 0
     * to 8.
     */
    private static int unlocked(ImageResources images) {
        int count = 0;
        for (int i = 0; i < 4; i++) {
            count += (images.isStickyUnlocked(i) ? 1 : 0) + (images.isCharacterUnlocked(i) ? 1 : 0);
        }
        return count;
    }

    @Test
    public void drawUnlocksOnlyWhatItReportsAsAHit() {
        ImageResources images = ImageResources.getInstance();
        assertEquals(2, unlocked(images));
        for (int i = 0; i < 40; i++) {
            int before = unlocked(images);
            GachaResult result = images.draw();
            assertEquals(before + (result.success ? 1 : 0), unlocked(images));
            assertTrue(result.kind == 1 ? images.isStickyUnlocked(result.index) : images.isCharacterUnlocked(result.index));
        }
    }
}
