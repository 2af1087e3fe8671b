package com.umeng.message.push;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int notification_bar_image = 2131363222;
        public static final int notification_large_icon1 = 2131363223;
        public static final int notification_large_icon2 = 2131363224;
        public static final int notification_text = 2131363227;
        public static final int notification_title = 2131363228;
        public static final int upush_notification1 = 2131364858;
        public static final int upush_notification2 = 2131364859;
    }

    public static final class layout {
        private layout() {
        }

        public static final int upush_bar_image_notification = 2131559062;
        public static final int upush_notification = 2131559063;
    }

    public static final class style {
        private style() {
        }

        public static final int UPushNotifyActivity = 2131886617;
    }

    public static final class xml {
        private xml() {
        }

        public static final int network_security_config = 2132017155;
    }
}
