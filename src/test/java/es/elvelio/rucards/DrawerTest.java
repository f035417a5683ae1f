/*
 * Drives DecksActivity under Robolectric to check the interface language dialog, drawer entries,
 * the premium purchase and the support email. Every test starts a fresh activity through start,
 * which idles the main looper so the language dialog shown on launch is already open. The helpers
 * pick a flag and confirm the dialog, tap a drawer entry and wait for the drawer to close, and
 * read the fragment in the container.
 */
package es.elvelio.rucards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.ui.AppPrefs;
import app.ui.LanguageSelectorDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import es.elvelio.rucards.decks.DecksActivity;

import java.time.Duration;
import java.util.Collections;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import v8.LessonsFragment;

import y8.StatsFragment;

/**
 * Interface language, drawer navigation, premium and support.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private DecksActivity start() {
        DecksActivity activity = Robolectric.setupActivity(DecksActivity.class);
        // Idling runs posted work; the tests read the language dialog right after this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void pick(int flag) {
        // Assumes the latest dialog is the language selector. Tapping a flag only selects it and
        // the positive button commits the choice, so both clicks are needed before idling runs any
        // restart.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(flag).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps an entry of the open drawer and draws the window until the drawer has closed.
     */
    private void tapEntry(DecksActivity activity, int entry) {
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        // Opening without animation makes the entry clickable at once.
        drawer.openDrawer(GravityCompat.START, false);
        activity.findViewById(entry).performClick();
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Each pass advances the clock 20 ms and draws the window so the drawer's closing can
        // progress. The loop stops when the start drawer is no longer visible, or after 100
        // passes, which is about two seconds.
        for (int i = 0; i < 100 && drawer.isDrawerVisible(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
        // Runs whatever was posted for the moment the drawer closed, such as the fragment swap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown(DecksActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void englishFlagHighlightsAndOkRestartsInEnglish() {
        DecksActivity activity = start();
        // The launch itself opened the dialog, so no drawer tap is needed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ImageView english = dialog.findViewById(R.id.englishFlag);
        english.performClick();
        // Before confirming, the tapped flag loses its color filter and the other flag gets one,
        // which marks the pending choice.
        assertNull(english.getDrawable().getColorFilter());
        assertNotNull(((ImageView) dialog.findViewById(R.id.spanishFlag)).getDrawable().getColorFilter());
        pick(R.id.englishFlag);
        assertEquals("en", AppPrefs.getLanguage(context));
        // Choosing a language that differs from the current one stores it, finishes the activity
        // and starts it again. Building that started intent shows the version label in English.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        DecksActivity restarted = Robolectric.buildActivity(DecksActivity.class, restart).setup().get();
        assertEquals("Version RU-22.12.25", ((TextView) restarted.findViewById(R.id.versionText)).getText().toString());
    }

    @Test
    public void firstSpanishChoiceOnlyClosesTheDrawerAndTheCurrentOneDoesNothing() {
        DecksActivity activity = start();
        // The first pick of Spanish stores it without finishing the activity.
        pick(R.id.spanishFlag);
        assertEquals("es", AppPrefs.getLanguage(context));
        assertFalse(activity.isFinishing());
        // Reopening the dialog through the drawer and choosing the stored language again neither
        // finishes nor starts anything.
        activity.findViewById(R.id.languageItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(R.id.spanishFlag);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theDialogRestoredAfterRotationStillStoresTheChoice() {
        ActivityController<DecksActivity> controller = Robolectric.buildActivity(DecksActivity.class).setup();
        // Recreation stands in for a rotation. The FragmentManager restores the dialog fragment,
        // so the test finds it among the fragments rather than through ShadowDialog.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // If no LanguageSelectorDialog was restored, the loop clicks nothing and the assertions
        // below fail.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LanguageSelectorDialog) {
                AlertDialog dialog = (AlertDialog) ((LanguageSelectorDialog) fragment).getDialog();
                dialog.findViewById(R.id.englishFlag).performClick();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("en", AppPrefs.getLanguage(context));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void entryHighlightsItsIconAndShowsItsScreenOnceTheDrawerHasClosed() {
        DecksActivity activity = start();
        tapEntry(activity, R.id.statsItem);
        assertTrue(shown(activity) instanceof StatsFragment);
        // Icons are checked by the drawable resource they were created from: the chosen entry's
        // icon changes and the lessons icon turns gray.
        assertEquals(R.drawable.ic_icon_statistics, shadowOf(((ImageView) activity.findViewById(R.id.statsIcon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_lessons_gray, shadowOf(((ImageView) activity.findViewById(R.id.lessonsIcon)).getDrawable()).getCreatedFromResId());
        assertEquals(0x7f0802f7, shadowOf(((ImageView) activity.findViewById(R.id.ourAppsIcon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void premiumStaysUnpaidWithoutStoreAndAPurchaseUnlocksIt() throws JSONException {
        DecksActivity activity = start();
        tapEntry(activity, R.id.statsItem);
        // Tapping premium from another screen brings the lessons list back, and with no store
        // connection nothing is bought.
        tapEntry(activity, R.id.premiumItem);
        assertTrue(shown(activity) instanceof LessonsFragment);
        assertFalse(AppPrefs.isPremium(activity));
        // A purchase built from JSON with purchaseState 0 and an empty signature, delivered with
        // response code OK, is enough to set the premium flag.
        Purchase purchase = new Purchase("{\"productId\":\"premium\",\"purchaseState\":0,\"purchaseToken\":\"t\"}", "");
        activity.billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), Collections.singletonList(purchase));
        assertTrue(AppPrefs.isPremium(activity));
        // A new activity reads the stored flag and hides the premium label.
        assertEquals(View.GONE, start().findViewById(R.id.premiumText).getVisibility());
    }

    @Test
    public void supportOpensAnEmailChooser() {
        DecksActivity activity = start();
        activity.findViewById(R.id.supportItem).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The email intent is carried inside the chooser as EXTRA_INTENT. It must use SENDTO with
        // a bare mailto URI, with the recipient and subject given as extras.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertEquals("soporte@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Soporte RuCards (RU)", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
