/*
 * Keeps one shared face-painting configuration: an on/off flag and two lists of picture items, a
 * general list and a level list. setFacePaintingInfo replaces all three together, and
 * clearFacePaintingInfo sets them back to false and null. Readers of getPicList and
 * getLevelPicList therefore have to handle null, both before the first set and after a clear. Each
 * FacePaintingItem carries image and jump data, a level type with start and end levels, and
 * position, button and show-count strings, all fixed at construction, plus one mutable showed
 * flag.
 */
package com.welnemex.sdk.core.data.info;

import com.black.tools.log.BlackLog;

import java.io.File;
import java.util.ArrayList;

public class FacePaintingInfo {
    private static FacePaintingInfo instance = null;
    private boolean isOpen;
    private ArrayList<FacePaintingInfo.FacePaintingItem> mLevelPicList;
    private ArrayList<FacePaintingInfo.FacePaintingItem> mPicList;

    private FacePaintingInfo() {
    }

    /**
     * Builds the instance lazily on the first call and returns that same object afterwards.
     */
    public static FacePaintingInfo getInstance() {
        if (instance == null) {
            instance = new FacePaintingInfo();
        }
        return instance;
    }

    /**
     * Both lists are stored by reference, with no copy. Passing null for either one makes its
     * getter return null.
     */
    public void setFacePaintingInfo(boolean isOpen, ArrayList<FacePaintingItem> picList, ArrayList<FacePaintingItem> levelPicList) {
        this.isOpen = isOpen;
        this.mPicList = picList;
        this.mLevelPicList = levelPicList;
    }

    /**
     * Resets all three fields at once, so the flag and the lists cannot drift apart after a clear.
     */
    public void clearFacePaintingInfo() {
        BlackLog.showLogI("clearFacePaintingInfo success!");
        this.isOpen = false;
        this.mPicList = null;
        this.mLevelPicList = null;
    }

    public boolean isOpen() {
        return this.isOpen;
    }

    /**
     * Returns the stored list itself, so changes made through it alter the shared configuration.
     */
    public ArrayList<FacePaintingItem> getPicList() {
        return this.mPicList;
    }

    public ArrayList<FacePaintingItem> getLevelPicList() {
        return this.mLevelPicList;
    }

    /**
     * 位置类型
     */
    public interface PositionType {
        /**
         * 全屏
         */
        String FULL = "full";
        /**
         * 左上角
         */
        String LEFT_UP = "left_up";
        /**
         * 左下角
         */
        String LEFT_DOWN = "left_down";
        /**
         * 右上角
         */
        String RIGHT_UP = "right_up";
        /**
         * 右下角
         */
        String RIGHT_DOWN = "right_down";
        /**
         * 中间
         */
        String CENTER = "center";
    }

    /**
     * Everything except showed is final and set only in the constructor. Two items built with the
     * same values are still separate objects, because equals is not overridden.
     */
    public static class FacePaintingItem {
        private final String imageUrl;
        private final String positionType;
        private final File imageFile;
        private final String jumpLink;
        private final String imageTitle;
        private final String jumpImageUrl;
        private final File jumpFile;
        private final String levelType;
        private final int startLevel;
        private final int endLevel;
        private final String imageId;
        private final String jumpPage;
        private final String showButton;
        private final String showNum;
        private final String jumpType;
        /**
         * showed is the only mutable field. It starts false and changes only through setShowed, so
         * a caller can mark an item as displayed while the item's content stays fixed.
         */
        private boolean showed;

        /**
         * The parameter order differs from the field order; for example, imageId comes first here.
         * Many parameters are Strings, so swapping two of them still compiles and only shows up as
         * wrong values at runtime.
         */
        public FacePaintingItem(String imageId, File imageFile, String imageTitle, String imageUrl, String jumpLink,
                                String jumpImageUrl, File jumpFile, String jumpType, String levelType, int startLevel,
                                int endLevel, String jumpPage, String positionType, String showButton, String showNum) {
            this.positionType = positionType;
            this.imageFile = imageFile;
            this.jumpLink = jumpLink;
            this.imageTitle = imageTitle;
            this.imageUrl = imageUrl;
            this.jumpImageUrl = jumpImageUrl;
            this.jumpFile = jumpFile;
            this.levelType = levelType;
            // startLevel and endLevel are stored as given, and nothing here checks that startLevel
            // is at most endLevel.
            this.startLevel = startLevel;
            this.endLevel = endLevel;
            this.imageId = imageId;
            this.jumpPage = jumpPage;
            // showButton and showNum are kept as raw strings; nothing here turns them into flags
            // or numbers.
            this.showButton = showButton;
            this.showNum = showNum;
            this.jumpType = jumpType;
        }

        public String getPositionType() {
            return this.positionType;
        }

        public File getImageFile() {
            return this.imageFile;
        }

        public String getJumpLink() {
            return this.jumpLink;
        }

        public String getImageTitle() {
            return this.imageTitle;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }

        public String getJumpType() {
            return this.jumpType;
        }

        public String getLevelType() {
            return this.levelType;
        }

        public int getStartLevel() {
            return this.startLevel;
        }

        public int getEndLevel() {
            return this.endLevel;
        }

        public String getImageId() {
            return this.imageId;
        }

        public String getJumpPage() {
            return this.jumpPage;
        }

        public String getShowButton() {
            return this.showButton;
        }

        public String getShowNum() {
            return this.showNum;
        }

        public boolean isShowed() {
            return this.showed;
        }

        public void setShowed(boolean showed) {
            this.showed = showed;
        }

        public String getJumpImageUrl() {
            return jumpImageUrl;
        }

        public File getJumpFile() {
            return jumpFile;
        }
    }
}
