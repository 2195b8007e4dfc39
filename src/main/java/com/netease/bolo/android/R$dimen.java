package com.netease.bolo.android;

/**
 * Holds the id of each dimension resource. The value is a key. getDimension, getDimensionPixelSize
 * and getDimensionPixelOffset turn it into a size using the current display metrics, so the result
 * varies by device and configuration while the id stays the same. Using the raw id as a size
 * yields a value of about two billion pixels.
 */
public final class R$dimen {
    
    /**
     * 2131296256 is 0x7F090000: package 0x7F, type 0x09, entry 0. All ids here share the 0x7F09
     * prefix, while the color class uses 0x7F0C. An id from one class therefore names a different
     * resource type, and each lookup must use the class that matches the getter being called.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131296256;
    
    public static final int abc_action_bar_default_height_material = 2131296257;
    
    public static final int abc_action_bar_progress_bar_size = 2131296258;
    
    public static final int abc_text_size_subtitle_material_toolbar = 2131296259;
    
    public static final int abc_text_size_title_material_toolbar = 2131296260;
    
    public static final int abc_config_prefDialogWidth = 2131296261;
    
    public static final int abc_dialog_fixed_height_major = 2131296262;
    
    public static final int abc_dialog_fixed_height_minor = 2131296263;
    
    public static final int abc_dialog_fixed_width_major = 2131296264;
    
    public static final int abc_dialog_fixed_width_minor = 2131296265;
    
    public static final int abc_dialog_min_width_major = 2131296266;
    
    public static final int abc_dialog_min_width_minor = 2131296267;
    
    public static final int abc_search_view_text_min_width = 2131296268;
    
    /**
     * Name order breaks here. This constant is entry 13 (2131296269 - 2131296256), yet it sorts
     * before entries 0 to 12 by name. The runs start at entries 0, 13, 16 and 24, so any code that
     * walks dimensions must go by name, not by id range.
     */
    public static final int abc_action_bar_content_inset_material = 2131296269;
    
    public static final int abc_action_bar_default_padding_end_material = 2131296270;
    
    public static final int abc_action_bar_default_padding_start_material = 2131296271;
    
    public static final int design_navigation_max_width = 2131296272;
    
    public static final int design_snackbar_action_inline_max_width = 2131296273;
    
    public static final int design_snackbar_background_corner_radius = 2131296274;
    
    public static final int design_snackbar_extra_spacing_horizontal = 2131296275;
    
    public static final int design_snackbar_max_width = 2131296276;
    
    public static final int design_snackbar_min_width = 2131296277;
    
    public static final int design_snackbar_padding_vertical_2lines = 2131296278;
    
    public static final int design_tab_scrollable_min_width = 2131296279;
    
    /**
     * This is entry 0x18 (2131296280), alone in its run. The next constant returns to the start of
     * the alphabet, so neighbouring ids are not related resources.
     */
    public static final int abc_switch_padding = 2131296280;
    
    public static final int abc_action_bar_icon_vertical_padding_material = 2131296281;
    
    public static final int abc_action_bar_overflow_padding_end_material = 2131296282;
    
    public static final int abc_action_bar_overflow_padding_start_material = 2131296283;
    
    public static final int abc_action_bar_stacked_max_height = 2131296284;
    
    public static final int abc_action_bar_stacked_tab_max_width = 2131296285;
    
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131296286;
    
    public static final int abc_action_bar_subtitle_top_margin_material = 2131296287;
    
    public static final int abc_action_button_min_height_material = 2131296288;
    
    public static final int abc_action_button_min_width_material = 2131296289;
    
    public static final int abc_action_button_min_width_overflow_material = 2131296290;
    
    public static final int abc_button_inset_horizontal_material = 2131296291;
    
    public static final int abc_button_inset_vertical_material = 2131296292;
    
    public static final int abc_button_padding_horizontal_material = 2131296293;
    
    public static final int abc_button_padding_vertical_material = 2131296294;
    
    public static final int abc_control_corner_material = 2131296295;
    
    public static final int abc_control_inset_material = 2131296296;
    
    public static final int abc_control_padding_material = 2131296297;
    
