/*
 * Checks the shared UI pieces of the base module: a list fragment filled from a URL, the confirm,
 * loading and privacy dialogs, paging and header helpers for RecyclerView, image binding and gray
 * mode. Rows is a small adapter whose item count the tests can change, producing 480x100 TextViews
 * reading "row N", so list contents can be compared as text. Tests that depend on the server or on
 * scrolling poll with idleUntil.
 */
package com.evterio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.BaseAppCompatActivity;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.dialog.UserPrivacyPolicyDialog;
import com.evterio.base.ui.fragment.BaseListFragment;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.ui.recyclerview.HeaderFooterHelper;
import com.evterio.testing.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseUiJobsTest extends AppTestSupport {

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void listScreenShowsTheRowsOfItsUrl() throws Exception {
        // commitNow adds the fragment synchronously, so its views exist before setUrl and
        // findViewById run.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BaseListFragment list = new BaseListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        list.setUrl(server.getBaseUrl() + "api/newtimes/list?type=wishteam");
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        // The three wishteam rows and the footer.
        idleUntil(() -> rows.getAdapter().getItemCount() == 3 + 1);
    }

    @Test
    public void confirmDialogShowsItsTextsAndRunsItsButtons() {
        CommonDialog dialog = new CommonDialog(activity());
        List<String> clicks = new ArrayList<>();
        dialog.setMessage("确定删除吗？");
        dialog.setLeftButtonText("取消");
        dialog.setRightButtonText("删除");
        dialog.setLeftButtonClickListener(v -> clicks.add("left"));
        dialog.setRightButtonClickListener(v -> clicks.add("right"));
        dialog.show();
        assertEquals("确定删除吗？", ((TextView) dialog.findViewById(R.id.tipMessage)).getText().toString());
        assertEquals("删除", ((TextView) dialog.findViewById(R.id.rightButton)).getText().toString());
        dialog.findViewById(R.id.leftButton).performClick();
        dialog.findViewById(R.id.rightButton).performClick();
        assertEquals("[left, right]", clicks.toString());
    }

    @Test
    public void loadingDialogSpinsWhileShown() {
        CommonLoadingDialog dialog = new CommonLoadingDialog(activity());
        dialog.setMessage("加载中");
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("加载中", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void privacyDialogNamesTheAppAndOnlyItsButtonsClose() {
        UserPrivacyPolicyDialog dialog = new UserPrivacyPolicyDialog(activity());
        // The right button is given a listener that dismisses; back press alone must leave the
        // dialog open.
        dialog.setRightButtonClickListener(v -> dialog.dismiss());
        dialog.show();
        String text = ((TextView) dialog.findViewById(R.id.policyContent)).getText().toString();
        // The text is passed as the failure message so a mismatch shows the full policy text.
        assertTrue(text, text.contains(RuntimeEnvironment.getApplication().getString(R.string.app_name)));
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rightButton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nextPageControlAsksForTheNextPageUntilAShortPage() throws Exception {
        Activity activity = activity();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        HFRecyclerControl control = new HFRecyclerControl();
        // Thirty rows of height 100 in an 800-high list overflow the screen, so reaching the
        // footer needs a real scroll.
        control.setAdapter(list, new Rows(30));
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        NextPageControl paging = new NextPageControl();
        paging.setupWithRecyclerView(list);
        paging.linkHFRecycler(control);
        List<Integer> asked = new ArrayList<>();
        // Records every page number the control asks for.
        paging.setListener(asked::add);

        // A full page of 10 for page 1 lets the scroll to the end ask for page 2.
        paging.parsePageData(10, 1);
        scrollToEnd(list);
        assertEquals("[2]", asked.toString());

        // Page 2 brought only 7 rows, fewer than the 10 of the first page, so it is taken as the
        // last page and the next scroll asks for nothing.
        paging.parsePageData(7, 2);
        scrollToEnd(list);
        assertEquals("a short page ends paging", "[2]", asked.toString());
    }

    @Test
    public void headerSetOnAShownListShowsAndRowsAddedUnderItKeepTheirOrder() throws Exception {
        Activity activity = activity();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        Rows rows = new Rows(2);
        HeaderFooterHelper<RecyclerView.ViewHolder> helper =
                new HeaderFooterHelper<>(rows, view -> new RecyclerView.ViewHolder(view) { });
        list.setAdapter(helper.getWrapperAdapter());
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        idleUntil(() -> true);
        TextView header = new TextView(activity);
        header.setText("header");
        header.setLayoutParams(new RecyclerView.LayoutParams(480, 100));
        helper.setHeader(header);
        idleUntil(() -> true);
        assertEquals("header|row 0|row 1|", visibleTexts(list));

        // The count is raised before the insert is notified, so getItemCount already includes the
        // new position when the list handles it.
        rows.count = 3;
        rows.notifyItemInserted(2);
        idleUntil(() -> true);
        assertEquals("header|row 0|row 1|row 2|", visibleTexts(list));
    }

    /**
     * Jumps to the top first so the smooth scroll always travels to the last position, which is
     * the footer, and waits until scrolling has stopped.
     */
    private static void scrollToEnd(RecyclerView list) throws Exception {
        list.scrollToPosition(0);
        idleUntil(() -> true);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        idleUntil(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void imageBinderLoadsAServerImage() throws Exception {
        ImageView image = new ImageView(activity());
        // Laying out the view at 64x64 gives the binder a target size; the bitmap it sets is
        // expected to be 64 wide.
        image.layout(0, 0, 64, 64);
        ImageBinder.bind(image, server.getBaseUrl() + "img/news1.png", R.drawable.default_img);
        idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void grayModeFiltersTheWholeWindow() {
        // PUT_GRAY is read when BaseAppCompatActivity is created: true gives the decor view a
        // hardware layer, and setting it back to false before the second activity checks that the
        // plain case has none.
        SpManager.getInstance().set("PUT_GRAY", true);
        Activity gray = Robolectric.buildActivity(BaseAppCompatActivity.class).setup().get();
        View decor = gray.getWindow().getDecorView();
        assertEquals(View.LAYER_TYPE_HARDWARE, decor.getLayerType());
        SpManager.getInstance().set("PUT_GRAY", false);
        Activity plain = Robolectric.buildActivity(BaseAppCompatActivity.class).setup().get();
        assertEquals(View.LAYER_TYPE_NONE, plain.getWindow().getDecorView().getLayerType());
    }

    /**
     * Adapter whose row count is a plain field; changing count does not notify the list, so
     * callers notify themselves.
     */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        Rows(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(480, 100));
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
