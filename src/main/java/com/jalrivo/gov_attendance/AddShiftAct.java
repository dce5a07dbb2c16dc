/*
 * Opens the add-shift screen with a toolbar titled "Add New Shift". The screen draws edge to edge,
 * and the root content is padded by the system-bar insets so nothing sits under the bars. On
 * Android 14 and above it asks for dark status-bar icons. initToolbar installs the toolbar as the
 * action bar with a white back arrow that closes the screen.
 */
package com.jalrivo.gov_attendance;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class AddShiftAct extends AppCompatActivity {
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_shift_act);
        Window window = getWindow();
        // Content is drawn behind the system bars; the insets listener below adds the matching
        // padding back.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        View decorView = findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(decorView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            // Returning CONSUMED stops child views from applying the same insets a second time.
            return WindowInsetsCompat.CONSUMED;
        });

        // This is applied only on API 34 (UPSIDE_DOWN_CAKE) and above, so older devices keep the
        // theme's status-bar icon colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, decorView);
            if (controller != null) {
                controller.setAppearanceLightStatusBars(true);
            }
        }
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Add New Shift");
        initToolbar();
    }
    public void initToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        // The navigation icon exists only after setDisplayHomeAsUpEnabled(true), so this line must
        // come after that call.
        final Drawable upArrow = toolbar.getNavigationIcon();
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closing the activity returns the user to the screen beneath it.
                finish();
            }
        });
    }
}
