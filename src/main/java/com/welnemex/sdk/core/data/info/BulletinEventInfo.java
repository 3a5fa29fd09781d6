/*
 * Holds one process-wide set of bulletin event data: an on/off flag, a display count and a list of
 * items, each pairing an image URL, an image file and a jump URL. Callers get the shared object
 * through getInstance, fill it with setBulletinEventInfo, read it through the getters and reset it
 * with clearBulletinEventInfo. Before the first set, or after a clear, the getters return false, 0
 * and null.
 */
package com.welnemex.sdk.core.data.info;

import com.black.tools.log.BlackLog;

import java.io.File;
import java.util.ArrayList;

public class BulletinEventInfo {
    private static BulletinEventInfo instance = null;
    private boolean isOpen;
    private int showCount;
    private ArrayList<BulletinEvnetItem> eventList;

    private BulletinEventInfo() {
    }

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static BulletinEventInfo getInstance() {
        if (instance == null) {
            instance = new BulletinEventInfo();
        }
        return instance;
    }

    public void setBulletinEventInfo(boolean isOpen, int showCount, ArrayList<BulletinEvnetItem> eventList) {
        this.isOpen = isOpen;
        // The list is kept by reference, so later changes the caller makes to it show through
        // getEventList.
        this.eventList = eventList;
        this.showCount = showCount;
    }

    public void clearBulletinEventInfo() {
        BlackLog.showLogI("clearBulletinEventInfo success!");
        this.isOpen = false;
        // After a clear, getEventList returns null rather than an empty list, so readers must
        // check for null.
        this.eventList = null;
        this.showCount = 0;
    }

    public ArrayList<BulletinEvnetItem> getEventList() {
        return this.eventList;
    }

    public int getShowCount() {
        return this.showCount;
    }

    public boolean isOpen() {
        return this.isOpen;
    }

    /**
     * Every field is final, so an item cannot change once it is built.
     */
    public static class BulletinEvnetItem {
        private final File imageFile;
        private final String imageUrl;
        private final String jumpUrl;

        public BulletinEvnetItem(String imageUrl, File imageFile, String jumpUrl) {
            this.imageUrl = imageUrl;
            this.imageFile = imageFile;
            this.jumpUrl = jumpUrl;
        }

        public File getImageFile() {
            return this.imageFile;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }

        public String getJumpUrl() {
            return this.jumpUrl;
        }
    }
}
