/*
 * Shows the last saved image and shares its file with a chosen app. The preview comes from the
 * shared Glob.tempbitmap and the file path from SketchAddFrameActivity.urlForShareImage, both set
 * by that screen's save task before it opens this one. Each share button builds the same
 * ACTION_SEND intent with the image Uri and a promotion text. The intent is then either pinned to
 * one app's package or offered through the system chooser.
 */
package com.selvinor.sketchphotoeditor;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selvinor.sketchphotoeditor.utilities.Glob;
import com.silverootsoftwares.pencilsketchartphotosketchmaker.R;

import java.io.File;

public class ShareImageActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout llWhatsapp, llFacebook, llInstagram, llShareMore;

    private Toolbar toolbar;
    /**
     * Rebuilt from the static share path on every click.
     */
    File file;
    private ImageView imgFinalImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        adloadView();
        silverBindAllId();
        silverClickListener();

    }


    private void adloadView() {

        AdView ad = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        ad.loadAd(adRequest);
    }

    private void silverBindAllId() {

        toolbar = findViewById(R.id.toolbar);
        imgFinalImg = findViewById(R.id.imgFinalImg);
        imgFinalImg.setImageBitmap(Glob.tempbitmap);

        llWhatsapp = findViewById(R.id.llWhatsapp);
        llFacebook = findViewById(R.id.llFacebook);
        llInstagram = findViewById(R.id.llInstagram);
        llShareMore = findViewById(R.id.llShareMore);
        Glob.setHeaderFont(getApplicationContext(),findViewById(R.id.toolbar_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed finishes this screen, and the album is then opened in its place
        // because the frame screen that led here has already finished itself.
        super.onBackPressed();

        Intent intentSave = new Intent(ShareImageActivity.this, MyCreationAlbumActivity.class);
        intentSave.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentSave);
        finish();

    }

    private void silverClickListener() {
        llWhatsapp.setOnClickListener(this);
        llFacebook.setOnClickListener(this);
        llInstagram.setOnClickListener(this);
        llShareMore.setOnClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View view) {

        // The path is read at click time, so it is the file written by the most recent save.
        file = new File(SketchAddFrameActivity.urlForShareImage);

        Uri bmpUri;

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            bmpUri = Uri.fromFile(file);
        } else {
            bmpUri = FileProvider.getUriForFile(this,
                    getPackageName() + ".provider",
                    file);
        }
        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        // The text is the app name followed by the store listing link for this package.
        shareIntent.putExtra(Intent.EXTRA_TEXT, (Glob.app_name + " Try it NOW! "
                + "https://play.google.com/store/apps/details?id=" + getPackageName()));
        shareIntent.setType("image/*");

        switch (view.getId()) {
            case R.id.llWhatsapp:

                // setPackage limits the intent to one app. If that app is not installed,
                // startActivity throws ActivityNotFoundException, which is caught here and
                // reported with a toast.
                try {
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.whatsapp_doesnt_installed, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.llFacebook:

                try {
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.facebook_doesnt_installed, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.llInstagram:

                try {
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.instagram_doesnt_installed, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.llShareMore:
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                break;
            default:
                break;
        }
    }
}
