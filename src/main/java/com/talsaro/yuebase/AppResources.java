/*
 * Gathers the app's resource ids into nested holder classes, so shared code can refer to them
 * without naming the app's R class itself. Each holder groups ids of one resource kind. Several
 * holders repeat a name with the same R value, so callers may use whichever holder they already
 * import. The ints are ids to pass to Android's Resources, layout inflaters or findViewById; none
 * of them is itself a colour, a size or a text.
 */
package com.talsaro.yuebase;

import com.talsaro.rejoice.huawei.R;

/**
 * The resource ids the shared code uses, under the names its callers give them. Each constant is
 * the app's R value of the same name.
 */
public final class AppResources {

    /**
     * Animation resource ids for bottom slides. Both entries hold the same R ids as the matching
     * entries in Anims, so code using either holder shows the same animation.
     */
    public static final class AnimRes {
        public static final int dlg_slide_in_bottom = R.anim.dlg_slide_in_bottom;
        public static final int dlg_slide_out_bottom = R.anim.dlg_slide_out_bottom;
    }

    /**
     * Animation ids for centred fades and bottom slides. Pass them to AnimationUtils.loadAnimation
     * or overridePendingTransition, because the int itself is only a lookup key.
     */
    public static final class Anims {
        public static final int dialog_fade_in_center = R.anim.dialog_fade_in_center;
        public static final int dialog_fade_out_center = R.anim.dialog_fade_out_center;
        public static final int dlg_slide_in_bottom = R.anim.dlg_slide_in_bottom;
        public static final int dlg_slide_out_bottom = R.anim.dlg_slide_out_bottom;
    }

    /**
     * Array resource ids. week_day names a whole array, read through Resources, so its entries
     * come from the app's values and may differ per locale.
     */
    public static final class ArrayRes {
        public static final int week_day = R.array.week_day;
    }

    /**
     * Lower-case holder named like R.color. Each value is a colour resource id, so Resources or
     * ContextCompat getColor must turn it into an ARGB int before it can colour anything.
     */
    public static final class color {
        public static final int blue_199ADB = R.color.blue_199ADB;
        public static final int green = R.color.green;
        public static final int orange = R.color.orange;
        public static final int yellow = R.color.yellow;
    }

    /**
     * More colour resource ids. transparent here and in Colors both hold R.color.transparent, so
     * the two names resolve to one colour.
     */
    public static final class ColorRes {
        public static final int color_333333 = R.color.color_333333;
        public static final int color_999999 = R.color.color_999999;
        public static final int title_bg = R.color.title_bg;
        public static final int transparent = R.color.transparent;
        public static final int white_40 = R.color.white_40;
        public static final int white_80 = R.color.white_80;
    }

    /**
     * Colour ids for alert actions, separators and the dialog shadow. Like the other colour
     * holders, each must be resolved through Resources before it is used as a paint or text
     * colour.
     */
    public static final class Colors {
        public static final int alert_action_destructive_text_color = R.color.alert_action_destructive_text_color;
        public static final int alert_action_text_color = R.color.alert_action_text_color;
        public static final int but_black = R.color.but_black;
        public static final int dlg_separator_color = R.color.dlg_separator_color;
        public static final int dlg_shadow_color = R.color.dlg_shadow_color;
        public static final int separator = R.color.separator;
        public static final int transparent = R.color.transparent;
    }

    /**
     * Dimension resource ids. dp_15 is the id of a dimension entry, not the number 15.
     * getDimensionPixelSize turns it into pixels for the current density, so if that entry holds
     * 15dp it gives 30 px at density 2.0.
     */
    public static final class DimenRes {
        public static final int dp_15 = R.dimen.dp_15;
        public static final int dp_24 = R.dimen.dp_24;
        public static final int dp_36 = R.dimen.dp_36;
        public static final int dp_46 = R.dimen.dp_46;
        public static final int dp_6 = R.dimen.dp_6;
        public static final int dp_70 = R.dimen.dp_70;
        public static final int dp_8 = R.dimen.dp_8;
        /**
         * Holds the same id as Dimens.nav_height, so both holders give one navigation height.
         */
        public static final int nav_height = R.dimen.nav_height;
        public static final int wheel_num_text_padding_top_bottom = R.dimen.wheel_num_text_padding_top_bottom;
        public static final int wheel_num_text_size = R.dimen.wheel_num_text_size;
        public static final int wheel_num_text_space = R.dimen.wheel_num_text_space;
    }