    public static final int abc_dialog_list_padding_vertical_material = 2131296298;
    
    public static final int abc_dialog_padding_material = 2131296299;
    
    public static final int abc_dialog_padding_top_material = 2131296300;
    
    /**
     * These are reached through the dimension type even though their names mention alpha. The
     * value must still be read with a getter that matches the format stored for that resource, not
     * with a color getter.
     */
    public static final int abc_disabled_alpha_material_dark = 2131296301;
    
    public static final int abc_disabled_alpha_material_light = 2131296302;
    
    public static final int abc_dropdownitem_icon_width = 2131296303;
    
    public static final int abc_dropdownitem_text_padding_left = 2131296304;
    
    public static final int abc_dropdownitem_text_padding_right = 2131296305;
    
    public static final int abc_edit_text_inset_bottom_material = 2131296306;
    
    public static final int abc_edit_text_inset_horizontal_material = 2131296307;
    
    public static final int abc_edit_text_inset_top_material = 2131296308;
    
    public static final int abc_floating_window_z = 2131296309;
    
    public static final int abc_list_item_padding_horizontal_material = 2131296310;
    
    public static final int abc_panel_menu_list_width = 2131296311;
    
    public static final int abc_search_view_preferred_width = 2131296312;
    
    public static final int abc_seekbar_track_background_height_material = 2131296313;
    
    public static final int abc_seekbar_track_progress_height_material = 2131296314;
    
    public static final int abc_select_dialog_padding_start_material = 2131296315;
    
    public static final int abc_text_size_body_1_material = 2131296316;
    
    public static final int abc_text_size_body_2_material = 2131296317;
    
    public static final int abc_text_size_button_material = 2131296318;
    
    public static final int abc_text_size_caption_material = 2131296319;
    
    public static final int abc_text_size_display_1_material = 2131296320;
    
    public static final int abc_text_size_display_2_material = 2131296321;
    
    public static final int abc_text_size_display_3_material = 2131296322;
    
    public static final int abc_text_size_display_4_material = 2131296323;
    
    public static final int abc_text_size_headline_material = 2131296324;
    
    public static final int abc_text_size_large_material = 2131296325;
    
    public static final int abc_text_size_medium_material = 2131296326;
    
    public static final int abc_text_size_menu_material = 2131296327;
    
    public static final int abc_text_size_small_material = 2131296328;
    
    public static final int abc_text_size_subhead_material = 2131296329;
    
    public static final int abc_text_size_title_material = 2131296330;
    
    public static final int activity_back_padding_left = 2131296331;
    
    public static final int activity_back_padding_right = 2131296332;
    
    public static final int activity_title_bar_heigh = 2131296333;
    
    public static final int activity_title_text_size = 2131296334;
    
    public static final int app_bar_height = 2131296335;
    
    public static final int appbar_title_size = 2131296336;
    
    public static final int channel_item_margin = 2131296337;
    
    public static final int channel_item_margin_edge = 2131296338;
    
    public static final int channel_list_item_img_margin = 2131296339;
    
    public static final int channel_list_item_padding = 2131296340;
    
    public static final int default_collapsed_image_size = 2131296341;
    
    public static final int default_collapsed_padding = 2131296342;
    
    public static final int default_collapsed_text_size = 2131296343;
    
    public static final int default_expanded_image_size = 2131296344;
    
    public static final int default_expanded_padding = 2131296345;
    
    public static final int default_expanded_text_size = 2131296346;
    
    public static final int design_appbar_elevation = 2131296347;
    
    public static final int design_bottom_sheet_modal_elevation = 2131296348;
    
    public static final int design_bottom_sheet_modal_peek_height = 2131296349;
    
    public static final int design_fab_border_width = 2131296350;
    
    public static final int design_fab_elevation = 2131296351;
    
    public static final int design_fab_image_size = 2131296352;
    
    public static final int design_fab_size_mini = 2131296353;
    
    public static final int design_fab_size_normal = 2131296354;
    
    public static final int design_fab_translation_z_pressed = 2131296355;
    
    public static final int design_navigation_elevation = 2131296356;
    
    public static final int design_navigation_icon_padding = 2131296357;
    
