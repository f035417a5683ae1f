/*
 * Wraps the inflated activity_lesson_pager view and exposes its root as a ViewPager2 for
 * LessonPagerActivity.
 */
package q8;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import es.elvelio.rucards.R;
import es.elvelio.rucards.deck.LessonPagerActivity;

/**
 * Binding of layout activity_lesson_pager: the pager of deck details.
 */
public class ActivityLessonPagerBinding extends ViewDataBinding {

    public final ViewPager2 pager;

    public ActivityLessonPagerBinding(View root) {
        super(root);
        // The layout's root must itself be a ViewPager2, or this cast throws ClassCastException.
        pager = (ViewPager2) root;
    }

    public static ActivityLessonPagerBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must set the root view as its
        // content.
        return new ActivityLessonPagerBinding(inflater.inflate(R.layout.activity_lesson_pager, null, false));
    }

    /**
     * The layout has no handler of the activity's to wire.
     */
    public void setActivity(LessonPagerActivity activity) {
    }
}
