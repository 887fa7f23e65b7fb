package com.zalvatra.anzenbokusu.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class PayOrder {
    @Id(autoincrement = true)
    private Long id;
    private String orderId;
    private long orderCreateTime;
    private int payStatus;
    private int payType;
    private int payPlan;

    public PayOrder(Long id, String orderId, long orderCreateTime, int payStatus, int payType, int payPlan) {
        this.id = id;
        this.orderId = orderId;
        this.orderCreateTime = orderCreateTime;
        this.payStatus = payStatus;
        this.payType = payType;
        this.payPlan = payPlan;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getOrderCreateTime() {
        return this.orderCreateTime;
    }

    public void setOrderCreateTime(long orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public int getPayStatus() {
        return this.payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getPayType() {
        return this.payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayPlan() {
        return this.payPlan;
    }

    public void setPayPlan(int payPlan) {
        this.payPlan = payPlan;
    }
}
