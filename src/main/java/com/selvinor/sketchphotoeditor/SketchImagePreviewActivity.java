/*
 * Shows saved sketch images full-screen in a swipeable pager and lets the user share or delete the
 * image on screen. onCreate runs its setup in a fixed order: it binds the toolbar and pager, reads
 * the starting index from the launch intent's "id" extra, builds the adapter over the shared
 * Glob.IMAGEALLARY list, and then attaches that adapter to the pager. selectedImg is the state
 * that ties the steps together. The page-change listener keeps it equal to the visible page, and
 * share and delete both use it to index pathArray.
 */
package com.selvinor.sketchphotoeditor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selvinor.sketchphotoeditor.adapter.ViewPagerMyCreationAdapter;
import com.selvinor.sketchphotoeditor.utilities.Glob;
import com.silverootsoftwares.pencilsketchartphotosketchmaker.R;

import java.io.File;
import java.util.ArrayList;

public class SketchImagePreviewActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Refers to the same list object as Glob.IMAGEALLARY, so removals made here also change that
     * shared list.
     */
    ArrayList<String> pathArray;
    /**
     * Index into pathArray of the image on screen; it starts from the intent extra and then
     * follows page swipes.
     */
    int selectedImg;
    private ViewPager viewPager;
    private ViewPagerMyCreationAdapter viewPagerAdapter;
    File file;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        adloadView();

        silverBindAllId();
        getIntentValues();
        silverInitAllView();
        silverClickListener();
        setUpViewPagerAdapter();
    }
    /**
     * Loads the banner with a default request; setContentView must run first so findViewById can
     * find adView.
     */
    private void adloadView() {



        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);



    }

    /**
     * getExtras() must not be null, so the activity has to be started with extras that carry the
     * "id" value.
     */
    private void getIntentValues() {
        selectedImg = getIntent().getExtras().getInt("id");
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(selectedImg - 1);
    }

    private void silverBindAllId() {
        toolbar = findViewById(R.id.toolbar);
        Glob.setHeaderFont(getApplicationContext(), findViewById(R.id.toolbar_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        viewPager = findViewById(R.id.viewpagerImageSlide);
    }

    /**
     * Must run before setUpViewPagerAdapter, which attaches the adapter built here.
     */
    private void silverInitAllView() {
        pathArray = Glob.IMAGEALLARY;
        viewPagerAdapter = new ViewPagerMyCreationAdapter(this, pathArray);
    }

    private void silverClickListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void setUpViewPagerAdapter() {
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        // Jumps straight to selectedImg without animation; for example, an id of 2 opens the third
        // image in the list.
        viewPager.setCurrentItem(selectedImg, false);

    }

    /**
     * Keeps selectedImg in step with swipes so that share and delete act on the image the user is
     * looking at.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            selectedImg = position;
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_creation, menu);
        return true;
    }

    /**
     * Builds a URI for the current file. On KitKat and older it uses a plain file URI. On newer
     * versions it uses a FileProvider URI whose authority is the package name plus ".provider",
     * and that authority must match a provider declared for the app. The send intent carries the
     * image stream and a promotional text, and the chooser lets the user pick the target app.
     */
    public void share() {

        file = new File(pathArray.get(selectedImg));
        Uri bmpUri;
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT){
            bmpUri = Uri.fromFile(file);
        }else {
            bmpUri = FileProvider.getUriForFile(this, getPackageName()+".provider", file);
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                Glob.app_name + " Try it NOW! "
                        + "https://play.google.com/store/apps/details?id="
                        + getPackageName());
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }

    /**
     * Returns true for every item, including ids not handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                deleteImage();
                break;

            case R.id.action_share:
                share();
                break;
            default:
                break;
        }

        return true;
    }


    /**
     * Asks for confirmation before removing the current image; the No button only closes the
     * dialog.
     */
    private void deleteImage() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                SketchImagePreviewActivity.this, R.style.AppAlertDialog);
        alertDialog.setTitle(R.string.delete);
        alertDialog.setMessage(R.string.delete_confirm);
        alertDialog.setPositiveButton(R.string.delete_yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the file from storage first, then drops its path so the list
                        // matches what remains on disk.
                        File file = new File(pathArray.get(selectedImg));
                        file.delete();
                        pathArray.remove(selectedImg);
                        // With no images left there is nothing to page through, so the screen
                        // closes.
                        if (pathArray.size() < 1) {
                            finish();
                        } else {
                            // Re-attaching the adapter makes the pager rebuild its pages from the
                            // shortened list.
                            viewPager.setAdapter(viewPagerAdapter);
                            // Steps back to the previous image, clamped at the first one. Index 3
                            // becomes 2, and index 0 is raised to 1 and then brought back to 0.
                            if (selectedImg == 0)
                                selectedImg = 1;
                            selectedImg--;
                            viewPager.setCurrentItem(selectedImg);
                        }


                    }
                });

        alertDialog.setNegativeButton(R.string.delete_no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        alertDialog.show();
    }

}
