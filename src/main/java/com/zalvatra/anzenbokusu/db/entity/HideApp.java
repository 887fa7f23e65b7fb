package com.zalvatra.anzenbokusu.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class HideApp {
    @Id(autoincrement = true)
    private Long id;
    private String appName;
    private String packageName;
    private byte[] icon;
    private boolean isHided;
    private String account;
    private int sortIndex;
    private boolean isDeviceOwnerMode;
    private Boolean isMockSpacePremium;
    private int starLevel;
    private String rankLetter;
    private int mode;

    public HideApp(Long id, String appName, String packageName, byte[] icon, boolean isHided, String account, int sortIndex, boolean isDeviceOwnerMode, Boolean isMockSpacePremium, int starLevel, String rankLetter, int mode) {
        this.id = id;
        this.appName = appName;
        this.packageName = packageName;
        this.icon = icon;
        this.isHided = isHided;
        this.account = account;
        this.sortIndex = sortIndex;
        this.isDeviceOwnerMode = isDeviceOwnerMode;
        this.isMockSpacePremium = isMockSpacePremium;
        this.starLevel = starLevel;
        this.rankLetter = rankLetter;
        this.mode = mode;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public byte[] getIcon() {
        return this.icon;
    }

    public void setIcon(byte[] icon) {
        this.icon = icon;
    }

    public boolean isHided() {
        return this.isHided;
    }

    public void setIsHided(boolean isHided) {
        this.isHided = isHided;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getSortIndex() {
        return this.sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public boolean isDeviceOwnerMode() {
        return this.isDeviceOwnerMode;
    }

    public void setIsDeviceOwnerMode(boolean isDeviceOwnerMode) {
        this.isDeviceOwnerMode = isDeviceOwnerMode;
    }

    public Boolean getIsMockSpacePremium() {
        return this.isMockSpacePremium;
    }

    public void setIsMockSpacePremium(Boolean isMockSpacePremium) {
        this.isMockSpacePremium = isMockSpacePremium;
    }

    public int getStarLevel() {
        return this.starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public String getRankLetter() {
        return this.rankLetter;
    }

    public void setRankLetter(String rankLetter) {
        this.rankLetter = rankLetter;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
