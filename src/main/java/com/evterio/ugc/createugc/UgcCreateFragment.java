/*
 * Builds the compose screen where a user writes text, attaches images or one short video, and
 * submits it for publishing. Arguments from one of two factories choose the mode. A non-empty word
 * type is sent as the source and triggers a user-id lookup, while an empty one reads extra fields
 * whose set depends on the int type. A text watcher keeps a length counter in step with the input,
 * and the grid's add tile opens a picker whose results come back through onResult, which shares
 * its list with the adapter. Submitting packs text, location, mode fields and media paths into a
 * PublishInfo, hands it to the publish service and closes the activity.
 */
package com.evterio.ugc.createugc;

import android.support.v4.content.ContextCompat;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.ugc.R;
import com.evterio.ugc.network.Api;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class UgcCreateFragment extends Fragment implements UploadImageAdapter.AddMoreListener {

    /**
     * Bundle keys shared by the two factories and onCreateView; each write in a factory must use
     * the same key as the matching read.
     */
    private static final String WORD_TYPE = "WORD_TYPE";
    private static final String COMMONT_ID = "COMMONT_ID";
    private static final String COMMONT_TITLE = "COMMONT_TITLE";
    private static final String COMMONT_PARENT_ID = "COMMONT_PARENT_ID";
    private static final String USER_ID = "USER_ID";
    private static final String COMMENT_TYPE = "COMMENT_TYPE";
    private static final String TYPE = "TYPE";
    private static final String NAME_PINYIN = "NAME_PINYIN";
    private static final String IS_CACHE = "IS_CACHE";
    private static final String PAGE_TYPE = "PAGE_TYPE";

    private UploadImageAdapter adapter;
    /**
     * Character limit used when type is neither 0 nor 1, though the watcher shows it as the
     * counter's denominator only when type is exactly 2.
     */
    public static final int DYNAMIC_COUNT = 2000;
    /**
     * Character limit for types 0 and 1 when word type is empty; also the counter's denominator
     * whenever type is not 2, including the word-type path, where no length filter is set.
     */
    public static final int OTHER_COUNT = 300;
    private RecyclerView recyclerView;
    private EditText contentEdit;

    private TextView contentLength;
    /**
     * Preview edge passed to the picker's glideOverride as both width and height.
     */
    private int photoWidth = 200;
    /**
     * Current picker selection; the adapter stores this same list object, so a delete in the grid
     * also removes the item here before startCreate reads it.
     */
    private List<LocalMedia> mPhotoList;
    private LinearLayout locationLayout;
    private TextView location;
    /**
     * Set only by a successful getLocationStr callback; otherwise it stays null and is sent as is.
     */
    private String locationAddress;
    private String wordType;
    private String pageType;
    /**
     * Stays at its default 0 in the word-type path, because only the empty-word-type branch reads
     * TYPE.
     */
    private int type;

    /**
     * Stores only word type and page type, so a non-empty wordType sends onCreateView down the
     * lookup path with type left at 0.
     */
    public static UgcCreateFragment newInstance(String wordType, String pageType) {

        Bundle args = new Bundle();
        args.putString(WORD_TYPE, wordType);
        args.putString(PAGE_TYPE, pageType);
        UgcCreateFragment fragment = new UgcCreateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves PAGE_TYPE unset, so pageType reads as null; an empty wordType selects the branch that
     * reads the other values, and that branch reads only those its type needs.
     */
    public static UgcCreateFragment newInstance(String wordType, String docId, String title,String parentId,int type,
                                                String userId,String commentType,String isCache,String namePinyin) {

        Bundle args = new Bundle();
        args.putString(WORD_TYPE, wordType);
        args.putString(COMMONT_ID, docId);
        args.putString(COMMONT_TITLE, title);
        args.putString(COMMONT_PARENT_ID, parentId);
        args.putString(USER_ID, userId);
        args.putString(COMMENT_TYPE, commentType);
        args.putString(IS_CACHE, isCache);
        args.putInt(TYPE, type);
        args.putString(NAME_PINYIN, namePinyin);
        UgcCreateFragment fragment = new UgcCreateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initTitle and intViews must run before the branch below, which uses contentLength,
        // contentEdit and locationLayout bound by intViews.
        View view = inflater.inflate(R.layout.feugc_fragment_create_layout, container, false);
        initTitle(view);
        intViews(view);
        wordType = getArguments().getString(WORD_TYPE);
        pageType = getArguments().getString(PAGE_TYPE);
        // Empty word type: hide the location row, apply the 300 limit, then let type pick which
        // arguments to keep; type 0 keeps title, parent id, user id and comment type, and type 1
        // keeps the cache flag and name pinyin.
        if (TextUtils.isEmpty(wordType)){
            locationLayout.setVisibility(View.GONE);
            type = getArguments().getInt(TYPE);
            id_2 = getArguments().getString(COMMONT_ID);
            contentLength.setText("0/" + OTHER_COUNT);
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(OTHER_COUNT)});

            if (type ==0){

                title = getArguments().getString(COMMONT_TITLE);
                parentId = getArguments().getString(COMMONT_PARENT_ID);
                userId = getArguments().getString(USER_ID);
                commentType = getArguments().getString(COMMENT_TYPE);

            }else if (type == 1){

                isCache = getArguments().getString(IS_CACHE);
                namePinyin = getArguments().getString(NAME_PINYIN);

            }else {
                // Any type other than 0 or 1 replaces the counter text and filter just set with
                // the 2000 limit.
                contentLength.setText("0/" + DYNAMIC_COUNT);
                // The filter accepts DYNAMIC_COUNT characters, matching the counter.
                contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(DYNAMIC_COUNT)});
                isCache = getArguments().getString(IS_CACHE);
            }

        }else {
            // The word-type path sets no length filter and keeps the location row visible.
            queryUserId();
        }
        return view;
    }

    /**
     * Posts the access token, current time and word type as JSON to a URL built from pageType.
     * When the response parses and its code is 0, the data object's userId is stored in the static
     * OnAirConsts.UGC_USER_ID; a null parse or any other code leaves it unchanged, and errors are
     * only logged.
     */
    private void queryUserId() {

        String url = Api.queryToBUerId(pageType);

        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("actionId", wordType);
        Log.d("http", "url: " + url);

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "getActionInfo data----" + response);
                JSONObject responseObj = JSON.parseObject(response);
                if (responseObj != null) {
                    Integer code = responseObj.getInteger("code");
                    if (code == 0) {
                        JSONObject data = responseObj.getJSONObject("data");
                        OnAirConsts.UGC_USER_ID = data.getString("userId");

                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                Log.d("TAG", "接口 getActionInfo error----" + error.getMessage());
                error.printStackTrace();
            }
        });
    }

    /**
     * Lays the media grid out in three columns with this fragment as the adapter's add-tile
     * listener, then binds the text views and the counter watcher.
     */
    private void intViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(manager);
        adapter = new UploadImageAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        contentEdit = (EditText) view.findViewById(R.id.contentEdit);
        contentLength = view.findViewById(R.id.contentLength);
        locationLayout = view.findViewById(R.id.locationLayout);
        location = view.findViewById(R.id.location);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Counts the characters of the whole text after each edit; for example, 12 characters
            // show 12/2000 with type 2 and 12/300 with any other type.
            @Override
            public void afterTextChanged(Editable s) {
                String m = s.toString();
                if (type == 2){
                    contentLength.setText(m.length() + "/"  + DYNAMIC_COUNT);
                } else {
                    contentLength.setText(m.length() + "/"  + OTHER_COUNT);
                }

            }
        });

    }

    /**
     * Navigation finishes the host activity; the submit text publishes only for a logged-in user
     * and otherwise opens the login screen, leaving this screen in place.
     */
    private void initTitle(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView title = view.findViewById(R.id.title);
        title.setText("我要发言");
        TextView rightText = view.findViewById(R.id.rightText);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("提交");
        rightText.setOnClickListener(v -> {
            if (IService.getService(IUserData.class).isLogined()) {
                startCreate();
            } else {
                Router.launchLoginActivity(v.getContext());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Values read from arguments in onCreateView when wordType is empty and copied into
     * PublishInfo by startCreate; each stays null unless its type branch read it.
     */
    private String id_2;
    private String title;
    private String parentId;
    private String userId;
    private String commentType;
    private String isCache;
    private String namePinyin;

    /**
     * Content is trimmed before the empty check, so whitespace-only input shows a toast and
     * nothing is published.
     */
    private void startCreate() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("内容不能为空");
            return;
        }
        // The analytics call is wrapped so that any exception from it is swallowed and publishing
        // still proceeds; it receives the untrimmed text.
        try {
            //神策代码
            IService.getService(ISensors.class).clickAction("无", contentEdit.getText().toString(), "报料");
        }catch (Exception e){
        }

        List<String> sourceList = new ArrayList<>();
        PublishInfo publishInfo = new PublishInfo();
        // Nickname and avatar are defaults; the type 0 branch below overwrites the title with the
        // argument title.
        publishInfo.setTitle(IService.getService(IUserData.class).getNickName());
        publishInfo.setImgPath(IService.getService(IUserData.class).getUserHead());
        //基础
        publishInfo.setContent(content);
        publishInfo.setContentHtml(content);
        publishInfo.setLocationAddress(locationAddress);

        // publishType encodes the mode: 1 for type 0, 2 for type 1 and 3 for any other type; the
        // word-type path sets none and sends source and page type instead.
        if (TextUtils.isEmpty(wordType)) {

            if (type ==0){
                publishInfo.setTitle(title);
                publishInfo.setId(id_2);
                publishInfo.setParentId(parentId);
                publishInfo.setPublishType(1);
                publishInfo.setUserId(userId);
                publishInfo.setCommentType(commentType);
            }else if (type == 1){

                publishInfo.setModuleNamePinyin(namePinyin);
                publishInfo.setId(id_2);
                publishInfo.setIsCache(isCache);
                publishInfo.setPublishType(2);

            }else {
                publishInfo.setId(id_2);
                publishInfo.setIsCache(isCache);
                publishInfo.setPublishType(3);
            }

        } else {
            publishInfo.setSrc(wordType);
            publishInfo.setPageType(pageType);
        }
        // Each item's path goes into the source list in order, but the publish type is reset for
        // every item, so the last item decides it; a video item also sets the video path.
        if (mPhotoList != null && mPhotoList.size() > 0) {
            for (LocalMedia photo : mPhotoList) {
                if (photo.getMimeType() == PictureMimeType.ofVideo()) {
                    publishInfo.setType(PublishInfo.PublishType.VIDEO);
                    publishInfo.setVideoLocalPath(photo.getPath());
                } else {
                    publishInfo.setType(PublishInfo.PublishType.IMAGES);
                }
                sourceList.add(photo.getPath());
            }
        }
        publishInfo.setSource(sourceList);
        // Publishing is handed to the IPublish service, and the activity finishes at once without
        // waiting for a result.
        IService.getService(IPublish.class).startPublish(publishInfo);
        getActivity().finish();
    }

    /**
     * Held as a field so the menu callbacks can dismiss it; they read it at click time, after
     * create() has assigned it.
     */
    BottomMenuDialog bottomMenu;

    /**
     * Empty word type with type 0 offers images only; every other mode offers either images or one
     * short video.
     */
    @Override
    public void onAddButtonClick() {
        if (TextUtils.isEmpty(wordType) && type ==0) {

            bottomMenu = new BottomMenuDialog.Builder(getActivity()).setTitle("添加素材").addMenu("图片", v -> {
                bottomMenu.dismiss();
                // Request code 1 routes the picked images to onResult's first case; the current
                // list is passed so earlier picks start out selected.
                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .maxSelectNum(9)// 最大图片选择数量
                        .glideOverride(photoWidth, photoWidth)// 每项图片的预览大小
                        .selectionMedia(mPhotoList)// 是否传入已选图片
                        .forResult(1);//结果回调onActivityResult code
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }).create();
            bottomMenu.show();

        }else {


            bottomMenu = new BottomMenuDialog.Builder(getActivity()).setTitle("添加素材").addMenu("图片", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomMenu.dismiss();
                    PictureSelector.create(getActivity())
                            .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .maxSelectNum(9)// 最大图片选择数量
                            .glideOverride(photoWidth, photoWidth)// 每项图片的预览大小
                            .selectionMedia(mPhotoList)// 是否传入已选图片
                            .forResult(1);//结果回调onActivityResult code
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }).addMenu("短视频", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomMenu.dismiss();
                    // Request code 2 routes to the video case in onResult; the picker takes one
                    // clip of 2 to 60 seconds and records up to 60.
                    PictureSelector.create(getActivity())
                            .openGallery(PictureMimeType.ofVideo())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .maxSelectNum(1)// 最大图片选择数量
                            .glideOverride(photoWidth, photoWidth)// 每项图片的预览大小
                            .selectionMedia(mPhotoList)// 是否传入已选图片
                            .videoMaxSecond(60)
                            .videoMinSecond(2)
                            .recordVideoSecond(60)
                            .forResult(2);//结果回调onActivityResult code
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }).create();
            bottomMenu.show();

        }
    }

    /**
     * Acts only on RESULT_OK, and request codes 1 and 2 match the forResult codes of the image and
     * video pickers. Each case replaces mPhotoList with the picker's list rather than appending to
     * it, and sets the adapter's max so the add tile shows or hides.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    mPhotoList = PictureSelector.obtainMultipleResult(data);
                    // A max of 9 keeps the add tile visible while fewer than 9 images are picked.
                    adapter.setMaxSize(9);
                    adapter.setData(mPhotoList);
                    adapter.notifyDataSetChanged();
                    Log.e("TAG", "onActivityResult:" + mPhotoList.size());
                    break;
                case 2:
                    mPhotoList = PictureSelector.obtainMultipleResult(data);
                    // Keeps the last path in the list; with maxSelectNum(1), that is the only one.
                    String mp4Path = "";
                    if (null != mPhotoList && mPhotoList.size() > 0) {
                        for (LocalMedia localMedia : mPhotoList) {
                            mp4Path = localMedia.getPath();
                        }
                    }
                    // A path not ending in mp4, such as /a/clip.mov, yields mov after the last
                    // dot, names it in the toast and clears the selection; an empty path skips
                    // this check.
                    if (!TextUtils.isEmpty(mp4Path) && (!mp4Path.endsWith("mp4"))){
                        String j = mp4Path.substring(mp4Path.lastIndexOf(".") + 1, mp4Path.length());
                        ToastUtils.show("暂不支持."+j+"格式视频");
                        mPhotoList.clear();
                        adapter.setData(mPhotoList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A max of 1 means a single video fills the grid and hides the add tile.
                        adapter.setMaxSize(1);
                        adapter.setData(mPhotoList);
                        adapter.notifyDataSetChanged();
                    }
                    Log.e("TAG", "onActivityResult:" + mPhotoList.size());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Requests a location. On success with error code 0, the address is stored for startCreate and
     * shown; error code 12 shows a toast asking for location permission, and any other code or a
     * failure changes nothing.
     */
    public void getLocationStr() {
        LocationManager.getGDLocationInfo(getActivity(), new GdLocationInfoListener() {
            @Override
            public void onLocationSuccess(final AMapLocation aMapLocation) {
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    locationAddress = aMapLocation.getAddress();
                    location.setText(locationAddress);
                } else if (aMapLocation != null && aMapLocation.getErrorCode() == 12) {
                    ToastUtils.show("请先打开位置权限！");

                }
            }

            @Override
            public void onLocationFail(int code) {

            }
        });
    }


    /**
     * Each lifecycle override below calls super first, then reports the event to the analytics
     * helper.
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