    /**
     * Dimension ids for action sheets, alerts and choice dialogs. The text sizes among them are
     * ids too, so resolve them with getDimension before handing the result to setTextSize.
     */
    public static final class Dimens {
        public static final int action_sheet_action_padding = R.dimen.action_sheet_action_padding;
        public static final int action_sheet_group_space = R.dimen.action_sheet_group_space;
        public static final int action_sheet_padding_bottom = R.dimen.action_sheet_padding_bottom;
        public static final int action_sheet_padding_left_right = R.dimen.action_sheet_padding_left_right;
        public static final int action_sheet_text_size = R.dimen.action_sheet_text_size;
        public static final int alert_action_text_size = R.dimen.alert_action_text_size;
        public static final int common_separater_height = R.dimen.common_separater_height;
        public static final int dlg_bn_separator_size = R.dimen.dlg_bn_separator_size;
        public static final int dlg_choice_container_padding_left_right = R.dimen.dlg_choice_container_padding_left_right;
        public static final int dlg_choice_height = R.dimen.dlg_choice_height;
        public static final int dlg_choice_padding_left = R.dimen.dlg_choice_padding_left;
        public static final int dlg_choice_text_size = R.dimen.dlg_choice_text_size;
        public static final int nav_height = R.dimen.nav_height;
    }

    /**
     * Lower-case drawable holder. Its one id equals DrawableRes.icon_hardware_ring.
     */
    public static final class drawable {
        public static final int icon_hardware_ring = R.drawable.icon_hardware_ring;
    }

    /**
     * Drawable ids, including the launcher icon. Load them with ContextCompat getDrawable or
     * setImageResource.
     */
    public static final class DrawableIds {
        public static final int ic_launcher = R.drawable.ic_launcher;
        public static final int run_finish_focus = R.drawable.run_finish_focus;
        public static final int run_finish_normal = R.drawable.run_finish_normal;
    }

    /**
     * Drawable ids for hardware icons and map_km_point. icon_hardware_ring repeats the value held
     * in the lower-case drawable holder.
     */
    public static final class DrawableRes {
        public static final int icon_hardware_misfit = R.drawable.icon_hardware_misfit;
        public static final int icon_hardware_ring = R.drawable.icon_hardware_ring;
        public static final int icon_hardware_treadmill = R.drawable.icon_hardware_treadmill;
        public static final int icon_hardware_watch = R.drawable.icon_hardware_watch;
        public static final int map_km_point = R.drawable.map_km_point;
    }

    /**
     * Drawable ids for pager dots and for action sheet and alert backgrounds. Each position
     * variant has its own id: top, mid, bottom and single for sheets, and left, mid, right and
     * single for alert actions.
     */
    public static final class Drawables {
        public static final int banner_pager_selected_point = R.drawable.banner_pager_selected_point;
        public static final int banner_pager_unselected_point = R.drawable.banner_pager_unselected_point;
        public static final int context_menu_item_bg = R.drawable.context_menu_item_bg;
        public static final int selector_action_sheet_bottom_bg = R.drawable.selector_action_sheet_bottom_bg;
        public static final int selector_action_sheet_mid_bg = R.drawable.selector_action_sheet_mid_bg;
        public static final int selector_action_sheet_single_bg = R.drawable.selector_action_sheet_single_bg;
        public static final int selector_action_sheet_top_bg = R.drawable.selector_action_sheet_top_bg;
        public static final int selector_alert_action_left_bg = R.drawable.selector_alert_action_left_bg;
        public static final int selector_alert_action_mid_bg = R.drawable.selector_alert_action_mid_bg;
        public static final int selector_alert_action_right_bg = R.drawable.selector_alert_action_right_bg;
        public static final int selector_alert_action_single_bg = R.drawable.selector_alert_action_single_bg;
    }

    /**
     * Lower-case view-id holder. findViewById with load_more_text_view returns null unless the
     * searched hierarchy contains a view with that id.
     */
    public static final class id {
        public static final int load_more_text_view = R.id.load_more_text_view;
    }

