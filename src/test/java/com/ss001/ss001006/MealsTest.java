/*
 * Checks that the renderer refills syoku to 3 only when the current date differs from the stored
 * day sday, and that it then stores today.
 */
package com.ss001.ss001006;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MealsTest {
    @Test
    public void mealsRefillOnANewDayOnly() {
        GameHost host = new GameHost();
        host.frames(30);
        GameHost.setField(host.renderer, "syoku", 1);
        host.frames(10);
        assertEquals(1, (int) GameHost.field(host.renderer, "syoku"));      // same day
        int day = GameHost.field(host.renderer, "sday");
        // day % 28 + 1 differs from day for every value 1 to 31: 28 becomes 1, 5 becomes 6.
        GameHost.setField(host.renderer, "sday", day % 28 + 1);                // stored on another day
        host.frames(10);
        assertEquals(3, (int) GameHost.field(host.renderer, "syoku"));
        assertEquals(day, (int) GameHost.field(host.renderer, "sday"));

        // The date changes while it runs: the device crosses the date line, a day or two ahead.
        TimeZone zone = TimeZone.getDefault();
        try {
            // GMT-12 and GMT+14 are 26 hours apart, so moving from one to the other always changes
            // the local date.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
            host.frames(10);
            GameHost.setField(host.renderer, "syoku", 1);
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"));
            host.frames(10);
            assertEquals(3, (int) GameHost.field(host.renderer, "syoku"));
        } finally {
            // The default zone is shared by the whole JVM, so it is put back even when an
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }
}
