/*
 * Lets the user lay a frame overlay on the edited image held in Glob.tempbitmap, then saves the
 * framed result and moves to the share screen. A horizontal list of 41 thumbnails drives the
 * DemoView canvas, and its first item removes the frame. SaveImage runs the save off the main
 * thread: it writes a JPEG into the edit folder, publishes its path in the static
 * urlForShareImage, and on completion shows an interstitial ad if one is ready. The share screen
 * opens either when that ad closes, through the id flag 101, or at once when no ad is loaded.
 */
package com.selvinor.sketchphotoeditor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.selvinor.sketchphotoeditor.utilities.DemoView;
import com.selvinor.sketchphotoeditor.utilities.Glob;
import com.selvinor.sketchphotoeditor.utilities.RecyclerViewItemObjects;
import com.silverootsoftwares.pencilsketchartphotosketchmaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SketchAddFrameActivity extends AppCompatActivity {

    private RelativeLayout rlMainlayout;
    private RecyclerView rvFrameList;
    private DemoView demoview;
    private Toolbar toolbar;
    private List<RecyclerViewItemObjects> listViewSubItemsFrame;
    /**
     * Index of the highlighted thumbnail. It starts at 0, so the no-frame item is marked first.
     */
    private int tempPosition;
    private InterstitialAd interstitial;
    /**
     * Set to 101 by SaveImage once a save succeeds. The interstitial's close handler opens the
     * share screen only for that value.
     */
    private int id;
    /**
     * Path of the last saved JPEG, read by the share screen. It is null after a failed save.
     */
    public static String urlForShareImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.effect_frame);
        adloadView();
        silverBindAllId();
        silverInitAllView();
        setTypeface();

    }

    private void silverBindAllId() {

        rlMainlayout = findViewById(R.id.rlMainlayout);
        rvFrameList = findViewById(R.id.rvFrameList);
        demoview = findViewById(R.id.ivEditImage);
    }

    void setTypeface() {

        Glob.setHeaderFont(getApplicationContext(),findViewById(R.id.toolbar_title));
    }

    private void silverInitAllView() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);

        demoview.setBitmap(Glob.tempbitmap);
        rvFrameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        HorizontalRecyclerViewAdapter hrvAdapterSubItem = new HorizontalRecyclerViewAdapter(this, getListItemDataFrames());
        rvFrameList.setAdapter(hrvAdapterSubItem);
    }

    private void adloadView() {

        AdView ad = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        ad.loadAd(adRequest);


        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));

        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);
        // The listener is set once on the same InterstitialAd that is reloaded after each close,
        // so every close reacts to whatever id holds then. An ad closed before any save finds id
        // at 0 and only triggers a reload.
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                switch (id) {
                    case 101:
                        shareImageActivity();

                        break;
                }
                // An interstitial can be shown once per load, so a fresh one is requested after
                // every close, ready for the next save.
                requestNewInterstial();
            }
        });
    }

    private void requestNewInterstial() {
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);
    }

    private List<RecyclerViewItemObjects> getListItemDataFrames() {

        listViewSubItemsFrame = new ArrayList<>();
        // Drawables are looked up by the names f0 through f40, and getIdentifier returns 0 for a
        // name that has no resource.
        for (int j = 0; j < 41; j++) {
            listViewSubItemsFrame.add(new RecyclerViewItemObjects(getResources().getIdentifier("f" + j,
                    "drawable", getPackageName())));

        }
        return listViewSubItemsFrame;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void shareImageActivity() {

        Intent intentSave = new Intent(this, ShareImageActivity.class);
        // finish removes this screen, so leaving the share screen cannot return to the frame
        // editor.
        intentSave.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentSave);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save_frame, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_save:

                // The save runs off the main thread, and its non-cancelable progress dialog blocks
                // input until onPostExecute.
                new SaveImage().execute();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public class SaveImage extends AsyncTask<Void, Void, Void> {

        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(SketchAddFrameActivity.this, R.style.AppAlertDialog);
            mProgressDialog.setMessage("Saving please wait");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The framed result replaces Glob.tempbitmap so the share screen previews exactly what
            // is written to disk.
            Bitmap bitmap = demoview.getResultBitmap();
            Glob.tempbitmap = bitmap;

            File sdcardPath = new File(Glob.Edit_Folder_name);
            sdcardPath.mkdirs();
            // The name is the current time as yyyyMMdd_HHmmss plus .jpeg. Two saves within the
            // same second get the same name, and the second write replaces the first file.
            String photoPath = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";

            File sdCardFile = new File(sdcardPath, photoPath);
            sdCardFile.renameTo(sdCardFile);
            // The path is set before the write so the catch below can clear it. A caller sees a
            // non-null path only when the whole write succeeded.
            urlForShareImage = Glob.Edit_Folder_name+ "/" + photoPath;

            try (OutputStream stream = new FileOutputStream(sdCardFile)) {
                // Quality 100 is the highest JPEG setting; the output is still lossy. compress
                // returns false when the stream cannot be written, e.g. on a full disk.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                    throw new IOException("Could not write " + sdCardFile);
                }

                stream.flush();
                stream.close();

                // The scan broadcast asks the media scanner to index the new file so gallery apps
                // list it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(sdCardFile)));

            } catch (Exception e) {
                e.printStackTrace();
                // Nothing was saved, so there is no image to share.
                urlForShareImage = null;
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (urlForShareImage == null) {
                Toast.makeText(SketchAddFrameActivity.this, "Unable to save image", Toast.LENGTH_SHORT).show();
                return;
            }

            id = 101;
            // With no loaded ad the share screen opens directly, so a failed ad load never blocks
            // the flow.
            if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
            } else {
                shareImageActivity();
            }
        }
    }

    public class HorizontalRecyclerViewAdapter extends RecyclerView.Adapter<HorizontalViewHolders> {

        List<RecyclerViewItemObjects> itemList;
        Context context;

        public HorizontalRecyclerViewAdapter(Context context, List<RecyclerViewItemObjects> itemList) {
            this.itemList = itemList;
            this.context = context;

        }

        @Override
        public HorizontalViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_items_horizontal_list, null);
            return new HorizontalViewHolders(layoutView);
        }

        @Override
        public void onBindViewHolder(HorizontalViewHolders holder, final int position) {

            holder.filterPhoto.setImageResource(itemList.get(position).getImageGallery());
            // Only the item at tempPosition shows its selector. The rest are set invisible because
            // holders are recycled and may still show an earlier selection.
            if (tempPosition == position) {
                holder.selector.setVisibility(View.VISIBLE);
            } else {
                holder.selector.setVisibility(View.INVISIBLE);
            }
            holder.filterPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // notifyDataSetChanged only schedules a rebind, so updating tempPosition right
                    // after it still takes effect on the next layout pass.
                    notifyDataSetChanged();
                    tempPosition = position;
                    // Position 0 is the no-frame entry: clearing the frame leaves the current base
                    // image in place.
                    if (position == 0) {
                        demoview.setFrameBitmap(null);
                    } else {
                        demoview.setAlphaOverlay(255);
                        // The cast requires each frame drawable to be a bitmap; any other drawable
                        // type would throw ClassCastException.
                        Drawable overlayDrawable = getResources().getDrawable(listViewSubItemsFrame.get(position).getImageGallery());

                        demoview.setBitmap(Glob.tempbitmap);

                        Bitmap frameBitmap = ((BitmapDrawable) overlayDrawable).getBitmap();

                        demoview.setFrameBitmap(frameBitmap);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.itemList.size();
        }
    }

    /**
     * Holds the thumbnail view and the selector view that marks the chosen frame.
     */
    public class HorizontalViewHolders extends RecyclerView.ViewHolder {
        public ImageView filterPhoto, selector;

        public HorizontalViewHolders(View itemView) {
            super(itemView);
            filterPhoto = itemView.findViewById(R.id.ivFilterImage);
            selector = itemView.findViewById(R.id.selector);
        }
    }
}
