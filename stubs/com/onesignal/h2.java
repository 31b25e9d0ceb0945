// Stand-in for OneSignal's h2 (not served): holds the callback type that the tracker
// com.onesignal.i3.e_2 hands to its shared store.
package com.onesignal;

public class h2 {
    public interface e_2 {
    }
}
