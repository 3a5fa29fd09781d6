/*
 * Holds, in one shared instance, the like, share, invite and five-star review data the backend
 * returns, plus a map from event image URL to a saved file path. setGamInfo merges a new response
 * into the fields and overwrites only where the new value is a non-empty string or a non-null
 * list. It also turns the share and invite labels into URLs through GamEntity.ContactRequest.
 * Callers then read the data through getters, check completeness with the isEmpty methods, and
 * replace single events by ID with the refresh methods, which keep list order. clearGamInfo resets
 * every backend field to its starting value but leaves the image path map untouched.
 */
package com.welnemex.sdk.core.data.info;

import android.content.Context;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.control.SharedPreferencesControl;
import com.welnemex.sdk.core.data.entity.GamEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 后台返回的GAM相关数据维护类
 */
public class GamInfo {

    /**
     * Log tag for the debug lines that print the resolved share and invite URLs.
     */
    private static final String TAG = "GamInfo";

    /**
     * Created by getInstance on first use; the private constructor allows no other instance.
     */
    private static GamInfo instance;

    /**
     * Gam-后台返回的 Facebook Like URL
     */
    private String mFacebookLikeUrl = "";

    /**
     * Gam-后台返回的 Facebook Share URL
     */
    private String mShareUrl = "";
    /**
     * Gam-后台返回的 Facebook Share 标题
     */
    private String mShareTitle = "";
    /**
     * Gam-后台返回的 Facebook Share 内容描述
     */
    private String mShareDesc = "";

    /**
     * Gam-后台返回的 邀请 URL
     */
    private String mInviteUrl = "";
    /**
     * Gam-后台返回的 邀请 标题
     */
    private String mInviteTitle = "";
    /**
     * Gam-后台返回的 邀请 内容描述
     */
    private String mInviteDesc = "";
    /**
     * Gam-后台返回的 邀请状态
     */
    private int mInviteState = -1;
    /**
     * Gam-后台返回的 我的邀请码
     */
    private String mInviteCode = "";
    /**
     * Gam-后台返回的 已邀请码
     */
    private String mInvitedCode = "";

    /**
     * Gam-后台返回的 Like事件描述
     */
    private String mLikeEventDesc = "";
    /**
     * Gam-后台返回的 Share事件描述
     */
    private String mShareEventDesc = "";
    /**
     * Gam-后台返回的 邀请事件描述
     */
    private String mInviteEventDesc = "";
    /**
     * Gam-后台返回的 五星评论事件描述
     */
    private String mFiveStarEventDesc = "";

    /**
     * Gam-后台返回的 Like事件列表
     */
    private List<EventItem> mLikeEventList = null;
    /**
     * Gam-后台返回的 Share事件列表
     */
    private List<EventItem> mShareEventList = null;
    /**
     * Gam-后台返回的 邀请事件列表
     */
    private List<EventItem> mInviteEventList = null;
    /**
     * Gam-后台返回的 五星评论事件列表
     */
    private List<EventItem> mFiveStarEventList = null;

    /**
     * 事件图片-对应的图片地址KEY - 文件路径保存
     */
    private HashMap<String, String> eventBitmapFilePathMap;

    /**
     * 得到第一个五星评论事件
     * @return 成功-返回EventItem - 失败-返回NULL
     */
    public EventItem getFirstFiveStarEvent() {
        // Null covers three cases: a list that was never set, one cleared by clearGamInfo, and an
        // empty list. setGamInfo relies on this to decide whether to set the review popup flag.
        if (mFiveStarEventList != null && mFiveStarEventList.size() > 0) {
            return mFiveStarEventList.get(0);
        }
        return null;
    }

    /**
     * 获取首个Share事件EventItem类
     *
     * @return 成功-返回EventItem - 失败-返回NULL
     */
    public EventItem getFirstShareEvent() {
        // Returns null for an unset list and for an empty one alike, so callers must null-check
        // the result.
        if (mShareEventList != null && mShareEventList.size() > 0) {
            return mShareEventList.get(0);
        }
        return null;
    }

