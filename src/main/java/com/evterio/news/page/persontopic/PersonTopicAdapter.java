/*
 * Shows two pager pages for a person topic: position 0 builds the latest-reports list from the
 * topic and company ids, and any other position builds the intro page from the intro text. The
 * pages receive whatever setData last stored at the moment getPage runs.
 */
package com.evterio.news.page.persontopic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;

public class PersonTopicAdapter extends BasePagerAdapter {

    private String topicId;
    private String intro;
    private String companyId;
    /**
     * Holds exactly two entries, so getCount returns 2 and the valid positions are 0 and 1.
     */
    private String[] titles = new String[2];

    public PersonTopicAdapter(FragmentManager fm) {
        super(fm);
        titles[0] = "最新报道";
        titles[1] = "人物简介";
    }

    @Override
    protected Fragment getPage(int position) {
        // Only position 0 gets the list. Position 1, and any other value, falls through to the
        // intro page.
        if (position == 0) {
            return PersonTopicListFragment.newInstance(topicId,companyId);
        }
        return PersonTopicIntroFragment.newInstance(intro);
    }

    @Override
    public int getCount() {
        return titles != null ? titles.length : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles[position] : "";
    }

    public void setData(String topicId,String intro, String companyId){
        this.topicId = topicId;
        this.intro = intro;
        this.companyId = companyId;
    }
}
