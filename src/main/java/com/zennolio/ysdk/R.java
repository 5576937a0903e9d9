package com.zennolio.ysdk;

public final class R {
    public static final class drawable {
        public static final int coin_icon = 2131165269;
        public static final int xx_qqlogin_seletor = 2131165601;
        public static final int xx_wxlogin_seletor = 2131165603;
        public static final int xx_ysdk_button_qq_nor = 2131165604;
        public static final int xx_ysdk_button_qq_sel = 2131165605;
        public static final int xx_ysdk_button_wx_nor = 2131165606;
        public static final int xx_ysdk_button_wx_sel = 2131165607;
        public static final int xx_ysdk_login_bg = 2131165608;
    }
    public static final class id {
        public static final int tw_imgbtn_qq = 2131230944;
        public static final int tw_imgbtn_wx = 2131230945;
    }

    public static final class layout {
        public static final int xx_ysdklogin_layout = 2131361938;
    }
}
