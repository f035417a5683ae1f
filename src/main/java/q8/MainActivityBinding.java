/*
 * Exposes the main screen's drawer and its entry views, and routes every drawer tap to a
 * MainActivity. The root view itself is the DrawerLayout. inflate builds a binding from the
 * layout, and setActivity must then run once so the menu button and the entries respond.
 */
package q8;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import app.ui.MainActivity;

import es.elvelio.rucards.R;

/**
 * Binding of layout main_activity: the drawer and its entries.
 */
public class MainActivityBinding extends ViewDataBinding {

    public final DrawerLayout drawerLayout;
    public final ImageView lessonsIcon;
    public final ImageView statsIcon;
    public final ImageView aboutIcon;
    public final ImageView ourAppsIcon;
    public final ImageView supportIcon;
    public final ImageView premiumIcon;
    public final TextView premiumText;
    public final TextView versionText;
    public final View languageItem;

    public MainActivityBinding(View root) {
        super(root);
        // The layout's root must be a DrawerLayout; any other root type makes this cast throw
        // ClassCastException.
        drawerLayout = (DrawerLayout) root;
        lessonsIcon = root.findViewById(R.id.lessonsIcon);
        statsIcon = root.findViewById(R.id.statsIcon);
        aboutIcon = root.findViewById(R.id.aboutIcon);
        ourAppsIcon = root.findViewById(R.id.ourAppsIcon);
        supportIcon = root.findViewById(R.id.supportIcon);
        premiumIcon = root.findViewById(R.id.premiumIcon);
        premiumText = root.findViewById(R.id.premiumText);
        versionText = root.findViewById(R.id.versionText);
        languageItem = root.findViewById(R.id.languageItem);
    }

    public static MainActivityBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the root gets no layout params from a
        // container; the caller then sets it as the content view.
        return new MainActivityBinding(inflater.inflate(R.layout.main_activity, null, false));
    }

    private void onClick(int id, View.OnClickListener listener) {
        getRoot().findViewById(id).setOnClickListener(listener);
    }

    /**
     * Wires the menu button and each drawer entry to the activity's handler.
     */
    public void setActivity(MainActivity activity) {
        // A lambda is needed here because openDrawer takes no View. The other handlers are passed
        // as method references that receive the tapped view.
        onClick(R.id.menuButton, view -> activity.openDrawer());
        onClick(R.id.lessonsItem, activity::openLessons);
        onClick(R.id.statsItem, activity::openStats);
        onClick(R.id.aboutItem, activity::openAbout);
        onClick(R.id.ourAppsItem, activity::openOurApps);
        onClick(R.id.supportItem, activity::writeSupport);
        onClick(R.id.premiumItem, activity::openPremium);
        onClick(R.id.languageItem, activity::showPopUp);
        onClick(R.id.closeItem, activity::closeDrawer);
    }
}
