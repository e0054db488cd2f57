package mi.net.pay;

/**
 * Each constant is a resource ID laid out as 0xPPTTEEEE: a package byte, a type byte, then a
 * 16-bit entry index. Every string here uses package 0x7f and type 0x0d. For example, btn_cancel
 * is 0x7f0d005d, which is entry 0x005d (93) of the string type. The values must match the resource
 * table packaged with this class. An ID with no matching entry makes Resources.getString throw
 * Resources.NotFoundException, and a mismatched ID quietly returns some other string.
 */
public final class R {
    public static final class string {
        /**
         * These are static final int fields initialised with literals, so they are compile-time
         * constants. They are inlined into every class that reads them, and changing a value here does
         * not reach a caller until that caller is recompiled as well.
         */
        public static final int abc_action_bar_home_description = 0x7f0d0000;
        public static final int abc_action_bar_up_description = 0x7f0d0001;
        public static final int abc_action_menu_overflow_description = 0x7f0d0002;
        public static final int abc_action_mode_done = 0x7f0d0003;
        public static final int abc_activity_chooser_view_see_all = 0x7f0d0004;
        public static final int abc_activitychooserview_choose_application = 0x7f0d0005;
        public static final int abc_capital_off = 0x7f0d0006;
        public static final int abc_capital_on = 0x7f0d0007;
        public static final int abc_menu_alt_shortcut_label = 0x7f0d0008;
        public static final int abc_menu_ctrl_shortcut_label = 0x7f0d0009;
        public static final int abc_menu_delete_shortcut_label = 0x7f0d000a;
        public static final int abc_menu_enter_shortcut_label = 0x7f0d000b;
        public static final int abc_menu_function_shortcut_label = 0x7f0d000c;
        public static final int abc_menu_meta_shortcut_label = 0x7f0d000d;
        public static final int abc_menu_shift_shortcut_label = 0x7f0d000e;
        public static final int abc_menu_space_shortcut_label = 0x7f0d000f;
        public static final int abc_menu_sym_shortcut_label = 0x7f0d0010;
        public static final int abc_prepend_shortcut_label = 0x7f0d0011;
        public static final int abc_search_hint = 0x7f0d0012;
        public static final int abc_searchview_description_clear = 0x7f0d0013;
        public static final int abc_searchview_description_query = 0x7f0d0014;
        public static final int abc_searchview_description_search = 0x7f0d0015;
        public static final int abc_searchview_description_submit = 0x7f0d0016;
        public static final int abc_searchview_description_voice = 0x7f0d0017;
        public static final int abc_shareactionprovider_share_with = 0x7f0d0018;
        public static final int abc_shareactionprovider_share_with_application = 0x7f0d0019;
        public static final int abc_toolbar_collapse_description = 0x7f0d001a;
        /**
         * Names and IDs rise together in alphabetical order. A constant's place in this list follows
         * its name, not the feature or screen it belongs to.
         */
        public static final int anti_addiction_cannot_play = 0x7f0d001b;
        public static final int anti_addiction_daily_time_left = 0x7f0d001c;
        public static final int anti_addiction_grown_healthy = 0x7f0d001d;
        public static final int anti_addiction_night_late = 0x7f0d001e;
        public static final int anti_addiction_no_time_left = 0x7f0d001f;
        public static final int anti_addiction_ok = 0x7f0d0020;
        public static final int anti_addiction_please_rest = 0x7f0d0021;
        public static final int anti_addiction_quit = 0x7f0d0022;
        public static final int anti_addiction_realname_detail = 0x7f0d0023;
        public static final int anti_addiction_rest = 0x7f0d0024;
        public static final int anti_addiction_time_left = 0x7f0d0025;
        public static final int anti_addiction_tired = 0x7f0d0026;
        public static final int anti_addiction_today_time_left = 0x7f0d0027;
        /**
         * The entry indexes are not contiguous: they jump here from 0x0027 to 0x0058, and more gaps
         * follow further down. An ID therefore cannot be derived from a neighbour by adding an offset;
         * refer to each string by its own constant.
         */
        public static final int ask_download_gamecenter = 0x7f0d0058;
        public static final int ask_download_gamecenter_title = 0x7f0d0059;
        public static final int ask_download_service = 0x7f0d005a;
        public static final int btn_cancel = 0x7f0d005d;
        public static final int btn_hide = 0x7f0d005e;
        public static final int btn_ok = 0x7f0d005f;
        public static final int download_fail = 0x7f0d007e;
        public static final int fault_notice_button_text = 0x7f0d0083;
        public static final int float_hide_tip_text = 0x7f0d0084;
        public static final int install_gameservice = 0x7f0d0092;
        public static final int mifloat_account_error = 0x7f0d0094;
        public static final int mifloat_default_nick_name = 0x7f0d0095;
        public static final int mifloat_menu_window_viptext = 0x7f0d0096;
        public static final int network_error = 0x7f0d0097;
        public static final int no_longer_remind = 0x7f0d0098;
        public static final int no_url = 0x7f0d0099;
        /**
         * The numbered suffixes happen to sit on consecutive entries, 0x009b through 0x00a3 for init1
         * to init9. Nothing else in this class keeps them adjacent, so loops over them should use the
         * named constants rather than arithmetic.
         */
        public static final int payeco_error_init1 = 0x7f0d009b;
        public static final int payeco_error_init2 = 0x7f0d009c;
        public static final int payeco_error_init3 = 0x7f0d009d;
        public static final int payeco_error_init4 = 0x7f0d009e;
        public static final int payeco_error_init5 = 0x7f0d009f;
        public static final int payeco_error_init6 = 0x7f0d00a0;
        public static final int payeco_error_init7 = 0x7f0d00a1;
        public static final int payeco_error_init8 = 0x7f0d00a2;
        public static final int payeco_error_init9 = 0x7f0d00a3;
        public static final int payeco_error_jsbrige = 0x7f0d00a4;
        public static final int payeco_error_orderquery1 = 0x7f0d00a5;
        public static final int payeco_error_orderquery2 = 0x7f0d00a6;
        public static final int payeco_error_params1 = 0x7f0d00a7;
        public static final int payeco_error_params2 = 0x7f0d00a8;
        public static final int payeco_error_params3 = 0x7f0d00a9;
        public static final int payeco_error_params4 = 0x7f0d00aa;
        public static final int payeco_error_params5 = 0x7f0d00ab;
        public static final int payeco_error_params6 = 0x7f0d00ac;
        public static final int payeco_error_secure1 = 0x7f0d00ad;
        public static final int payeco_error_secure2 = 0x7f0d00ae;
        public static final int payeco_error_secure3 = 0x7f0d00af;
        public static final int payeco_error_secure4 = 0x7f0d00b0;
        public static final int payeco_error_upfile1 = 0x7f0d00b1;
        public static final int payeco_error_upfile2 = 0x7f0d00b2;
        public static final int payeco_error_upfile3 = 0x7f0d00b3;
        public static final int payeco_error_upfile4 = 0x7f0d00b4;
        public static final int payeco_error_upfile5 = 0x7f0d00b5;
        public static final int payeco_error_view = 0x7f0d00b6;
        public static final int payeco_tip_cameraerror = 0x7f0d00b7;
        public static final int payeco_tip_cancle = 0x7f0d00b8;
        public static final int payeco_tip_cvn2 = 0x7f0d00b9;
        public static final int payeco_tip_cvn2hint = 0x7f0d00ba;
        public static final int payeco_tip_cvn2tip = 0x7f0d00bb;
        public static final int payeco_tip_encodepwderror = 0x7f0d00bc;
        public static final int payeco_tip_encodepwdsuccess = 0x7f0d00bd;
        public static final int payeco_tip_ensure = 0x7f0d00be;
        public static final int payeco_tip_errcode = 0x7f0d00bf;
        public static final int payeco_tip_errmsg = 0x7f0d00c0;
        public static final int payeco_tip_initializing = 0x7f0d00c1;
        public static final int payeco_tip_inputpwdhint = 0x7f0d00c2;
        public static final int payeco_tip_inputtooshort = 0x7f0d00c3;
        public static final int payeco_tip_jsbridge_faile = 0x7f0d00c4;
        public static final int payeco_tip_jsbridge_success = 0x7f0d00c5;
        public static final int payeco_tip_loadpage = 0x7f0d00c6;
        public static final int payeco_tip_locationtip = 0x7f0d00c7;
        public static final int payeco_tip_needpermissiontip = 0x7f0d00c8;
        public static final int payeco_tip_needvalidperiod = 0x7f0d00c9;
        public static final int payeco_tip_notify = 0x7f0d00ca;
        public static final int payeco_tip_pwdtooshort = 0x7f0d00cb;
        public static final int payeco_tip_repayerror = 0x7f0d00cc;
        public static final int payeco_tip_sdcardtip = 0x7f0d00cd;
        public static final int payeco_tip_searchordering = 0x7f0d00ce;
        public static final int payeco_tip_setvalidperiod = 0x7f0d00cf;
        public static final int payeco_tip_sure = 0x7f0d00d0;
        public static final int payeco_tip_taskphotocancle = 0x7f0d00d1;
        public static final int payeco_tip_taskphotoerr = 0x7f0d00d2;
        public static final int payeco_tip_tip = 0x7f0d00d3;
        public static final int payeco_tip_unionpayca = 0x7f0d00d4;
        public static final int payeco_tip_unionpaykb = 0x7f0d00d5;
        public static final int payeco_tip_validperiod = 0x7f0d00d6;
        public static final int payeco_tip_validperiodhint = 0x7f0d00d7;
        public static final int payeco_tip_validperiodvalue = 0x7f0d00d8;
        public static final int permission_request = 0x7f0d00d9;
        public static final int permission_request_content = 0x7f0d00da;
        public static final int permission_request_phone = 0x7f0d00db;
        public static final int permission_request_storage = 0x7f0d00dc;
        public static final int permission_request_to_grant = 0x7f0d00dd;
        public static final int search_menu_title = 0x7f0d00e0;
        public static final int service_downloading = 0x7f0d00e2;
        public static final int shake = 0x7f0d00e5;
        public static final int show_box = 0x7f0d00e9;
        public static final int start_download_service = 0x7f0d00ea;
        public static final int status_bar_notification_info_overflow = 0x7f0d00ec;
        /**
         * These two are 63 entries past the previous one (0x00ec to 0x012b), which is the widest gap
         * in the list.
         */
        public static final int verify_now = 0x7f0d012b;
        public static final int verify_pay_fail = 0x7f0d012c;

        /**
         * The private constructor prevents instantiation, because the class exists only to hold
         * constants.
         */
        private string() {
        }
    }

    /**
     * XML resource IDs, type byte 0x10, are read with Resources.getXml.
     */
    public static final class xml {
        public static final int dfa_file_paths = 0x7f100001;
        public static final int mio_file_paths = 0x7f100004;
        public static final int nsc = 0x7f100006;
        public static final int payeco_file_paths = 0x7f100007;

        private xml() {
        }
    }
}
