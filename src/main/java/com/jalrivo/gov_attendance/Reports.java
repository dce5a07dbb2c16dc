/*
 * Presents a report menu with three cards, and each card opens its report activity only when
 * InternetConnet reports a connection, otherwise showing a red "not connected" snackbar. onCreate
 * draws the content edge to edge and pads it by the system bar insets. It then colours the status
 * bar from a stored colour string on older Android versions or asks for a light status bar on
 * newer ones, gives three text views the fontawesome font, and sets up a toolbar. The toolbar's
 * back arrow finishes the activity, and its background comes from another stored colour string.
 */
package com.jalrivo.gov_attendance;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.snackbar.Snackbar;
import com.jalrivo.gov_attendance.Bean.StoreData;

public class Reports extends AppCompatActivity {

    CardView attendance_cardView, visitloction_cardView, leave_status_cardview;
    /**
     * Holds the stored status bar and toolbar colour strings used in onCreate.
     */
    private StoreData storeData;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_reports);

        // Created before any colour is read, because both the status bar and toolbar branches
        // parse values from it.
        storeData = new StoreData(this);

        // pad the content by the system bar insets
        Window window = getWindow();
        // With decor fitting turned off, the content draws under the system bars, so the listener
        // below must add the padding back.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        View rootView = findViewById(android.R.id.content);
        // Pads the content root by the bar sizes, for example top 24 and bottom 48 pixels, so the
        // toolbar and cards stay clear of the bars.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            // Returning CONSUMED stops the insets from reaching child views, so they do not pad a
            // second time.
            return WindowInsetsCompat.CONSUMED;
        });

        // Below API 34 the status bar takes the stored colour; a string Color.parseColor rejects
        // is caught and the default colour stays.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // On API 34 and above, no colour is set, and only light status bar appearance is
            // requested, which gives dark bar icons.
            WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, rootView);
            if (insetsController != null) {
                insetsController.setAppearanceLightStatusBars(true);
            }
        }

        // The icon font is loaded from assets and applied to the three text views further down.
        Typeface font2 = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        visitloction_cardView = (CardView) findViewById(R.id.visit_loc_cardview);
        attendance_cardView = (CardView) findViewById(R.id.attendance_cardview);
        leave_status_cardview = (CardView) findViewById(R.id.leaves_cardview);
        attendance_cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each card checks connectivity at click time, not at startup, so the result
                // reflects the current network state.
                if (InternetConnet.InternetConnection.checkConnection(Reports.this)) {
                    Intent intent = new Intent(Reports.this, MyAttendance.class);
                    startActivity(intent);
                } else {
                    nointernet();
                }
            }
        });
        visitloction_cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InternetConnet.InternetConnection.checkConnection(Reports.this)) {
                    Intent intent = new Intent(Reports.this, PunchLocationReports.class);
                    startActivity(intent);
                } else {
                    nointernet();
                }
            }
        });
        leave_status_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InternetConnet.InternetConnection.checkConnection(Reports.this)) {
                    Intent intent = new Intent(Reports.this, LeavesStatusReports.class);
                    startActivity(intent);
                } else {
                    nointernet();
                }
            }
        });
        TextView nextlist1 = (TextView) findViewById(R.id.nextlist);
        TextView nextlist2 = (TextView) findViewById(R.id.nextlist1);
        TextView nextlist3 = (TextView) findViewById(R.id.nextlist2);
        nextlist1.setTypeface(font2);
        nextlist2.setTypeface(font2);
        nextlist3.setTypeface(font2);
        nextlist1.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlist2.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlist3.setTextColor(getResources().getColor(R.color.colorPrimary));

        // toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // This parse is not wrapped, unlike the status bar one, so the stored toolbar value must
        // be a colour string Color.parseColor accepts, such as "#3F51B5".
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Report Summary");
        setSupportActionBar(toolbar);
        // initToolbar installs the same toolbar again before styling the navigation icon.
        initToolbar();
    }

    /**
     * Anchors the snackbar to the layout with id internet and colours its text red by looking up
     * the Material snackbar text view.
     */
    private void nointernet() {
        LinearLayout rootView = (LinearLayout) findViewById(R.id.internet);
        Snackbar snackbar = Snackbar.make(rootView, "Sorry! Not connected to internet", Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(Color.RED);
        snackbar.show();
    }

    /**
     * Requires toolbar to be assigned already. The navigation icon exists only after
     * setDisplayHomeAsUpEnabled(true), so the colour filter must come after that call.
     */
    public void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the activity returns to the screen that launched it.
                finish();
            }
        });
    }
}