    /**
     * View ids dot_layout and viewpager, each looked up with findViewById in the hierarchy that
     * holds them.
     */
    public static final class IdIds {
        public static final int dot_layout = R.id.dot_layout;
        public static final int viewpager = R.id.viewpager;
    }

    /**
     * View ids for calendar days, value labels, the upload wheel and a barcode scanner view.
     * label_title also appears in Ids and ViewIds with the same R.id value.
     */
    public static final class IdRes {
        public static final int bg_calendar_day_value = R.id.bg_calendar_day_value;
        public static final int flag_day_has_some_data = R.id.flag_day_has_some_data;
        public static final int flag_selected_day = R.id.flag_selected_day;
        public static final int image_value = R.id.image_value;
        public static final int label_sport_value = R.id.label_sport_value;
        public static final int label_title = R.id.label_title;
        public static final int label_value = R.id.label_value;
        public static final int run_calendar_list_item_date = R.id.run_calendar_list_item_date;
        public static final int update_date_tv = R.id.update_date_tv;
        public static final int upload_wheel = R.id.upload_wheel;
        public static final int vg_value_bg = R.id.vg_value_bg;
        public static final int yesterday_flag = R.id.yesterday_flag;
        public static final int zxing_barcode_scanner = R.id.zxing_barcode_scanner;
    }

    /**
     * View ids for dialogs, loading and retry views. findViewById returns the first match in the
     * searched hierarchy, so a shared id such as label_title resolves according to where the
     * search starts.
     */
    public static final class Ids {
        public static final int bn_retry = R.id.bn_retry;
        public static final int dlg_base = R.id.dlg_base;
        public static final int img_loading = R.id.img_loading;
        public static final int labelDlgSyncProgress = R.id.labelDlgSyncProgress;
        public static final int label_msg = R.id.label_msg;
        public static final int label_title = R.id.label_title;
        public static final int lableDlgSyncDesc = R.id.lableDlgSyncDesc;
        public static final int layout_points = R.id.layout_points;
        public static final int options_container = R.id.options_container;
        public static final int view_pager_action = R.id.view_pager_action;
    }

    /**
     * Despite the Ids suffix, these come from R.drawable and are drawable ids, not view ids. They
     * go to setImageResource, not findViewById.
     */
    public static final class ImageIds {
        public static final int ic_toast_location_flag = R.drawable.ic_toast_location_flag;
        public static final int ic_toast_wifi_flag = R.drawable.ic_toast_wifi_flag;
        public static final int image_net_not_available_1 = R.drawable.image_net_not_available_1;
        public static final int image_net_not_available_2 = R.drawable.image_net_not_available_2;
    }

    /**
     * Holds the img_loading drawable. Ids.img_loading has the same name but is a different
     * resource, a view id.
     */
    public static final class Images {
        public static final int img_loading = R.drawable.img_loading;
    }

    /**
     * Lower-case layout holder. Pass its id to LayoutInflater.inflate or setContentView.
     */
    public static final class layout {
        public static final int layout_load_more_text_view = R.layout.layout_load_more_text_view;
    }

    /**
     * Layout ids, each naming a whole XML layout to inflate. Views inside an inflated layout are
     * found with the view-id holders such as ViewIds.
     */
    public static final class LayoutIds {
        public static final int action_view_pager = R.layout.action_view_pager;
        public static final int activity_base = R.layout.activity_base;
        public static final int cell_module_info = R.layout.cell_module_info;
        public static final int deamon_list_item = R.layout.deamon_list_item;
        public static final int dlg_progress = R.layout.dlg_progress;
        public static final int dlg_select_day = R.layout.dlg_select_day;
        public static final int dlg_select_height_weight = R.layout.dlg_select_height_weight;
        public static final int dlg_sync_3rd = R.layout.dlg_sync_3rd;
        public static final int notification_auto_step = R.layout.notification_auto_step;
        public static final int timeline_item_gps_run = R.layout.timeline_item_gps_run;
        public static final int timeline_item_no_walk = R.layout.timeline_item_no_walk;
        public static final int timeline_item_sit = R.layout.timeline_item_sit;
        public static final int timeline_item_step_run = R.layout.timeline_item_step_run;
        public static final int toast_layout_with_left_icon = R.layout.toast_layout_with_left_icon;
        public static final int transparent_desk_window = R.layout.transparent_desk_window;
        public static final int view_action_sheet = R.layout.view_action_sheet;
        public static final int view_alert_view = R.layout.view_alert_view;
        public static final int view_load_fail_retry = R.layout.view_load_fail_retry;
        public static final int view_on_net_not_available = R.layout.view_on_net_not_available;
        public static final int view_pager_layout = R.layout.view_pager_layout;
    }

