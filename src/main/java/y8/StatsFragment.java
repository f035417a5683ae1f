/*
 * The layout id goes to Fragment's constructor, which makes the default onCreateView inflate it;
 * newInstance needs no arguments.
 */
package y8;

import androidx.fragment.app.Fragment;

import es.elvelio.rucards.R;

/**
 * The drawer's statistics. Its own content is not in these sources: it shows the entry's title.
 */
public class StatsFragment extends Fragment {

    public StatsFragment() {
        super(R.layout.stats_fragment);
    }

    public static StatsFragment newInstance() {
        return new StatsFragment();
    }
}
