// Stand-in for OneSignal's outcome events controller (not served): the tracker
// com.onesignal.i3.e_2 only hands it to its sources.
package com.onesignal;

public class y0 {
}
