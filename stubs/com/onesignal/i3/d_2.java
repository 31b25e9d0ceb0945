// Stand-in for OneSignal's notification influence source (not served).
package com.onesignal.i3;

import com.onesignal.y0;

public class d_2 extends a_2 {
    public static final String f = "notification";

    public d_2(c_2 store, y0 outcomeEventsController) {
        super(store, f, com.onesignal.i3.f.a_2.Channel.NOTIFICATION);
    }
}
