/*
 * Pairs a display label with a checked state, both as public mutable fields.
 */
package com.netease.bolo.android.model;

public class Option {
  public String label;
  public boolean checked;
  public Option(String label, boolean checked) {
    this.label = label;
    this.checked = checked;
  }
}
