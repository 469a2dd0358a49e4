/*
 * Shows three sample pictures under a styled toolbar. onClick maps the tapped view to its
 * drawable, decodes it and hands it to ImportPic.openSketch, so samples follow the same sketch and
 * frame path as picked photos. Unlike ImportPic, this screen stays open, so back returns here.
 */
package com.selvinor.sketchphotoeditor;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.selvinor.sketchphotoeditor.utilities.Glob;
import com.silverootsoftwares.pencilsketchartphotosketchmaker.R;

/**
 * Bundled sample pictures; a tapped one is sketched like an imported picture.
 */
public class SketchSampleActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample);
        silverBindAllId();
        silverClickListener();
    }

    private void silverBindAllId() {
        toolbar = findViewById(R.id.toolbar);
        Glob.setHeaderFont(getApplicationContext(), findViewById(R.id.toolbar_title));
        setSupportActionBar(toolbar);
        // Clears the action bar's default title so that only the toolbar_title text view, given
        // the header font above, shows.
        getSupportActionBar().setTitle(null);
    }

    private void silverClickListener() {
        findViewById(R.id.imgSample1).setOnClickListener(this);
        findViewById(R.id.imgSample2).setOnClickListener(this);
        findViewById(R.id.imgSample3).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int picture;
        switch (view.getId()) {
            case R.id.imgSample1:
                picture = R.drawable.sample1;
                break;
            case R.id.imgSample2:
                picture = R.drawable.sample2;
                break;
            // Covers imgSample3; any other clicked id would also get the third sample.
            default:
                picture = R.drawable.sample3;
                break;
        }
        ImportPic.openSketch(this, BitmapFactory.decodeResource(getResources(), picture));
    }
}
