/*
 * The exit screen wires two buttons to one onClick that branches on the view id. More Apps opens a
 * store search for the FileUtils.DEV_ACC_NAME publisher, and Exit just finishes.
 */
package com.selvinor.sketchphotoeditor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.silverootsoftwares.pencilsketchartphotosketchmaker.R;

/**
 * The leaving screen: More Apps opens the store search, Exit leaves the app, back returns to
 * StartActivity.
 */
public class MoreAppActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        silverClickListener();
    }

    private void silverClickListener() {
        findViewById(R.id.btnMoreApps).setOnClickListener(this);
        findViewById(R.id.btnExit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnMoreApps:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + FileUtils.DEV_ACC_NAME)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btnExit:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Starts StartActivity before finishing, so back goes there rather than to whatever screen
        // lies below.
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }
}
