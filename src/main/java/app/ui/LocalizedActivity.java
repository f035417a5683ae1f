package app.ui;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Activity wrapping the current context to show views in the saved interface language.
 */
public class LocalizedActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context baseContext) {
        // This runs before any view inflates, so resources resolve in the saved language from the
        // start.
        String language = AppPrefs.getLanguage(baseContext);
        super.attachBaseContext(ViewBinder.wrapWithLocale(baseContext, new Locale(language)));
    }
}
