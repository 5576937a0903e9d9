package com.example.xinxinlib;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 2131165332;
    }

    public static final class style {

        public static final int AppBaseTheme = 2131558405;
    }

    public static final class string {
        public static final int app_name = 2131492904;
        public static final int hours_ago = 2131492942;
        public static final int just_now = 2131492943;
        public static final int minutes_ago = 2131492945;
        public static final int tanwan_action_cancel = 2131492949;
        public static final int tanwan_action_count = 2131492950;
        public static final int tanwan_action_pay = 2131492951;
        public static final int tanwan_action_share = 2131492952;
        public static final int tanwan_action_sourch_null = 2131492953;
        public static final int tanwan_action_stream = 2131492954;
        public static final int tanwan_app_send = 2131492955;
        public static final int tanwan_app_tip = 2131492956;
        public static final int tanwan_buy = 2131492957;
        public static final int tanwan_click_bt_submit = 2131492958;
        public static final int tanwan_et_input_money = 2131492959;
        public static final int tanwan_et_input_order_des = 2131492960;
        public static final int tanwan_get_access_token_fail = 2131492961;
        public static final int tanwan_get_access_token_succ = 2131492962;
        public static final int tanwan_get_prepayid_fail = 2131492963;
        public static final int tanwan_get_prepayid_succ = 2131492964;
        public static final int tanwan_getting_access_token = 2131492965;
        public static final int tanwan_getting_all_access = 2131492966;
        public static final int tanwan_getting_prepayid = 2131492967;
        public static final int tanwan_greater_one = 2131492968;
        public static final int tanwan_loading = 2131492969;
        public static final int tanwan_new_token = 2131492970;
        public static final int tanwan_no_token_id = 2131492971;
        public static final int tanwan_order_id = 2131492972;
        public static final int tanwan_order_query = 2131492973;
        public static final int tanwan_order_success = 2131492974;
        public static final int tanwan_pay_result_callback_msg = 2131492975;
        public static final int tanwan_paying = 2131492976;
        public static final int tanwan_scan_text = 2131492977;
        public static final int tanwan_select_pay_type = 2131492978;
        public static final int tanwan_submit_pay = 2131492979;
        public static final int tanwan_versions_check_no = 2131492980;
        public static final int tanwan_versions_check_ok = 2131492981;
        public static final int tanwan_welfare = 2131492982;
    }
}
