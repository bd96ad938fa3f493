/*
 * Provides the shared steps for the account-centre tests. Each test starts logged out. loginAs
 * writes a stored fans record into the local account store and makes it the server's only session.
 * start and host create fully set-up activities, and next and nextName wait for the next started
 * intent. The remaining helpers walk the view tree to read texts, find views and lay out
 * RecyclerViews at a fixed size so their rows exist.
 */
package com.evterio.usercenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.model.UserInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.lingchuan.service.ServiceImp;
import com.evterio.testing.AppTestSupport;
import com.evterio.usercenter.utils.userinfo.SaveUserInfoUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the account-centre tests: log a stored user in, open screens, read and click what they show. */
public abstract class UserCenterTestSupport extends AppTestSupport {

    @Before
    public void loggedOut() throws Exception {
        // The return value is discarded, so getInstance is called only for its side effect before
        // the first service lookup.
        ServiceImp.getInstance();
        IService.getService(IUserData.class).loginOut();
    }

    protected static IUserData user() {
        return IService.getService(IUserData.class);
    }

    /** Logs the stored user in as a finished login does: the account store and the server's session. */
    protected void loginAs(String id) {
        JSONObject fans = server.getStore().find("fans", "id", id);
        // The record is wrapped in the shape of a login reply, code 0 plus data, and parsed into
        // UserInfo the same way. An unknown id gives null data.
        JSONObject reply = new JSONObject();
        reply.put("code", 0);
        reply.put("data", fans);
        SaveUserInfoUtils.saveUserInfo(JSON.parseObject(reply.toJSONString(), UserInfo.class));
        // Cleared first so the session list holds only this user, which tests read with get(0).
        server.getStore().list("session").clear();
        JSONObject session = new JSONObject();
        session.put("userId", id);
        server.getStore().add("session", session);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the screen is on show when
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment before returning, so its views can be found at once.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** The next screen the activity (or, through a route, the application) started. */
    protected static Intent next(Activity activity) throws Exception {
        // A one-slot array lets the lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        // The activity's queue is checked first, then the application's, which catches screens
        // started through a route. Each call removes the intent it returns.
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static String nextName(Activity activity) throws Exception {
        Intent intent = next(activity);
        // Null when nothing was started or the intent names no component.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** Every text shown in the tree. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** Every text the screen shows, after a layout pass so list rows exist. */
    protected static List<String> texts(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // A fixed 1080 × 4000 exact size gives the tree room to lay out, since no real window
        // sizes it.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 4000);
        return texts(decor);
    }

    private static void collect(View view, List<String> out) {
        // Views that are invisible or gone are skipped with everything inside them, so their text
        // never appears.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first RecyclerView in the tree, laid out so its rows exist. */
    protected static RecyclerView list(View root) {
        RecyclerView rv = find(root, RecyclerView.class);
        // Laid out again on every call, so rows added since the last call are created.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    protected static RecyclerView list(Activity activity) {
        return list(activity.getWindow().getDecorView());
    }

    protected static View row(RecyclerView rv, int position) {
        // After the layout, position is the index among the rows laid out on screen.
        list(rv);
        return rv.getChildAt(position);
    }

    protected static int rows(RecyclerView rv) {
        list(rv);
        return rv.getChildCount();
    }

    @SuppressWarnings("unchecked")
    protected static <V> V find(View view, Class<V> type) {
        // Only a visible view matches, but the search still goes into the children of hidden
        // groups.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return (V) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view of the latest dialog that shows this text. */
    protected static void clickInDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = withText(dialog.getWindow().getDecorView(), label);
        if (view == null) {
            // The error lists the dialog's texts so a failed run shows what it offered.
            throw new AssertionError("no \"" + label + "\" in " + texts(dialog.getWindow().getDecorView()));
        }
        view.performClick();
    }

    protected static View withText(View view, String label) {
        // The whole text must match exactly, and visibility is not checked, unlike find.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
