/*
 * Builds the live-detail pages by matching each tab title and returns a new fragment for the live
 * id. setmTab, setStatus and setSelf must run before a page is created, because getItem reads them
 * at that moment. FragmentPagerAdapter keeps fragments it has already created, so later changes do
 * not rebuild those pages.
 */
package com.evterio.news.page.livedetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evterio.news.page.comment.CommentFragment;
import com.evterio.news.page.hotsell.HotSellFragment;
import com.evterio.news.page.imgtext.ImageTextFragment;
import com.evterio.news.page.imgtext.ImageTextOverFragment;
import com.evterio.news.page.notice.NoticesFragment;
import com.evterio.news.page.preview.PreviewFragment;

import java.util.List;

public class LiveDetailPageAdapter extends FragmentPagerAdapter {

    private List<String> mTab;
    private boolean self;

    private String id;
    private int status;

    public LiveDetailPageAdapter(FragmentManager fm, String id) {
        super(fm);
        this.id = id;
    }

    public void setmTab(List<String> mTab) {
        this.mTab = mTab;
    }

    @Override
    public Fragment getItem(int position) {
        CharSequence pageTitle = getPageTitle(position);
        // Titles map to notices, on-site image-text, hot comments and review pages. The on-site
        // page uses the finished variant when status is 2. Any title not listed falls through to
        // HotSellFragment.
        if ("公告".equals(pageTitle)) {
            return NoticesFragment.newInstance(id);
        } else if ("看现场".equals(pageTitle)) {
            if (status == 2) {
                return ImageTextOverFragment.newInstance(id);
            } else {
                return ImageTextFragment.newInstance(id);
            }
        } else if ("热门评论".equals(pageTitle)) {
            return CommentFragment.newInstance(id, "request", self);
        } else if ("精彩回顾".equals(pageTitle)) {
            return PreviewFragment.newInstance(id);
        } else {
            return HotSellFragment.newInstance(id);
        }
    }

    @Override
    public int getCount() {
        // A null tab list gives zero pages, so getPageTitle is not asked for a title before
        // setmTab runs.
        return null == mTab ? 0 : mTab.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTab.get(position);
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
