/*
 * Checks three engine-level components on the live game started in start(): EffectUtil's queue of
 * timed effects, TripleBarEntity's animated fill with its one-shot task, and NumberSprite's digit
 * layout. Each test attaches entities to the current scene and steps game time with AppDriver.run,
 * asserting at points in between. The asserts therefore depend on those run lengths adding up
 * across the durations given to the effects.
 */
package com.xy.kom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xy.kom.component.TripleBarEntity;
import com.xy.kom.kits.NumberSprite;
import com.xy.kom.scenes.SmartEntity;
import com.xy.kom.scenes.UICommonTextureMgr;

import e.a.a.f.d.h.b_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The engine-level components, on the running game's loop and atlases. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    @Before
    public void start() {
        AppDriver.startGame();
    }

    /**
     * Only looks on the owner's exact class, so a field declared in a superclass is not found, and
     * any reflection failure fails the test as an AssertionError.
     */
    private static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void effectQueueRunsStepsInOrderOnTheirOwnOwners() {
        SmartEntity holder = new SmartEntity(), a = new SmartEntity(), b = new SmartEntity();
        GameActivity.sCurrentScene.attachChild(holder);
        final List<String> calls = new ArrayList<>();
        // Between startQueue and executeQueue the calls become steps run one after another, all
        // held by holder: a 200 ms fade on a, then a 200 ms scale on b, then a 300 ms wait before
        // the callback.
        EffectUtil.startQueue(holder);
        EffectUtil.alpha(a, 0f, 200);
        EffectUtil.scale(b, 2f, 2f, 200);
        EffectUtil.delayCall(holder, () -> calls.add("done"), 300);
        EffectUtil.executeQueue();

        // At 100 ms only the fade has begun, so a is part-way and b is still at scale 1. At 300 ms
        // the fade is done and the scale is running. At 450 ms the scale is done, and the 300 ms
        // wait after it has not ended. By 750 ms the wait has ended.
        AppDriver.run(100);
        assertTrue(a.getAlpha() < 1f && a.getAlpha() > 0f);
        assertEquals(1f, b.getScaleX(), 0f);
        AppDriver.run(200);
        assertEquals(0f, a.getAlpha(), 0f);
        assertTrue(b.getScaleX() > 1f);
        AppDriver.run(150);
        assertEquals(2f, b.getScaleX(), 0f);
        assertTrue(calls.isEmpty());
        AppDriver.run(300);
        assertEquals(1, calls.size());

        // outside a queue, delayCall registers on the entity at once
        EffectUtil.delayCall(holder, () -> calls.add("direct"), 200);
        // 150 ms falls short of the 200 ms delay, and the extra 100 ms crosses it, so the call
        // lands between the two checks.
        AppDriver.run(150);
        assertEquals(1, calls.size());
        AppDriver.run(100);
        assertEquals("direct", calls.get(1));
    }

    @Test
    public void tripleBarAnimatesToThePercentThenRunsItsTaskOnce() {
        b_2 region = UICommonTextureMgr.rHPBar;
        TripleBarEntity bar = new TripleBarEntity(region, 4, 4);
        // Setting a full bar without animation gives setPercent(50) a distance to animate over.
        bar.setPercentDirect(100);
        GameActivity.sCurrentScene.attachChild(bar);
        final int[] runs = {0};
        bar.setPercent(50, () -> runs[0]++);
        // At 50 ms the animation is still running, so the task has not fired; 3000 ms more is
        // enough for it to finish.
        AppDriver.run(50);
        assertEquals(0, runs[0]);
        AppDriver.run(3000);
        assertEquals(1, runs[0]);
        // The region's width minus the two 4-pixel caps is the stretchable middle. At 50 % the
        // right cap starts at 4 + middle / 2; for example, a 108-pixel region gives 4 + 50 = 54.
        float middle = region.getWidth() - 8;
        // the right cap sits after the left cap and half the middle
        assertEquals(4 + middle / 2, ((e.a.a.d.a_2) field(bar, "sRight")).getX(), 0.01f);
        // Extra time after the animation ends must not run the task a second time.
        AppDriver.run(500);
        assertEquals(1, runs[0]);
    }

    @Test
    public void numberSpriteHidesLeadingZerosClampsAndAlignsLeft() {
        NumberSprite number = new NumberSprite(0, 0, UICommonTextureMgr.rNumbers, 4, true);
        // With four digit sprites, 42 uses only the last two (tiles 4 and 2) and hides the two
        // leading ones. The test expects the first shown digit at x 0, aligned left.
        number.setNumberDirect(42);
        assertFalse(number.mNumberSprite[0].isVisible());
        assertFalse(number.mNumberSprite[1].isVisible());
        assertEquals(4, number.mNumberSprite[2].getCurrentTileIndex());
        assertEquals(2, number.mNumberSprite[3].getCurrentTileIndex());
        assertEquals(0f, number.mNumberSprite[2].getX(), 0f);
        // 123456 has more digits than the four sprites, so every sprite shows 9, the 9999 cap.
        number.setNumberDirect(123456);
        for (int i = 0; i < 4; i++) {
            assertTrue(number.mNumberSprite[i].isVisible());
            assertEquals(9, number.mNumberSprite[i].getCurrentTileIndex());
        }
        // Zero still shows one digit in the last sprite rather than hiding them all.
        number.setNumberDirect(0);
        assertTrue(number.mNumberSprite[3].isVisible());
        assertEquals(0, number.mNumberSprite[3].getCurrentTileIndex());
        assertFalse(number.mNumberSprite[2].isVisible());
    }
}
