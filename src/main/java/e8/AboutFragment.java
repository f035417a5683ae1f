/*
 * A fragment whose view is the about_fragment layout, which Fragment's default onCreateView
 * inflates from the id given to the constructor.
 */
package e8;

import androidx.fragment.app.Fragment;

import es.elvelio.rucards.R;

/**
 * The drawer's about screen. Its own content is not in these sources: it shows the entry's title.
 */
public class AboutFragment extends Fragment {

    public AboutFragment() {
        super(R.layout.about_fragment);
    }

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }
}
