/*
 * Groups integer resource ids into three nested holders, one for strings, one for layouts and one
 * for views, as public static final int fields that other classes such as ConsentPrefs read. Most
 * fields are initialized inline, which makes them compile-time constants that javac copies into
 * every class reading them, so a changed value there takes effect only after those readers are
 * recompiled. The rest are blank finals filled in by each holder's static initializer, so they are
 * read from the holder at run time. Within each holder the values rise in declaration order,
 * counting the static-initializer values at their declared positions.
 */
package com.tortavio.consent;

/**
 * Resource ids for the strings, layouts and views used by the consent dialog.
 */
public final class AppResourceIds {
    /**
     * String resource ids, each an int meant for a lookup such as Context.getString, which
     * ConsentPrefs calls with preference_file_key. All three holders use plain int, so the
     * compiler cannot stop a ViewIds or LayoutIds value from being passed where a string id
     * belongs; such a mix-up compiles without any warning.
     */
    public static final class StringIds {
        public static final int abc_action_bar_home_description = 2131623936;
        public static final int abc_action_bar_up_description = 2131623937;
        public static final int abc_action_menu_overflow_description = 2131623938;
        public static final int abc_action_mode_done = 2131623939;
        public static final int abc_activity_chooser_view_see_all = 2131623940;
        public static final int abc_activitychooserview_choose_application = 2131623941;
        public static final int abc_capital_off = 2131623942;
        public static final int abc_capital_on = 2131623943;
        public static final int abc_font_family_body_1_material = 2131623944;
        public static final int abc_font_family_body_2_material = 2131623945;
        public static final int abc_font_family_button_material = 2131623946;
        public static final int abc_font_family_caption_material = 2131623947;
        public static final int abc_font_family_display_1_material = 2131623948;
        public static final int abc_font_family_display_2_material = 2131623949;
        public static final int abc_font_family_display_3_material = 2131623950;
        public static final int abc_font_family_display_4_material = 2131623951;
        public static final int abc_font_family_headline_material = 2131623952;
        public static final int abc_font_family_menu_material = 2131623953;
        public static final int abc_font_family_subhead_material = 2131623954;
        public static final int abc_font_family_title_material = 2131623955;
        public static final int abc_menu_alt_shortcut_label = 2131623956;
        public static final int abc_menu_ctrl_shortcut_label = 2131623957;
        public static final int abc_menu_delete_shortcut_label = 2131623958;
        public static final int abc_menu_enter_shortcut_label = 2131623959;
        public static final int abc_menu_function_shortcut_label = 2131623960;
        public static final int abc_menu_meta_shortcut_label = 2131623961;
        public static final int abc_menu_shift_shortcut_label = 2131623962;
        public static final int abc_menu_space_shortcut_label = 2131623963;
        public static final int abc_menu_sym_shortcut_label = 2131623964;
        public static final int abc_prepend_shortcut_label = 2131623965;
        public static final int abc_search_hint = 2131623966;
        public static final int abc_searchview_description_clear = 2131623967;
        public static final int abc_searchview_description_query = 2131623968;
        public static final int abc_searchview_description_search = 2131623969;
        public static final int abc_searchview_description_submit = 2131623970;
        public static final int abc_searchview_description_voice = 2131623971;
        public static final int abc_shareactionprovider_share_with = 2131623972;
        public static final int abc_shareactionprovider_share_with_application = 2131623973;
        public static final int abc_toolbar_collapse_description = 2131623974;
        public static final int admob_link = 2131623975;
        public static final int admob_text = 2131623976;
        public static final int allow_analytics = 2131623977;
        public static final int allow_crash_reports = 2131623978;
        /**
         * Values here are not consecutive: allow_crash_reports is 2131623978 and crashlytics_link
         * jumps to 2131624001, so a missing id cannot be worked out from its neighbours by
         * counting.
         */
        public static final int crashlytics_link = 2131624001;
        public static final int firebase_link = 2131624004;
        public static final int gdpr_age = 2131624006;
        public static final int gdpr_buy_app = 2131624007;
        public static final int gdpr_compliance = 2131624008;
        public static final int gdpr_compliance_text = 2131624009;
        public static final int gdpr_dialog_agree = 2131624010;
        public static final int gdpr_dialog_close = 2131624011;
        public static final int gdpr_dialog_disagree_buy_add = 2131624012;
        public static final int gdpr_dialog_disagree_info = 2131624013;
        public static final int gdpr_dialog_disagree_no_ads = 2131624014;
        public static final int gdpr_dialog_disagree_no_thanks = 2131624015;
        public static final int gdpr_dialog_text_after_accepted_non_personal = 2131624016;
        public static final int gdpr_dialog_text_after_accepted_nothing = 2131624017;
        public static final int gdpr_dialog_text_after_accepted_nothing_paid_version_needed = 2131624018;
        public static final int gdpr_dialog_text_after_accepted_personal = 2131624019;
        /**
         * The six part1 fields share one prefix and differ only by suffix, with values 2131624020
         * to 2131624025 in the order shown; ViewIds holds six textAdmob fields with the same
         * suffixes.
         */
        public static final int gdpr_dialog_text_part1_admob = 2131624020;
        public static final int gdpr_dialog_text_part1_admob_crashlytics = 2131624021;
        public static final int gdpr_dialog_text_part1_admob_firebase = 2131624022;
        public static final int gdpr_dialog_text_part1_admob_firebase_crashlytics = 2131624023;
        public static final int gdpr_dialog_text_part1_admob_ga = 2131624024;
        public static final int gdpr_dialog_text_part1_admob_ga_crashlytics = 2131624025;
        public static final int gdpr_dialog_text_part2 = 2131624026;
        public static final int gdpr_dialog_text_part3 = 2131624027;
        public static final int gdpr_dialog_text_part4 = 2131624028;
        public static final int gdpr_dialog_title = 2131624029;
        /**
         * Both separator fields keep the spelling seperator, and every reference must use that
         * exact name, since renaming a field breaks each caller that names it.
         */
        public static final int gdpr_last_list_seperator = 2131624030;
        public static final int gdpr_list_seperator = 2131624031;
        public static final int gdpr_not_old_enough = 2131624032;
        public static final int gdpr_select_age = 2131624033;
        public static final int gdpr_select_your_age = 2131624034;
        public static final int gdpr_withdraw_consent = 2131624035;
        public static final int google_analytics_link = 2131624036;
        public static final int link_text = 2131624039;
        /**
         * Declared with no value: Java requires this blank final to be assigned exactly once in
         * the static initializer below, or the class does not compile.
         */
        public static final int no_paid_version_message;
        public static final int non_personalized_ads = 2131624044;
        public static final int option_not_selected;
        public static final int paid_version;
        public static final int personalized_ads = 2131624048;
        /**
         * ConsentPrefs passes this id to Context.getString to get the name of its
         * SharedPreferences file, so pointing it at another string changes which file every
         * ConsentPrefs method reads and writes.
         */
        public static final int preference_file_key;
        public static final int search_menu_title = 2131624058;
        public static final int status_bar_notification_info_overflow = 2131624063;
        /**
         * title also exists in ViewIds with a different value (2131624065 here, 2131165370 there);
         * a file that statically imports both cannot use the bare name title without ambiguity.
         */
        public static final int title = 2131624065;

