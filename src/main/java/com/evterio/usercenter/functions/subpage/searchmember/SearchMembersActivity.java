/*
 * Hosts a member search screen for one circle. launch passes the circle id as an extra, and
 * onCreate forwards it to a SearchMembersListFragment placed in R.id.container. The keyboard's
 * search action hands the trimmed keyword to that fragment's doSearch. The clear icon only empties
 * the field and does not run a new query.
 */
package com.evterio.usercenter.functions.subpage.searchmember;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.ui.BaseAppCompatActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SearchMembersActivity extends BaseAppCompatActivity {

    private EditText editview;
    private SearchMembersListFragment searchMembersListFragment;
    private ImageView clear;

    /**
     * Callers should open the screen through this method, because onCreate reads the circle id
     * only from the "circleId" extra set here.
     */
    public static void launch(Context context, String circleId) {
        Intent intent = new Intent(context, SearchMembersActivity.class);
        intent.putExtra("circleId", circleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_searchmembers_layout);
        // The empty-string fallback applies only when there is no intent; a missing extra still
        // yields null.
        String circleId = getIntent() != null ? getIntent().getStringExtra("circleId") : "";
        initTitle();
        initViews();
        // After recreation the fragment manager restores the fragment it already holds. Looking it
        // up first keeps a second copy from being added on top of it.
        searchMembersListFragment = (SearchMembersListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (searchMembersListFragment == null) {
            searchMembersListFragment = SearchMembersListFragment.newInstance(circleId);
            getSupportFragmentManager().beginTransaction().add(R.id.container, searchMembersListFragment).commitAllowingStateLoss();
        }
    }

    private void initViews() {
        editview = findViewById(R.id.editview);
        clear = findViewById(R.id.clear);
        // Only IME_ACTION_SEARCH triggers a query. Returning false leaves the editor's default
        // handling of the action in place.
        editview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                return false;
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editview.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * A whitespace-only entry such as "   " trims to empty, so a toast is shown and focus returns
     * to the field instead of calling the fragment.
     */
    private void doSearch() {
        String keyword = editview.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show("请输入搜索内容");
            editview.requestFocus();
            return;
        }
        searchMembersListFragment.doSearch(keyword);
    }

    private void initTitle() {
        RelativeLayout commonTitle = (RelativeLayout) findViewById(R.id.commonTitle);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        commonTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText("邀请成员");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Immersive mode draws under the status bar, so the title bar gets top padding afterwards
        // to stay clear of it.
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, commonTitle);
    }
}