    public static final int design_navigation_icon_size = 2131296358;
    
    public static final int design_navigation_padding_bottom = 2131296359;
    
    public static final int design_navigation_separator_vertical_padding = 2131296360;
    
    public static final int design_snackbar_elevation = 2131296361;
    
    public static final int design_snackbar_padding_horizontal = 2131296362;
    
    public static final int design_snackbar_padding_vertical = 2131296363;
    
    public static final int design_snackbar_text_size = 2131296364;
    
    public static final int design_tab_max_width = 2131296365;
    
    public static final int design_tab_text_size = 2131296366;
    
    public static final int design_tab_text_size_2line = 2131296367;
    
    public static final int dialog_anchor_tips_text_size = 2131296368;
    
    public static final int dialog_button_height = 2131296369;
    
    public static final int dialog_button_layout_height = 2131296370;
    
    public static final int dialog_button_text_size = 2131296371;
    
    public static final int dialog_content_height = 2131296372;
    
    public static final int dialog_content_text_size = 2131296373;
    
    public static final int dialog_content_width = 2131296374;
    
    public static final int dialog_radius = 2131296375;
    
    public static final int dialog_title_text_size = 2131296376;
    
    public static final int disabled_alpha_material_dark = 2131296377;
    
    public static final int disabled_alpha_material_light = 2131296378;
    
    public static final int fab_margin = 2131296379;
    
    public static final int gift_action_layout_divider_height = 2131296380;
    
    public static final int gift_action_layout_height = 2131296381;
    
    public static final int highlight_alpha_material_colored = 2131296382;
    
    public static final int highlight_alpha_material_dark = 2131296383;
    
    public static final int highlight_alpha_material_light = 2131296384;
    
    public static final int home_navigation_bar_height = 2131296385;
    
    public static final int hot_item_layer_padding = 2131296386;
    
    public static final int hot_item_width = 2131296387;
    
    public static final int indicator_item_padding = 2131296388;
    
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296389;
    
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131296390;
    
    public static final int item_touch_helper_swipe_escape_velocity = 2131296391;
    
    public static final int mine_button_corner = 2131296392;
    
    public static final int mine_menu_item_height = 2131296393;
    
    public static final int mine_menu_item_margin = 2131296394;
    
    public static final int notification_large_icon_height = 2131296395;
    
    public static final int notification_large_icon_width = 2131296396;
    
    public static final int notification_subtext_size = 2131296397;
    
    public static final int tag_item_margin = 2131296398;
    
    public static final int text_margin = 2131296399;
    
    public static final int user_info_avatar_border_width = 2131296400;
    
    public static final int user_info_avatar_margin_top = 2131296401;
    
    public static final int user_info_avatar_size = 2131296402;
    
    public static final int user_info_click_text_size = 2131296403;
    
    public static final int user_info_layout_height = 2131296404;
    
    public static final int user_info_line_space = 2131296405;
    
    public static final int user_info_nick_text_size = 2131296406;
    
    public static final int user_info_normal_text_size = 2131296407;
    
    public static final int user_info_rank_avatar_margin_left = 2131296408;
    
    public static final int user_info_rank_avatar_size = 2131296409;
    
    public static final int user_info_rank_layout_height = 2131296410;
    
    public static final int user_info_rank_magin_left = 2131296411;
    
    public static final int user_info_rank_magin_right = 2131296412;
    
    public static final int user_info_rank_text_size = 2131296413;
    
    public static final int video_content_componnent_portrait_height = 2131296414;
    
    public static final int video_player_componnent_controller_horizontal_height = 2131296415;
    
    public static final int video_player_componnent_portrait_height = 2131296416;
    
    public static final int video_player_danmaku_componnent_controller_portrait_height = 2131296417;
    
    /**
     * This is the last entry. 2131296418 is 0x7F0900A2, so there are 163 dimensions, entries 0
     * through 0xA2. As with the colors, these static final literals are copied into every class
     * that reads them at compile time. After any change, every caller must be recompiled, and no
     * id may be stored or compared across builds.
     */
    public static final int video_speak_bottom_bar_height = 2131296418;
}
