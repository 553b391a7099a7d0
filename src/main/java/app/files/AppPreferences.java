/*
 * Wraps one private SharedPreferences file, named by dbName, that holds the lock password, the
 * view type and a password-set flag.
 */
package app.files;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    public String dbName = "mainDB";
    public String lockPasswordKey = "lockPassword";
    public String viewTypeKey = "viewType";
    public String passwordSetKey = "setPassword";
    public Context context;
    public SharedPreferences prefs;

    public AppPreferences(Context context) {
        this.context = context;
        // setViewType and isPasswordSet use this handle. The password methods reopen the file by
        // the same name and so reach the same store.
        this.prefs = this.context.getSharedPreferences(this.dbName, Context.MODE_PRIVATE);
    }

    public String getLockPassword() {
        // Returns an empty string when no password has been stored.
        return this.context.getSharedPreferences(this.dbName, Context.MODE_PRIVATE).getString(this.lockPasswordKey, "");
    }

    public void setViewType(int type) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(this.viewTypeKey, type);
        // commit writes synchronously, so the call blocks until the value is on disk.
        editor.commit();
    }

    public void setLockPassword(String password) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(this.dbName, Context.MODE_PRIVATE).edit();
        editor.putString(this.lockPasswordKey, password);
        editor.commit();
    }

    public boolean isPasswordSet() {
        // Reads false when the key is absent.
        return this.prefs.getBoolean(this.passwordSetKey, false);
    }
}
