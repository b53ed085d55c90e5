/*
 * Shows the about text in a padded TextView set straight as the screen's content, with no layout
 * resource.
 */
package com.zalvania.ar_grocerylist;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        // Padding is in raw pixels, not dp.
        textView.setPadding(32, 32, 32, 32);
        textView.setText(R.string.about);
        setContentView(textView);
    }
}
