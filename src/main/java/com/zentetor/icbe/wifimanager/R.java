package com.zentetor.icbe.wifimanager;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int boff=0x7f020001;
        public static final int bon=0x7f020002;
        public static final int connetbt=0x7f020003;
        public static final int ic_launcher=0x7f020004;
        public static final int wifi=0x7f020005;
        public static final int won=0x7f020006;
    }
    public static final class id {
        public static final int Bestsig=0x7f070003;
        public static final int ScrollView01=0x7f070004;
        public static final int action_settings=0x7f070009;
        public static final int button1=0x7f070000;
        public static final int button2=0x7f070001;
        public static final int button3=0x7f070002;
        public static final int buttonScan=0x7f070008;
        public static final int textStatus=0x7f070005;
        public static final int textStatus0=0x7f070006;
        public static final int textStatus1=0x7f070007;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_start=0x7f030001;
        public static final int test=0x7f030002;
    }
    public static final class menu {
        public static final int menu_main=0x7f060000;
        public static final int menu_start=0x7f060001;
    }
    public static final class string {
        public static final int action_settings=0x7f050002;
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int title_activity_start=0x7f050003;
    }
}
