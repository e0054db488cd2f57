package com.xy.kom;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CCPrefsTest {

    @Test
    public void safeIntsKeepTheirValueOnlyWithTheirHash() {
        Context ctx = RuntimeEnvironment.getApplication();
        CCPrefs.setSafeInt(ctx, CCPrefs.TOTAL_COIN, 500);
        assertEquals(500, CCPrefs.getSafeInt(ctx, CCPrefs.TOTAL_COIN));

        // changed without its hash: reset to the default, 1000 for coins and 0 for the rest
        CCPrefs.saveInt(ctx, CCPrefs.TOTAL_COIN, 99999);
        assertEquals(1000, CCPrefs.getSafeInt(ctx, CCPrefs.TOTAL_COIN));
        CCPrefs.saveInt(ctx, CCPrefs.ARENA_WON, 7);
        assertEquals(0, CCPrefs.getSafeInt(ctx, CCPrefs.ARENA_WON));
        // the reset value is stored with a fresh hash
        assertEquals(0, CCPrefs.getSafeInt(ctx, CCPrefs.ARENA_WON, 5));
    }
}