    /**
     * A single layout id, activity_custom_scanner, usable with setContentView or an inflater.
     */
    public static final class LayoutRes {
        public static final int activity_custom_scanner = R.layout.activity_custom_scanner;
    }

    /**
     * Lower-case string holder. getString turns each id into text for the current locale.
     */
    public static final class string {
        public static final int look_scan_more = R.string.look_scan_more;
        public static final int release_to_load_more = R.string.release_to_load_more;
    }

    /**
     * String ids, resolved with getString. Where a resource such as run_utils_format or
     * in_format_date_full_day holds placeholders, getString(id, args) fills them from the
     * arguments given.
     */
    public static final class StringRes {
        public static final int adapter_line_time_move = R.string.adapter_line_time_move;
        public static final int adapter_line_time_run = R.string.adapter_line_time_run;
        public static final int adapter_line_time_simple_date_format = R.string.adapter_line_time_simple_date_format;
        public static final int adapter_line_time_sit_long = R.string.adapter_line_time_sit_long;
        public static final int adapter_line_time_sleep = R.string.adapter_line_time_sleep;
        public static final int adapter_line_time_walk = R.string.adapter_line_time_walk;
        public static final int adapter_list_deamon_much_cal = R.string.adapter_list_deamon_much_cal;
        public static final int adapter_simple_simple_date_format = R.string.adapter_simple_simple_date_format;
        public static final int auto_run_distance = R.string.auto_run_distance;
        public static final int cancel = R.string.cancel;
        public static final int common_info_ok = R.string.common_info_ok;
        public static final int common_language_indonesia = R.string.common_language_indonesia;
        public static final int custom_scan_code_title = R.string.custom_scan_code_title;
        public static final int error_net_not_available = R.string.error_net_not_available;
        public static final int error_net_not_available_desc = R.string.error_net_not_available_desc;
        public static final int fitness = R.string.fitness;
        public static final int in_am = R.string.in_am;
        public static final int in_day = R.string.in_day;
        public static final int in_format_date_full_day = R.string.in_format_date_full_day;
        public static final int in_month = R.string.in_month;
        public static final int in_pm = R.string.in_pm;
        public static final int in_unit_dollar = R.string.in_unit_dollar;
        public static final int in_unit_rmb = R.string.in_unit_rmb;
        public static final int in_year = R.string.in_year;
        public static final int item_month_record_tab_run_indoor = R.string.item_month_record_tab_run_indoor;
        public static final int item_month_record_tab_run_outdoor = R.string.item_month_record_tab_run_outdoor;
        public static final int jd_dostyle_not_support = R.string.jd_dostyle_not_support;
        public static final int jd_dostyle_not_support2 = R.string.jd_dostyle_not_support2;
        public static final int language_chinese = R.string.language_chinese;
        public static final int language_english = R.string.language_english;
        public static final int person_modify_select_date = R.string.person_modify_select_date;
        public static final int person_modify_select_height_weight = R.string.person_modify_select_height_weight;
        public static final int pick_photo_album = R.string.pick_photo_album;
        public static final int pick_photo_camera = R.string.pick_photo_camera;
        public static final int riding = R.string.riding;
        public static final int run_utils_afternoon = R.string.run_utils_afternoon;
        public static final int run_utils_before_dawn = R.string.run_utils_before_dawn;
        public static final int run_utils_evening = R.string.run_utils_evening;
        public static final int run_utils_forenoon = R.string.run_utils_forenoon;
        public static final int run_utils_format = R.string.run_utils_format;
        public static final int run_utils_hour = R.string.run_utils_hour;
        public static final int run_utils_minute = R.string.run_utils_minute;
        public static final int run_utils_morning = R.string.run_utils_morning;
        public static final int run_utils_nightfall = R.string.run_utils_nightfall;
        public static final int run_utils_noon = R.string.run_utils_noon;
        public static final int run_utils_second = R.string.run_utils_second;
        public static final int run_utils_today = R.string.run_utils_today;
        public static final int running = R.string.running;
        public static final int sport_main_RanCalendar_updateFlag_text = R.string.sport_main_RanCalendar_updateFlag_text;
        public static final int sport_main_RanCalendar_updating = R.string.sport_main_RanCalendar_updating;
        public static final int sport_main_RanCalendar_without_network = R.string.sport_main_RanCalendar_without_network;
        public static final int tab_run_calendar_no_data_tip1 = R.string.tab_run_calendar_no_data_tip1;
        public static final int tab_run_calendar_no_data_tip2 = R.string.tab_run_calendar_no_data_tip2;
        public static final int text_today_steps = R.string.text_today_steps;
        public static final int toast_save_photo_fail = R.string.toast_save_photo_fail;
        public static final int today = R.string.today;
        public static final int view_item_mileage_kilimeter = R.string.view_item_mileage_kilimeter;
        public static final int walking = R.string.walking;
        public static final int yd_map_view_all = R.string.yd_map_view_all;
        public static final int yd_map_view_half = R.string.yd_map_view_half;
    }

