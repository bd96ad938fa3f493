package com.evterio.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** Helpers of the circle and user-post tests: fragments in a plain host, their lists and the screens they open. */
public abstract class PostListTestSupport extends AppTestSupport {

    /** The paging footer row of BaseRecyclerViewFragment lists. */
    protected static final int FOOTER = 1;

    protected static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** The first shown TextView under the view with exactly this text. */
    protected static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static int rows(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    protected static void waitRows(RecyclerView list, int n) throws Exception {
        try {
            idleUntil(() -> rows(list) == n);
        } catch (AssertionError e) {
            throw new AssertionError("rows " + (list == null ? "no list" : rows(list)) + ", wanted " + n);
        }
    }

    /** waitRows for the lists of BaseRecyclerViewFragment, whose paging footer may follow the notes. */
    protected static void waitNotes(RecyclerView list, int n) throws Exception {
        try {
            idleUntil(() -> rows(list) == n || rows(list) == n + FOOTER);
        } catch (AssertionError e) {
            throw new AssertionError("rows " + rows(list) + ", wanted " + n);
        }
    }

    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next activity the screen starts; ARouter starts it from the main looper after its interceptors. */
    protected static Intent next(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T start(Intent next, Class<T> type) {
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
