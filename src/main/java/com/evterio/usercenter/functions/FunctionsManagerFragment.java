/*
 * Shows the three management functions of one circle with their counts, and sends a tap to that
 * function's screen. onCreateView reads the circle id that newInstance put in the arguments and
 * builds the fixed rows. onResume then calls queryCounts, which writes the counts into those rows
 * by index. Row order ties together the labels, the click routing and the count keys, so all three
 * must change together.
 */
package com.evterio.usercenter.functions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.usercenter.R;
import com.evterio.usercenter.functions.subpage.comment.CommentsManagerActivity;
import com.evterio.usercenter.functions.subpage.dynamic.DynamicManagerActivity;
import com.evterio.usercenter.functions.subpage.member.MembersManagerActivity;
import com.evterio.usercenter.network.Api;

import java.util.ArrayList;
import java.util.List;

/**
 * The management functions of one circle: comments, posts and members, each with the number of
 * items waiting for it (re-read whenever the screen shows again). A row opens that function.
 */
public class FunctionsManagerFragment extends Fragment {

    private String circleId;
    private final List<FunctionsModel> functions = new ArrayList<>();
    private FunctionsManagerAdapter adapter;

    /**
     * The id travels in the arguments bundle, so it is still there when the system recreates the
     * fragment.
     */
    public static Fragment newInstance(String circleId) {
        FunctionsManagerFragment fragment = new FunctionsManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments the id falls back to an empty string, which queryCounts still sends.
        circleId = getArguments() != null ? getArguments().getString("circleId") : "";
        // The list view is built in code, with no layout file and no refresh layout.
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Cleared first because the field list outlives the view; a recreated view would otherwise
        // add a second set of three rows.
        functions.clear();
        functions.add(function("评论管理"));
        functions.add(function("动态管理"));
        functions.add(function("成员管理"));
        adapter = new FunctionsManagerAdapter(R.layout.uc_functions_item_layout, functions);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, int position) {
                // 0 opens comments and 1 posts; any other position opens members, matching the
                // order the rows were added.
                if (position == 0) {
                    CommentsManagerActivity.launch(v.getContext(), circleId);
                } else if (position == 1) {
                    DynamicManagerActivity.launch(v.getContext(), circleId);
                } else {
                    MembersManagerActivity.launch(v.getContext(), circleId);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    private static FunctionsModel function(String name) {
        FunctionsModel model = new FunctionsModel();
        model.setName(name);
        return model;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView has built the rows, so the index writes in queryCounts find all
        // three.
        queryCounts();
    }

    private void queryCounts() {
        JSONObject params = new JSONObject();
        params.put("circleId", circleId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.countCircleFunctions(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                // A parse failure, a non-zero code or missing data leaves the counts already
                // shown.
                if (object != null && object.getIntValue("code") == 0 && object.getJSONObject("data") != null) {
                    JSONObject data = object.getJSONObject("data");
                    // getIntValue gives 0 for a missing key, so a count the server leaves out
                    // shows as zero.
                    functions.get(0).setNum(data.getIntValue("comment"));
                    functions.get(1).setNum(data.getIntValue("dynamic"));
                    functions.get(2).setNum(data.getIntValue("member"));
                    adapter.notifyDataSetChanged();
                }
            }

            // Network errors are ignored; the counts stay as they were until the next resume asks
            // again.
            @Override
            public void onResponseError(Throwable e) {
            }
        });
    }
}
