package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    public static final int cardBackgroundColor = 0x7f0400ac;
    public static final int cardCornerRadius = 0x7f0400ad;
    public static final int cardElevation = 0x7f0400ae;
    public static final int cardMaxElevation = 0x7f0400b0;
    public static final int cardPreventCornerOverlap = 0x7f0400b1;
    public static final int cardUseCompatPadding = 0x7f0400b2;
    public static final int cardViewStyle = 0x7f0400b3;
    public static final int contentPadding = 0x7f040148;
    public static final int contentPaddingBottom = 0x7f040149;
    public static final int contentPaddingLeft = 0x7f04014b;
    public static final int contentPaddingRight = 0x7f04014c;
    public static final int contentPaddingTop = 0x7f04014e;

    private attr() {}
  }

  public static final class color {
    public static final int cardview_dark_background = 0x7f060037;
    public static final int cardview_light_background = 0x7f060038;
    public static final int cardview_shadow_end_color = 0x7f060039;
    public static final int cardview_shadow_start_color = 0x7f06003a;

    private color() {}
  }

  public static final class dimen {
    public static final int cardview_compat_inset_shadow = 0x7f0702e9;
    public static final int cardview_default_elevation = 0x7f0702ea;
    public static final int cardview_default_radius = 0x7f0702eb;

    private dimen() {}
  }

  public static final class style {
    public static final int Base_CardView = 0x7f14000f;
    public static final int CardView = 0x7f140111;
    public static final int CardView_Dark = 0x7f140112;
    public static final int CardView_Light = 0x7f140113;

    private style() {}
  }

  public static final class styleable {
    public static final int CardView_android_minHeight = 1;
    public static final int CardView_android_minWidth = 0;
    public static final int CardView_cardBackgroundColor = 2;
    public static final int CardView_cardCornerRadius = 3;
    public static final int CardView_cardElevation = 4;
    public static final int CardView_cardMaxElevation = 5;
    public static final int CardView_cardPreventCornerOverlap = 6;
    public static final int CardView_cardUseCompatPadding = 7;
    public static final int CardView_contentPadding = 8;
    public static final int CardView_contentPaddingBottom = 9;
    public static final int CardView_contentPaddingLeft = 10;
    public static final int CardView_contentPaddingRight = 11;
    public static final int CardView_contentPaddingTop = 12;
    public static final int[] CardView = {
      0x0101013f, 0x01010140, 0x7f0400ac, 0x7f0400ad,
      0x7f0400ae, 0x7f0400b0, 0x7f0400b1, 0x7f0400b2,
      0x7f040148, 0x7f040149, 0x7f04014b, 0x7f04014c,
      0x7f04014e
    };

    private styleable() {}
  }
}
