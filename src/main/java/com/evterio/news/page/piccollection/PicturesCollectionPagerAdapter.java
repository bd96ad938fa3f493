/*
 * Pager adapter that shows one zoomable PhotoView per image URL, loading GIF URLs through the GIF
 * binder and all others through the plain one. setImgUrls stores the list by reference and
 * getCount reads it, so the list has to be set before the pager asks for pages. Returning
 * POSITION_NONE from getItemPosition makes the pager rebuild each page after notifyDataSetChanged.
 */
package com.evterio.news.page.piccollection;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PicturesCollectionPagerAdapter extends PagerAdapter {


    private List<String> imgUrls;

    public void setImgUrls(List<String> imgUrls){
        this.imgUrls = imgUrls;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.news_pictures_collection_item_image, container, false);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.image);

        // getCount equals the list size, so position is already in range and the modulo leaves it
        // unchanged: with 5 URLs, position 3 gives index 3. An empty list gives a count of 0, so
        // no page is created.
        int index = position % imgUrls.size();
        String url = imgUrls.get(index);
        if (!TextUtils.isEmpty(url) && UrlUtils.isGif(url)) {
            ImageBinder.bindGifFromNet(photoView, url, R.drawable.default_img);
        } else {
            ImageBinder.bind(photoView, url, R.drawable.default_img);
        }
        view.setTag(position);
        container.addView(view);

        return view;
    }

    @Override
    public int getCount() {
        return imgUrls == null ? 0: imgUrls.size() ;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(Object object) {
        //需重载该方法
        return POSITION_NONE;
    }
}
