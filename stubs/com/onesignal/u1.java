// Stand-in for OneSignal's u1 (not served): holds the session flags that the tracker
// com.onesignal.i3.e_2 reads.
package com.onesignal;

public class u1 {
    public static class o {
        private final boolean b;
        private final boolean c;
        private final boolean e;

        public o(boolean b, boolean c, boolean e) {
            this.b = b;
            this.c = c;
            this.e = e;
        }

        public boolean b() {
            return b;
        }

        public boolean c() {
            return c;
        }

        public boolean e() {
            return e;
        }
    }
}
