/*
 * Wraps the private SharedPreferences file "status_app" with string and boolean reads and with
 * writes that commit at once.
 */
package com.elnorix.newguidedesign.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    int count = 0;
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public PrefsHelper(Context context)
    {
        // name our file status_app.xml
        this.context = context;
        prefs = context.getSharedPreferences("status_app", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public boolean getBoolean(String name)
    {
        // A key that was never stored reads as true.
        return prefs.getBoolean(name, true);
    }

    public String getString(String name)
    {
        // A missing key returns "" instead of null, so callers can call equals on the result
        // directly.
        if(prefs.contains(name))
            return prefs.getString(name,null);
        else
            return "";
    }

    public void putBoolean(String name, Boolean value)
    {
        editor.putBoolean(name, value);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }

    public void putString(String name, String value)
    {
        editor.putString(name, value);
        editor.commit();
    }
}
