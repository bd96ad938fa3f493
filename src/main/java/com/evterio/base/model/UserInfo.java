/*
 * Holds the reply to the profile query as a mutable bean: code and message describe the reply, and
 * data carries the profile. An unset code reads 0, and data stays null unless setData runs, so
 * callers check data before reading the profile from it. DataBean keeps the live name, thumbnail
 * and description beside their check* copies, which hold an edit awaiting review.
 */
package com.evterio.base.model;

/**
 * Reply of the user profile query.
 */
public class UserInfo {
    private int code;
    private String message;
    private DataBean data;

    public UserInfo() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The profile. The check* fields are the edit under review; checkState: 0 in review, 1 passed, -1 rejected.
     */
    public static class DataBean {
        private String id;
        private String name;
        private String thumbnail;
        private String phone;
        private String sex;
        private String email;
        private String birthday;
        private String userDesc;
        /**
         * The check* copies sit beside name, thumbnail and userDesc; the bean never picks between
         * them, so the reader decides by checkState which one to show.
         */
        private String checkName;
        private String checkThumbnail;
        private String checkUserDesc;
        /**
         * An unset checkState is 0, the same value as in review, so a profile whose state was
         * never set reads as pending.
         */
        private int checkState;

        public DataBean() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getUserDesc() {
            return userDesc;
        }

        public void setUserDesc(String userDesc) {
            this.userDesc = userDesc;
        }

        public String getCheckName() {
            return checkName;
        }

        public void setCheckName(String checkName) {
            this.checkName = checkName;
        }

        public String getCheckThumbnail() {
            return checkThumbnail;
        }

        public void setCheckThumbnail(String checkThumbnail) {
            this.checkThumbnail = checkThumbnail;
        }

        public String getCheckUserDesc() {
            return checkUserDesc;
        }

        public void setCheckUserDesc(String checkUserDesc) {
            this.checkUserDesc = checkUserDesc;
        }

        public int getCheckState() {
            return checkState;
        }

        public void setCheckState(int checkState) {
            this.checkState = checkState;
        }
    }
}
