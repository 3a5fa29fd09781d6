/*
 * Keeps the current game, server and role details in one shared instance, filled in piece by piece
 * through two setRoleData overloads. Each overload overwrites only the fields given a non-empty
 * value. The four-argument form sets game, server and open-server time, and the six-argument form
 * sets game, server and role fields. getAllDataNotEmpty reports whether the six values it checks
 * are all present, and clearRoleData resets everything, including the VIP compliance flag.
 */
package com.welnemex.sdk.core.data.info;

import android.text.TextUtils;

import com.black.tools.log.BlackLog;

/**
 * 角色信息维护类
 */
public class GameRoleInfo {

    // 游戏名称
    private String mGameName = "";

    // 服务器ID
    private String mServerId = "";

    // 服务器名称
    private String mServerName = "";

    // 角色ID
    private String mRoleId = "";

    // 角色名称
    private String mRoleName = "";

    // 角色等级
    private String mRoleLevel = "";

    /**
     * 开服时间
     */
    private String mOpenServerTime = "";

    /**
     * 角色VIP等级是否达标
     */
    private boolean mRoleVipLevelCompliance = false;

    /**
     * 设置角色VIP满足条件
     * @param compliance VIP满足条件
     */
    public void setRoleVipLevelCompliance(boolean compliance) {
        // Stored as given; only clearRoleData sets it back to false.
        this.mRoleVipLevelCompliance = compliance;
    }

    /**
     * Created on first use by getInstance; the private constructor allows no other instance.
     */
    private static GameRoleInfo instance;

    private GameRoleInfo() {
    }

    /**
     * 检测游戏变量是否已获取完整
     *
     * @return true-已收集完整 false-未收集完整
     */
    public boolean getAllDataNotEmpty() {
        // Open-server time and the VIP flag are not checked. Role ID, name and level are set only
        // by the six-argument setRoleData, so the four-argument form alone never makes this true.
        return !TextUtils.isEmpty(mGameName)
                && !TextUtils.isEmpty(mServerId)
                && !TextUtils.isEmpty(mServerName)
                && !TextUtils.isEmpty(mRoleId)
                && !TextUtils.isEmpty(mRoleName)
                && !TextUtils.isEmpty(mRoleLevel);
    }

    /**
     * 获取角色VIP等级是否达标
     *
     * @return 角色VIP等级是否达标
     */
    public boolean getRoleVipLevelCompliance() {
        // Each read is written to the debug log before the value is returned.
        BlackLog.showLogD("getRoleVipLevelCompliance -> " + mRoleVipLevelCompliance);
        return mRoleVipLevelCompliance;
    }

    /**
     * 设置角色数据
     * @param gameName 游戏名称
     * @param serverId 区服ID
     * @param serverName 区服名称
     * @param openServerTime 开服时间
     */
    public void setRoleData(String gameName, String serverId, String serverName, String openServerTime) {
        // Empty or null arguments keep earlier values, so a later call can fill in only the
        // open-server time without erasing the server set before.
        if (!TextUtils.isEmpty(gameName)) {
            this.mGameName = gameName;
        }

        if (!TextUtils.isEmpty(serverId)) {
            this.mServerId = serverId;
        }

        if (!TextUtils.isEmpty(serverName)) {
            this.mServerName = serverName;
        }

        if (!TextUtils.isEmpty(openServerTime)) {
            this.mOpenServerTime = openServerTime;
        }
    }

    /**
     * 获取自身单例
     * @return 自身单例
     */
    public static GameRoleInfo getInstance() {
        if (null == instance) {
            instance = new GameRoleInfo();
        }

        return instance;
    }

    /**
     * 清理角色数据
     */
    public void clearRoleData() {
        // Returns every field to its starting value, so getAllDataNotEmpty stays false until
        // setRoleData supplies all six checked values again.
        this.mGameName = "";
        this.mServerId = "";
        this.mServerName = "";
        this.mRoleId = "";
        this.mRoleName = "";
        this.mRoleLevel = "";
        this.mOpenServerTime = "";
        this.mRoleVipLevelCompliance = false;
        BlackLog.showLogI( "clearRoleData success!");
    }

    /**
     * 设置角色数据
     * @param gameName 游戏名称
     * @param serverId 区服ID
     * @param serverName 区服名称
     * @param roleId 角色ID
     * @param roleName 角色名称
     * @param roleLevel 角色等级
     */
    public void setRoleData(String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel) {
        // Same skip-empty rule as the other overload; for example, passing only a new roleLevel
        // changes the level and keeps the rest.
        if (!TextUtils.isEmpty(gameName)) {
            this.mGameName = gameName;
        }

        if (!TextUtils.isEmpty(serverId)) {
            this.mServerId = serverId;
        }

        if (!TextUtils.isEmpty(serverName)) {
            this.mServerName = serverName;
        }

        if (!TextUtils.isEmpty(roleId)) {
            this.mRoleId = roleId;
        }

        if (!TextUtils.isEmpty(roleName)) {
            this.mRoleName = roleName;
        }

        if (!TextUtils.isEmpty(roleLevel)) {
            this.mRoleLevel = roleLevel;
        }
    }

    /**
     * 获取游戏名称
     * @return 游戏名称
     */
    public String getGameName() {
        return mGameName;
    }

    /**
     * 获取开服时间
     * @return 开服时间
     */
    public String getOpenServerTime() {
        return mOpenServerTime;
    }

    /**
     * 获取角色ID
     * @return 角色ID
     */
    public String getRoleId() {
        return mRoleId;
    }

    /**
     * 获取角色等级
     * @return 角色等级
     */
    public String getRoleLevel() {
        return mRoleLevel;
    }

    /**
     * 获取角色名称
     * @return 角色名称
     */
    public String getRoleName() {
        return mRoleName;
    }

    /**
     * 获取服务器ID
     * @return 服务器ID
     */
    public String getServerId() {
        return mServerId;
    }

    /**
     * 获取服务器名称
     * @return 服务器名称
     */
    public String getServerName() {
        return mServerName;
    }

}
