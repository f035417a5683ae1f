/*
 * Shows every deck from ProgressRepository in a RecyclerView built in code. The adapter asks the
 * repository for the deck list on each bind and each count, so rows reflect its data at the time
 * they are bound. Each row binds its deck, paints its progress background and opens the deck's
 * lesson pager on tap.
 */
package v8;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ViewBinder;

import es.elvelio.rucards.R;
import es.elvelio.rucards.deck.LessonPagerActivity;

import g8.Deck;
import g8.ProgressRepository;

import q8.LessonItemBinding;

/**
 * The list of decks, each on the background of its progress. A tap opens the deck's details.
 */
public class LessonsFragment extends Fragment {

    /**
     * Kept so onResume can reach the adapter; it is set in onCreateView, which runs before
     * onResume.
     */
    private RecyclerView list;

    public static LessonsFragment newInstance() {
        return new LessonsFragment();
    }

    public static class LessonViewHolder extends RecyclerView.ViewHolder {

        private final LessonItemBinding binding;

        LessonViewHolder(LessonItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public LessonItemBinding getBinding() {
            return binding;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ProgressRepository repository = ProgressRepository.getInstance(inflater.getContext());
        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(new RecyclerView.Adapter<LessonViewHolder>() {
            @NonNull
            @Override
            public LessonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new LessonViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.lesson_item, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull LessonViewHolder holder, int position) {
                // The deck is read at bind time and captured by the click listener, so a tap opens
                // the deck this row was last bound to.
                Deck deck = repository.getDecks().get(position);
                holder.getBinding().setDeck(deck);
                // The lesson_item root must be a LinearLayout for this cast, or binding the row
                // throws ClassCastException.
                ViewBinder.setProgressBackground((LinearLayout) holder.itemView, holder);
                holder.itemView.setOnClickListener(v -> startActivity(LessonPagerActivity.newIntent(v.getContext(), deck.getId())));
            }

            @Override
            public int getItemCount() {
                return repository.getDecks().size();
            }
        });
        return list;
    }

    /**
     * Progress saved on other screens shows on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // notifyDataSetChanged rebinds every row, which rereads the deck list and each deck's
        // progress. Nothing else refreshes the rows while they stay on screen.
        list.getAdapter().notifyDataSetChanged();
    }
}
