/*
 * Start-up screen that shows a splash layout chosen by the app's package name, saves a fixed set
 * of theme colours into StoreData and then sends the user onward. When it is launched with extras
 * that include a title, it forwards the title and description to NotifiActivity at once. Otherwise
 * handleNavigation waits SPLASH_TIME_OUT milliseconds and opens MainActivity or LoginActivity,
 * depending on the stored login flag. The delayed step is posted on handler, which onDestroy
 * clears, and each route finishes this activity.
 */
package com.jalrivo.gov_attendance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.RequestQueue;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.PushNotification.NotifiActivity;

 public class SplashActivity extends Activity {
    String packageName;
    private StoreData storeData;
    private Thread splash;
    private RequestQueue requestQueue;
    /**
     * Delay in milliseconds before handleNavigation moves on; 2000 means two seconds.
     */
    private static int SPLASH_TIME_OUT = 2000;
    private Dialog dialog1;
    /**
     * Created along with the activity on the main thread, so posted runnables run there. Keeping
     * one instance lets onDestroy remove what handleNavigation posted.
     */
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during start-up is caught and only logged. If it happens before
        // handleNavigation, the splash stays on screen with nothing scheduled.
        try {
            super.onCreate(savedInstanceState);
            Context context = getApplicationContext();
            packageName = context.getPackageName();
            // Package names are compared ignoring case; any package not listed falls back to
            // geo_splash.
            if (packageName.equalsIgnoreCase("com.jalrivo.attendance_mulugu")) {
                setContentView(R.layout.splash);
            } else if (packageName.equalsIgnoreCase("com.jalrivo.bhupalpally.attendance")) {
                setContentView(R.layout.bhupallpally_splash);
            }else if (packageName.equalsIgnoreCase("com.jalrivo.attendance.ahddf")) {
                setContentView(R.layout.tgahsplash);
            }else if(packageName.equalsIgnoreCase("com.jalrivo.nizamabad.attendance"))
            {setContentView(R.layout.nizamabad_splash);}
            else if(packageName.equalsIgnoreCase("com.jalrivo.jangaon.attendance"))
            {setContentView(R.layout.jangaon_splash);}
            else {
                setContentView(R.layout.geo_splash);
            }
            storeData = new StoreData(SplashActivity.this);
            Window window = this.getWindow();
            // Clearing the translucent flag and asking to draw system bar backgrounds lets
            // setStatusBarColor take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            try {
                // Reads the stored colour before handleColors writes this launch's values. A
                // missing or unparseable value throws and is only logged, which leaves the default
                // bar colour.
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            handleColors();
            if (getIntent().getExtras() != null) {
                String user_Id = getIntent().getExtras().getString("id");
                String title = getIntent().getExtras().getString("title");
                String subtitle = getIntent().getExtras().getString("subtitle");
                String body = getIntent().getExtras().getString("description");
                // Only a non-null title opens NotifiActivity, with status set to "splash". Extras
                // without a title take the normal timed route.
                if (title != null) {
                    Intent mainIntent = new Intent(SplashActivity.this, NotifiActivity.class);
                    mainIntent.putExtra("title", title);
                    mainIntent.putExtra("status", "splash");
                    mainIntent.putExtra("description", body);
                    startActivity(mainIntent);
                    finish();
                } else {
                    handleNavigation();
                }
            } else {
                handleNavigation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes the same eight colour values on every launch, replacing whatever colours were stored
     * before.
     */
    private void handleColors() {
        storeData.setToolbarbg("#424242");
        storeData.setStatusbarbg("#212121");
        storeData.setBtnbgprimary("#424242");
        storeData.setBtnbgsecondary("#212121");
        storeData.setTextprimary("#DEDEDE");
        storeData.setTxtsecondary("#FFFFFF");
        storeData.setLayoutprimarybg("#DEDEDE");
        storeData.setLayoutsecondarybg("#337ab7");
    }
    /**
     * Builds a one-button notice that ignores outside touches; its OK button cancels the dialog
     * and ends the activity.
     */
    private void nointernet() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        dialog1 = new Dialog(SplashActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        dialog1.setContentView(R.layout.internetconnection);
        dialog1.setCanceledOnTouchOutside(false);
        TextView title = (TextView) dialog1.findViewById(R.id.title);
        TextView message = (TextView) dialog1.findViewById(R.id.text);
        title.setText("Attendance");
        message.setText("Please check your data/WiFi \n" + " connection and try again later");
        Button okbtn = (Button) dialog1.findViewById(R.id.positive_button);
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.cancel();
                SplashActivity.this.finish();
            }
        });
        dialog1.show();
    }
    private void handleNavigation() {
        // Hides the navigation bar while the splash shows; this flag clears on the first touch.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sets the organization id to "1" before either next screen opens.
                storeData.setOrganization_id("1");
                // Only the string "1", compared ignoring case, counts as logged in; any other
                // value opens LoginActivity.
                if(storeData.getUserlogin().equalsIgnoreCase("1"))
                {
                    Intent i1 = new Intent(SplashActivity.this, MainActivity.class);
                    SplashActivity.this.startActivity(i1);
                    // Finishing takes the splash off the back stack, so pressing back on the next
                    // screen does not return here.
                    SplashActivity.this.finish();
                }
                else
                {
                    Intent i1 = new Intent(SplashActivity.this, LoginActivity.class);
                    SplashActivity.this.startActivity(i1);
                    SplashActivity.this.finish();
                }
            }
        },SPLASH_TIME_OUT );
    }

    @Override
    protected void onDestroy() {
        // A user who left the splash is not taken on to the next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
