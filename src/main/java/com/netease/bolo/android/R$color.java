package com.netease.bolo.android;

/**
 * Holds the id of each color resource in the app, one int per name. Each value is a lookup key,
 * not an ARGB color. Passing one where a color int is expected draws with the key's bits, so
 * resolve it through Resources or ContextCompat before painting.
 */
public final class R$color {
    
    /**
     * Each id packs three fields as 0xPPTTEEEE. For example, 2131492864 is 0x7F0C0000: package
     * 0x7F, type 0x0C, entry 0. Every constant in this class shares the 0x7F0C prefix and differs
     * only in the low 16-bit entry.
     */
    public static final int colorPrimaryDark = 2131492864;
    
    /**
     * The ids are not in name order. colorPrimaryDark takes entry 0, and an alphabetical run from
     * here to white fills entries 1 to 0x7E. Code must not find one color's id by adding an offset
     * to another's.
     */
    public static final int abc_input_method_navigation_guard = 2131492865;
    
    public static final int abc_search_url_text_normal = 2131492866;
    
    public static final int abc_search_url_text_pressed = 2131492867;
    
    public static final int abc_search_url_text_selected = 2131492868;
    
    public static final int accent_material_dark = 2131492869;
    
    public static final int accent_material_light = 2131492870;
    
    public static final int background_floating_material_dark = 2131492871;
    
    public static final int background_floating_material_light = 2131492872;
    
    public static final int background_gray = 2131492873;
    
    public static final int background_material_dark = 2131492874;
    
    public static final int background_material_light = 2131492875;
    
    public static final int black_translucent = 2131492876;
    
    public static final int bright_foreground_disabled_material_dark = 2131492877;
    
    public static final int bright_foreground_disabled_material_light = 2131492878;
    
    public static final int bright_foreground_inverse_material_dark = 2131492879;
    
    public static final int bright_foreground_inverse_material_light = 2131492880;
    
    public static final int bright_foreground_material_dark = 2131492881;
    
    public static final int bright_foreground_material_light = 2131492882;
    
    public static final int button_material_dark = 2131492883;
    
    public static final int button_material_light = 2131492884;
    
    public static final int colorAccent = 2131492885;
    
    public static final int colorPrimary = 2131492886;
    
    public static final int design_fab_shadow_end_color = 2131492887;
    
    public static final int design_fab_shadow_mid_color = 2131492888;
    
    public static final int design_fab_shadow_start_color = 2131492889;
    
    public static final int design_fab_stroke_end_inner_color = 2131492890;
    
    public static final int design_fab_stroke_end_outer_color = 2131492891;
    
    public static final int design_fab_stroke_top_inner_color = 2131492892;
    
    public static final int design_fab_stroke_top_outer_color = 2131492893;
    
    public static final int design_snackbar_background_color = 2131492894;
    
    public static final int design_textinput_error_color_dark = 2131492895;
    
    public static final int design_textinput_error_color_light = 2131492896;
    
    public static final int dialog_background = 2131492897;
    
    public static final int dialog_button_text_color_n = 2131492898;
    
    public static final int dialog_button_text_color_p = 2131492899;
    
    public static final int dialog_content_text_color = 2131492900;
    
    public static final int dialog_divider = 2131492901;
    
    public static final int dialog_outside_background = 2131492902;
    
    public static final int dialog_selector_color_n = 2131492903;
    
    public static final int dialog_selector_color_p = 2131492904;
    
    public static final int dim_foreground_disabled_material_dark = 2131492905;
    
    public static final int dim_foreground_disabled_material_light = 2131492906;
    
    public static final int dim_foreground_material_dark = 2131492907;
    
    public static final int dim_foreground_material_light = 2131492908;
    
    public static final int foreground_material_dark = 2131492909;
    
    public static final int foreground_material_light = 2131492910;
    
    public static final int gray = 2131492911;
    
    public static final int highlighted_text_material_dark = 2131492912;
    
    public static final int highlighted_text_material_light = 2131492913;
    
    public static final int hint = 2131492914;
    
    public static final int hint_foreground_material_dark = 2131492915;
    
    public static final int hint_foreground_material_light = 2131492916;
    
    public static final int home_list_main_theme_button_text_color = 2131492917;
    
    public static final int home_list_main_theme_button_text_color_2 = 2131492918;
    
    public static final int home_list_main_theme_color = 2131492919;
    
    public static final int home_list_main_theme_list_bg_color = 2131492920;
    
    public static final int home_list_main_theme_second_text_color = 2131492921;
    
    public static final int home_list_main_theme_text_color = 2131492922;
    
    public static final int home_list_tab_text_n = 2131492923;
    
    public static final int home_list_tab_text_s = 2131492924;
    
    /**
     * The percent and hex parts of these names are only part of the name. The id below is a key
     * like every other entry and carries no alpha or color value of its own.
     */
    public static final int live_alpha_100percent_333333 = 2131492925;
    
    public static final int live_alpha_10percent_white = 2131492926;
    
    public static final int live_alpha_20percent_black = 2131492927;
    
    public static final int live_alpha_30percent_333333 = 2131492928;
    
    public static final int live_alpha_30percent_black = 2131492929;
    
    public static final int live_alpha_30percent_white = 2131492930;
    
    public static final int live_alpha_35percent_black = 2131492931;
    
