package com.andexert.expandablelayout;

public final class R {

    public static final class anim {
        public static final int expandable_hide = 2130968577;
        public static final int expandable_show = 2130968578;
    }

    public static final class attr {
        public static final int el_contentLayout = 2130771969;
        public static final int el_duration = 2130771970;
        public static final int el_headerLayout = 2130771968;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837578;
    }

    public static final class id {
        public static final int action_settings = 2131231117;
        public static final int first = 2131230737;
        public static final int header_text = 2131231113;
        public static final int listview = 2131230738;
        public static final int row = 2131231114;
        public static final int view_expandable_contentLayout = 2131231112;
        public static final int view_expandable_headerlayout = 2131231111;
    }

    public static final class layout {
        public static final int activity_main = 2130903043;
        public static final int view_content = 2130903142;
        public static final int view_expandable = 2130903144;
        public static final int view_header = 2130903145;
        public static final int view_row = 2130903147;
    }

    public static final class menu {
        public static final int main = 2131492865;
    }

    public static final class string {
        public static final int action_settings = 2131034114;
        public static final int app_name = 2131034112;
        public static final int hello_world = 2131034113;
    }

    public static final class style {
        public static final int AppTheme = 2131165184;
    }

    public static final class styleable {
        public static final int[] ExpandableLayout = {2130771968, 2130771969, 2130771970};
        public static final int ExpandableLayout_el_contentLayout = 1;
        public static final int ExpandableLayout_el_duration = 2;
        public static final int ExpandableLayout_el_headerLayout = 0;
    }
}
