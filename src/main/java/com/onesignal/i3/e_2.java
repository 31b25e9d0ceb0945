/*
 * Keeps a concurrent map of two outcome sources, keyed by b_2.f and d_2.f, built around one shared
 * c_2 store, and hands them out by session state. g() and e() look up the two entries by key, and
 * c() and d() assemble lists from them. f(), h() and i() run one call over every source in the
 * map.
 */
package com.onesignal.i3;

import com.onesignal.h2;
import com.onesignal.l1;
import com.onesignal.u1;
import com.onesignal.y0;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class e_2 {
    /**
     * Filled only in the constructor, so after construction it holds exactly these two entries.
     */
    private ConcurrentHashMap<String, a_2> sources = new ConcurrentHashMap<>();

    /**
     * One store shared by both sources. j() passes callbacks straight to it.
     */
    private c_2 store;

    public e_2(l1 logger, y0 outcomeEventsController) {
        this.store = new c_2(logger);
        sources.put(b_2.f, new b_2(store, outcomeEventsController));
        sources.put(d_2.f, new d_2(store, outcomeEventsController));
    }

    /**
     * Only outcomes whose c() is NOTIFICATION reach the g() source. Every other kind is skipped by
     * the switch.
     */
    public void a(JSONObject trackedUniqueOutcomes, List<com.onesignal.i3.f.a_2> trackedOutcomes) {
        for (com.onesignal.i3.f.a_2 outcome : trackedOutcomes) {
            switch (outcome.c()) {
                case NOTIFICATION:
                    g().a(trackedUniqueOutcomes, outcome);
                    break;
            }
        }
    }

    /**
     * Returns the g() source when session.e() is true, and null otherwise.
     */
    public a_2 b(u1.o session) {
        a_2 source = null;
        if (session.e()) {
            source = g();
        }

        return source;
    }

    public List<a_2> c() {
        List<a_2> sourceList = new ArrayList<>();
        a_2 notificationSource = g();
        if (notificationSource != null) {
            sourceList.add(notificationSource);
        }
        a_2 iamSource = e();
        if (iamSource != null) {
            sourceList.add(iamSource);
        }
        return sourceList;
    }

    /**
     * Returns an empty list when session.b() is true. Otherwise it adds the g() source only if
     * session.c() is true, then the e() source, and skips any that is null.
     */
    public List<a_2> d(u1.o session) {
        List<a_2> sourceList = new ArrayList<>();
        if (session.b()) {
            return sourceList;
        }
        if (session.c()) {
            a_2 notificationSource = g();
            if (notificationSource != null) {
                sourceList.add(notificationSource);
            }
        }

        a_2 iamSource = e();
        if (iamSource != null) {
            sourceList.add(iamSource);
        }
        return sourceList;
    }

    public a_2 e() {
        return sources.get(b_2.f);
    }

    /**
     * The order follows the map's iteration, not the order of the puts.
     */
    public List<com.onesignal.i3.f.a_2> f() {
        List<com.onesignal.i3.f.a_2> rv = new ArrayList<>();

        for (a_2 s : sources.values())
            rv.add(s.e());

        return rv;
    }

    public a_2 g() {
        return sources.get(d_2.f);
    }

    // Same as f(), but skips the b_2 source
    public List<com.onesignal.i3.f.a_2> h() {
        List<com.onesignal.i3.f.a_2> rv = new ArrayList<>();

        for (a_2 s : sources.values())
            if (!(s instanceof b_2))
                rv.add(s.e());

        return rv;
    }

    /**
     * Calls n() on every source in the map.
     */
    public void i() {
        for (a_2 s : sources.values())
            s.n();
    }

    public void j(h2.e_2 callback) {
        this.store.q(callback);
    }
}
