/*
 * Maps one day of the listen reply: a day string and the items of that day. Only the nested
 * ItemsBean implements Serializable, so a single item can be written to a Bundle or Serializable
 * stream while the ListenJson wrapper itself cannot. Both classes are filled by field reflection
 * and, apart from isRead, expose getters only.
 */
package help.huhu.hhyy.classroom.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 每日一听: one day of the /content/todayListen/list reply ({day, items[]}), parsed with Gson
 * (旧版每日一听界面用).
 */
public class ListenJson {

    private String day;
    /**
     * Null when the reply leaves items out, so callers check before looping.
     */
    private ArrayList<ItemsBean> items;

    public String getDay() {
        return day;
    }

    public ArrayList<ItemsBean> getItems() {
        return items;
    }

    /**
     * One listen item of that day. day is the pregnancy day; audio holds the Ximalaya track id;
     * isRead is "1" once listened to.
     */
    public static class ItemsBean implements Serializable {

        private String id;
        private String title;
        private String week;
        /**
         * The item's day is an int, while the wrapper's day is a String, so the two are compared
         * only after converting one of them; an absent value reads as 0.
         */
        private int day;
        private String topImg;
        private String defaultColor;
        private String updatedAt;
        private String anchorId;
        private String anchorName;
        private String anchorHeadImg;
        private String anchorContent;
        private String contentId;
        private String detail;
        private String audioId;
        private String audio;
        /** 未听为"0"(回复中没有时同样) */
        private String isRead = "0";

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getWeek() {
            return week;
        }

        public int getDay() {
            return day;
        }

        public String getTopImg() {
            return topImg;
        }

        public String getDefaultColor() {
            return defaultColor;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public String getAnchorId() {
            return anchorId;
        }

        public String getAnchorName() {
            return anchorName;
        }

        public String getAnchorHeadImg() {
            return anchorHeadImg;
        }

        public String getAnchorContent() {
            return anchorContent;
        }

        public String getContentId() {
            return contentId;
        }

        public String getDetail() {
            return detail;
        }

        public String getAudioId() {
            return audioId;
        }

        public String getAudio() {
            return audio;
        }

        public String getIsRead() {
            return isRead;
        }

        /**
         * Changes only this in-memory copy; the object must be saved or sent again for the flag to
         * outlive it.
         */
        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }
    }
}
