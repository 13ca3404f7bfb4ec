/*
 * Settings screen that keeps the system bars hidden, shows a date label and a ticking clock, and
 * opens a dialog fragment from each of the player, language, format and time rows. The parental
 * row looks up a saved password for the stored IPTV username in the local database, then shows
 * either a popup to confirm that password or a popup to create one. Both popups share
 * passwordPopUp, and either one starts ParentalControlActivity on success. settime must run after
 * setContentView, and its timer runs until onDestroy cancels it.
 */
package net.cymevo.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.cymevo.app.fragments.FormatPlayer;
import net.cymevo.app.fragments.LanguageSelect;
import net.cymevo.app.fragments.SelectPlayer;
import net.cymevo.app.fragments.TimeFormat;
import net.cymevo.app.miscelleneious.common.AppConst;
import net.cymevo.app.miscelleneious.common.Utils;
import net.cymevo.app.model.database.LiveStreamDBHandler;
import net.cymevo.app.model.database.PasswordDBModel;

public class SettingFlat extends AppCompatActivity {

    /**
     * Holds whichever password popup was opened last, and the save and cancel handlers dismiss
     * through this field. Opening a second popup before the first closes replaces the reference,
     * so the handlers of the first would dismiss the second.
     */
    PopupWindow passwordPopUp;
    /**
     * Null until the parental row is first tapped.
     */
    LiveStreamDBHandler liveStreamDBHandler;

