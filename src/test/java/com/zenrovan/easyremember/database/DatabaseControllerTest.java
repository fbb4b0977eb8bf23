/*
 * Stores one event for each repeat code, all at January 31, 2027, 08:00, then moves each once with
 * updateTimeEvent and checks the new calendar date. It also checks that getAllEvents leaves no
 * unclosed resource behind, by comparing ShadowCloseGuard's error count before and after the read.
 */
package com.zenrovan.easyremember.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseControllerTest {

    @Test
    public void eachRepeatCodeMovesTheDateByItsPeriod() {
        DatabaseController db = new DatabaseController(RuntimeEnvironment.getApplication());
        Calendar start = Calendar.getInstance();
        // January 31 is chosen so that the monthly step has to land on February 28, since 2027 has
        // no February 29.
        start.set(2027, Calendar.JANUARY, 31, 8, 0);
        for (int repeat = 0; repeat <= 4; repeat++)
            db.addEvent(new Event("Repeat " + repeat, start.getTimeInMillis(), 0, repeat));
        // The count taken before the read lets the assertion catch only new errors raised by this
        // read.
        int open = ShadowCloseGuard.getErrors().size();
        List<Event> stored = db.getAllEvents();
        assertEquals("a read leaves nothing open", open, ShadowCloseGuard.getErrors().size());
        for (Event event : stored)
            assertEquals(1, db.updateTimeEvent(event));

        // Indexed by repeat code: 0 stays put, 1 adds a day (Feb 1), 2 adds a week (Feb 7), 3 adds
        // a month clamped to Feb 28, and 4 adds a year.
        int[][] expected = {{2027, Calendar.JANUARY, 31}, {2027, Calendar.FEBRUARY, 1},
                {2027, Calendar.FEBRUARY, 7}, {2027, Calendar.FEBRUARY, 28}, {2028, Calendar.JANUARY, 31}};
        List<Event> events = db.getAllEvents();
        // Index i is taken as repeat code i, so this relies on getAllEvents returning rows in
        // insertion order.
        for (int repeat = 0; repeat <= 4; repeat++) {
            Calendar moved = Calendar.getInstance();
            moved.setTimeInMillis(events.get(repeat).getEventDate());
            assertEquals(events.get(repeat).getEventName(), expected[repeat][0], moved.get(Calendar.YEAR));
            assertEquals(events.get(repeat).getEventName(), expected[repeat][1], moved.get(Calendar.MONTH));
            assertEquals(events.get(repeat).getEventName(), expected[repeat][2], moved.get(Calendar.DAY_OF_MONTH));
            // Every step keeps the 08:00 time of day.
            assertEquals(8, moved.get(Calendar.HOUR_OF_DAY));
        }
    }
}
