/*
 * Serializable holder for one order: identifiers, product details, amounts, currency, timestamps,
 * a paid flag and a status string. It computes nothing, so any derived figure, such as amount
 * minus discount, is left to callers.
 */
package com.netease.bolo.android.model;

import java.io.Serializable;

public class OrderInfo implements Serializable {
  /**
   * Two identifiers are kept: the numeric id and the string orderNo. They are set independently
   * and nothing here links them.
   */
  private long id;
  private String orderNo;
  private String productId;
  private long expireTime;
  private long createTime;
  /**
   * discount and amount are separate longs with no stated unit, to be read together with currency.
   * For example, amount 1000 and discount 200 are stored as given, with no net value kept.
   */
  private long discount;
  private long amount;
  private String currency;
  private long payTime;
  /**
   * paid and status are independent fields; setting one does not update the other.
   */
  private boolean paid;
  private String remark;
  private String productName;
  private String status;
  private String payUrl;

  public long getId() {
    return id;
  }

  public void setOrderNo(String orderNo) {
    this.orderNo = orderNo;
  }

  public synchronized void setPaid(boolean paid) {
    this.paid = paid;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getOrderNo() {
    return orderNo;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public String getProductName() {
    return productName;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public void setPayTime(long payTime) {
    this.payTime = payTime;
  }

  public String getProductId() {
    return productId;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setExpireTime(long expireTime) {
    this.expireTime = expireTime;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public void setAmount(long amount) {
    this.amount = amount;
  }

  public long getCreateTime() {
    return createTime;
  }

  public String getStatus() {
    return status;
  }

  public void setDiscount(long discount) {
    this.discount = discount;
  }

  public String getRemark() {
    return remark;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public void setPayUrl(String payUrl) {
    this.payUrl = payUrl;
  }

  public String getPayUrl() {
    return payUrl;
  }

  public long getDiscount() {
    return discount;
  }

  public boolean isPaid() {
    return paid;
  }

  public String getCurrency() {
    return currency;
  }

}
