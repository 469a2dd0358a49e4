/*
 * Landing screen that sends the user to photo import, sample sketches, or store and sharing
 * actions, with banner and interstitial ads. A tap on either main button records that button's id
 * in the id field and shows the interstitial if one is loaded. When the ad is closed, the listener
 * reads that id, opens the matching screen and then requests the next ad. If no ad is ready, the
 * screen opens at once. The toolbar menu and the small icon buttons call the same rate, share,
 * more-apps and privacy helpers, and Back leaves through MoreAppActivity.
 */
package com.selvinor.sketchphotoeditor;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.selvinor.sketchphotoeditor.utilities.Glob;
import com.silverootsoftwares.pencilsketchartphotosketchmaker.R;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    /**
     * One instance is kept for the whole screen and loaded again after each close, so the next tap
     * can show a fresh ad.
     */
    private InterstitialAd interstitial;
    /**
     * Id of the main button last tapped; onAdClosed reads it to decide which screen to open once
     * the ad is dismissed.
     */
    private int id;
    private String tag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        adloadView();
        silverBindAllId();

        silverClickListener();
        setTypeface();
    }

    void setTypeface() {
        Glob.setFont(this, findViewById(R.id.toolbar_title));
    }

    /**
     * The listener is set after loadAd; it is only needed by the time the ad has been shown and
     * closed.
     */
    private void adloadView() {

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        interstitial = new InterstitialAd(StartActivity.this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));

        AdRequest adRequest1 = new AdRequest.Builder().build();

        interstitial.loadAd(adRequest1);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Any other id matches no case, so closing the ad then only triggers the reload.
                switch (id) {
                    case R.id.btnSketchEffect:
                        importPic();
                        break;
                    case R.id.btnSempleImg:
                        samplePic();
                        break;
                }

                requestNewInterstial();
            }
        });
    }

    private void requestNewInterstial() {

        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);
    }

    private void silverBindAllId() {
        toolbar = findViewById(R.id.toolbar);
        Glob.setHeaderFont(getApplicationContext(), findViewById(R.id.toolbar_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);

    }


    /**
     * This activity is the single listener for every button, and onClick tells the buttons apart
     * by view id.
     */
    private void silverClickListener() {
        findViewById(R.id.btnSketchEffect).setOnClickListener(this);
        findViewById(R.id.btnSempleImg).setOnClickListener(this);
        findViewById(R.id.imgShare).setOnClickListener(this);
        findViewById(R.id.imgLike).setOnClickListener(this);
        findViewById(R.id.imgRateUs).setOnClickListener(this);
        findViewById(R.id.imgPrivacy).setOnClickListener(this);
        findViewById(R.id.imgGetMoreApp).setOnClickListener(this);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_start_activity, menu);
        return true;
    }

    /**
     * Returns true for all items, handled or not.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_rate:

                loadRateUs();
                break;

            case R.id.action_share_app:
                loadeShare();
                break;
            case R.id.action_more_app:
                loadGetMore();
                break;

            case R.id.action_privacy:
                loadPrivacy();
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * Opens a store search for the publisher name in FileUtils.DEV_ACC_NAME. If no installed app
     * handles market: links, startActivity throws and a toast is shown instead.
     */
    private void loadGetMore() {
        Intent intentG = new Intent(Intent.ACTION_VIEW);
        intentG.setData(Uri.parse("market://search?q=pub:" + FileUtils.DEV_ACC_NAME));
        try {
            startActivity(intentG);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    private void loadPrivacy() {
        Intent intentR = new Intent(Intent.ACTION_VIEW);
        intentR.setData(Uri.parse("https://policy.example/privacy"));
        startActivity(intentR);
    }




    /**
     * Opens this app's store page by package name, with the same toast fallback when no store app
     * can handle the link.
     */
    private void loadRateUs() {

        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Shares plain text naming the app with a store link; the intent goes straight to
     * startActivity, without a chooser.
     */
    private void loadeShare() {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Try it Now : " + "https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSketchEffect:
                id = R.id.btnSketchEffect;
                // If the ad is missing or still loading, the screen opens at once instead of
                // waiting for an ad to close.
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    importPic();
                }

                break;
            case R.id.btnSempleImg:
                id = R.id.btnSempleImg;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    samplePic();
                }

                break;
            case R.id.imgShare:
                loadeShare();
                break;
            // Like and Rate Us both open the store page.
            case R.id.imgLike:
            case R.id.imgRateUs:
                loadRateUs();
                break;
            case R.id.imgPrivacy:
                loadPrivacy();
                break;
            case R.id.imgGetMoreApp:
                loadGetMore();
                break;

        }

    }

    private void samplePic() {
        startActivity(new Intent(this, SketchSampleActivity.class));
    }


    private void importPic() {
        startActivity(new Intent(this, ImportPic.class));
    }


    /**
     * Three-way exit prompt. The first button finishes this screen and opens the store page, No
     * only dismisses the dialog, and Exit ends the whole process through System.exit.
     * setCancelable(false) stops Back or taps outside from closing it.
     */
    private void rateUS_alert_Dialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(StartActivity.this, R.style.AppAlertDialog);
        alertDialog.setTitle("Rate 5 Stars before exit");

        alertDialog.setMessage("Support us to serve you better. Rate 5 stars before exit")
                .setCancelable(false)
                .setPositiveButton("Give us 5 star", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // bat dau activity moi thong qua ung dung
                        finish();
                        startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("market://details?id=" + getPackageName())));
                    }
                })
                .setNeutralButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        System.exit(0);
                    }
                });

        alertDialog.create().show();
    }

    /**
     * Back does not simply close this screen: it opens MoreAppActivity and finishes this one so it
     * leaves the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), MoreAppActivity.class);
        startActivity(intent);
        finish();
    }
}
