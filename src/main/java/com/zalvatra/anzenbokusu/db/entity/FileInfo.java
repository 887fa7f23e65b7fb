package com.zalvatra.anzenbokusu.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

@Entity
public class FileInfo implements Parcelable {
    @Id(autoincrement = true)
    private Long id;
    private String account;
    private boolean isMockSpace;
    private String folderName;
    private String fromFolderName;
    private String originName;
    private String originPath;
    private String encryptName;
    private String encryptPath;
    private int encryptType;
    private int type;
    private String suffix;
    private String size;
    private long fileLength;
    private String imageSize;
    private byte[] thumbnail;
    private int rotate;
    private String addTime;
    private String createTime;
    private Long deleteTime;
    @Transient
    private boolean checked;
    @Transient
    private int itemType;

    public FileInfo(Long id, String account, boolean isMockSpace, String folderName, String fromFolderName, String originName, String originPath, String encryptName, String encryptPath, int encryptType, int type, String suffix, String size, long fileLength, String imageSize, byte[] thumbnail, int rotate, String addTime, String createTime, Long deleteTime) {
        this.id = id;
        this.account = account;
        this.isMockSpace = isMockSpace;
        this.folderName = folderName;
        this.fromFolderName = fromFolderName;
        this.originName = originName;
        this.originPath = originPath;
        this.encryptName = encryptName;
        this.encryptPath = encryptPath;
        this.encryptType = encryptType;
        this.type = type;
        this.suffix = suffix;
        this.size = size;
        this.fileLength = fileLength;
        this.imageSize = imageSize;
        this.thumbnail = thumbnail;
        this.rotate = rotate;
        this.addTime = addTime;
        this.createTime = createTime;
        this.deleteTime = deleteTime;
    }

    public FileInfo() {
    }

    protected FileInfo(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.account = in.readString();
        this.isMockSpace = in.readByte() != 0;
        this.folderName = in.readString();
        this.fromFolderName = in.readString();
        this.originName = in.readString();
        this.originPath = in.readString();
        this.encryptName = in.readString();
        this.encryptPath = in.readString();
        this.encryptType = in.readInt();
        this.type = in.readInt();
        this.suffix = in.readString();
        this.size = in.readString();
        this.fileLength = in.readLong();
        this.imageSize = in.readString();
        this.thumbnail = in.createByteArray();
        this.rotate = in.readInt();
        this.addTime = in.readString();
        this.createTime = in.readString();
        this.deleteTime = (Long) in.readValue(Long.class.getClassLoader());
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

    public String getFromFolderName() {
        return this.fromFolderName;
    }

    public void setFromFolderName(String fromFolderName) {
        this.fromFolderName = fromFolderName;
    }

    public String getOriginName() {
        return this.originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public String getOriginPath() {
        return this.originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public String getEncryptName() {
        return this.encryptName;
    }

    public void setEncryptName(String encryptName) {
        this.encryptName = encryptName;
    }

    public String getEncryptPath() {
        return this.encryptPath;
    }

    public void setEncryptPath(String encryptPath) {
        this.encryptPath = encryptPath;
    }

    public int getEncryptType() {
        return this.encryptType;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSuffix() {
        return this.suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getFileLength() {
        return this.fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getImageSize() {
        return this.imageSize;
    }

    public void setImageSize(String imageSize) {
        this.imageSize = imageSize;
    }

    public byte[] getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getRotate() {
        return this.rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public String getAddTime() {
        return this.addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Long getDeleteTime() {
        return this.deleteTime;
    }

    public void setDeleteTime(Long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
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
        dest.writeString(this.fromFolderName);
        dest.writeString(this.originName);
        dest.writeString(this.originPath);
        dest.writeString(this.encryptName);
        dest.writeString(this.encryptPath);
        dest.writeInt(this.encryptType);
        dest.writeInt(this.type);
        dest.writeString(this.suffix);
        dest.writeString(this.size);
        dest.writeLong(this.fileLength);
        dest.writeString(this.imageSize);
        dest.writeByteArray(this.thumbnail);
        dest.writeInt(this.rotate);
        dest.writeString(this.addTime);
        dest.writeString(this.createTime);
        dest.writeValue(this.deleteTime);
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel source) {
            return new FileInfo(source);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
