/*
 * Serializable holder for a named URL with an enabled flag and remark text, using plain accessors.
 */
package com.netease.bolo.android.model;

import java.io.Serializable;

public class Link implements Serializable {
  private String url;
  /**
   * Defaults to false, so a Link is disabled until setEnabled(true) is called.
   */
  private boolean enabled;
  private String name;
  private String remark;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

}
