/*
 * Checks the cache sizes derived from screen size and memory class. On a 400 by 600 mdpi screen
 * with memory class 100, the memory cache is four and the bitmap pool two times 400·600·4 bytes.
 */
package cache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MemorySizeCalculatorTest {
    @Test
    public void screenSizedWithinBudgetElseSixthsOfBudget() {
        RuntimeEnvironment.setQualifiers("w400dp-h600dp-mdpi");
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryClass(100);
        MemorySizeCalculator calc = new MemorySizeCalculator(context);
        assertEquals(400 * 600 * 16, calc.getMemoryCacheSize());
        assertEquals(400 * 600 * 8, calc.getBitmapPoolSize());
        shadowOf(am).setMemoryClass(10);
        shadowOf(am).setIsLowRamDevice(true);
        calc = new MemorySizeCalculator(context);
        // The expected part is 0.33 of the 10 MB class, 3460301 bytes, split into sixths: 576717.
        // The memory cache gets 4 parts and the pool 2.
        int part = Math.round(Math.round(1024 * 1024 * 10 * 0.33f) / 6f);
        assertEquals(part * 4, calc.getMemoryCacheSize());
        assertEquals(part * 2, calc.getBitmapPoolSize());
    }
}
