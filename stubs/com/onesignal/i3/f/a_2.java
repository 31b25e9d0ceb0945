// Stand-in for OneSignal's tracked outcome (not served): the channel it came through.
package com.onesignal.i3.f;

public class a_2 {
    public enum Channel {
        NOTIFICATION,
        IAM
    }

    private final Channel channel;

    public a_2(Channel channel) {
        this.channel = channel;
    }

    public Channel c() {
        return channel;
    }
}
