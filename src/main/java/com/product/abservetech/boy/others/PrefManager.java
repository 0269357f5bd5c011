/*
 * Wraps the "product" SharedPreferences file to store and read a single token string, opened once
 * in the constructor and reused by getToken and setToken.
 */
package com.product.abservetech.boy.others;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    // Shared preferences file name
    public static final String PREF_NAME = "product";
    public static final String TOKEN = "token";
    SharedPreferences pref;
    Context context;
    SharedPreferences.Editor editor;
    Context _context;


    public PrefManager(Context context) {
        try {
            this._context = context;
            pref = context.getSharedPreferences(PREF_NAME, 0);
            editor = pref.edit();
        } catch (NullPointerException e) {
            // A null context is swallowed here, leaving pref null, so later getToken or setToken
            // calls throw.
            e.getMessage();
        }
    }

    public String getToken() {
        // Returns an empty string when no token has been stored.
        return pref.getString(TOKEN, "");
    }

    public void setToken(String comm) {
        editor = pref.edit();
        editor.putString(TOKEN, comm);
        editor.apply();
        editor.commit();
    }


}
