/*
 * Shows the same content detail fragment as NewsDetailActivity. It is reached either by route or
 * by launch, which puts the docId under the DOC_ID key that onCreate reads.
 */
package com.evterio.news.page.videodetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.ui.BaseAppCompatActivity;
import com.evterio.news.R;
import com.evterio.news.page.newsdetail.CommonNewsDetailFragment;

/**
 * 视频详情页: shows the video content of the extra DOC_ID in the content detail page.
 */
@Route(path = "/news/VideoDetailActivity")
public class VideoDetailActivity extends BaseAppCompatActivity {

    public static void launch(Context context, String docId) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        // The key must match the one onCreate reads; a different key would give the fragment a
        // null docId.
        intent.putExtra("DOC_ID", docId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_container_layout);
        // Read on every creation but used only on the first one; on restore the fragment keeps its
        // own arguments.
        String docId = getIntent().getStringExtra("DOC_ID");
        // On restore the fragment manager brings back the earlier fragment, so adding here again
        // would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, CommonNewsDetailFragment.newInstance(docId)).commitAllowingStateLoss();
        }
    }
}
