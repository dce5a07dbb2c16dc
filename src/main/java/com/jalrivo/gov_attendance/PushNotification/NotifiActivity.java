package com.jalrivo.gov_attendance.PushNotification;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.LoginActivity;
import com.jalrivo.gov_attendance.MainActivity;
import com.jalrivo.gov_attendance.R;

/**
 * Shows the title and the HTML description of a tapped notification. Opened by the splash
 * ("status" = "splash"), back goes on into the app as the splash would have.
 */
public class NotifiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        String description = getIntent().getStringExtra("description");
        ((TextView) findViewById(R.id.description)).setText(description == null ? "" : HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_COMPACT));
    }

    @Override
    public void onBackPressed() {
        if ("splash".equals(getIntent().getStringExtra("status"))) {
            boolean loggedIn = new StoreData(this).getUserlogin().equalsIgnoreCase("1");
            startActivity(new Intent(this, loggedIn ? MainActivity.class : LoginActivity.class));
        }
        super.onBackPressed();
    }
}
