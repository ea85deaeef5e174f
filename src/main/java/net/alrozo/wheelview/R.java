package net.alrozo.wheelview;

public final class R {

    public static final class drawable {
        public static final int wheel_bg = 2130837718;
        public static final int wheel_val = 2130837719;
    }

    public static final class string {
        public static final int app_name = 2131165234;
    }
}
