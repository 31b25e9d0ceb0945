/*
 * Exercises the tracker e_2 over the stub sources b_2 and d_2. The tests cover which sources it
 * holds and picks for given session flags, which outcomes it reports, how it records outcomes into
 * JSON, and that re-initialising renews each source's outcome. Each test gets a fresh tracker from
 * the field.
 */
package com.onesignal.i3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.onesignal.h2;
import com.onesignal.l1;
import com.onesignal.u1;
import com.onesignal.y0;
import com.onesignal.i3.f.a_2.Channel;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class TrackerTest {
    private final e_2 tracker = new e_2(new l1(), new y0());

    @Test
    public void holdsTheInAppAndNotificationSourcesOnOneStoreAndHandsItTheCallback() {
        assertTrue(tracker.e() instanceof b_2);
        assertTrue(tracker.g() instanceof d_2);
        // The notification source comes first in this list.
        assertEquals(List.of(tracker.g(), tracker.e()), tracker.c());
        assertSame(tracker.e().store, tracker.g().store);
        h2.e_2 callback = new h2.e_2() { };
        tracker.j(callback);
        assertSame(callback, tracker.g().store.callback);
    }

    @Test
    public void sessionFlagsPickTheSources() {
        // All three flags set gives no source, only the second gives both, and only the third
        // gives the in-app one.
        assertEquals(List.of(), tracker.d(new u1.o(true, true, true)));
        assertEquals(List.of(tracker.g(), tracker.e()), tracker.d(new u1.o(false, true, false)));
        assertEquals(List.of(tracker.e()), tracker.d(new u1.o(false, false, true)));
        // For the same flags b picks the notification source, and it gives null for true, true,
        // false.
        assertSame(tracker.g(), tracker.b(new u1.o(false, false, true)));
        assertNull(tracker.b(new u1.o(true, true, false)));
    }

    @Test
    public void outcomesOfAllSourcesOrAllButTheInAppOne() {
        assertEquals(2, tracker.f().size());
        assertTrue(tracker.f().containsAll(List.of(tracker.e().e(), tracker.g().e())));
        assertEquals(List.of(tracker.g().e()), tracker.h());
    }

    @Test
    public void onlyNotificationOutcomesReachTheNotificationSource() throws Exception {
        JSONObject unique = new JSONObject();
        tracker.a(unique, List.of(new com.onesignal.i3.f.a_2(Channel.IAM), new com.onesignal.i3.f.a_2(Channel.NOTIFICATION)));
        // The IAM outcome leaves no in_app_message key; the notification one goes under d_2's key
        // as its channel name, as a_2.a writes it.
        assertEquals("{\"notification\":\"NOTIFICATION\"}", unique.toString());
    }

    @Test
    public void reInitRenewsEverySource() {
        List<com.onesignal.i3.f.a_2> before = List.of(tracker.e().e(), tracker.g().e());
        tracker.i();
        // a_2.n builds a new outcome object, so identity, not equality, shows the renewal.
        assertNotSame(before.get(0), tracker.e().e());
        assertNotSame(before.get(1), tracker.g().e());
    }
}