    /**
     * View ids for wheels, timeline rows, toast parts, error labels and step widget text.
     * label_title here equals IdRes.label_title and Ids.label_title.
     */
    public static final class ViewIds {
        public static final int bn_cancel = R.id.bn_cancel;
        public static final int bn_submit = R.id.bn_submit;
        public static final int content_view = R.id.content_view;
        public static final int deamon_calories = R.id.deamon_calories;
        public static final int deamon_long = R.id.deamon_long;
        public static final int deamon_step = R.id.deamon_step;
        public static final int deamon_time = R.id.deamon_time;
        public static final int image_net_not_available = R.id.image_net_not_available;
        public static final int label_desc = R.id.label_desc;
        public static final int label_error_desc = R.id.label_error_desc;
        public static final int label_error_title = R.id.label_error_title;
        public static final int label_title = R.id.label_title;
        public static final int layout_toast = R.id.layout_toast;
        public static final int pb_widget_step = R.id.pb_widget_step;
        public static final int root_view = R.id.root_view;
        public static final int time_line_walk_count = R.id.time_line_walk_count;
        public static final int timeline_empty_start_time = R.id.timeline_empty_start_time;
        public static final int timeline_line = R.id.timeline_line;
        public static final int timeline_run_calorie = R.id.timeline_run_calorie;
        public static final int timeline_run_distance = R.id.timeline_run_distance;
        public static final int timeline_run_info = R.id.timeline_run_info;
        public static final int timeline_run_llt_distance = R.id.timeline_run_llt_distance;
        public static final int timeline_run_start_time = R.id.timeline_run_start_time;
        public static final int timeline_run_use_time = R.id.timeline_run_use_time;
        public static final int timeline_start_time = R.id.timeline_start_time;
        public static final int timeline_still_start_time = R.id.timeline_still_start_time;
        public static final int timeline_still_type_txt = R.id.timeline_still_type_txt;
        public static final int timeline_time_gap = R.id.timeline_time_gap;
        public static final int timeline_type_txt = R.id.timeline_type_txt;
        public static final int timeline_walk_calorie = R.id.timeline_walk_calorie;
        public static final int toast_content = R.id.toast_content;
        public static final int toast_icon = R.id.toast_icon;
        public static final int tv_step_count = R.id.tv_step_count;
        public static final int tv_step_title = R.id.tv_step_title;
        public static final int tv_wisdom = R.id.tv_wisdom;
        public static final int tv_wisdom_author = R.id.tv_wisdom_author;
        public static final int wheel_day = R.id.wheel_day;
        public static final int wheel_height = R.id.wheel_height;
        public static final int wheel_month = R.id.wheel_month;
        public static final int wheel_weight1 = R.id.wheel_weight1;
        public static final int wheel_weight2 = R.id.wheel_weight2;
        public static final int wheel_year = R.id.wheel_year;
    }
}