    private View decorView;
    /**
     * Created in settime and cancelled in onDestroy, so onDestroy relies on settime having run in
     * onCreate.
     */
    private Timer myTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        decorView = getWindow().getDecorView();
        // The check passes only when every visibility flag is cleared (SYSTEM_UI_FLAG_VISIBLE is
        // 0), for example after a swipe reveals the bars; the full hiding flags are then applied
        // again.
        decorView.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE)
                            decorView.setSystemUiVisibility(hideSystemBars());
                    }
                });
        setContentView(R.layout.activity_setting_flat);
        // Must follow setContentView, because settime looks up R.id.timer and R.id.date in the
        // inflated layout.
        settime();

        // A plain string comparison: only the exact value "true" removes the bottom view from the
        // layout.
        if (AppConst.dev_mode.equals("true")){
            findViewById(R.id.bottom).setVisibility(View.GONE);
        }

        // Each tap builds a fresh dialog, and a fragment not yet added has a null tag, so it is
        // shown with no tag. Repeated taps can stack several copies; the three rows below follow
        // the same pattern.
        findViewById(R.id.player).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPlayer dialogFragment = new SelectPlayer ();
                dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
            }
        });
        findViewById(R.id.language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanguageSelect dialogFragment = new LanguageSelect ();
                dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
            }
        });
        findViewById(R.id.format).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormatPlayer dialogFragment = new FormatPlayer ();
                dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
            }
        });
        findViewById(R.id.time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeFormat dialogFragment = new TimeFormat ();
                dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
            }
        });

        findViewById(R.id.parental).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to "" when no username was stored, which later makes the tap open
                // nothing.
                SharedPreferences loginPreferencesIPTV = getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
                String usernameIPTV = loginPreferencesIPTV.getString("usernameIPTV", "");

                // The handler is created on every tap and kept in the field. showCreatePasswordPopup's
                // save step skips the write while this field is null, so it must be set before
                // either popup opens.
                liveStreamDBHandler = new LiveStreamDBHandler(SettingFlat.this);
                List<PasswordDBModel> allPassword = liveStreamDBHandler.getAllPassword();
                String userDetail = "";
                String passwordDB = "";
                // Every row is scanned, and a later match overwrites an earlier one. If two rows
                // hold this username with non-empty passwords, "a" then "b", the confirmation
                // popup checks against "b".
                for(int i = 0;i<allPassword.size();i++){
                    PasswordDBModel passwordDBModel = allPassword.get(i);
                    if(passwordDBModel.getUserDetail().equals(usernameIPTV) && !passwordDBModel.getUserPassword().isEmpty()){
                        userDetail = passwordDBModel.getUserDetail();
                        passwordDB = passwordDBModel.getUserPassword();
                    }
                }
                // userDetail stays "" when no row matched, which leads to the create popup, but
                // only for a non-empty username. Any match leads to the confirmation popup with
                // the stored password.
                if(userDetail == null || userDetail.equals("")|| userDetail.isEmpty()){
                    if(usernameIPTV != null && !usernameIPTV.isEmpty() && !usernameIPTV.equals("")){
                        showCreatePasswordPopup(SettingFlat.this, 100, usernameIPTV);
                    }
                }else {
                    passwordConfirmationPopUp(SettingFlat.this, 100, usernameIPTV,userDetail,passwordDB);
                }
            }
        });
        findViewById(R.id.speed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
    }
    /**
     * The date label is written once per call. Only the time label ticks: every 1000 ms, starting
     * after a 1000 ms delay, so it is blank for the first second. onDestroy cancels the timer.
     */
    public void settime() {
        myTimer = new Timer();
        final TextView timerView = findViewById(R.id.timer);
        TextView dateView = findViewById(R.id.date);
        // The date uses the default locale, so the month abbreviation follows the device language,
        // for example "07 Jan ..." in English.
        String date = new SimpleDateFormat("dd MMM yyyy").format(new Date());
        dateView.setText(date);

        myTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                // Runs on the Timer's background thread, so the text is handed to the UI thread
                // below, because views may only be changed there.
                String time = new SimpleDateFormat(AppConst.TIME_24).format(new Date());


                runOnUiThread(new Runnable() {
                    public void run() {
                        timerView.setText(time);
                    }
                });
            }
        }, 1000, 1000);
        Utils.setlistener(findViewById(android.R.id.content).getRootView(),this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer thread so it no longer posts clock updates to this activity's views
        // after it is destroyed.
        myTimer.cancel();
    }

    private void passwordConfirmationPopUp(SettingFlat settingFlat, int position, String usernameIPTV, String userDetail, String passwordDB) {


        RelativeLayout viewGroup = settingFlat.findViewById(R.id.rl_password_verification);
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) settingFlat.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // inflate with a non-null parent attaches the layout and returns the parent. If
        // rl_password_verification is not in the current layout, viewGroup is null and the
        // inflated layout itself becomes the popup content.
        View inflatedView = layoutInflaterAndroid.inflate(R.layout.view_password_verification, viewGroup);
        passwordPopUp = new PopupWindow(settingFlat);
        passwordPopUp.setContentView(inflatedView);
        passwordPopUp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        passwordPopUp.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        passwordPopUp.setFocusable(true);
        // A non-null background lets the focusable popup close on back press or an outside touch
        // on older platform versions.
        passwordPopUp.setBackgroundDrawable(new BitmapDrawable());
        passwordPopUp.showAtLocation(inflatedView, Gravity.CENTER, 0, 0);
        Button bt_save_password = inflatedView.findViewById(R.id.bt_save_password);
        EditText et_password = inflatedView.findViewById(R.id.et_password);
        // A one-element array, because local variables captured by the anonymous listener must be
        // effectively final, yet its helpers need to store the typed text.
        final String[] passowrd = new String[1];

        bt_save_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fieldsCheck shows a toast and returns false for empty input, so only non-empty
                // text is compared.
                if (fieldsCheck()) {
                    boolean matches = comparePassword(passwordDB);
                    passwordValidation(matches);
                }
            }

            // On a mismatch the popup stays open with the field cleared for another try. On a
            // match the popup is dismissed before the activity starts.
            private void passwordValidation(boolean matches) {
                if (matches) {
                    passwordPopUp.dismiss();
                    startActity();
                } else {
                    if (settingFlat != null) {
                        Toast.makeText(settingFlat, "Invalid Password, Please try again", Toast.LENGTH_LONG).show();
                    }
                    et_password.getText().clear();
                }
            }

            private boolean fieldsCheck() {
                passowrd[0] = String.valueOf(et_password.getText());
                boolean result = false;
                if (passowrd != null && passowrd[0].equals("")) {
                    Toast.makeText(settingFlat, "Please fill your Password", Toast.LENGTH_LONG).show();
                } else if (passowrd != null && !passowrd[0].equals("")) {
                    result = true;
                }
                return result;
            }

            // Exact, case-sensitive equality. An empty stored password never matches anything, and
            // "1234 " does not match "1234".
            private boolean comparePassword(String passwordDB) {
                passowrd[0] = String.valueOf(et_password.getText());
                boolean result = false;
                if (passowrd[0] != null && !passowrd[0].equals("") && !passowrd[0].isEmpty()) {
                    if (passwordDB != null && !passwordDB.isEmpty() && !passwordDB.equals("")) {
                        if (passowrd[0].equals(passwordDB)) {
                            result = true;
                        }
                    }
                }
                return result;
            }

            private void startActity() {
                Intent intent = new Intent(settingFlat, ParentalControlActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Both fields must be filled and equal before anything is saved. The saved row pairs the typed
     * password with usernameIPTV, so the next tap on the parental row finds it and opens the
     * confirmation popup instead.
     */
    private void showCreatePasswordPopup(Activity context, int position, String usernameIPTV) {
        RelativeLayout viewGroup = context.findViewById(R.id.rl_password_prompt);
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View inflatedView = layoutInflaterAndroid.inflate(R.layout.view_password_prompt, viewGroup);
        passwordPopUp = new PopupWindow(context);
        passwordPopUp.setContentView(inflatedView);
        passwordPopUp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        passwordPopUp.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        passwordPopUp.setFocusable(true);
        passwordPopUp.setBackgroundDrawable(new BitmapDrawable());
        passwordPopUp.showAtLocation(inflatedView, Gravity.CENTER, 0, 0);
        Button bt_save_password = inflatedView.findViewById(R.id.bt_save_password);
        Button bt_cancel_password = inflatedView.findViewById(R.id.bt_close);
        EditText et_password = inflatedView.findViewById(R.id.tv_password);
        EditText et_confirm_password = inflatedView.findViewById(R.id.tv_confirm_password);
        final String[] passowrd = new String[1];
        final String[] confirmPassword = new String[1];
        // Cancel only closes the popup and stores nothing.
        bt_cancel_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordPopUp.dismiss();
            }
        });
        bt_save_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fieldsCheck()) {
                    boolean matches = comparePassword();
                    setPassword(matches);
                }
            }

            // Checks the password field first. When both fields are empty, only the fill_password
            // toast appears.
            private boolean fieldsCheck() {
                passowrd[0] = String.valueOf(et_password.getText());
                confirmPassword[0] = String.valueOf(et_confirm_password.getText());
                boolean result = false;
                if (passowrd != null && passowrd[0].equals("")) {
                    Toast.makeText(context, context.getResources().getString(R.string.fill_password), Toast.LENGTH_LONG).show();
                } else if (passowrd != null && !passowrd[0].equals("")) {
                    if (confirmPassword != null && confirmPassword[0].equals("")) {
                        Toast.makeText(context, context.getResources().getString(R.string.fill_confirm_password), Toast.LENGTH_LONG).show();
                    } else if (confirmPassword != null && !confirmPassword[0].equals("")) {
                        result = true;
                    }
                }
                return result;
            }

            // If liveStreamDBHandler is null, nothing is written and the popup stays open, since
            // the dismiss and launch sit inside the same check.
            private void setPassword(boolean matches) {
                if (matches) {
                    PasswordDBModel passwordDBModel = new PasswordDBModel();
                    passwordDBModel.setUserPassword(passowrd[0]);
                    passwordDBModel.setUserDetail(usernameIPTV);
                    if (liveStreamDBHandler != null) {
                        liveStreamDBHandler.addPassword(passwordDBModel);
                        liveStreamDBHandler.getAllPassword();
                        passwordPopUp.dismiss();
                        startActity();
                    }
                } else {
                    if (context != null) {
                        Toast.makeText(context, context.getResources().getString(R.string.password_not_matched), Toast.LENGTH_LONG).show();
                    }
                    et_password.getText().clear();
                    et_confirm_password.getText().clear();
                }
            }

            // For example, "abc" against "abd" returns false, which triggers the
            // password_not_matched toast and clears both fields.
            private boolean comparePassword() {
                boolean result = false;
                passowrd[0] = String.valueOf(et_password.getText());
                confirmPassword[0] = String.valueOf(et_confirm_password.getText());
                if (passowrd != null && !passowrd[0].equals("")) {
                    if (confirmPassword != null && !confirmPassword[0].equals("")) {
                        if (passowrd[0].equals(confirmPassword[0])) {
                            result = true;
                        }
                    }
                }
                return result;
            }

            private void startActity() {
                Intent intent = new Intent(context, ParentalControlActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again. The LAYOUT flags
     * lay out content as if the bars were already gone, so hiding them does not resize the screen.
     */
    private int hideSystemBars() {
        return View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
    }
}
