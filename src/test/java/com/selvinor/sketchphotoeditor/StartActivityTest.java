/*
 * Drives StartActivity under Robolectric and checks what each button and toolbar menu item
 * launches, reading each started intent from the activity's shadow. Every test gets a freshly
 * built, resumed activity from setUp. The helpers click a view or a menu item and then pop the
 * next started intent, so intents are consumed in click order. Failure paths turn on
 * checkActivities, after which startActivity throws when nothing resolves an intent, and the tests
 * read the toast shown instead.
 */
package com.selvinor.sketchphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.selvinor.sketchphotoeditor.utilities.Glob;
import com.silverootsoftwares.pencilsketchartphotosketchmaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private StartActivity activity;

    @Before
    public void setUp() {
        // setup() runs create, start, postCreate, resume and visible, so the views and toolbar
        // menu exist before any click.
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private Intent click(int viewId) {
        activity.findViewById(viewId).performClick();
        // getNextStartedActivity removes the intent it returns and gives null if the click started
        // nothing, so callers that dereference it fail then.
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent clickMenu(int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startScreenShowsTitleBannerButtonsAndMenu() {
        // AppStarting.getInstance must return the very application object Robolectric created for
        // this run.
        assertSame(RuntimeEnvironment.getApplication(), AppStarting.getInstance());
        TextView title = activity.findViewById(R.id.toolbar_title);
        TextView expected = new TextView(activity);
        // The expected typeface comes from running Glob.setFont on a throwaway TextView, so the
        // check follows whatever font Glob chooses.
        Glob.setFont(activity, expected);
        assertEquals(expected.getTypeface(), title.getTypeface());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertTrue(activity.findViewById(R.id.btnSketchEffect).isShown());
        // The toolbar must hold exactly four items: share, rate, privacy and more apps, the ids
        // clicked below.
        assertEquals(4, ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().size());
    }

    @Test
    public void sketchEffectOpensImportPicThroughTheInterstitial() {
        assertEquals(ImportPic.class.getName(), click(R.id.btnSketchEffect).getComponent().getClassName());
        // A second click must still reach ImportPic after the interstitial has been shown once and
        // its loaded flag cleared.
        assertEquals(ImportPic.class.getName(), click(R.id.btnSketchEffect).getComponent().getClassName());
    }

    @Test
    public void shareAppSendsNameAndStoreLink() {
        // The share icon and the share menu item must send identical text, ending in this app's
        // package name.
        for (Intent sent : new Intent[]{click(R.id.imgShare), clickMenu(R.id.action_share_app)}) {
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("Pencil Sketch Photo Editor Try it Now : https://play.google.com/store/apps/details?id="
                    + activity.getPackageName(), sent.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void rateOpensStoreListingOrToastsWithoutStore() {
        String listing = "market://details?id=" + activity.getPackageName();
        for (Intent sent : new Intent[]{click(R.id.imgLike), click(R.id.imgRateUs), clickMenu(R.id.action_rate)}) {
            assertEquals(Intent.ACTION_VIEW, sent.getAction());
            assertEquals(listing, sent.getDataString());
        }
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.imgRateUs);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyOpensPolicy() {
        for (Intent sent : new Intent[]{click(R.id.imgPrivacy), clickMenu(R.id.action_privacy)}) {
            assertEquals(Intent.ACTION_VIEW, sent.getAction());
            assertEquals(FileUtils.Privacy_policy, sent.getDataString());
        }
    }

    @Test
    public void moreAppsSearchesPublisher() {
        for (Intent sent : new Intent[]{click(R.id.imgGetMoreApp), clickMenu(R.id.action_more_app)}) {
            assertEquals(Intent.ACTION_VIEW, sent.getAction());
            assertEquals("market://search?q=pub:" + FileUtils.DEV_ACC_NAME, sent.getDataString());
        }
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.imgGetMoreApp);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        // Clears the recorded toast so the next assertion cannot pass on the previous one.
        ShadowToast.reset();
        clickMenu(R.id.action_more_app);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // checkActivities stays on for the application, so MoreAppActivity's own button must take
        // the same toast path.
        MoreAppActivity moreApp = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        moreApp.findViewById(R.id.btnMoreApps).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backLeavesThroughMoreAppActivity() {
        activity.onBackPressed();
        // Back must both finish StartActivity and start MoreAppActivity.
        assertTrue(activity.isFinishing());
        Intent leaving = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreAppActivity.class.getName(), leaving.getComponent().getClassName());

        // Building MoreAppActivity from the intent StartActivity sent reproduces how it is
        // actually reached.
        MoreAppActivity moreApp = Robolectric.buildActivity(MoreAppActivity.class, leaving).setup().get();
        moreApp.findViewById(R.id.btnMoreApps).performClick();
        assertEquals("market://search?q=pub:" + FileUtils.DEV_ACC_NAME,
                shadowOf(moreApp).getNextStartedActivity().getDataString());
        moreApp.onBackPressed();
        assertEquals(StartActivity.class.getName(), shadowOf(moreApp).getNextStartedActivity().getComponent().getClassName());

        // A fresh instance is needed because the previous one has already handled back and started
        // StartActivity.
        MoreAppActivity exiting = Robolectric.buildActivity(MoreAppActivity.class, leaving).setup().get();
        exiting.findViewById(R.id.btnExit).performClick();
        assertTrue(exiting.isFinishing());
    }
}
