/*
 * Collects a message in a builder and passes it, with a link and a dismissible flag, to
 * AppHelper.showMessage when show() runs. Only the message has a setter, so link stays null and
 * dismissible stays false.
 */
package com.elnorix.newguidedesign.util;

import android.content.Context;

public class MessageFactory {

    public static Builder create(Context context){
        return new Builder(context);
    }

    public static class Builder{

        private String message;
        private String link;
        private boolean dismissible;
        private Context context;

        public Builder(Context context){
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public void show() {
            AppHelper.showMessage(context, message, link, dismissible);
        }

    }
}
