/*
 * Checks under Robolectric that BitmapDownscaler decodes green_tick at the width its chosen sample
 * size gives for three square requests.
 */
package org.ixsabex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BitmapDownscalerTest {

    // green_tick is 96 pixels wide: the sample size halves it while both halves stay at or above the request
    @Test
    public void samplesByTheLargestPowerOfTwoThatKeepsTheRequestedSize() {
        // Request 24: half width 48 passes at sizes 1 and 2, so the sample grows to 4, and 48/4 =
        // 12 stops it, giving 96/4 = 24.
        assertEquals(24, decodedWidth(24));
        // Request 40: 48/1 passes so the sample becomes 2, then 48/2 = 24 fails, giving 96/2 = 48.
        assertEquals(48, decodedWidth(40));
        assertEquals(96, decodedWidth(96));
    }

    private static int decodedWidth(int request) {
        return BitmapDownscaler.decodeSampledBitmapFromResource(RuntimeEnvironment.getApplication().getResources(),
                R.drawable.green_tick, request, request).getWidth();
    }
}
