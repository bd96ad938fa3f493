/*
 * Renders a titled, horizontally scrolling row of media accounts inside a vertical list, and
 * handles follow toggles and card taps for that row. setData fills the section header and the
 * SmallPicsMediaNumberAdapter, and records the card count that touch handling uses to decide
 * whether this row or its parent gets horizontal drags. The adapter callback does one of two
 * things. A follow tap toggles follow state through a MediaNumberApi built for that tap. A card
 * tap records the card and opens its detail screen, and a MediaNumberFollowEvent that arrives
 * later over EventBus refreshes that same card's follow state.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.MediaNumberFollowEvent;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.Model;
import com.evterio.news.network.MediaNumberApi;
import com.evterio.news.page.list.items.adapter.SmallPicsMediaNumberAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 媒体号推荐
 */

public class ItemMediaNumberView extends LinearLayout {

    /**
     * Rebuilt on every follow tap for the tapped account. Its listener writes the result back into
     * isFocused and the adapter card.
     */
    private MediaNumberApi mediaNumberApi;
    /**
     * Number of cards after the last setData. dispatchTouchEvent compares it with 4 to decide
     * whether horizontal drags belong to this row or to the parent.
     */
    private int size;
    private SmallPicsMediaNumberAdapter adapter;

    /**
     * Touch-down coordinates in this view's pixel space, kept so each ACTION_MOVE can measure its
     * distance from the start of the gesture.
     */
    private int downX;
    private int downY;
    /**
     * Adapter position and account id of the last card opened. updateFollow checks the id against
     * ViewCountApi's doc id before it updates this position.
     */
    private int position;
    private String clickedDocId;

    /**
     * The view is subscribed to EventBus only while it is attached to a window.
     */
    public ItemMediaNumberView(Context context) {
        this(context, null);
    }


    public ItemMediaNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_media_number, this);
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
        initViews();
    }

    private RecyclerView recyclerView;
    /**
     * Position of this row in the outer list, handed to ViewCountApi when a card is opened.
     */
    private int itemPosition;

    private void initViews() {
        llLine = findViewById(R.id.ll_type_line);
        tvType = findViewById(R.id.tv_type_title);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SmallPicsMediaNumberAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setCallBack(new SmallPicsMediaNumberAdapter.CallBack() {

            /*点击关注*/
            @Override
            public void clickAttention(Model model, final int position) {
                // Following needs a login: an anonymous user is sent to the login screen and no
                // request is made.
                IUserData service = IService.getService(IUserData.class);
                boolean isLogin = service.isLogined();
                if (!isLogin) {
                    Router.launchLoginActivity(getContext());
                    return;
                }
                MediaNumInfo info = model.getMediaNumInfo();
                String _id = info.get_id();
                String companyId = info.getCompanyId();
                mediaNumberApi = new MediaNumberApi(_id, companyId);
                String isFollow = info.getIsFollow();
                // Current state comes from the model's isFollow string: only exactly "yes" counts
                // as followed, and any other value, including null, counts as not followed. The
                // tap then requests the opposite state.
                if ("yes".equals(isFollow)) {
                    isFocused = true;
                } else {
                    isFocused = false;
                }
                if (isFocused) {
                    mediaNumberApi.cancelFocus();
                } else {
                    mediaNumberApi.addFocus();
                }
                // position is captured as final, so the result updates the card that was tapped,
                // even if later taps have replaced mediaNumberApi by then.
                mediaNumberApi.setDataListener(new MediaNumberApi.DataListener() {
                    @Override
                    public void focusStatus(boolean isSuccess, boolean isFocus) {
                        // The reported isFocus, not the requested state, is written to both the
                        // shared flag and the card at the captured position.
                        isFocused = isFocus;
                        adapter.updateStatus(isFocus, position);
                    }

                    @Override
                    public void focusFail() {
                        ToastUtils.show("订阅失败");
                    }

                    @Override
                    public void cancelFocusFail() {
                        ToastUtils.show("取消订阅失败");
                    }


                });

            }

            @Override
            public void clickItem(MediaNumInfo urlsBean, final int position) {
                // Remembers which card was opened so updateFollow can refresh it when a follow
                // change is announced later.
                ItemMediaNumberView.this.position = position;
                ItemMediaNumberView.this.clickedDocId = urlsBean.get_id();
                // ViewCountApi is a shared singleton. The doc id set here is the value
                // updateFollow later compares against clickedDocId, and action type 9 is passed
                // through unchanged.
                ViewCountApi.getInstance().setItemPosition(itemPosition);
                ViewCountApi.getInstance().setDocId(urlsBean.get_id());
                ViewCountApi.getInstance().setActionType(9);
                Bundle bundleLocal = new Bundle();
                // The detail screen receives the account id and fans id under these two keys.
                bundleLocal.putString("MEDIA_NUM_ID", urlsBean.get_id());
                bundleLocal.putString("FANS_ID", urlsBean.getFansId());
                Router.launchUserMediaNumDetailActivity(getContext(), bundleLocal);
            }
        });

    }

    /*订阅取消 粉丝数改变接受到订阅事件后进行的动作*/
    @Subscribe
    public void updateFollow(MediaNumberFollowEvent event) {
        // No docId recorded, or one this view did not open, means there is no position to update.
        String docid = ViewCountApi.getInstance().getDocId();
        if (TextUtils.isEmpty(docid) || !docid.equals(clickedDocId)) {
            return;
        }
        // event.isFollow uses the same convention as the model's isFollow: only "yes" marks the
        // card as followed.
        String followNum = event.isFollow;
        boolean flag = false;
        if ("yes".equals(followNum)) {
            flag = true;
        } else {
            flag = false;
        }

        adapter.updateStatus(flag, position);
    }

    private LinearLayout llLine;
    private TextView tvType;

    /**
     * Rebinds the row for a new list item. An empty module name hides the header line; otherwise
     * the name is shown. Old cards are cleared, the new sub-models are set, the whole adapter is
     * refreshed, and size is recomputed from what the adapter now holds.
     */
    public void setData(Model model, int itemPosition) {
        this.itemPosition = itemPosition;
        String moduleName = model.getModuleName();
        if (TextUtils.isEmpty(moduleName)) {
            llLine.setVisibility(GONE);
        } else {
            llLine.setVisibility(VISIBLE);
            tvType.setText(moduleName);
        }
        adapter.getModels().clear();
        adapter.setModels(model.getSubModels());
        adapter.notifyDataSetChanged();
        size = adapter.getModels().size();
    }

    /**
     * Follow state of the most recently tapped card. It is overwritten from the model on each tap
     * and again from the server result.
     */
    private boolean isFocused = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws if the same subscriber registers twice, so registration is checked first
        // in case the view is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * On each move, decides whether the parent list may intercept. A mostly vertical drag goes to
     * the parent, while a horizontal drag is kept by this row only when it holds 4 or more cards.
     * Example: down at (100,100) and a move to (160,120) give disX 60 and disY 20, so the drag is
     * horizontal; with size 3 the parent may still take it, with size 5 it may not. Up and cancel
     * release the parent, and the event is then dispatched normally in every case.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //解决ScrollView内嵌HorizontalScrollView滑动冲突
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int disX = (int) (ev.getX() - downX);
                int disY = (int) (ev.getY() - downY);
                //竖直滑动
                if (Math.abs(disX) < Math.abs(disY)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    //数量 <4 父控件可以滑动. 数量>= 4,父控件不能滑动
                    if (size < 4) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
