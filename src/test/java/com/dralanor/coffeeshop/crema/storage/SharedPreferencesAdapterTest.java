package com.dralanor.coffeeshop.crema.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesAdapterTest {

    @Test
    public void valuesWrittenThroughOneAdapterAreReadThroughAnotherOverTheSamePreferences() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesAdapter writer = new SharedPreferencesAdapter(PreferenceManager.getDefaultSharedPreferences(context));
        assertFalse(writer.contains("fonse.section.lastused"));

        writer.edit().putInt("fonse.section.lastused", 3).putString("EPG_POSITION", "12:30").putBoolean("overridden", true).apply();

        SharedPreferencesAdapter reader = new SharedPreferencesAdapter(PreferenceManager.getDefaultSharedPreferences(context));
        assertTrue(reader.contains("fonse.section.lastused"));
        assertEquals(3, reader.getInt("fonse.section.lastused", 0));
        assertEquals("12:30", reader.getString("EPG_POSITION", null));
        assertTrue(reader.getBoolean("overridden", false));
        assertEquals(7, reader.getInt("never.written", 7));
    }
}
