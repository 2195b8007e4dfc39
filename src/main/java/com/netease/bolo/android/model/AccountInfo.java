/*
 * Serializable holder for an account's identifier, avatar URL, display name, level and signature,
 * exposed through plain getters and setters.
 */
package com.netease.bolo.android.model;

import java.io.Serializable;

public class AccountInfo implements Serializable {

  /**
   * A fixed UID keeps previously serialized instances readable after compatible field changes.
   * Changing this value makes older serialized data fail to deserialize.
   */
  private static final long serialVersionUID = -3412210273252683946L;
  private String account;
  private String avatarUrl;
  private String displayName;
  private int level;
  private String signature;

  public String getDisplayName() {
    return displayName;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public String getAvatarUrl() {
    return avatarUrl;
  }

  public void setAvatarUrl(String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }

  public String getAccount() {
    return account;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public int getLevel() {
    return level;
  }

  public void setSignature(String signature) {
    this.signature = signature;
  }

  public String getSignature() {
    return signature;
  }

}
