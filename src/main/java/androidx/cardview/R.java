package androidx.cardview;

public final class R {

    public static final class attr {
    }

    public static final class color {
    }

    public static final class dimen {
    }

    public static final class style {
    }

    public static final class styleable {

        public static final int[] a = {android.R.attr.minWidth, android.R.attr.minHeight, 2130968780, 2130968781, 2130968782, 2130968784, 2130968785, 2130968786, 2130968989, 2130968990, 2130968992, 2130968993, 2130968995};
    }
}
