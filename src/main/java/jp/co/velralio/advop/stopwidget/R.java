package jp.co.velralio.advop.stopwidget;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int selector_background=0x7f020000;
        public static final int sys_back_widgetstop_n=0x7f020001;
        public static final int sys_back_widgetstop_s=0x7f020002;
        public static final int sys_thumbnail_stop_widget=0x7f020003;
    }
    public static final class id {
        public static final int layout_stop=0x7f060000;
        public static final int stop_string=0x7f060002;
        public static final int sys_back_widgetstop=0x7f060001;
    }
    public static final class layout {
        public static final int stopkey=0x7f030000;
    }
    public static final class string {
        public static final int WStop_B_app_name=0x7f050000;
        public static final int widget_stop_string=0x7f050001;
    }
    public static final class xml {
        public static final int widgetprovider=0x7f040000;
    }
}
