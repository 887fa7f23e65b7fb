package com.zalvatra.anzenbokusu.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

@Entity
public class SafeBox implements Parcelable {
    @Id(autoincrement = true)
    private Long id;
    private String account;
    private boolean isMockSpace;
    private String folderName;
    private int sortIndex;
    private int sortType;
    private int fileCount;
    private byte[] thumbnail;
    private String coverFileName;
    private boolean isCoverAlwaysFirst = true;
    private int coverType = -1;
    private String coverSuffix = "";
    private int rotate;
    @Transient
    private int itemType;

    public SafeBox(Long id, String account, boolean isMockSpace, String folderName, int sortIndex, int sortType, int fileCount, byte[] thumbnail, String coverFileName, boolean isCoverAlwaysFirst, int coverType, String coverSuffix, int rotate) {
        this.id = id;
        this.account = account;
        this.isMockSpace = isMockSpace;
        this.folderName = folderName;
        this.sortIndex = sortIndex;
        this.sortType = sortType;
        this.fileCount = fileCount;
        this.thumbnail = thumbnail;
        this.coverFileName = coverFileName;
        this.isCoverAlwaysFirst = isCoverAlwaysFirst;
        this.coverType = coverType;
        this.coverSuffix = coverSuffix;
        this.rotate = rotate;
    }

    public SafeBox() {
    }

    public SafeBox(String folderName, int sortIndex, String account, boolean isMockSpace) {
        this.folderName = folderName;
        this.sortIndex = sortIndex;
        this.account = account;
        this.isMockSpace = isMockSpace;
    }

    protected SafeBox(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.account = in.readString();
        this.isMockSpace = in.readByte() != 0;
        this.folderName = in.readString();
        this.sortIndex = in.readInt();
        this.sortType = in.readInt();
        this.fileCount = in.readInt();
        this.thumbnail = in.createByteArray();
        this.coverFileName = in.readString();
        this.isCoverAlwaysFirst = in.readByte() != 0;
        this.coverType = in.readInt();
        this.coverSuffix = in.readString();
        this.rotate = in.readInt();
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isMockSpace() {
        return this.isMockSpace;
    }

    public void setMockSpace(boolean isMockSpace) {
        this.isMockSpace = isMockSpace;
    }

    public String getFolderName() {
        return this.folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getSortIndex() {
        return this.sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getSortType() {
        return this.sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getFileCount() {
        return this.fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public byte[] getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getCoverFileName() {
        return this.coverFileName;
    }

    public void setCoverFileName(String coverFileName) {
        this.coverFileName = coverFileName;
    }

    public boolean isCoverAlwaysFirst() {
        return this.isCoverAlwaysFirst;
    }

    public void setCoverAlwaysFirst(boolean isCoverAlwaysFirst) {
        this.isCoverAlwaysFirst = isCoverAlwaysFirst;
    }

    public int getCoverType() {
        return this.coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public String getCoverSuffix() {
        return this.coverSuffix;
    }

    public void setCoverSuffix(String coverSuffix) {
        this.coverSuffix = coverSuffix;
    }

    public int getRotate() {
        return this.rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.account);
        dest.writeByte(this.isMockSpace ? (byte) 1 : (byte) 0);
        dest.writeString(this.folderName);
        dest.writeInt(this.sortIndex);
        dest.writeInt(this.sortType);
        dest.writeInt(this.fileCount);
        dest.writeByteArray(this.thumbnail);
        dest.writeString(this.coverFileName);
        dest.writeByte(this.isCoverAlwaysFirst ? (byte) 1 : (byte) 0);
        dest.writeInt(this.coverType);
        dest.writeString(this.coverSuffix);
        dest.writeInt(this.rotate);
    }

    public static final Creator<SafeBox> CREATOR = new Creator<SafeBox>() {
        @Override
        public SafeBox createFromParcel(Parcel source) {
            return new SafeBox(source);
        }

        @Override
        public SafeBox[] newArray(int size) {
            return new SafeBox[size];
        }
    };
}
