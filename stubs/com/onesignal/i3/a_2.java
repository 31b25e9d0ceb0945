// Stand-in for OneSignal's influence source (not served): tracks one outcome of its channel and
// records outcomes in a JSON object under its key.
package com.onesignal.i3;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class a_2 {
    final c_2 store;
    private final String key;
    private final com.onesignal.i3.f.a_2.Channel channel;
    private com.onesignal.i3.f.a_2 outcome;

    a_2(c_2 store, String key, com.onesignal.i3.f.a_2.Channel channel) {
        this.store = store;
        this.key = key;
        this.channel = channel;
        n();
    }

    /** The outcome this source tracks. */
    public com.onesignal.i3.f.a_2 e() {
        return outcome;
    }

    /** Re-inits the source with a fresh outcome of its channel. */
    public void n() {
        outcome = new com.onesignal.i3.f.a_2(channel);
    }

    /** Records the outcome's channel in the JSON under this source's key. */
    public void a(JSONObject json, com.onesignal.i3.f.a_2 outcome) {
        try {
            json.accumulate(key, outcome.c().name());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