    public static final int live_alpha_50percent_333333 = 2131492932;
    
    public static final int live_alpha_50percent_black = 2131492933;
    
    public static final int live_alpha_50percent_white = 2131492934;
    
    public static final int live_alpha_70percent_black = 2131492935;
    
    public static final int live_alpha_80percent_333333 = 2131492936;
    
    public static final int live_alpha_80percent_black = 2131492937;
    
    public static final int login_window_bg_color = 2131492938;
    
    public static final int main_theme_color = 2131492939;
    
    public static final int main_theme_color_black = 2131492940;
    
    public static final int main_theme_color_yellow = 2131492941;
    
    public static final int main_theme_text_color = 2131492942;
    
    public static final int main_theme_window_bg_color = 2131492943;
    
    public static final int material_blue_grey_800 = 2131492944;
    
    public static final int material_blue_grey_900 = 2131492945;
    
    public static final int material_blue_grey_950 = 2131492946;
    
    public static final int material_deep_teal_200 = 2131492947;
    
    public static final int material_deep_teal_500 = 2131492948;
    
    public static final int material_grey_100 = 2131492949;
    
    public static final int material_grey_300 = 2131492950;
    
    public static final int material_grey_50 = 2131492951;
    
    public static final int material_grey_600 = 2131492952;
    
    public static final int material_grey_800 = 2131492953;
    
    public static final int material_grey_850 = 2131492954;
    
    public static final int material_grey_900 = 2131492955;
    
    public static final int mine_button_selected = 2131492956;
    
    public static final int mine_info_item_bg_p = 2131492957;
    
    public static final int mine_item_bg_n = 2131492958;
    
    public static final int mine_item_bg_p = 2131492959;
    
    public static final int mine_list_bg = 2131492960;
    
    public static final int popup_window_btn_bg_p = 2131492961;
    
    public static final int primary_dark_material_dark = 2131492962;
    
    public static final int primary_dark_material_light = 2131492963;
    
    public static final int primary_material_dark = 2131492964;
    
    public static final int primary_material_light = 2131492965;
    
    public static final int primary_text_default_material_dark = 2131492966;
    
    public static final int primary_text_default_material_light = 2131492967;
    
    public static final int primary_text_disabled_material_dark = 2131492968;
    
    public static final int primary_text_disabled_material_light = 2131492969;
    
    public static final int ripple_material_dark = 2131492970;
    
    public static final int ripple_material_light = 2131492971;
    
    public static final int secondary_text_default_material_dark = 2131492972;
    
    public static final int secondary_text_default_material_light = 2131492973;
    
    public static final int secondary_text_disabled_material_dark = 2131492974;
    
    public static final int secondary_text_disabled_material_light = 2131492975;
    
    public static final int swipe_color_1 = 2131492976;
    
    public static final int swipe_color_2 = 2131492977;
    
    public static final int swipe_color_3 = 2131492978;
    
    public static final int swipe_color_4 = 2131492979;
    
    public static final int switch_thumb_disabled_material_dark = 2131492980;
    
    public static final int switch_thumb_disabled_material_light = 2131492981;
    
    public static final int switch_thumb_normal_material_dark = 2131492982;
    
    public static final int switch_thumb_normal_material_light = 2131492983;
    
    public static final int update_digit_circle_color = 2131492984;
    
    public static final int video_player_content_text_color_1 = 2131492985;
    
    public static final int video_player_content_text_color_2 = 2131492986;
    
    public static final int video_player_oringe_color = 2131492987;
    
    public static final int video_player_title_bar_color = 2131492988;
    
    public static final int video_player_title_color = 2131492989;
    
    /**
     * white is 2131492990, which is 0x7F0C007E (2131492990 - 2131492864 = 126). It closes the
     * first alphabetical run.
     */
    public static final int white = 2131492990;
    
    /**
     * A second alphabetical run starts here at entry 0x7F (2131492991). So sorting colors by name
     * does not sort them by id, and a lookup by binary search over the ids must not assume the
     * names follow.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131492991;
    
    public static final int abc_background_cache_hint_selector_material_light = 2131492992;
    
    public static final int abc_color_highlight_material = 2131492993;
    
    public static final int abc_primary_text_disable_only_material_dark = 2131492994;
    
    public static final int abc_primary_text_disable_only_material_light = 2131492995;
    
    public static final int abc_primary_text_material_dark = 2131492996;
    
    public static final int abc_primary_text_material_light = 2131492997;
    
    public static final int abc_search_url_text = 2131492998;
    
    public static final int abc_secondary_text_material_dark = 2131492999;
    
    public static final int abc_secondary_text_material_light = 2131493000;
    
    public static final int dialog_button_text_color = 2131493001;
    
    public static final int follow_button_text_color = 2131493002;
    
    public static final int switch_thumb_material_dark = 2131493003;
    
    public static final int switch_thumb_material_light = 2131493004;
    
    /**
     * This is the last entry. 2131493005 is 0x7F0C008D, so there are 142 colors, entries 0 through
     * 0x8D. These are static final compile-time constants, so Java copies the number into every
     * class that reads them. A changed value only reaches callers once they are recompiled too,
     * and ids can be reassigned when resources are added or removed. Never persist them or send
     * them to another build.
     */
    public static final int title_bar_button_text_color = 2131493005;
}
