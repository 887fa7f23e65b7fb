package com.zalvatra.anzenbokusu.mvp.entity;

import cn.bmob.v3.BmobUser;

/**
 * The Bmob user with the account and VIP columns. Fields are boxed so that an update only writes
 * the ones that were set; a column that was never set reads as 0 or false.
 */
public class MyUser extends BmobUser {
    private Integer vipLevel;
    private Long vipStartTime;
    private Long vipEndTime;
    private Integer validAccountLevel;
    private Boolean usedProbation;
    private Integer f;
    private String imei;
    private Long latestActivateTime;
    private String orderId;
    private Integer unbindTimes;
    private String channel;

    public MyUser() {
    }

    /**
     * Copies the given user's columns (not its objectId or password); null gives an empty user.
     */
    public MyUser(MyUser user) {
        if (user != null) {
            setUsername(user.getUsername());
            setEmail(user.getEmail());
            vipLevel = user.vipLevel;
            vipStartTime = user.vipStartTime;
            vipEndTime = user.vipEndTime;
            validAccountLevel = user.validAccountLevel;
            usedProbation = user.usedProbation;
            f = user.f;
            imei = user.imei;
            latestActivateTime = user.latestActivateTime;
            orderId = user.orderId;
            unbindTimes = user.unbindTimes;
            channel = user.channel;
        }
    }

    public int getVipLevel() {
        return vipLevel == null ? 0 : vipLevel;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVipStartTime(Long vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    public long getVipEndTime() {
        return vipEndTime == null ? 0 : vipEndTime;
    }

    public void setVipEndTime(Long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public int getValidAccountLevel() {
        return validAccountLevel == null ? 0 : validAccountLevel;
    }

    public void setValidAccountLevel(Integer validAccountLevel) {
        this.validAccountLevel = validAccountLevel;
    }

    public boolean isUsedProbation() {
        return usedProbation != null && usedProbation;
    }

    public int getF() {
        return f == null ? 0 : f;
    }

    public void setF(Integer f) {
        this.f = f;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public long getLatestActivateTime() {
        return latestActivateTime == null ? 0 : latestActivateTime;
    }

    public void setLatestActivateTime(Long latestActivateTime) {
        this.latestActivateTime = latestActivateTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUnbindTimes(Integer unbindTimes) {
        this.unbindTimes = unbindTimes;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
