/*
 * Holds recharge display data in one lazily created shared instance: an image list, an item list
 * and a history list, each made of RechargeItem records. Callers fill the lists through the
 * setters and read them back through getters that return the stored list objects themselves, so a
 * change made to a returned list is seen by every later reader. clearRechargeInfo swaps all three
 * for fresh empty lists, and RechargeItem is a plain mutable record.
 */
package com.welnemex.sdk.core.data.info;

import com.black.tools.log.BlackLog;

import java.io.File;
import java.util.ArrayList;

public class ThirdRechargeInfo {

    private static final String TAG = "ThirdRechargeInfo";

    /**
     * Created on the first getInstance call; the image and item lists start null and stay null
     * until a setter or clearRechargeInfo assigns them, while the history starts as an empty list.
     */
    private static ThirdRechargeInfo instance;
    /**
     * 充值图片列表
     */
    private ArrayList<RechargeItem> rechargeImgList;

    /**
     * 充值列表
     */
    private ArrayList<RechargeItem> rechargeItemList;

    /**
     * 充值历史
     */
    private ArrayList<RechargeItem> rechargeHistory = new ArrayList<>();

    private ThirdRechargeInfo() {

    }

    /**
     * Assigns new lists instead of emptying the old ones, so a list obtained earlier from a getter
     * keeps its old contents and is no longer the stored one.
     */
    public void clearRechargeInfo() {
        rechargeImgList = new ArrayList<>();
        rechargeItemList = new ArrayList<>();
        rechargeHistory = new ArrayList<>();
        BlackLog.showLogI("clearRechargeInfo success!");
    }


    public static ThirdRechargeInfo getInstance() {
        if (instance == null) {
            instance = new ThirdRechargeInfo();
        }
        return instance;
    }

    /**
     * Returns the stored list itself, so a caller adding or removing items changes the shared
     * history.
     */
    public ArrayList<RechargeItem> getRechargeHistory() {
        return rechargeHistory;
    }

    public ArrayList<RechargeItem> getRechargeImgList() {
        return rechargeImgList;
    }

    public ArrayList<RechargeItem> getRechargeItemList() {
        return rechargeItemList;
    }

    /**
     * Unlike the other two setters, this one stores null as given, after which getRechargeHistory
     * returns null.
     */
    public void setRechargeHistory(ArrayList<RechargeItem> rechargeHistory) {
        this.rechargeHistory = rechargeHistory;
    }

    /**
     * A null argument is ignored and the previous image list is kept.
     */
    public void setRechargeImgList(ArrayList<RechargeItem> rechargeImgList) {
        if (rechargeImgList != null) {
            this.rechargeImgList = rechargeImgList;
        }
    }

    /**
     * Stores into rechargeItemList, the field read by getRechargeItemList; null is ignored here
     * too.
     */
    public void setRechargeList(ArrayList<RechargeItem> rechargeList) {
        if (rechargeList != null) {
            this.rechargeItemList = rechargeList;
        }
    }

    /**
     * Fields are public, so they can be changed directly as well as through the setters; the two
     * constructors differ only in how many fields they fill.
     */
    public static class RechargeItem {
        public String anniversaryId;
        public String title;
        public String content;
        public String img;
        public File targetFile;
        public String status;
        public String giftCode;//礼包码
        public String startTime;
        public String endTime;
        public int getGiftNum;//已领取礼包数
        public int totalGiftNum;//总礼包数
        public String getGiftTime;

        /**
         * Leaves status, giftCode, startTime, endTime and getGiftTime null, and both gift counts
         * at 0.
         */
        public RechargeItem(String anniversaryId, String title, String content, String img, File targetFile) {
            this.anniversaryId = anniversaryId;
            this.title = title;
            this.content = content;
            this.img = img;
            this.targetFile = targetFile;
        }

        public RechargeItem(String anniversaryId, String title, String content, String img, File targetFile, String status, String giftCode, String startTime, String endTime, int getGiftNum, int totalGiftNum, String getGiftTime) {
            this.anniversaryId = anniversaryId;
            this.title = title;
            this.content = content;
            this.img = img;
            this.targetFile = targetFile;
            this.status = status;
            this.giftCode = giftCode;
            this.startTime = startTime;
            this.endTime = endTime;
            this.getGiftNum = getGiftNum;
            this.totalGiftNum = totalGiftNum;
            this.getGiftTime = getGiftTime;
        }

        public String getAnniversaryId() {
            return anniversaryId;
        }

        public String getContent() {
            return content;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getGetGiftNum() {
            return getGiftNum;
        }

        public String getGetGiftTime() {
            return getGiftTime;
        }

        public String getGiftCode() {
            return giftCode;
        }

        public String getImg() {
            return img;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getStatus() {
            return status;
        }

        public File getTargetFile() {
            return targetFile;
        }

        public String getTitle() {
            return title;
        }

        public int getTotalGiftNum() {
            return totalGiftNum;
        }

        public void setAnniversaryId(String anniversaryId) {
            this.anniversaryId = anniversaryId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setGetGiftNum(int getGiftNum) {
            this.getGiftNum = getGiftNum;
        }

        public void setGetGiftTime(String getGiftTime) {
            this.getGiftTime = getGiftTime;
        }

        public void setGiftCode(String giftCode) {
            this.giftCode = giftCode;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTargetFile(File targetFile) {
            this.targetFile = targetFile;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotalGiftNum(int totalGiftNum) {
            this.totalGiftNum = totalGiftNum;
        }
    }

}
