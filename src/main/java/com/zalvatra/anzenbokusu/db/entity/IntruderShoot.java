package com.zalvatra.anzenbokusu.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class IntruderShoot implements Parcelable {
    @Id(autoincrement = true)
    private Long id;
    private String imagePath;
    private String shootTime;
    private String msg;
    private String account;
    private boolean isSee;

    public IntruderShoot(Long id, String imagePath, String shootTime, String msg, String account, boolean isSee) {
        this.id = id;
        this.imagePath = imagePath;
        this.shootTime = shootTime;
        this.msg = msg;
        this.account = account;
        this.isSee = isSee;
    }

    protected IntruderShoot(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.imagePath = in.readString();
        this.shootTime = in.readString();
        this.msg = in.readString();
        this.account = in.readString();
        this.isSee = in.readByte() != 0;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getShootTime() {
        return this.shootTime;
    }

    public void setShootTime(String shootTime) {
        this.shootTime = shootTime;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean getIsSee() {
        return this.isSee;
    }

    public void setIsSee(boolean isSee) {
        this.isSee = isSee;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.imagePath);
        dest.writeString(this.shootTime);
        dest.writeString(this.msg);
        dest.writeString(this.account);
        dest.writeByte(this.isSee ? (byte) 1 : (byte) 0);
    }

    public static final Creator<IntruderShoot> CREATOR = new Creator<IntruderShoot>() {
        @Override
        public IntruderShoot createFromParcel(Parcel source) {
            return new IntruderShoot(source);
        }

        @Override
        public IntruderShoot[] newArray(int size) {
            return new IntruderShoot[size];
        }
    };
}
