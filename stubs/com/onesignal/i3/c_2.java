// Stand-in for OneSignal's shared influence store (not served): the sources of the tracker e_2
// share one, and it keeps the callback the tracker hands it.
package com.onesignal.i3;

import com.onesignal.h2;
import com.onesignal.l1;

public class c_2 {
    h2.e_2 callback;

    public c_2(l1 logger) {
    }

    public void q(h2.e_2 callback) {
        this.callback = callback;
    }
}
