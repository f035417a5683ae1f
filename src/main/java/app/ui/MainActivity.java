/*
 * Hosts the app's screens in one fragment container behind a navigation drawer, with a subclass
 * supplying the first screen through createFragment. Each drawer menu handler highlights its own
 * icon, stores the next screen in pendingFragment and closes the drawer. The drawer listener swaps
 * that screen in only once the drawer has fully closed. onCreate also shows or hides the premium
 * entry and sets up billing for non-premium users. It then asks for a language when neither
 * supported one is saved, refreshes progress and clears the review and reminder caches on a
 * background thread.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import es.elvelio.rucards.R;

import e8.AboutFragment;

import f8.BillingListener;
import f8.BillingManager;

import g8.ProgressRepository;

import m8.ReminderRepository;

import o8.ReviewRepository;

import q8.MainActivityBinding;

import v8.LessonsFragment;

import x8.OurAppsFragment;

import y8.StatsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Activity where all navigable fragments are built and presented.
 */
public abstract class MainActivity extends LocalizedActivity implements SoundPlayer, DrawerController, BillingListener {

    private MainActivityBinding binding;
    /**
     * Screen chosen from the drawer and waiting for the drawer to close; null when no switch is
     * pending.
     */
    private Fragment pendingFragment;
    /**
     * Created in onCreate only for non-premium users, the same case in which the premium entry is
     * made visible; it stays null otherwise.
     */
    public BillingManager billing;

    private void clearCaches() {

        ReviewRepository.getInstance(this).clearAll();

        ReminderRepository.getInstance(this).clearAll();
    }

    /**
     * Takes five drawable resource ids in drawer order: lessons, stats, about, our apps, support.
     * Each menu handler passes the coloured icon for its own entry and grey ones for the rest.
     */
    public void setMenuIcons(int lessons, int stats, int about, int ourApps, int support) {
        binding.lessonsIcon.setImageDrawable(ContextCompat.getDrawable(this, lessons));
        binding.statsIcon.setImageDrawable(ContextCompat.getDrawable(this, stats));
        binding.aboutIcon.setImageDrawable(ContextCompat.getDrawable(this, about));
        binding.ourAppsIcon.setImageDrawable(ContextCompat.getDrawable(this, ourApps));
        binding.supportIcon.setImageDrawable(ContextCompat.getDrawable(this, support));
    }

    /**
     * Click handler that closes the drawer.
     */
    public void closeDrawer(View view) {
        closeDrawer();
    }

    @Override
    public void openDrawer() {
        binding.drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void closeDrawer() {
        binding.drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to every view the activity
        // then inflates.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        binding = MainActivityBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        binding.setActivity(this);
        setContentView(view);

        if (!AppPrefs.isPremium(this)) {
            billing = new BillingManager(this, this);
            binding.premiumIcon.setVisibility(View.VISIBLE);
            binding.premiumText.setVisibility(View.VISIBLE);
        } else {
            binding.premiumIcon.setVisibility(View.GONE);
            binding.premiumText.setVisibility(View.GONE);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a recreation, such as on rotation, the fragment manager has already restored the
        // container's fragment. The initial fragment is therefore only created and added when the
        // container is empty, which avoids a duplicate.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = createFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }

        binding.versionText.setText(Html.fromHtml(getString(R.string.version_name, "RU-22.12.25"), Html.FROM_HTML_MODE_LEGACY));

        binding.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // The swap waits until the drawer has finished closing. Clearing the field means a
                // later close with no new menu choice leaves the current screen as it is.
                if (pendingFragment != null) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, pendingFragment).commit();
                    pendingFragment = null;
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        String language = AppPrefs.getLanguage(this);
        // Any saved value other than "es" or "en", such as an empty one on first launch, opens the
        // language selector; a supported value is written back unchanged.
        if (!language.equals("es") && !language.equals("en")) {
            // Force language ask.
            showPopUp(binding.languageItem);
        } else {
            AppPrefs.setLanguage(this, language);
        }

        ProgressRepository.getInstance(this).refresh();

        // Clearing caches runs off the main thread, and the pool ends once it is done.
        ExecutorService executor = Executors.newFixedThreadPool(10);
        executor.submit(this::clearCaches);
        executor.shutdown();
    }

    protected abstract Fragment createFragment();

    public void openAbout(View view) {
        setMenuIcons(R.drawable.ic_lessons_gray, R.drawable.ic_icon_statistics_gray, R.drawable.ic_icon_about_hi, R.drawable.ic_our_apps_gray, R.drawable.ic_open_support_gray);
        // Only the pending screen is set here; the replacement itself happens in the drawer
        // listener once closing finishes.
        pendingFragment = AboutFragment.newInstance();
        binding.drawerLayout.closeDrawer(GravityCompat.START);
    }

    public void openLessons(View view) {
        setMenuIcons(R.drawable.ic_lessons, R.drawable.ic_icon_statistics_gray, R.drawable.ic_icon_about_hi_gray, R.drawable.ic_our_apps_gray, R.drawable.ic_open_support_gray);
        pendingFragment = LessonsFragment.newInstance();
        binding.drawerLayout.closeDrawer(GravityCompat.START);
    }

    public void openOurApps(View view) {
        setMenuIcons(R.drawable.ic_lessons_gray, R.drawable.ic_icon_statistics_gray, R.drawable.ic_icon_about_hi_gray, R.drawable.ic_our_apps, R.drawable.ic_open_support_gray);
        pendingFragment = OurAppsFragment.newInstance();
        binding.drawerLayout.closeDrawer(GravityCompat.START);
    }

    public void openPremium(View view) {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.sku));
        // Asks billing to buy the single product id read from resources, then moves the drawer
        // selection to the lessons screen.
        billing.launchPurchase(list);
        openLessons(view);
    }

    @Override
    public void onBillingResponse(int responseCode) {
        // Nothing to do here.
    }

    public void openStats(View view) {
        setMenuIcons(R.drawable.ic_lessons_gray, R.drawable.ic_icon_statistics, R.drawable.ic_icon_about_hi_gray, R.drawable.ic_our_apps_gray, R.drawable.ic_open_support_gray);
        pendingFragment = StatsFragment.newInstance();
        binding.drawerLayout.closeDrawer(GravityCompat.START);
    }

    public void showPopUp(View view) {
        FragmentManager fm = getSupportFragmentManager();
        // The activity is passed both as drawer listener and as context. The dialog later casts
        // the context to MainActivity to restart it after a language change.
        LanguageSelectorDialog dialogFragment = LanguageSelectorDialog.newInstance(this, this);
        dialogFragment.show(fm, "PopUp");
    }

    public void writeSupport(View view) {
        Intent send = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto: address limits the chooser to email apps. Recipient,
        // subject and body come from extras, and the subject is the support word, the app name and
        // " (RU)".
        send.setData(Uri.parse("mailto:"));
        send.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email_support)});
        String appName = getString(R.string.app_name);
        String emailSubject = getString(R.string.soporte);
        send.putExtra(Intent.EXTRA_SUBJECT, emailSubject + " " + appName + " (RU)");
        send.putExtra(Intent.EXTRA_TEXT, getString(R.string.incidencia));
        startActivity(Intent.createChooser(send, getString(R.string.enviar_email)));
        binding.drawerLayout.closeDrawer(GravityCompat.START);
    }

}
