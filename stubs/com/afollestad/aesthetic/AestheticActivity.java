// Stands in for Aesthetic's AestheticActivity: an androidx AppCompatActivity that Aesthetic tints while it is shown.
package com.afollestad.aesthetic;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AestheticActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Aesthetic.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Aesthetic.attach(this);
    }
}