        // assigned here, so these are not compile-time constants
        static {
            // Runs once, when StringIds is first initialized, for example on ConsentPrefs' first
            // read of preference_file_key. Because these four are not constants, readers fetch
            // them from this class at run time, so editing a value here needs no recompile of
            // ConsentPrefs. Each value keeps its declared slot, e.g. no_paid_version_message is
            // 2131624043, between link_text 2131624039 and non_personalized_ads 2131624044.
            no_paid_version_message = 2131624043;
            option_not_selected = 2131624045;
            paid_version = 2131624046;
            preference_file_key = 2131624049;
        }
    }

    /**
     * Layout resource ids; only dialog_fragment_gdpr2 is set in a static initializer, and every
     * other field is an inline constant.
     */
    public static final class LayoutIds {
        public static final int abc_action_bar_title_item = 2131296256;
        public static final int abc_action_bar_up_container = 2131296257;
        public static final int abc_action_menu_item_layout = 2131296258;
        public static final int abc_action_menu_layout = 2131296259;
        public static final int abc_action_mode_bar = 2131296260;
        public static final int abc_action_mode_close_item_material = 2131296261;
        public static final int abc_activity_chooser_view = 2131296262;
        public static final int abc_activity_chooser_view_list_item = 2131296263;
        public static final int abc_alert_dialog_button_bar_material = 2131296264;
        public static final int abc_alert_dialog_material = 2131296265;
        public static final int abc_alert_dialog_title_material = 2131296266;
        public static final int abc_cascading_menu_item_layout = 2131296267;
        public static final int abc_dialog_title_material = 2131296268;
        public static final int abc_expanded_menu_layout = 2131296269;
        public static final int abc_list_menu_item_checkbox = 2131296270;
        public static final int abc_list_menu_item_icon = 2131296271;
        public static final int abc_list_menu_item_layout = 2131296272;
        public static final int abc_list_menu_item_radio = 2131296273;
        public static final int abc_popup_menu_header_item_layout = 2131296274;
        public static final int abc_popup_menu_item_layout = 2131296275;
        public static final int abc_screen_content_include = 2131296276;
        public static final int abc_screen_simple = 2131296277;
        public static final int abc_screen_simple_overlay_action_mode = 2131296278;
        public static final int abc_screen_toolbar = 2131296279;
        public static final int abc_search_dropdown_item_icons_2line = 2131296280;
        public static final int abc_search_view = 2131296281;
        public static final int abc_select_dialog_material = 2131296282;
        public static final int abc_tooltip = 2131296283;
        /**
         * dialog_fragment_gdpr (2131296287) and dialog_fragment_gdpr2 (2131296288) are adjacent
         * values but separate ids; using one where the other is meant gives no compile error,
         * since both are plain ints.
         */
        public static final int dialog_fragment_gdpr = 2131296287;
        public static final int dialog_fragment_gdpr2;
        public static final int notification_action = 2131296293;
        public static final int notification_action_tombstone = 2131296294;
        public static final int notification_template_custom_big = 2131296295;
        public static final int notification_template_icon_group = 2131296296;
        public static final int notification_template_part_chronometer = 2131296297;
        public static final int notification_template_part_time = 2131296298;
        public static final int select_dialog_item_material = 2131296299;
        public static final int select_dialog_multichoice_material = 2131296300;
        public static final int select_dialog_singlechoice_material = 2131296301;
        public static final int support_simple_spinner_dropdown_item = 2131296302;

