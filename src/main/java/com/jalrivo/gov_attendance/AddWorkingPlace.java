/*
 * Opens the add-working-place screen with a toolbar titled "Add New Working Place". initToolbar
 * makes the toolbar the action bar and tints its back arrow white; tapping the arrow finishes the
 * activity.
 */
package com.jalrivo.gov_attendance;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AddWorkingPlace extends AppCompatActivity {
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_working_place);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Add New Working Place");
        initToolbar();
    }
    public void initToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        // The icon is read after setDisplayHomeAsUpEnabled(true), which is what creates it.
        final Drawable upArrow = toolbar.getNavigationIcon();
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
    }
}
