// Stand-in for OneSignal's logger (not served): the tracker com.onesignal.i3.e_2 only hands it on.
package com.onesignal;

public class l1 {
}
