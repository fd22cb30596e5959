/*
 * Checks that InputRecordUtil, built with a context, a key and a cap of 3, keeps saved inputs
 * newest first, keeps each input once, drops the oldest past the cap, and that a fresh instance
 * with the same key reads back the same list after loadItems, including after a removal.
 */
package com.dalrerio.app.user.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login screen's account history: newest first, no repeats, at most maxCount, kept across runs. */
@RunWith(RobolectricTestRunner.class)
public class InputRecordUtilTest {

    @Test
    public void keepsTheLatestInputsNewestFirstAcrossInstances() {
        Context context = RuntimeEnvironment.getApplication();
        InputRecordUtil record = new InputRecordUtil(context, "account", 3);
        record.loadItems();
        // Trace: a, b, c give [c, b, a]; saving a again moves it to the front, giving [a, c, b]; d
        // then pushes b past the cap of 3, leaving [d, a, c].
        for (String account : new String[] {"a", "b", "c", "a", "d"}) {
            record.saveItem(account);
        }
        assertEquals(Arrays.asList("d", "a", "c"), record.getItems());

        InputRecordUtil reloaded = new InputRecordUtil(context, "account", 3);
        reloaded.loadItems();
        assertEquals(Arrays.asList("d", "a", "c"), reloaded.getItems());
        assertEquals("d", reloaded.getLastInput());

        // Removing index 0 drops "d". Reading the list through a third instance shows the removal
        // was stored, not only applied in memory.
        reloaded.removeItem(0);
        InputRecordUtil afterRemove = new InputRecordUtil(context, "account", 3);
        afterRemove.loadItems();
        assertEquals(Arrays.asList("a", "c"), afterRemove.getItems());
    }
}
