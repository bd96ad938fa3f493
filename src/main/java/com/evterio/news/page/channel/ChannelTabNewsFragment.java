/*
 * A screen for editing the user's channel tabs. On creation it sets up two grids, one for the
 * user's pages and one for other subscribable columns, and fills both from a single server
 * request. Tapping a column in the lower grid moves it into the user grid with a flying-snapshot
 * animation. In edit mode, tapping a user channel sends it back down. On leaving, the current page
 * ids are compared with the snapshot taken at load time. If they match, an unchanged event is
 * posted and the activity finishes; otherwise the new order is saved to the server first, and the
 * event is posted only if the save succeeds.
 */
package com.evterio.news.page.channel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.Logger;
import com.evterio.news.R;
import com.evterio.news.event.ChannelChangeEvent;
import com.evterio.news.model.TabSubcribeResult;
import com.evterio.news.network.Api;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for the mode switch, the close button and both grids, so every
 * handler branches on the view or parent id.
 */
public class ChannelTabNewsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private DragAdapter userAdapter;
    private OtherAdapter otherAdapter;
    private DragGrid userGridView;
    private OtherGridView otherGridView;
    private TextView mSwitch;
    private ImageView mCloseView;
    private LinearLayout llSection;


    /**
     * 其它栏目对应的频道
     */
    private List<ChannelItem> otherList = new ArrayList<>();

    /**
     * 用户栏目对应的频道
     */
    private List<ChannelItem> dragList = new ArrayList<>();
    /**
     * Page ids of the non-NAVIGATION channels, in the order the server returned them;
     * prepareDataForPreFragment compares this against the current list to decide whether anything
     * changed.
     */
    private List<String> movedList = new ArrayList<>();
    /**
     * True from the start to the end of a move animation; onItemClick ignores taps while it is set
     * so a second move cannot start mid-flight.
     */
    boolean isMove = false;
    /**
     * Toggled only by updateDragList; the switch label ("完成" in delete mode, "编辑" otherwise) is
     * set alongside it, and onItemClick reads the label rather than this flag, so the two must
     * change together.
     */
    private boolean isDeleteMode = false;



    private String companyId;
    private String productId;
    private String pageId;
    private String menuId;
    /**
     * These three come from the load response; the company and product ids are stamped onto
     * columns moved up from the lower grid, and id_2 is sent back as "id" when saving, if it is
     * non-empty.
     */
    private String channelCompanyId;
    private String channelProductId;
    private String id_2;
    /**
     * initView reads both values back with getArguments(), so the fragment must be built through
     * this factory; without arguments getArguments() returns null there.
     */
    public static ChannelTabNewsFragment newInstance(String menuId, String pageId) {
        Bundle args = new Bundle();
        ChannelTabNewsFragment fragment = new ChannelTabNewsFragment();
        args.putString("menuId", menuId);
        args.putString("pageId", pageId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_channel_control, container, false);
        // The adapters and grids must exist before the request is sent, because the response
        // callback fills them.
        initView(view);
        getAllChannelFromTask();
        return view;
    }



    private void initView(View view) {
        userGridView = (DragGrid) view.findViewById(R.id.userGridView);
        otherGridView = (OtherGridView) view.findViewById(R.id.quyuGridView);
        mSwitch = (TextView) view.findViewById(R.id.switch_mode);
        mCloseView = (ImageView) view.findViewById(R.id.iv_channel_close);
        llSection = (LinearLayout) view.findViewById(R.id.ll_other_secion);
        menuId = getArguments().getString("menuId");
        pageId = getArguments().getString("pageId");
        companyId = OnAirConsts.COMPANY_ID;
        productId = OnAirConsts.PRODUCT_ID;
        // The response later reassigns dragList, so all later reads and writes go through
        // userAdapter.getChannnelLst() rather than this field.
        userAdapter = new DragAdapter(getContext(), dragList);
        userAdapter.setSelectPageId(pageId);
        userGridView.setAdapter(userAdapter);

        otherAdapter = new OtherAdapter(getContext(), otherList);
        otherGridView.setAdapter(otherAdapter);

        //设置GRIDVIEW的ITEM的点击监听
        userGridView.setOnItemClickListener(this);
        otherGridView.setOnItemClickListener(this);
        mSwitch.setOnClickListener(this);
        mCloseView.setOnClickListener(this);
        userGridView.setForbidDrag(true);
    }

    /**
     * Posts companyId, productId, menuId and the current user id, then fills both grids from the
     * response; only a response with code 0 changes anything, and errors are ignored, so on
     * failure the grids stay empty.
     */
    private void getAllChannelFromTask(){
        String url = Api.getUpdateInfo();
        JSONObject jsonObjectParam = new JSONObject();
        jsonObjectParam.put("companyId", companyId);
        jsonObjectParam.put("productId", productId);
        jsonObjectParam.put("menuId", menuId);
        jsonObjectParam.put("userId", IService.getService(IUserData.class).getUserId());


        Log.e("yzp", jsonObjectParam.toJSONString());
        DefaultHttpManager.getInstance().postJsonStringForData(1, url, jsonObjectParam.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.d("yzp", "data: " + result);
                TabSubcribeResult tabSubcribeResult = JSON.parseObject(result, TabSubcribeResult.class);

                if (tabSubcribeResult != null && tabSubcribeResult.getCode() == 0) {
                    channelCompanyId = tabSubcribeResult.getData().getCompanyId();
                    channelProductId = tabSubcribeResult.getData().getProductId();
                    id_2 = tabSubcribeResult.getData().getId();
                    if (tabSubcribeResult.getData().getPages() != null) {
                        // Walks the user's pages once. NAVIGATION items are only counted; every
                        // other item's page id is appended to movedList. Example: pages [a
                        // NAVIGATION, b, c] give movedList [b, c] and defaultNumber 1.
                        dragList = tabSubcribeResult.getData().getPages();
                        userAdapter.getChannnelLst().clear();
                        if (dragList.size() > 0) {
                            int defaultNumber = 0;
                            for (int i = 0; i < dragList.size(); i++) {
                                if (!"NAVIGATION".equals(dragList.get(i).getSourceType())) {
                                    movedList.add(dragList.get(i).getPageId());
                                } else {
                                    defaultNumber++;
                                }
                            }
                            // Passes the NAVIGATION count to the drag grid before its adapter is
                            // refilled.
                            userGridView.setDefaultNumber(defaultNumber);
                            userAdapter.getChannnelLst().addAll(dragList);
                            userAdapter.notifyDataSetChanged();
                        }
                    }

                    if (tabSubcribeResult.getData().getSubscribeColumns() != null) {
                        otherList = tabSubcribeResult.getData().getSubscribeColumns();
                        otherAdapter.getChannnelLst().clear();
                        if (otherList.size() > 0) {
                            otherAdapter.getChannnelLst().addAll(otherList);
                            otherAdapter.notifyDataSetChanged();
                        }
                    }
                    // When the response has no column list, otherList keeps its previous value, so
                    // the lower section is hidden unless columns were loaded earlier.
                    if (otherList == null || otherList.size() == 0) {
                        llSection.setVisibility(View.GONE);
                    } else {
                        llSection.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {

            }
        });
    }

    /**
     * 点击ITEM移动动画
     *
     * @param moveView
     * @param startLocation
     * @param endLocation
     * @param moveChannel
     * @param clickGridView
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final ChannelItem moveChannel,
                          final GridView clickGridView, final String source) {
        // The floating copy is placed at moveView's window position. The translation then runs
        // from startLocation to endLocation, both in window coordinates, relative to that
        // placement.
        int[] initLocation = new int[2];
        //获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        //得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        //创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        // A source of "cibiao" gets a 500 ms flight; every other source gets 300 ms.
        if (source.equals("cibiao")) {
            moveAnimation.setDuration(500L);
        } else {
            moveAnimation.setDuration(300L);

        }

        AnimationSet moveAnimationSet = new AnimationSet(true);
        // The animated view is not left at its end position; onAnimationEnd removes it and its
        // container from the window.
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                moveViewGroup.removeView(mMoveView);
                ((ViewGroup) moveViewGroup.getParent()).removeView(moveViewGroup);
                // instanceof 方法判断2边实例是不是一样，判断取得的不同“频道”实例。
                if (clickGridView instanceof DragGrid) {
                    if (source.equals("company")) {
                        otherAdapter.setVisible(true);
                        otherAdapter.notifyDataSetChanged();
                    }
                    userAdapter.remove();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    if (source.equals("company")) {
                        otherAdapter.remove();
                    }
                }
                // Cleared only after the adapters are updated, so taps stay blocked until both
                // grids are consistent.
                isMove = false;
            }
        });
    }

    /**
     * 获取移动的VIEW，放入对应ViewGroup布局容器
     *
     * @param viewGroup
     * @param view
     * @param initLocation
     * @return
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        // The window coordinates become left and top margins inside the full-screen LinearLayout
        // made by getMoveViewGroup, which puts the copy exactly over the tapped cell.
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动的ITEM对应的ViewGroup布局容器
     */
    private ViewGroup getMoveViewGroup() {
        // The container is added to the window's decor view, so the floating copy is drawn above
        // all fragment content; onAnimationEnd removes it again.
        ViewGroup moveViewGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(getContext());
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 获取点击的Item的对应View，
     *
     * @param view
     * @return
     */
    private ImageView getView(View view) {
        // Any old cache is destroyed first, so the snapshot reflects the cell as it looks now. The
        // bitmap is built from the cache before caching is turned off again.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(cache);
        return iv;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Edit mode needs a signed-in user; otherwise the login screen opens instead. Every click,
        // whatever its branch, is reported to the analytics helper at the end.
        if (viewId == R.id.switch_mode) {
            if (IService.getService(IUserData.class).isLogined()) {
                updateDragList();
            } else {
                Router.launchLoginActivity(getContext());
            }
        } else if (viewId == R.id.iv_channel_close) {
            getActivity().onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 切换用户栏目的编辑模式，并更新每个频道的显示状态
     */
    private void updateDragList() {
        String mode;
        if (!isDeleteMode) {
            isDeleteMode = true;
            mode = "delete";
        } else {
            isDeleteMode = false;
            mode = "normal";
        }
        // Stamps the new mode string on every item in the adapter's list, then refreshes the grid
        // so each cell redraws in normal or delete style.
        dragList = userAdapter.getChannnelLst();
        if (dragList != null && dragList.size() > 0) {
            for (int i = 0; i < dragList.size(); i++) {
                dragList.get(i).setMode(mode);
            }
        }
        if (isDeleteMode) {
            mSwitch.setText("完成");
        } else {
            mSwitch.setText("编辑");
        }
        userAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps during a move animation are still tracked but do nothing else.
        if (isMove) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        int parentId = parent.getId();
        if (parentId == R.id.userGridView) {
            //NAVIGATION类型的频道不可以移除
            if ("完成".equals(mSwitch.getText().toString())) {
                final ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    ChannelItem channel = ((DragAdapter) parent.getAdapter()).getItem(position);
                    if ("NAVIGATION".equals(channel.getSourceType())) {
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        return;
                    }
                    // The lower section is made visible in case it was hidden because it had been
                    // empty; the tapped position is then marked and removed from the user grid.
                    otherAdapter.addItem(channel);
                    llSection.setVisibility(View.VISIBLE);
                    userAdapter.setRemove(position);
                    userAdapter.remove();
                }
            } else {
                prepareDataForPreFragment(position);
            }
        } else if (parentId == R.id.quyuGridView) {
            // Moving a column up needs a signed-in user; otherwise the login screen opens instead.
            if (IService.getService(IUserData.class).isLogined()) {
                final ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    // The animation starts from the cell's text view, not from the cell's top-left
                    // corner.
                    TextView newText = (TextView) view.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    newText.getLocationInWindow(startLocation);
                    final ChannelItem channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
                    // The column takes the ids loaded with the user's pages and the SECTION type,
                    // so it counts as a removable, saved page; its mode follows the current edit
                    // state.
                    channel.setCompanyId(channelCompanyId);
                    channel.setProductId(channelProductId);
                    channel.setSourceType("SECTION");
                    if ("完成".equals(mSwitch.getText().toString())) {
                        channel.setMode("delete");
                    } else {
                        channel.setMode("normal");
                    }
                    // The new item is added hidden, then shown when the animation ends, so it does
                    // not appear before the snapshot lands on it.
                    userAdapter.setVisible(false);
                    userAdapter.addItem(channel);
                    // The 50 ms delay lets the user grid lay out the added item before its last
                    // visible child is measured as the animation target.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                MoveAnim(moveImageView, startLocation, endLocation, channel, otherGridView, "company");
                                otherAdapter.setRemove(position);
                            } catch (Exception localException) {
                                Log.e("ChannelTabNewsFragment", "move animation failed", localException);
                                userAdapter.setVisible(true);
                                userAdapter.notifyDataSetChanged();
                                otherAdapter.setRemove(position);
                                otherAdapter.remove();
                            }
                        }
                    }, 50L);
                }
            } else {
                Router.launchLoginActivity(getContext());
            }
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }


    /**
     * 处理返回按键时要传递的参数
     * -1表示按返回键返回，位置按当前选中的页面查找；>=0表示点击频道返回
     *
     */
    public void onBackPressedSupport() {
        // Passing -1 makes prepareDataForPreFragment use the currently selected page's index as
        // the event position.
        prepareDataForPreFragment(-1);
    }

    /**
     * 为上个页面准备频道变更数据，有变更时先提交订阅
     *
     * @param audioPlayPosition
     */
    private void prepareDataForPreFragment(int audioPlayPosition) {
        // Builds the current non-NAVIGATION page ids in display order. When the position is -1, it
        // also finds the index of the selected page. Example: list [a NAVIGATION, b, c] with c
        // selected gives tempList [b, c] and position 2.
        List<String> tempList = new ArrayList<>();
        for (int i = 0; i < userAdapter.getChannnelLst().size(); i++) {
            if (!"NAVIGATION".equals(userAdapter.getChannnelLst().get(i).getSourceType())) {
                tempList.add(userAdapter.getChannnelLst().get(i).getPageId());
            }
            if (audioPlayPosition == -1 && userAdapter.getPageId().equals(userAdapter.getChannnelLst().get(i).getPageId())) {
                audioPlayPosition = i;
            }
        }
        Logger.e("====", tempList.toString() + "----" + movedList.toString());
        ChannelChangeEvent channelChangeEvent = new ChannelChangeEvent();
        channelChangeEvent.position = audioPlayPosition;
        // The lists are compared by their string form, so order matters. movedList [b, c] against
        // tempList [c, b] counts as a change, just as an added or removed page does.
        if (movedList.toString().equals(tempList.toString())) {
            channelChangeEvent.changed = false;
            EventBus.getDefault().post(channelChangeEvent);
            getActivity().finish();
        } else {
            // The changed list goes into the event, but the event is posted only after the server
            // accepts the new subscription.
            channelChangeEvent.channelItemList = userAdapter.getChannnelLst();
            channelChangeEvent.changed = true;
            updateSubscribe(channelChangeEvent, tempList);
        }
    }

    /**
     * Sends the page ids in their current display order. On a non-zero code or a transport error
     * it shows "保存失败" and keeps the screen open, so the user can leave again and retry.
     */
    private void updateSubscribe(final ChannelChangeEvent channelChangeEvent, List<String> subscribeList) {
        String url = Api.updateSubscribe();
        JSONObject jsonObjectParam = new JSONObject();
        jsonObjectParam.put("companyId", companyId);
        jsonObjectParam.put("productId", productId);
        jsonObjectParam.put("menuId", menuId);
        jsonObjectParam.put("userId", IService.getService(IUserData.class).getUserId());
        jsonObjectParam.put("pageIds", subscribeList);
        if (!TextUtils.isEmpty(id_2)){
            jsonObjectParam.put("id", id_2);
        }
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObjectParam.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.d("TAG", "/updateSubscribersByOpenId: " + result);
                JSONObject response = JSON.parseObject(result);
                if (response == null || response.getIntValue("code") != 0) {
                    Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                EventBus.getDefault().post(channelChangeEvent);
                getActivity().finish();
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", "/updateSubscribersByOpenId failed", e);
                Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * These lifecycle overrides only call through to the superclass and report the event to the
     * analytics helper.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);

    }
}
