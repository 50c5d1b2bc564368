package com.melderel;

public final class R {
  public static final class anim {
  }
  public static final class animator {
  }
  public static final class array {
  }
  public static final class attr {
  }
  public static final class bool {
  }
  public static final class color {
  }
  public static final class dimen {
  }
  public static final class drawable {
  }
  public static final class font {
  }
  public static final class id {
  }
  public static final class integer {
  }
  public static final class interpolator {
  }
  public static final class layout {
  }
  public static final class mipmap {
  }
  public static final class plurals {
  }
  public static final class string {
  }
  public static final class style {
  }
  public static final class styleable {
    public static final int[] chipAttrs = new int[]{ 2130968778 };

    public static final int[] cardAttrs = new int[]{ 2130969435, 2130970120 };

    public static final int[] mainAttrs = new int[]{ 16842766, 16842906, 16843039, 16843071, 16843088, 16843095,
        16843098, 2130968741, 2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748,
        2130968749, 2130968750, 2130968751, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018,
        2130969022, 2130969023, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120,
        2130969121, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969134, 2130969135,
        2130969143, 2130969331, 2130969332, 2130969333, 2130969334, 2130969340, 2130969342, 2130969343, 2130969344,
        2130969345, 2130969591, 2130969814, 2130969815, 2130969816, 2130969817, 2130969818, 2130969831, 2130969832,
        2130969833, 2130969883, 2130969884, 2130969885, 2130969963, 2130969974, 2130970038, 2130970039, 2130970040,
        2130970041, 2130970042, 2130970043, 2130970044, 2130970076, 2130970077, 2130970078 };
  }
  public static final class xml {
  }
}
