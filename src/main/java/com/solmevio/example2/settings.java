/*
 * Settings screen for the app lock password plus feedback, rating and sharing shortcuts.
 * lockSwitch mirrors AppPreferences.isPasswordSet; toggling it opens the enable or disable dialog,
 * and each dialog's buttons write the password and flag through passwordManager and set the switch
 * to match the outcome. setPassword picks the change-password dialog or the enable dialog
 * depending on whether reading the stored password throws. The remaining handlers each build and
 * start an intent.
 */
package com.solmevio.example2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.files.AppPreferences;

public class settings extends AppCompatActivity {
    public Switch lockSwitch;
    /**
     * Created in onCreate on the application context; every dialog reads and writes the lock state
     * through it.
     */
    public AppPreferences passwordManager;

    /**
     * Changes an existing password: the old entry must equal the stored one and the two new
     * entries must match; only the password is written, and the set flag is left as it is.
     */
    public void showSetPasswordDialog() {
        AlertDialog.Builder builder =new AlertDialog.Builder(this);
        builder.setTitle("unLock Password");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText oldField = new EditText(this);
        oldField.setHint("Enter OldPassword");
        layout.addView(oldField);
        final EditText newField = new EditText(this);
        newField.setHint("Enter Password");
        layout.addView(newField);
        final EditText confirmField = new EditText(this);
        confirmField.setHint("Re-enter Password");
        layout.addView(confirmField);
        builder.setView(layout);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String newPassword = newField.getText().toString();
                // A null stored password never equals the typed text, so that case reports a wrong
                // password.
                if(oldField.getText().toString().equals(passwordManager.getLockPassword()))
                {
                    // Two empty fields match, so an empty password can be saved.
                    if(newField.getText().toString().equals(confirmField.getText().toString()))
                    {
                        passwordManager.setLockPassword(newPassword);
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Both are not matching", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "Password is Wrong ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Turns the lock off once the stored password is typed: the password is blanked and the flag
     * cleared. A wrong password or Cancel puts the switch back on; leaving the dialog without a
     * button runs no listener, so the switch stays as the user left it.
     */
    public void showDisablePasswordDialog() {
        AlertDialog.Builder builder =new AlertDialog.Builder(this);
        builder.setTitle("UNLock Password");
        final EditText passwordField =new EditText(this);
        passwordField.setHint("Enter Password");
        passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordField.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        builder.setView(passwordField);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (passwordField.getText().toString().equals(passwordManager.getLockPassword())) {
                    Toast.makeText(getApplicationContext(), "Off password ", Toast.LENGTH_SHORT).show();
                    // The password is written through a preferences file opened by
                    // dbName, and the flag through passwordManager.prefs. commit()
                    // writes synchronously, so both writes have finished before the switch is
                    // updated.
                    SharedPreferences.Editor editor = passwordManager.context
                            .getSharedPreferences(passwordManager.dbName, Context.MODE_PRIVATE).edit();
                    editor.putString(passwordManager.lockPasswordKey, "");
                    editor.commit();
                    SharedPreferences.Editor flagEditor = passwordManager.prefs.edit();
                    flagEditor.putBoolean(passwordManager.passwordSetKey, false);
                    flagEditor.commit();
                    lockSwitch.setChecked(false);
                } else {
                    lockSwitch.setChecked(true);
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                lockSwitch.setChecked(true);
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Turns the lock on when both entries match, storing the password and setting the flag; a
     * mismatch or Cancel turns the switch back off without a message.
     */
    public void showEnablePasswordDialog() {
        AlertDialog.Builder builder =new AlertDialog.Builder(this);
        LinearLayout layout = new LinearLayout(getApplicationContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        builder.setTitle("UNLock Password");
        final EditText newField =new EditText( this);

        newField.setHint("Enter Password");
        layout.addView(newField);
        newField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        final EditText confirmField = new EditText(this);
        confirmField.setHint("Re-enter Password");
        confirmField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        layout.addView(confirmField);
        builder.setView(layout);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String newPassword = newField.getText().toString();
                // Two empty fields also match, which enables the lock with an empty password.
                if (newField.getText().toString().equals(confirmField.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "newPassword added ", Toast.LENGTH_SHORT).show();
                    passwordManager.setLockPassword(newPassword);
                    // The set flag is written here as its own synchronous commit, after the
                    // password is stored.
                    SharedPreferences.Editor editor = passwordManager.prefs.edit();
                    editor.putBoolean(passwordManager.passwordSetKey, true);
                    editor.commit();
                    lockSwitch.setChecked(true);
                } else {
                    lockSwitch.setChecked(false);
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                lockSwitch.setChecked(false);
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * The message/rfc822 type limits the chooser to apps that handle email.
     */
    public void feedbackForApp(View view) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL,new String[]{"feedback@mail.example"});
        i.putExtra(Intent.EXTRA_SUBJECT,"Feedback About the App - INCAMSCANNER");
        i.putExtra(Intent.EXTRA_TEXT,"Suggestions : ");
        i.setType("message/rfc822");
        startActivity(Intent.createChooser(i, "Choose an Email client :"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        lockSwitch=findViewById(R.id.switch1);
        passwordManager = new AppPreferences(getApplicationContext());
        try
        {
            // If reading the flag throws, the switch keeps the state from the layout.
            lockSwitch.setChecked(passwordManager.isPasswordSet());
        }
        catch (Exception e)
        {

        }
        lockSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A Switch has already toggled when onClick runs, so isChecked is the state the
                // user asked for.
                if(lockSwitch.isChecked() ==true)
                {
                    // show returns at once without waiting for an answer, so the check below runs
                    // first: with no password set yet the switch goes back off now, and the
                    // dialog's OK handler turns it on later.
                    showEnablePasswordDialog();
                    try
                    {
                        if(passwordManager.isPasswordSet()==false)
                        {
                            lockSwitch.setChecked(false);
                        }
                    }
                    catch (Exception e)
                    {
                        lockSwitch.setChecked(false);
                    }
                }
                else {
                    // The dialog is likewise still open here: while a password is set the switch
                    // is turned back on now, and a correct password in the dialog turns it off
                    // afterwards.
                    showDisablePasswordDialog();
                    if(passwordManager.isPasswordSet()==true)
                    {
                        lockSwitch.setChecked(true);
                    }
                }
            }
        });
    }
    /**
     * The market scheme opens the store app; when no activity handles it, the store's web page is
     * opened instead.
     */
    public void rateMe(View view) {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName()));
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(rateIntent);
        }
    }
    /**
     * The stored password is read only as a probe and its value ignored: if reading throws, the
     * user gets the enable dialog, otherwise the change dialog.
     */
    public void setPassword(View view) {
        try {
            passwordManager.getLockPassword();
            showSetPasswordDialog();
        } catch (Exception e) {
            showEnablePasswordDialog();
        }
    }

    public void shareApplication(View view) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        // The image type and attached stream offer apps that take images;
        // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET clears the chosen app's activity from this task when
        // the task is reset.
        share.setType("image/jpg");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        Uri imageUri = null;
        // The drawable is inserted into MediaStore to get a Uri for EXTRA_STREAM, so each share
        // adds another copy to the media store. insertImage returns null when the insert fails,
        // and then only the text is shared.
        Bitmap bitmap= BitmapFactory.decodeResource(getResources(),R.drawable.onlyis_trendy);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
        if (path != null) imageUri=Uri.parse(path);
        Log.d("Settings ", "shareApplication: android.resource://" + getPackageName() + "/drawable/onlyis_trendy imageUrl : "+imageUri);
        share.putExtra(android.content.Intent.EXTRA_SUBJECT, "IScanner");
        share.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
        // The text goes with the image, or alone when the stream is null.
        share.putExtra(android.content.Intent.EXTRA_TEXT, " Scanned by *IScanner* \n" +  "http://www.site.example ");
        startActivity(Intent.createChooser(share, "Share link!"));
    }

}
