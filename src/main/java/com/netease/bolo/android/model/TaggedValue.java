/*
 * Immutable pair of an int type tag and an untyped value; callers cast the value according to the
 * tag.
 */
package com.netease.bolo.android.model;

public class TaggedValue {
  private int type;
  private Object value;
  
  public TaggedValue(int type, Object value) {
    this.type = type;
    this.value = value;
  }

  public int getType() {
    return type;
  }

  public Object getValue() {
    return value;
  }
}