        // assigned here, so this is not a compile-time constant
        static {
            // Runs on the first read of dialog_fragment_gdpr2 or other first use of LayoutIds.
            // Reading an inline constant such as dialog_fragment_gdpr does not trigger it, because
            // that value is copied into the reading class.
            dialog_fragment_gdpr2 = 2131296288;
        }
    }

    /**
     * View ids. Thirteen of them are blank finals, each assigned in the static block at the end of
     * this holder.
     */
    public static final class ViewIds {
        public static final int action_bar = 2131165190;
        public static final int action_bar_activity_content = 2131165191;
        public static final int action_bar_container = 2131165192;
        public static final int action_bar_root = 2131165193;
        public static final int action_bar_spinner = 2131165194;
        public static final int action_bar_subtitle = 2131165195;
        public static final int action_bar_title = 2131165196;
        public static final int action_container = 2131165197;
        public static final int action_context_bar = 2131165198;
        public static final int action_divider = 2131165199;
        public static final int action_image = 2131165200;
        public static final int action_menu_divider = 2131165201;
        public static final int action_menu_presenter = 2131165202;
        public static final int action_mode_bar = 2131165203;
        public static final int action_mode_bar_stub = 2131165204;
        public static final int action_mode_close_button = 2131165205;
        public static final int action_text = 2131165206;
        public static final int actions = 2131165207;
        public static final int activity_chooser_view_content = 2131165208;
        public static final int add = 2131165210;
        public static final int admobRadioGroup = 2131165213;
        public static final int admobText = 2131165214;
        public static final int alertTitle = 2131165215;
        /**
         * Not a constant expression, so it cannot be a case label in a switch; code that compares
         * a view id against it together with inline ids such as analyticsText has to use if-else
         * comparisons instead.
         */
        public static final int analyticsCheckBox;
        public static final int analyticsText = 2131165219;
        public static final int async = 2131165220;
        public static final int blocking = 2131165225;
        public static final int bottom = 2131165226;
        public static final int buttonPanel = 2131165233;
        public static final int checkbox = 2131165237;
        public static final int chronometer = 2131165238;
        public static final int content = 2131165245;
        public static final int contentPanel = 2131165246;
        public static final int crashReportCheckBox;
        public static final int crashReportText = 2131165248;
        public static final int custom = 2131165249;
        public static final int customPanel = 2131165250;
        public static final int decor_content_parent = 2131165253;
        public static final int default_activity_button = 2131165254;
        public static final int edit_query = 2131165257;
        public static final int end = 2131165258;
        public static final int expand_activities_button = 2131165259;
        public static final int expanded_menu = 2131165260;
        public static final int forever = 2131165265;
        public static final int group_divider = 2131165268;
        public static final int home = 2131165269;
        public static final int icon = 2131165271;
        public static final int icon_group = 2131165272;
        public static final int image = 2131165275;
        public static final int info = 2131165276;
        public static final int instructionText = 2131165278;
        public static final int italic = 2131165279;
        public static final int left = 2131165280;
        public static final int line1 = 2131165282;
        public static final int line3 = 2131165283;
        public static final int linkText;
        public static final int listMode = 2131165285;
        public static final int list_item = 2131165286;
        public static final int mainText = 2131165290;
        public static final int message = 2131165296;
        public static final int multiply = 2131165299;
        /**
         * Also a blank final (2131165301), like personalizedAdsButton (2131165314), so the same
         * switch restriction applies to both.
         */
        public static final int nonPersonalizedAdsButton;
        public static final int none = 2131165302;
        public static final int normal = 2131165303;
        public static final int notification_background = 2131165304;
        public static final int notification_main_column = 2131165305;
        public static final int notification_main_column_container = 2131165306;
        public static final int okButton;
        public static final int paidVersionButton;
        public static final int parentPanel = 2131165310;
        /**
         * part2, part3 and part4 are inline constants with consecutive values 2131165311 to
         * 2131165313, usable as case labels.
         */
        public static final int part2 = 2131165311;
        public static final int part3 = 2131165312;
        public static final int part4 = 2131165313;
        public static final int personalizedAdsButton;
        public static final int progress_circular = 2131165316;
        public static final int progress_horizontal = 2131165317;
        public static final int radio = 2131165318;
        public static final int right = 2131165319;
        public static final int right_icon = 2131165320;
        public static final int right_side = 2131165321;
        public static final int screen = 2131165322;
        public static final int scrollIndicatorDown = 2131165323;
        public static final int scrollIndicatorUp = 2131165324;
        public static final int scrollView = 2131165325;
        public static final int search_badge = 2131165326;
        public static final int search_bar = 2131165327;
        public static final int search_button = 2131165328;
        public static final int search_close_btn = 2131165329;
        public static final int search_edit_frame = 2131165330;
        public static final int search_go_btn = 2131165331;
        public static final int search_mag_icon = 2131165332;
        public static final int search_plate = 2131165333;
        public static final int search_src_text = 2131165334;
        public static final int search_voice_btn = 2131165335;
        public static final int select_dialog_listview = 2131165337;
        public static final int shortcut = 2131165340;
        public static final int spacer = 2131165344;
        public static final int split_action_bar = 2131165345;
        public static final int src_atop = 2131165346;
        public static final int src_in = 2131165347;
        public static final int src_over = 2131165348;
        public static final int start = 2131165350;
        public static final int submenuarrow = 2131165351;
        public static final int submit_area = 2131165352;
        public static final int tabMode = 2131165354;
        public static final int tag_transition_group = 2131165355;
        public static final int tag_unhandled_key_event_manager = 2131165356;
        public static final int tag_unhandled_key_listeners = 2131165357;
        public static final int text = 2131165358;
        public static final int text2 = 2131165359;
        /**
         * The six textAdmob fields have the same suffixes as the StringIds part1 fields and get
         * their values, 2131165360 to 2131165365, from the block below.
         */
        public static final int textAdmob;
        public static final int textAdmobCrashlytics;
        public static final int textAdmobFirebase;
        public static final int textAdmobFirebaseCrashlytics;
        public static final int textAdmobGa;
        public static final int textAdmobGaCrashlytics;
        public static final int textSpacerNoButtons = 2131165367;
        public static final int textSpacerNoTitle = 2131165368;
        public static final int time = 2131165369;
        public static final int title = 2131165370;
        public static final int titleDividerNoCustom = 2131165371;
        public static final int title_template = 2131165373;
        public static final int top = 2131165375;
        public static final int topPanel = 2131165377;
        public static final int uniform = 2131165381;
        public static final int up = 2131165382;
        public static final int wrap_content = 2131165400;

        // assigned here, so these are not compile-time constants
        static {
            // Each blank final needs exactly one assignment here: deleting a line leaves a field
            // unassigned, and adding a second assignment to the same field are both compile
            // errors.
            analyticsCheckBox = 2131165218;
            crashReportCheckBox = 2131165247;
            linkText = 2131165284;
            nonPersonalizedAdsButton = 2131165301;
            okButton = 2131165307;
            paidVersionButton = 2131165309;
            personalizedAdsButton = 2131165314;
            // The six textAdmob values run consecutively in declaration order, and the largest id
            // in this file, 2131624065, is still below Integer.MAX_VALUE (2147483647), so every
            // value fits in an int.
            textAdmob = 2131165360;
            textAdmobCrashlytics = 2131165361;
            textAdmobFirebase = 2131165362;
            textAdmobFirebaseCrashlytics = 2131165363;
            textAdmobGa = 2131165364;
            textAdmobGaCrashlytics = 2131165365;
        }
    }
}
