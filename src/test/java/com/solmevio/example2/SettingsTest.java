/*
 * Tests the settings screen reached from the main screen's menu: turning the lock on with a
 * two-entry dialog, turning it off with the stored password, changing the password, and the
 * feedback, rate and share actions. Click handlers are called directly with a null view, dialogs
 * are answered through ok(), and what got stored is read back through a fresh AppPreferences.
 * Outgoing intents are taken from the shadow's started-activity queue, and the share chooser's
 * wrapped intent is unpacked from EXTRA_INTENT.
 */
package com.solmevio.example2;

import static com.solmevio.example2.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Switch;

import app.files.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings: the lock switch, the password change, feedback, rating and sharing the app. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static AppPreferences prefs() {
        // A new instance on each call, so every check reads what is stored at that moment.
        return new AppPreferences(RuntimeEnvironment.getApplication());
    }

    /** Settings as the main screen's menu opens it. */
    private static settings open() {
        // root() prepares the external storage the main screen reads before it starts.
        root();
        Main2Activity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // Settings is started with the exact intent the menu item sent.
        return start(settings.class, shadowOf(main).getNextStartedActivity());
    }

    /** Turns the lock on with these two entries. */
    private static Switch lockOn(settings screen, String entry, String again) {
        Switch lock = screen.findViewById(R.id.switch1);
        click(lock);
        ok(entry, again);
        return lock;
    }

    private static Intent chosen(settings screen) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void lockOnStoresEqualEntriesOnly() {
        settings screen = open();
        // Differing entries leave the switch off and store nothing; equal ones then store the
        // password.
        Switch lock = lockOn(screen, "1234", "4321");
        assertFalse(lock.isChecked());
        assertFalse(prefs().isPasswordSet());
        lockOn(screen, "1234", "1234");
        assertTrue(lock.isChecked());
        assertTrue(prefs().isPasswordSet());
        assertEquals("1234", prefs().getLockPassword());
    }

    @Test
    public void lockOffNeedsTheRightPassword() {
        settings screen = open();
        Switch lock = lockOn(screen, "1234", "1234");
        click(lock);
        // A wrong password keeps the switch on and the password stored.
        ok("9999");
        assertTrue(lock.isChecked());
        assertTrue(prefs().isPasswordSet());
        click(lock);
        ok("1234");
        assertFalse(lock.isChecked());
        assertFalse(prefs().isPasswordSet());
        // Turning the lock off leaves an empty stored password.
        assertEquals("", prefs().getLockPassword());
    }

    @Test
    public void changePasswordNeedsTheOldOneAndTheConfirmation() {
        settings screen = open();
        lockOn(screen, "1234", "1234");
        screen.setPassword(null);
        // The dialog's fields are the old password, the new one and its confirmation; a wrong old
        // one keeps 1234.
        ok("0000", "5678", "5678");
        assertEquals("1234", prefs().getLockPassword());
        screen.setPassword(null);
        ok("1234", "5678", "5678");
        assertEquals("5678", prefs().getLockPassword());
    }

    @Test
    public void feedbackRateAndShareTheApp() throws Exception {
        settings screen = open();
        screen.feedbackForApp(null);
        Intent mail = chosen(screen);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        screen.rateMe(null);
        // Robolectric by default starts intents whether or not something resolves them, so the
        // market link goes out.
        assertEquals("market", shadowOf(screen).getNextStartedActivity().getData().getScheme());
        // With activity checks on, an intent nothing resolves throws, so rateMe has to fall back
        // to the web link resolved by the browser registered below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + screen.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(web, browser);
        screen.rateMe(null);
        assertEquals("http", shadowOf(screen).getNextStartedActivity().getData().getScheme());
        // Checks go off again so the share chooser below is started without any resolver.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        screen.shareApplication(null);
        Uri picture = chosen(screen).getParcelableExtra(Intent.EXTRA_STREAM);
        // Decoding the streamed Uri into a non-null bitmap shows the shared picture can be read
        // through the content resolver.
        assertNotNull(BitmapFactory.decodeStream(screen.getContentResolver().openInputStream(picture)));
    }
}
