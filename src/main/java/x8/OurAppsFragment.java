/*
 * Passes its layout id to the Fragment constructor, so the default onCreateView inflates that
 * layout; newInstance takes no arguments.
 */
package x8;

import androidx.fragment.app.Fragment;

import es.elvelio.rucards.R;

/**
 * The drawer's our apps screen. Its own content is not in these sources: it shows the entry's title.
 */
public class OurAppsFragment extends Fragment {

    public OurAppsFragment() {
        super(R.layout.our_apps_fragment);
    }

    public static OurAppsFragment newInstance() {
        return new OurAppsFragment();
    }
}
