/*
 * Inflates the shared container layout and puts the content detail fragment for the DOC_ID extra
 * into it.
 */
package com.evterio.news.page.newsdetail;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.ui.BaseAppCompatActivity;
import com.evterio.news.R;

/**
 * 文章详情页: hosts CommonNewsDetailFragment for the extra DOC_ID (Router.launchMediaNumNewsActivity).
 */
@Route(path = "/news/NewsDetailActivity")
public class NewsDetailActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_container_layout);
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // the earlier one, and adding again would stack a second copy. commitAllowingStateLoss
        // avoids an exception if state was already saved.
        if (savedInstanceState == null) {
            String docId = getIntent().getStringExtra("DOC_ID");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, CommonNewsDetailFragment.newInstance(docId)).commitAllowingStateLoss();
        }
    }
}
