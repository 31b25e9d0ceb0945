// Stand-in for Facebook Audience Network's Ad (not served): what a listener is told about.
package com.facebook.ads;

public interface Ad {
}
