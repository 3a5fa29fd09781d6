/*
 * Describes one strategy-station main column and its sub-column tasks as plain mutable beans with
 * no logic beyond getters and setters. The outer object carries the column id, name, status
 * string, red-point status, strategy id and a list of StrategyStationTaskDetail entries. Each
 * entry carries its parent column and sub-column ids, a strategy id, display text, goods and
 * product fields, amount data, an icon URL, a local File slot and a completed flag. LabelType
 * supplies the two string constants "game" and "pay".
 */
package com.welnemex.sdk.core.data.info;

import java.io.File;
import java.util.List;

/**
 * 攻略站任务信息
 */

public class StrategyStationTaskInfo {

    /**
     * 主栏目id
     */
    private String id;
    /**
     * 主栏目对应的小栏目
     */
    private List<StrategyStationTaskDetail> list;

    private String name;
    /**
     * Red-point status is an int while status is a String; nothing in this class ties the column's
     * value to its entries' redPointStatus.
     */
    private int redPointStatus;
    private String status;
    /**
     * 主栏目的攻略ID
     */
    private String strategyId;


    public String getId() {
        return id;
    }

    /**
     * Returns null until setList runs; the list object is stored and returned as given, not
     * copied.
     */
    public List<StrategyStationTaskDetail> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public int getRedPointStatus() {
        return redPointStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setList(List<StrategyStationTaskDetail> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRedPointStatus(int redPointStatus) {
        this.redPointStatus = redPointStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    /**
     * 攻略站任务
     */
    public static class StrategyStationTaskDetail {
        /**
         * Amount and its type are both Strings, so any numeric use must parse them.
         */
        private String amount;
        private String amountType;
        private String content;
        private String goodsId;
        private String goodsName;
        private String iconUrl;
        private String label;
        /**
         * A String with no check here that it equals LabelType.GAME or LabelType.PAY.
         */
        private String labelType;
        private String productId;
        private String productName;
        private int redPointStatus;
        /**
         * Kept apart from goodsName; nothing here derives one from the other.
         */
        private String showGoodsName;
        /**
         * 父级大类栏目id
         */
        private String strategyClassId;
        /**
         * 子栏目id
         */
        private String strategyClassDetailId;
        /**
         * Repeats the strategy id at entry level alongside strategyClassId and
         * strategyClassDetailId, so each entry carries its own ids apart from the parent object.
         */
        private String strategyId;
        private String title;
        /**
         * False until setCompleted(true) is called; the getter is isCompleted() and the setter
         * setCompleted(), the usual bean pair for a boolean named isCompleted.
         */
        private boolean isCompleted;

        /**
         * A local File with no link to iconUrl in this class; it stays null until setTargetFile is
         * called.
         */
        private File targetFile;

        public String getAmount() {
            return amount;
        }

        public String getAmountType() {
            return amountType;
        }

        public String getContent() {
            return content;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getLabel() {
            return label;
        }

        public String getLabelType() {
            return labelType;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public int getRedPointStatus() {
            return redPointStatus;
        }

        public String getShowGoodsName() {
            return showGoodsName;
        }

        public String getStrategyClassDetailId() {
            return strategyClassDetailId;
        }

        public String getStrategyClassId() {
            return strategyClassId;
        }

        public String getStrategyId() {
            return strategyId;
        }

        public File getTargetFile() {
            return targetFile;
        }

        public String getTitle() {
            return title;
        }

        public boolean isCompleted() {
            return isCompleted;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setAmountType(String amountType) {
            this.amountType = amountType;
        }

        public void setCompleted(boolean completed) {
            isCompleted = completed;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLabelType(String labelType) {
            this.labelType = labelType;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setRedPointStatus(int redPointStatus) {
            this.redPointStatus = redPointStatus;
        }

        public void setShowGoodsName(String showGoodsName) {
            this.showGoodsName = showGoodsName;
        }

        public void setStrategyClassDetailId(String strategyClassDetailId) {
            this.strategyClassDetailId = strategyClassDetailId;
        }

        public void setStrategyClassId(String strategyClassId) {
            this.strategyClassId = strategyClassId;
        }

        public void setStrategyId(String strategyId) {
            this.strategyId = strategyId;
        }

        public void setTargetFile(File targetFile) {
            this.targetFile = targetFile;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    /**
     * Interface fields are implicitly public static final, so GAME and PAY are compile-time String
     * constants.
     */
    public interface LabelType {
        /**
         * 游戏类型
         */
        String GAME = "game";
        /**
         * 充值类型
         */
        String PAY = "pay";
    }

}
