package com.ss001.ss001006;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        GameHost.setField(host.renderer, "sday", day % 28 + 1);                // stored on another day
        host.frames(10);
        assertEquals(3, (int) GameHost.field(host.renderer, "syoku"));
        assertEquals(day, (int) GameHost.field(host.renderer, "sday"));
    }
}
