/*
 * Shows the saved creations in a grid and opens a preview for the tapped one. Each onResume binds
 * views, reloads the shared static image list from the edit folder, then rebuilds the adapter, so
 * images saved on other screens appear on return. An empty list swaps the grid for a placeholder
 * image.
 */
package com.selvinor.sketchphotoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selvinor.sketchphotoeditor.adapter.AllImageAdapter;
import com.selvinor.sketchphotoeditor.utilities.Glob;
import com.silverootsoftwares.pencilsketchartphotosketchmaker.R;

import java.io.File;
import java.util.Collections;

public class MyCreationAlbumActivity extends AppCompatActivity {
    private GridView gvCreationtList;
    private ImageView imgNoImg;
    private Toolbar toolbar;
    private AllImageAdapter galleryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adloadView();
        // Views are bound before fetchImage and setUpAdapter because setUpAdapter toggles the
        // visibility of imgNoImg and the grid.
        silverBindAllId();
        silverClickListener();

        fetchImage();
        setUpAdapter();

    }

    private void adloadView() {

        AdView ad = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        ad.loadAd(adRequest);
    }

    private void silverBindAllId() {

        imgNoImg = findViewById(R.id.imgNoImg);
        gvCreationtList = findViewById(R.id.gvCreationtList);

        toolbar = findViewById(R.id.toolbar);
        Glob.setHeaderFont(getApplicationContext(),findViewById(R.id.toolbar_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
    }

    private void silverClickListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        gvCreationtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyCreationAlbumActivity.this, SketchImagePreviewActivity.class);
                // The position indexes the list after setUpAdapter has sorted and reversed it,
                // which is the order the adapter shows.
                intent.putExtra("id", position);
                startActivity(intent);
            }
        });
    }

    private void setUpAdapter() {
        if (Glob.IMAGEALLARY.size() <= 0) {
            imgNoImg.setVisibility(View.VISIBLE);
            gvCreationtList.setVisibility(View.GONE);
        } else {
            imgNoImg.setVisibility(View.GONE);
            gvCreationtList.setVisibility(View.VISIBLE);
        }
        // Sorting and then reversing gives the list's elements in descending natural order.
        Collections.sort(Glob.IMAGEALLARY);
        Collections.reverse(Glob.IMAGEALLARY);
        galleryAdapter = new AllImageAdapter(MyCreationAlbumActivity.this, Glob.IMAGEALLARY);
        gvCreationtList.setAdapter(galleryAdapter);

    }

    @Override
    public void onBackPressed() {

        // Back always goes to ImportPic and finishes this screen instead of returning to whatever
        // was below it in the stack.
        Intent intent = new Intent(this, ImportPic.class);
        startActivity(intent);
        finish();
    }

    private void fetchImage() {

        // The shared static list is emptied before listAllImages scans the edit folder, so each
        // resume starts from an empty list rather than adding to the previous one.
        Glob.IMAGEALLARY.clear();
        Glob.listAllImages(new File(Glob.Edit_Folder_name));

    }
}
