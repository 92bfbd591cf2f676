/*
 * Defines a fixed set of named Java constants with int values 0 to 5 in declaration order, and
 * maps ints back to them.
 */
package com.jaltalin.EngineWrap;

public final class VideoSize {
  public final static VideoSize SQCIF = new VideoSize("SQCIF");
  public final static VideoSize QCIF = new VideoSize("QCIF");
  public final static VideoSize CIF = new VideoSize("CIF");
  public final static VideoSize _4CIF = new VideoSize("_4CIF");
  public final static VideoSize _16CIF = new VideoSize("_16CIF");
  public final static VideoSize CUSTOM = new VideoSize("CUSTOM");

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public final String toString() {
    return swigName;
  }

  /**
   * For example, swigToEnum(2) indexes straight to CIF, whose value is 2. swigToEnum(6) fails the
   * bounds test, finds no match in the scan, and throws IllegalArgumentException.
   */
  public static VideoSize swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + VideoSize.class + " with value " + swigValue);
  }

  private VideoSize(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private static VideoSize[] swigValues = { SQCIF, QCIF, CIF, _4CIF, _16CIF, CUSTOM };
  /**
   * The constants are numbered while this field still holds its default 0, because this
   * initializer runs after them, so SQCIF gets 0 and CUSTOM gets 5.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
