/*
 * Hosts the pictures-collection screen. launch packs a document id, the image and description
 * lists and a company id into the Intent. On a fresh onCreate, addFragment reads them back under
 * the same keys and adds a PicturesCollectionFragment built from them into the container view.
 */
package com.evterio.news.page.piccollection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseAppCompatActivity;
import com.evterio.news.R;

import java.util.ArrayList;

/**
 * 图片合集页
 */
public class PicturesCollectionActivity extends BaseAppCompatActivity {

    public static void launch(Context context, String docId, ArrayList<String> images, ArrayList<String> descs, String companyId) {
        Intent intent = new Intent(context, PicturesCollectionActivity.class);
        intent.putExtra("DOC_ID", docId);
        intent.putStringArrayListExtra("images", images);
        intent.putStringArrayListExtra("descs", descs);
        intent.putExtra("companyId", companyId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_pictures_collection_layout);
        // A non-null bundle means the activity is being restored and its fragment manager brings
        // back the earlier fragment, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            addFragment();
        }
    }

    private void addFragment() {
        String id = getIntent().getStringExtra("DOC_ID");
        ArrayList<String> images= getIntent().getStringArrayListExtra("images");
        ArrayList<String> descs= getIntent().getStringArrayListExtra("descs");
        String companyId = getIntent().getStringExtra("companyId");
        getSupportFragmentManager().beginTransaction().add(R.id.container, PicturesCollectionFragment.newInstance(id ,images,descs,companyId)).commitAllowingStateLoss();
    }
}