    /**
     * 根据事件ID -> 获取对应的分享事件
     *
     * @param eventId 事件ID
     * @return 成功-返回EventItem - 失败-返回NULL
     */
    public EventItem getShareEventForEventId(String eventId) {
        // Linear scan that returns the first item whose eventId equals the argument, so with
        // duplicate IDs the earliest wins; an unmatched ID yields null.
        if (mShareEventList != null && mShareEventList.size() > 0) {
            for (EventItem item : mShareEventList) {
                if (item.eventId.equals(eventId)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 构造函数
     */
    private GamInfo() {
    }

    /**
     * 整体GamInfo类中的数据是否为空
     *
     * @return True-所有数据为空 False-至少一项数据不为空
     */
    public boolean isEmpty() {
        // True only when like, share and invite data are all incomplete. Five-star data is not
        // consulted, so a response carrying only five-star events still counts as empty.
        return (isEmptyForLike() && isEmptyForShare() && isEmptyForInvite());
    }

    /**
     * 后台返回的 关于邀请的数据是否为空
     *
     * @return True-数据为空 False-数据不为空
     */
    public boolean isEmptyForInvite() {
        // Counts as empty if either the URL is empty or the event list was never set; an empty but
        // non-null list counts as present.
        return (TextUtils.isEmpty(mInviteUrl) || mInviteEventList == null);
    }

    /**
     * 后台返回的 关于Like的数据是否为空
     *
     * @return True-数据为空 False-数据不为空
     */
    public boolean isEmptyForLike() {
        // Same two-part test as for invites: the like URL and a non-null like list must both be
        // present.
        return (TextUtils.isEmpty(mFacebookLikeUrl) || mLikeEventList == null);
    }

    /**
     * 后台返回的 关于Share的数据是否为空
     *
     * @return True-数据为空 False-数据不为空
     */
    public boolean isEmptyForShare() {
        // The share URL checked here is the value resolved from the share label in setGamInfo, not
        // a raw argument.
        return (TextUtils.isEmpty(mShareUrl) || mShareEventList == null);
    }

    /**
     * 保存图片地址的Bitmap位图文件路径
     *
     * @param imageUrl 事件图片地址
     * @param filePath 图片地址的文件路径
     */
    public void putBitmapWithEncodeMD5OfEventImageUrl(String imageUrl, String filePath){
        // Both arguments must be non-empty, otherwise the call returns silently with nothing
        // stored.
        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(filePath)) {
            return;
        }

        // The map is created on the first valid put, so getEventBitmapFilePathMap returns null
        // until then. clearGamInfo never resets it, so saved paths outlive a data clear.
        if (eventBitmapFilePathMap == null) {
            eventBitmapFilePathMap = new HashMap<>();
        }
        // A repeated imageUrl overwrites the earlier path; the key is the URL exactly as passed.
        eventBitmapFilePathMap.put(imageUrl, filePath);
    }

    /**
     * 刷新Gam五星评论的事件列表 -> 对应的事件状态已被刷新
     *
     * @param eventItem 已刷新状态的事件
     */
    public boolean refreshFiveStarEventList(EventItem eventItem) {
        // Returns true only when an item with the same eventId exists. The given object then takes
        // that item's index, so list order and the positions of other events stay the same.
        if (eventItem == null) {
            return false;
        }

        if (mFiveStarEventList != null && mFiveStarEventList.size() > 0) {
            for (int i = 0; i < mFiveStarEventList.size(); i++) {
                if (mFiveStarEventList.get(i).eventId.equals(eventItem.eventId)) {
                    // Removing and then inserting at index i puts the new item at the old
                    // position; the method returns at once, so the loop never continues over the
                    // changed list.
                    mFiveStarEventList.remove(i);
                    mFiveStarEventList.add(i, eventItem);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 刷新Gam五星评论的事件列表 -> 对应的事件状态已被刷新
     *
     * @param eventId 被刷新的事件ID
     * @param state 被刷新的事件状态
     * @return 是否刷新成功 true-成功 false-失败
     */
    public boolean refreshFiveStarEventListForEventId(String eventId, int state){
        // Rejects an empty ID and any state outside 0 to 2 inclusive; for example, state 3 returns
        // false without touching the list.
        if (TextUtils.isEmpty(eventId) || state < 0 || state > 2) {
            return false;
        }

        if (mFiveStarEventList != null && mFiveStarEventList.size() > 0) {
            for (int i = 0; i < mFiveStarEventList.size(); i++) {
                EventItem eventItem = mFiveStarEventList.get(i);
                if (eventItem.eventId.equals(eventId)) {
                    mFiveStarEventList.remove(i);
                    // The existing object is changed before it is put back, so any reference a
                    // caller already holds to this item sees the new state too.
                    eventItem.eventState = state;
                    mFiveStarEventList.add(i, eventItem);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 刷新Gam邀请事件列表 -> 对应的事件状态已被刷新
     *
     * @param eventItem 已刷新状态的事件
     */
    public boolean refreshInviteEventList(EventItem eventItem) {
        // Same replace-by-eventId scheme as for five-star events, applied to invite events;
        // returns false when the list is null, empty or has no matching ID.
        if (eventItem == null) {
            return false;
        }

        if (mInviteEventList != null && mInviteEventList.size() > 0) {
            for (int i = 0; i < mInviteEventList.size(); i++) {
                if (mInviteEventList.get(i).eventId.equals(eventItem.eventId)) {
                    mInviteEventList.remove(i);
                    mInviteEventList.add(i, eventItem);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 刷新Gam点赞事件列表 -> 对应的事件状态已被刷新
     *
     * @param eventItem 已刷新状态的事件
     */
    public boolean refreshLikeEventList(EventItem eventItem) {
        // Same replace-by-eventId scheme, applied to like events.
        if (eventItem == null) {
            return false;
        }

        if (mLikeEventList != null && mLikeEventList.size() > 0) {
            for (int i = 0; i < mLikeEventList.size(); i++) {
                if (mLikeEventList.get(i).eventId.equals(eventItem.eventId)) {
                    mLikeEventList.remove(i);
                    mLikeEventList.add(i, eventItem);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 刷新Gam分享事件列表 -> 对应的事件状态已被刷新
     *
     * @param eventItem 已刷新状态的事件
     */
    public boolean refreshShareEventList(EventItem eventItem) {
        // Same replace-by-eventId scheme, applied to share events; getShareEventForEventId will
        // return the new object afterwards.
        if (eventItem == null) {
            return false;
        }

        if (mShareEventList != null && mShareEventList.size() > 0) {
            for (int i = 0; i < mShareEventList.size(); i++) {
                if (mShareEventList.get(i).eventId.equals(eventItem.eventId)) {
                    mShareEventList.remove(i);
                    mShareEventList.add(i, eventItem);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 根据事件ID和事件状态 -> 刷新Gam分享事件列表 -> 对应的事件状态已被刷新
     * @param eventId 事件ID
     * @param state 事件状态
     * @return 是否刷新成功
     */
    public boolean refreshShareEventListForEventId(String eventId, int state){
        // Same 0 to 2 state range and empty-ID check as the five-star variant.
        if (TextUtils.isEmpty(eventId) || state < 0 || state > 2) {
            return false;
        }

        if (mShareEventList != null && mShareEventList.size() > 0) {
            for (int i = 0; i < mShareEventList.size(); i++) {
                EventItem eventItem = mShareEventList.get(i);
                if (eventItem.eventId.equals(eventId)) {
                    mShareEventList.remove(i);
                    // The item is changed in place, so earlier results of getFirstShareEvent or
                    // getShareEventForEventId show the new state.
                    eventItem.eventState = state;
                    mShareEventList.add(i, eventItem);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设置参数  判空内部处理-不为空才赋值
     * @param context                           上下文语境
     * @param facebookLikeUrl                   LIKE-URL
     * @param shareLabel                        SHARE-URL-LABEL
     * @param shareTitle                        SHARE-标题
     * @param shareDesc                         SHARE-内容描述
     * @param inviteLabel                       邀请-URL-LABEL
     * @param inviteTitle                       邀请-标题
     * @param inviteDesc                        邀请-内容描述
     * @param inviteState                       邀请状态
     * @param inviteCode                        我的邀请码
     * @param invitedCode                       已邀请码
     * @param likeEventDesc                     LIKE-事件-内容描述
     * @param likeEventList                     LIKE-事件-列表
     * @param shareEventDesc                    SHARE-事件-内容描述
     * @param shareEventList                    SHARE-事件-列表
     * @param inviteEventDesc                   邀请-事件-内容描述
     * @param inviteEventList                   邀请-事件-列表
     * @param fiveStarEventDesc                 五星评论事件-内容描述
     * @param fiveStarEventList                 五星评论事件-列表
     */
    public void setGamInfo(Context context,
                           String facebookLikeUrl,
                           String shareLabel, String shareTitle, String shareDesc,
                           String inviteLabel, String inviteTitle, String inviteDesc, int inviteState, String inviteCode, String invitedCode,
                           String likeEventDesc, List<EventItem> likeEventList,
                           String shareEventDesc, List<EventItem> shareEventList,
                           String inviteEventDesc, List<EventItem> inviteEventList,
                           String fiveStarEventDesc, List<EventItem> fiveStarEventList) {
        // Each field below is replaced only by a non-empty string or a non-null list, so passing
        // null keeps the previous value; only clearGamInfo empties fields.
        if (!TextUtils.isEmpty(facebookLikeUrl)) {
            mFacebookLikeUrl = facebookLikeUrl;
        }

        if (!TextUtils.isEmpty(shareTitle)) {
            mShareTitle = shareTitle;
        }

        if (!TextUtils.isEmpty(shareDesc)) {
            mShareDesc = shareDesc;
        }

        if (!TextUtils.isEmpty(shareLabel)) {
            // The share URL is not the argument itself: the label is resolved through a
            // GamEntity.ContactRequest built from the context, and whatever that returns is stored
            // without a check.
            mShareUrl = new GamEntity.ContactRequest(context).getLabelValue(shareLabel);
        }
        // Runs whether or not a label was given, so with no label the log shows the URL kept from
        // before.
        BlackLog.showLogD(TAG, "mShareUrl -> " + mShareUrl);

        //============================================================//

        if (!TextUtils.isEmpty(inviteTitle)) {
            mInviteTitle = inviteTitle;
        }

        if (!TextUtils.isEmpty(inviteDesc)) {
            mInviteDesc = inviteDesc;
        }

        // A negative inviteState leaves the previous value, which is -1 after construction or
        // clearGamInfo.
        if (inviteState >= 0) {
            mInviteState = inviteState;
        }

        if (!TextUtils.isEmpty(inviteCode)) {
            mInviteCode = inviteCode;
        }

        if (!TextUtils.isEmpty(invitedCode)) {
            mInvitedCode = invitedCode;
        }

        if (!TextUtils.isEmpty(inviteLabel)) {
            // Same label resolution as for the share URL, except that ContactRequest is built with
            // the extra true argument.
            mInviteUrl = new GamEntity.ContactRequest(context, true).getLabelValue(inviteLabel);
        }
        BlackLog.showLogD(TAG, "mInviteUrl -> " + mInviteUrl);

        //============================================================//

        if (!TextUtils.isEmpty(likeEventDesc)) {
            mLikeEventDesc = likeEventDesc;
        }

        if (likeEventList != null) {
            // The caller's list is stored by reference, so the refresh methods later change that
            // same list object.
            mLikeEventList = likeEventList;
        }

        //============================================================//

        if (!TextUtils.isEmpty(shareEventDesc)) {
            mShareEventDesc = shareEventDesc;
        }

        if (shareEventList != null) {
            mShareEventList = shareEventList;
        }

        //============================================================//

        if (!TextUtils.isEmpty(inviteEventDesc)) {
            mInviteEventDesc = inviteEventDesc;
        }

        if (inviteEventList != null) {
            mInviteEventList = inviteEventList;
        }

        //============================================================//

        if (!TextUtils.isEmpty(fiveStarEventDesc)) {
            mFiveStarEventDesc = fiveStarEventDesc;
        }

        if (fiveStarEventList != null) {
            // The popup flag is written only when the first five-star event has a state below 2,
            // for example 0 or 1. A state of 2 or more, or an empty list, leaves the stored
            // preference as it was, because this method never writes false.
            mFiveStarEventList = fiveStarEventList;

            EventItem eventItem = getFirstFiveStarEvent();
            if (eventItem != null && eventItem.eventState < 2) {
                SharedPreferencesControl.putBoolean(context, "Auto_FiveStar_Reviews_Popup", true);
            }
        }
    }

    /**
     * 获取自身单例类
     * @return gam信息自身
     */
    public static GamInfo getInstance() {
        // Created on the first call; every caller shares this one instance and the data it holds.
        if (null == instance) {
            instance = new GamInfo();
        }
        return instance;
    }

    /**
     * 清理数据
     */
    public void clearGamInfo() {
        // Restores the starting values: empty strings, inviteState -1 and null lists, so all three
        // isEmptyFor methods return true afterwards.
        mFacebookLikeUrl = "";
        mShareUrl = "";
        mShareTitle = "";
        mShareDesc = "";
        mInviteUrl = "";
        mInviteTitle = "";
        mInviteDesc = "";
        mInviteState = -1;
        mInviteCode = "";
        mInvitedCode = "";
        mLikeEventDesc = "";
        mShareEventDesc = "";
        mInviteEventDesc = "";
        mFiveStarEventDesc = "";
        mLikeEventList = null;
        mShareEventList = null;
        mInviteEventList = null;
        mFiveStarEventList = null;
        BlackLog.showLogI("clearGamInfo success!");
    }

    /**
     * 事件图片-对应的图片地址KEY - 文件路径保存实例
     * @return 事件图片-对应的图片地址KEY - 文件路径保存实例
     */
    public HashMap<String, String> getEventBitmapFilePathMap(){
        // Returns the live map, or null if no valid path was ever put.
        return eventBitmapFilePathMap;
    }

    /**
     * 获取LIKE-URL
     * @return LIKE-URL
     */
    public String getFacebookLikeUrl() {
        return mFacebookLikeUrl;
    }

    /**
     * 五星评论事件-内容描述
     * @return String
     */
    public String getFiveStarEventDesc() {
        return mFiveStarEventDesc;
    }

    /**
     * 五星评论事件-列表
     * @return List<EventItem>
     */
    public List<EventItem> getFiveStarEventList() {
        // Returns the stored list itself, so changes a caller makes to it show up in this
        // instance.
        return mFiveStarEventList;
    }

    /**
     * 邀请-我的邀请码
     * @return 邀请-我的邀请码
     */
    public String getInviteCode() {
        return mInviteCode;
    }

    /**
     * 邀请-内容描述
     * @return 邀请-内容描述
     */
    public String getInviteDesc() {
        return mInviteDesc;
    }

    /**
     * 邀请-事件-内容描述
     * @return 邀请-事件-内容描述
     */
    public String getInviteEventDesc() {
        return mInviteEventDesc;
    }

    /**
     * 邀请-事件-列表
     * @return 邀请-事件-列表
     */
    public List<EventItem> getInviteEventList() {
        return mInviteEventList;
    }

    /**
     * 邀请状态
     * @return 邀请状态
     */
    public int getInviteState() {
        // Stays -1 until setGamInfo receives a non-negative state or refreshInviteState is called.
        return mInviteState;
    }

    /**
     * 邀请-标题
     * @return 邀请-标题
     */
    public String getInviteTitle() {
        return mInviteTitle;
    }

    /**
     * 邀请-URL
     * @return 邀请-URL
     */
    public String getInviteUrl() {
        return mInviteUrl;
    }

    /**
     * 已邀请码
     * @return 已邀请码
     */
    public String getInvitedCode() {
        return mInvitedCode;
    }

    /**
     * LIKE-事件-内容描述
     * @return LIKE-事件-内容描述
     */
    public String getLikeEventDesc() {
        return mLikeEventDesc;
    }

    /**
     * LIKE-事件-列表
     * @return LIKE-事件-列表
     */
    public List<EventItem> getLikeEventList() {
        return mLikeEventList;
    }

    /**
     * SHARE-内容描述
     * @return SHARE-内容描述
     */
    public String getShareDesc() {
        return mShareDesc;
    }

    /**
     * SHARE-事件-内容描述
     * @return SHARE-事件-内容描述
     */
    public String getShareEventDesc() {
        return mShareEventDesc;
    }

    /**
     * SHARE-事件-列表
     * @return SHARE-事件-列表
     */
    public List<EventItem> getShareEventList() {
        return mShareEventList;
    }

    /**
     * SHARE-标题
     * @return SHARE-标题
     */
    public String getShareTitle() {
        return mShareTitle;
    }

    /**
     * SHARE-URL
     * @return SHARE-URL
     */
    public String getShareUrl() {
        return mShareUrl;
    }

    /**
     * 更新当前邀请的状态
     * @param state 状态值
     */
    public void refreshInviteState(int state) {
        // Unlike setGamInfo, there is no range check here: any value, negative ones included, is
        // stored.
        this.mInviteState = state;
    }

    /**
     * 更新已被邀请的邀请码
     * @param invitedCode 已被邀请的邀请码
     */
    public void refreshInvitedCode(String invitedCode) {
        // Stores the value as is, null or empty included, whereas setGamInfo skips empty codes.
        this.mInvitedCode = invitedCode;
    }

    /**
     * 事件Item类
     */
    public static class EventItem {

        /**
         * 事件ID
         */
        public String eventId;

        /**
         * 事件状态
         */
        public int eventState;

        /**
         * 事件任务
         */
        public String eventTask;

        /**
         * 事件奖励描述
         */
        public String eventPrize;

        /**
         * 事件图片URL
         */
        public String eventImageUrl;

        /**
         * 事件目标数值
         */
        public int eventTarget;

        /**
         * 事件当前数值
         */
        public int eventValue;

        /**
         * 事件凭证
         */
        public String eventCert;

        /**
         * 事件奖励码
         */
        public String eventGiftCode;

        /**
         * 构造实例
         * @param eventId           事件ID
         * @param eventState        事件状态
         * @param eventTask         事件任务
         * @param eventPrize        事件奖励描述
         * @param eventImageUrl     事件图片URL
         * @param eventTarget       事件目标数值
         * @param eventValue        事件当前数值
         * @param eventCert         事件凭证
         * @param eventGiftCode     事件奖励码
         */
        public EventItem(String eventId, int eventState, String eventTask, String eventPrize, String eventImageUrl, int eventTarget, int eventValue, String eventCert, String eventGiftCode) {
            // Plain assignment with no validation. The lookup and refresh methods call
            // eventId.equals on list items, so every item placed in a list needs a non-null
            // eventId or those scans throw NullPointerException.
            this.eventId = eventId;
            this.eventState = eventState;
            this.eventTask = eventTask;
            this.eventPrize = eventPrize;
            this.eventImageUrl = eventImageUrl;
            this.eventTarget = eventTarget;
            this.eventValue = eventValue;
            this.eventCert = eventCert;
            this.eventGiftCode = eventGiftCode;
        }

    }

}
