/*
 * Opens the topic detail screen. launch packs the topic id, title, description, image URL and a
 * topic flag into Intent extras. onCreate reads them back and hands them to a TopicDetailFragment
 * placed in the layout's container. The tracked overload first reports a model click through the
 * ISensors service, then delegates to the plain overload.
 */
package com.evterio.news.page.topic;

import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

public class TopicDetailActivity extends BaseActivity {

    /**
     * Intent extra keys: launch writes them and onCreate reads them back.
     */
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TOPIC_TITLE = "TOPIC_TITLE";
    private static final String TOPIC_DESC = "TOPIC_DESC";
    private static final String TOPIC_IMAGE = "TOPIC_IMAGE";
    private static final String IS_TOPIC = "IS_TOPIC";

    public static void launch(Context context, String topicId, String topicTitle, String topicDesc,String topicImage,
                              boolean isTopic,String modelId,String pageName) {
        // The click is recorded with the topic id, title and page name before the screen starts,
        // and only then does the untracked overload build and send the Intent.
        IService.getService(ISensors.class).clickModel(modelId,topicId,topicTitle,pageName);
        launch(context, topicId, topicTitle, topicDesc,topicImage,isTopic);

    }

    public static void launch(Context context, String topicId, String topicTitle, String topicDesc,String topicImage,
                              boolean isTopic) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(TOPIC_ID, topicId);
        intent.putExtra(TOPIC_TITLE, topicTitle);
        intent.putExtra(TOPIC_DESC, topicDesc);
        intent.putExtra(TOPIC_IMAGE, topicImage);
        intent.putExtra(IS_TOPIC, isTopic);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_topic_detail_layout);
        setImmersiveStatusBar(true, ContextCompat.getColor(this, R.color.white));

        String topicId = getIntent().getStringExtra(TOPIC_ID);
        String topicTitle = getIntent().getStringExtra(TOPIC_TITLE);
        String topicDesc = getIntent().getStringExtra(TOPIC_DESC);
        String topicImage = getIntent().getStringExtra(TOPIC_IMAGE);
        // The default is true when the extra is absent, so an Intent built without IS_TOPIC opens
        // the topic (special document list) variant.
        boolean isTopic = getIntent().getBooleanExtra(IS_TOPIC, true);
        // The fragment is added only on first creation. After a recreate the fragment manager
        // restores the existing fragment, and adding it again would stack a second copy in the
        // container.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // commitAllowingStateLoss lets the add go through even after state has been saved. The
            // cost is that the transaction can be lost if the activity is then recreated.
            transaction.add(R.id.container, TopicDetailFragment.newInstance(topicId, topicTitle, topicDesc,topicImage,isTopic)).commitAllowingStateLoss();
        }
    }

}
