/*
 * Shared store for a newer face-painting configuration. It holds an on/off flag, a full picture
 * list, and a separate current list that grows one item at a time through addShowItem, which skips
 * any item whose imageId is already present. The nested interfaces only hold named string and int
 * constants for button status, position, jump type, role-level comparison and show policy; nothing
 * in this class checks item fields against them. FacePaintingItem bundles image, jump, level,
 * countdown and pay data, and PayData is a mutable holder of product fields.
 * clearFacePaintingNewInfo resets the flag and the picture list but leaves the current list alone.
 */
package com.welnemex.sdk.core.data.info;

import com.black.tools.log.BlackLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FacePaintingNewInfo {
    private static FacePaintingNewInfo instance = null;
    private boolean isOpen;
    /**
     * mCurrentList starts as an empty list, unlike mPicList, which stays null until it is set.
     * setCurrentList can still replace the list with null, and addShowItem handles that case.
     */
    private ArrayList<FacePaintingItem> mCurrentList = new ArrayList<>();
    private ArrayList<FacePaintingItem> mPicList;

    private FacePaintingNewInfo() {
    }

    /**
     * 按钮状态
     */
    public interface ButtonStatus {
        /**
         * These are plain int values, so they can be compared directly with int fields such as
         * jumpBtnType or tipBtn, though this class never makes that comparison.
         */
        int CLOSE = 0;
        int OPEN = 1;
    }

    /**
     * 位置类型
     */
    public interface PositionType {
        /**
         * 全屏
         */
        String FULL = "big";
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
     * 跳转类型
     */
    public interface JumpType {
        /**
         * 跳转内部某个位置
         */
        String POINT = "point";
        /**
         * 跳转内部游戏功能
         */
        String GAME = "game";

        /**
         * 跳转外部链接
         */
        String OUTSIDE = "external";

        /**
         * 跳转第三方支付
         */
        String PAY = "pay";

        /**
         * 跳转内部h5
         */
        String INSIDE = "internal";


    }

    /**
     * 角色级别显示类型
     */
    public interface RoleLevelType {
        /**
         * 小于
         */
        String LT = "lt";
        /**
         * 大于
         */
        String GT = "gt";
        /**
         * 等于
         */
        String ET = "et";

        String ALL = "all";

        String RANGE = "range";


    }

    /**
     * 同一个图片的显示策略
     */
    public interface ShowNumType {
        /**
         * 每次登陆每次
         */
        String EVERY = "every";
        /**
         * 每次 登陆显示一次
         */
        String ONE = "one";


    }


    public static FacePaintingNewInfo getInstance() {
        if (instance == null) {
            instance = new FacePaintingNewInfo();
        }
        return instance;
    }

    /**
     * Replaces only the flag and the picture list; the current list is untouched, so items already
     * added with addShowItem stay in place.
     */
    public void setFacePaintingNewInfo(boolean isOpen, ArrayList<FacePaintingItem> picList) {
        this.isOpen = isOpen;
        this.mPicList = picList;
    }

    /**
     * mCurrentList is not reset here, so items collected through addShowItem survive a clear
     * unless setCurrentList is also called.
     */
    public void clearFacePaintingNewInfo() {
        BlackLog.showLogI("clearFacePaintingInfo success!");
        this.isOpen = false;
        this.mPicList = null;
    }

    public boolean isOpen() {
        return this.isOpen;
    }

    public ArrayList<FacePaintingItem> getPicList() {
        return this.mPicList;
    }


    /**
     * Returns the live list rather than a copy, so changes made by callers alter the shared state.
     */
    public ArrayList<FacePaintingItem> getCurrentList() {
        return mCurrentList;
    }

    public void setCurrentList(ArrayList<FacePaintingItem> currentList) {
        mCurrentList = currentList;
    }

    /**
     * The parameter mPicList is a single item, not the field of the same name. For example, if the
     * list holds items with ids "a" and "b", adding an item with id "b" returns early and the size
     * stays 2, while adding id "c" appends it and the size becomes 3. A new item with a null
     * imageId never matches, because equals(null) is false, so it is always appended. An item
     * already in the list whose imageId is null makes the comparison throw NullPointerException.
     */
    public void addShowItem(FacePaintingItem mPicList) {
        if (mCurrentList != null) {

            for (FacePaintingItem itemOther : mCurrentList) {
                if (itemOther.getImageId().equals(mPicList.getImageId())) {
                    return;
                }

            }
            mCurrentList.add(mPicList);
        } else {
            mCurrentList = new ArrayList<>();
            mCurrentList.add(mPicList);
        }
    }

    /**
     * All fields except showed and hasShowed are final and set once in the constructor. Items are
     * matched by imageId in addShowItem, not by equals.
     */
    public static class FacePaintingItem {
        private final String imageUrl;
        private final String positionType;
        private final File imageFile;
        /**
         * Filled from the constructor parameter named jumpPage.
         */
        private final String jumpData;
        private final String imageName;
        private final String jumpImageUrl;
        private final File jumpFile;
        private final String levelType;
        /**
         * levelCount is a string and levelCountData is a list, each stored exactly as passed;
         * nothing here derives one from the other.
         */
        private final String levelCount;
        private final int startLevel;
        private final int endLevel;
        private final String imageId;
        private final String showNum;
        private final String jumpType;
        private final int jumpBtnType;
        private final PayData payData;
        private final int tipBtn;
        private final int countdownType;
        private final List<Integer> levelCountData;
        /**
         * countTime is a long and countdownType an int. Both are only stored and read back; no
         * timing logic runs here.
         */
        private final long countTime;
        /**
         * showed and hasShowed are the only mutable fields. Both start false, change only through
         * their setters, and are never read by this class itself.
         */
        private boolean showed;
        private boolean hasShowed;


        /**
         * Takes twenty positional parameters, many of them Strings or ints, in an order that
         * differs from the field order. Swapping two arguments of the same type compiles without
         * complaint. payData may be any PayData, including null, because nothing checks it.
         */
        public FacePaintingItem(String imageId, File imageFile, String imageName, String imageUrl, String jumpPage,
                                String jumpImageUrl, File jumpFile,String jumpType,int jumpBtnType, String levelType,
                                String levelCount, List<Integer> levelCountData, int startLevel, int endLevel,
                                String positionType, int tipBtn, String showNum, long countTime, int countdownType, PayData payData) {
            this.positionType = positionType;
            this.imageFile = imageFile;
            this.jumpData = jumpPage;
            this.imageName = imageName;
            this.imageUrl = imageUrl;
            this.jumpImageUrl = jumpImageUrl;
            this.jumpFile = jumpFile;
            this.levelType = levelType;
            this.levelCount = levelCount;
            this.levelCountData = levelCountData;
            this.startLevel = startLevel;
            this.endLevel = endLevel;
            this.imageId = imageId;
            this.tipBtn = tipBtn;
            this.showNum = showNum;
            this.jumpType = jumpType;
            this.jumpBtnType=jumpBtnType;
            this.payData = payData;
            this.countTime = countTime;
            this.countdownType = countdownType;
        }

        public String getPositionType() {
            return this.positionType;
        }

        public File getImageFile() {
            return this.imageFile;
        }

        public String getJumpData() {
            return this.jumpData;
        }

        public String getImageName() {
            return this.imageName;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }

        public String getJumpType() {
            return this.jumpType;
        }

        public int getJumpBtnType() {
            return jumpBtnType;
        }

        public String getLevelType() {
            return this.levelType;
        }

        public String getLevelCount() {
            return levelCount;
        }

        public List<Integer> getLevelCountData() {
            return levelCountData;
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

        public PayData getPayData() {
            return payData;
        }

        public int getTipBtn() {
            return tipBtn;
        }

        public String getShowNum() {
            return this.showNum;
        }

        public boolean isShowed() {
            return this.showed;
        }

        public boolean isHasShowed() {
            return hasShowed;
        }

        public void setShowed(boolean showed) {
            this.showed = showed;
        }

        public void setHasShowed(boolean hasShowed) {
            this.hasShowed = hasShowed;
        }

        public String getJumpImageUrl() {
            return jumpImageUrl;
        }

        public File getJumpFile() {
            return jumpFile;
        }

        public long getCountTime() {
            return countTime;
        }

        public int getCountdownType() {
            return countdownType;
        }
    }

    /**
     * There is no explicit constructor, so every field starts null until its setter is called.
     * Unlike FacePaintingItem, an instance can change after it is attached to an item, because it
     * is held by reference.
     */
    public static class PayData {
        /**
         * 商品扩展id
         */
        private String productId;
        /**
         * 商品扩展名称
         */
        private String productName;
        /**
         * 商品id
         */
        private String goodsId;
        /**
         * 商品名称
         */
        private String goodsName;
        /**
         * 商品数量
         */
        private String amount;
        /**
         * 商品货币
         */
        private String amountType;
        /**
         * 展示商品名称
         */
        private String showGoodsName;

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getAmount() {
            return amount;
        }

        public String getAmountType() {
            return amountType;
        }

        public String getShowGoodsName() {
            return showGoodsName;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setAmountType(String amountType) {
            this.amountType = amountType;
        }

        public void setShowGoodsName(String showGoodsName) {
            this.showGoodsName = showGoodsName;
        }
    }
}
