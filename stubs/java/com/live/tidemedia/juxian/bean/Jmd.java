// Stand-in for the juxian live SDK (com.live.tidemedia.juxian), a private vendor AAR that no public
// registry serves; the live service behind it is outside this app.
// The program guide (Gson bean): a list of days, each with its programs. The day label and program
// name fields are this stand-in's choice (the vendor's names are unknown).
package com.live.tidemedia.juxian.bean;

import java.util.ArrayList;

public class Jmd {

    private ArrayList<JmdBean> list;

    public ArrayList<JmdBean> getList() {
        return list;
    }

    public void setList(ArrayList<JmdBean> list) {
        this.list = list;
    }

    public static class JmdBean {

        private String date;
        private ArrayList<Epg> epg;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public ArrayList<Epg> getEpg() {
            return epg;
        }

        public void setEpg(ArrayList<Epg> epg) {
            this.epg = epg;
        }
    }

    /**
     * One program; times are "yyyy-MM-dd HH:mm:ss". playing marks the program being played here.
     */
    public static class Epg {

        private String name;
        private String starttime;
        private String endtime;
        private boolean playing;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }
    }
}
