/*
 * Host screen that adds the fragment built from its title and type extras into R.id.content.
 * launch is what starts it with those two extras.
 */
package com.evterio.usercenter.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evterio.usercenter.R;

/**
 * Hosts CollectionFragment, which draws its own title bar.
 */
public class CollectionActivity extends AppCompatActivity {

    public static void launch(Context context, String title, String type) {
        Intent intent = new Intent(context, CollectionActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_fragment_host);
        // Runs only on first creation. After recreation the fragment manager restores the fragment
        // itself, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content,
                    CollectionFragment.newInstance(getIntent().getStringExtra("title"), getIntent().getStringExtra("type"))).commit();
        }
    }
}
