/*
 * Shows the user's history list of one type, fetched page by page, and lets the user delete chosen
 * entries or clear them all. Pages arrive through the CollectionApi listener set in init: page 1
 * replaces the adapter's rows and later pages append to them. Edit mode is toggled from the title
 * bar's right text and shows row checkboxes and the bottom bar. Rows report their checks through
 * the selection listener into selectedNews, a map from entry id to list position. deleteNews posts
 * either the chosen ids or the all flag, and on a zero response code it removes the matching rows
 * locally.
 */
package com.evterio.usercenter.history;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.collection.CollectionApi;
import com.evterio.usercenter.model.CollectionModel;
import com.evterio.usercenter.network.Api;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HistoryFragment extends BaseRecyclerViewFragment implements View.OnClickListener {
    private String titleStr;

    /**
     * Maps each entry id to the adapter position it had when checked. The keys are sent as ids and
     * the values are the rows removed on success; checking the same id again overwrites its
     * position.
     */
    private Map<String, Integer> selectedNews;
    private CollectionApi collectionApi;

    private HistoryAdapter adapter;

    private TextView edit;

    /**
     * Passed to every page request to choose which history list is loaded.
     */
    private String type;

    private HistoryItemView.NewsSelectedListener newsSelectedListener = new HistoryItemView.NewsSelectedListener() {

        @Override
        public void onSelected(String id, int position) {
            // The delete label follows the map's size, so three checked rows give 删除(3).
            selectedNews.put(id, position);
            updateDelete(selectedNews.size());
        }

        @Override
        public void onUnSelected(String id) {
            // Unchecking an id that was never recorded changes nothing and leaves the label as it
            // is.
            if (selectedNews.containsKey(id)) {
                selectedNews.remove(id);
                updateDelete(selectedNews.size());
            }
        }
    };


    /**
     * Title and type travel as fragment arguments and are read back in getDataFromBundle.
     */
    public static Fragment newInstance(String title, String type) {
        Fragment fragment = new HistoryFragment();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("type", type);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        titleStr = getArguments().getString("title");
        type = getArguments().getString("type");
        // The map is built here, not where the field is declared, so this method must run before
        // any row can be checked or any delete is handled.
        selectedNews = new HashMap<>();
    }


    @Override
    protected void addAction() {
        oneKeyClear.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    @Override
    protected boolean init() {
        // The API object and its listener are created before super.init() runs, so both exist for
        // any request made from that call.
        collectionApi = new CollectionApi();
        collectionApi.setListener(new CollectionApi.CollectionListener() {
            @Override
            public void onSuccess(final int curPage, ArrayList<CollectionModel> datas) {
                if (datas != null && datas.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    // Page 1 is a refresh. The old rows are dropped before the new ones are added,
                    // because setData only appends once a list exists.
                    if (curPage == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestComplete();
                    }
                    adapter.setData(datas);
                    // hasMoreData receives this page's item count and page number, for example 20
                    // items on page 3.
                    hasMoreData(datas.size(), curPage);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty first page means no history at all, so the list is cleared and
                    // hidden behind the empty state. An empty later page only reports zero new
                    // items.
                    if (curPage == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestEmpty();
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        hasMoreData(0, curPage);
                    }
                }
            }
        });
        return super.init();
    }

    @Override
    public void requestData(int curPage) {
        // Results arrive asynchronously through the listener set in init, not as a return value.
        collectionApi.queryCollectionList(curPage, type);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Each call makes a new adapter, and the field keeps the latest one, which is the adapter
        // that onClick and deleteNews work on.
        adapter = new HistoryAdapter();
        adapter.setNewsSelectedListener(newsSelectedListener);
        return adapter;
    }

    private void updateDelete(int count) {
        // Zero or fewer checked entries show the plain label; one or more show the count, for
        // example 删除(2).
        if (count > 0) {
            delete.setText(String.format("删除(%s)", String.valueOf(count)));
        } else {
            delete.setText("删除");
        }
    }

    @Override
    public int getTitleVisible() {
        // Besides returning a value, this method sets up the title bar. Back finishes the
        // activity, the title text is shown, and the right text becomes the edit toggle handled in
        // onClick.
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        TextView title = (TextView)commonTitle.findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText(titleStr);

        // edit is assigned only here, so onClick can match it only after this method has run.
        edit = (TextView)commonTitle.findViewById(R.id.rightText);
        edit.setVisibility(View.VISIBLE);
        edit.setText("编辑");
        edit.setOnClickListener(this);

        return 0;
    }

    /**
     * Starts out of edit mode; each tap on edit flips it.
     */
    private boolean isEdit = false;

    @Override
    public void onClick(View view) {
        if (view == edit) {
            isEdit = !isEdit;
            edit.setText(isEdit ? "取消" : "编辑");
            // Leaving edit mode drops every select flag and the id map, so re-entering starts with
            // nothing checked and the delete label reset.
            if (!isEdit) {
                for (CollectionModel model : adapter.getData()) {
                    model.setSelect(false);
                }
                selectedNews.clear();
                updateDelete(selectedNews.size());
            }
            bottomLayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            adapter.setCheckboxVisibility(isEdit);
            // A full rebind is needed because each row only picks up checkbox visibility in
            // onBindViewHolder.
            adapter.notifyDataSetChanged();
            // Pull-to-refresh is off while editing. A page-1 reload would clear the rows that the
            // stored positions point to.
            refreshLayout.setEnableRefresh(!isEdit);
        } else if (view == oneKeyClear) {
            // Clearing everything always goes through this confirmation dialog; only its right
            // button calls deleteNews(true).
            final CommonDialog commonDialog = new CommonDialog(getActivity());
            commonDialog.setMessage("确定要清空吗？清空后将无法找回，请谨慎操作。");
            commonDialog.setLeftButtonText("取消");
            commonDialog.setLeftButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commonDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            commonDialog.setRightButtonText("清空");
            commonDialog.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commonDialog.dismiss();
                    deleteNews(true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            commonDialog.show();
        } else if (view == delete) {
            // With nothing checked, no dialog opens. The analytics call is made here because the
            // return skips the one at the end.
            if (selectedNews.size() == 0) {
                ToastUtils.show("请选择要删除的记录");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            final CommonDialog commonDialog = new CommonDialog(getActivity());
            // The message includes the number of checked entries, so two checked rows give
            // 确定删除2条历史记录吗？
            commonDialog.setMessage(String.format("确定删除%s条历史记录吗？", String.valueOf(selectedNews.size())));
            commonDialog.setLeftButtonText("取消");
            commonDialog.setLeftButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commonDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            commonDialog.setRightButtonText("删除");
            commonDialog.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commonDialog.dismiss();
                    deleteNews(false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            commonDialog.show();
        }
        // Reached by every branch except the return for an empty delete.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Sends one POST for both clear-all and delete-selected. isAll picks the mode, the local
     * removal path and the failure toast text.
     */
    private void deleteNews(final boolean isAll) {
        String url = Api.deleteManyContentView();
        JSONObject object = new JSONObject();
        // The body carries the current user id and the all flag. ids is added only in selective
        // mode when at least one entry is checked.
        object.put("fansId", IService.getService(IUserData.class).getUserId());
        object.put("all", Boolean.valueOf(isAll));
        List<String> ids = new ArrayList<String>();
        // positions is filled in the same loop as ids, so every row removed locally matches an id
        // sent to the server.
        final List<Integer> positions = new ArrayList<Integer>();
        if (!isAll) {
            if (selectedNews != null && selectedNews.size() > 0) {
                Iterator iter = selectedNews.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object key = entry.getKey();
                    ids.add((String)key);
                    Object val = entry.getValue();
                    positions.add((Integer)val);
                }

                object.put("ids", ids);
            }
        }

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // Success means a parsed body whose code is 0. Anything else, including a missing
                // code, shows the failure toast and leaves the list unchanged.
                if (jsonObject != null && jsonObject.containsKey("code") && jsonObject.getInteger("code").intValue() == 0) {

                    // The selection is emptied before rows are removed, because its stored
                    // positions stop matching once the list shrinks.
                    selectedNews.clear();
                    updateDelete(selectedNews.size());

                    ArrayList<CollectionModel> datas = adapter.getData();
                    // Clear-all empties the local list without reloading from the server and shows
                    // the empty state.
                    if (isAll) {
                        if (datas != null) {
                            datas.clear();
                            adapter.notifyDataSetChanged();

                            requestEmpty();
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        if (positions != null && positions.size() > 0) {
                            Integer[] position = positions.toArray(new Integer[positions.size()]);

                            // Remove from the highest index down so earlier removals don't shift later ones
                            Arrays.sort(position, Collections.<Integer>reverseOrder());
                            for (int i = 0; i < position.length; i++) {
                                // intValue() makes remove take an index rather than an object. The
                                // positions recorded at check time must still match the list; for
                                // example, checked rows 1 and 4 are removed as 4, then 1.
                                datas.remove(position[i].intValue());
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Removing the last remaining row in selective mode also switches to the
                        // empty state.
                        if (datas.size() == 0) {
                            requestEmpty();
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtils.show(isAll ? "清空失败" : "删除失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                // Network or parse errors show the same toast as a non-zero code.
                ToastUtils.show(isAll ? "清空失败" : "删除失败");
            }
        });
    }
}
