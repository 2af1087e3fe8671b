/*
 * Gives each named dimension resource a fixed integer identifier, held as a public static final
 * int with a constant initializer, and keeps no other state or behaviour. Because every
 * initializer is a constant expression, each field is a compile-time constant: Java copies its
 * value into any class that reads it, and such a read neither loads nor initializes this class. A
 * changed value therefore reaches only code that is compiled again against the new class. The
 * values can be used anywhere Java demands a constant, such as switch case labels and annotation
 * element values.
 */
package com.evrovan.audio;

/** Application-wide resource constants. */
public final class R$dimen {
    /**
     * With the class final and this constructor private, nothing can create an instance or
     * subclass it, so every field is reached through the class name.
     */
    private R$dimen() {}  // non-instantiable
    /**
     * Every value in this class has the upper half 0x7f07, and the values rise strictly down the
     * list, so no two names share an identifier. A new entry that repeated an existing value would
     * make two names stand for the same resource. Here the run starts at 0x7f070001 and grows by
     * one per line.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f070001;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f070002;
    public static final int abc_action_bar_default_height_material = 0x7f070003;
    public static final int abc_action_bar_default_padding_end_material = 0x7f070004;
    public static final int abc_action_bar_default_padding_start_material = 0x7f070005;
    public static final int abc_action_bar_elevation_material = 0x7f070006;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f070007;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f070008;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f070009;
    public static final int abc_action_bar_stacked_max_height = 0x7f07000a;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f07000b;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07000c;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f07000d;
    public static final int abc_action_button_min_height_material = 0x7f07000e;
    public static final int abc_action_button_min_width_material = 0x7f07000f;
    public static final int abc_action_button_min_width_overflow_material = 0x7f070010;
    public static final int abc_alert_dialog_button_bar_height = 0x7f070011;
    public static final int abc_alert_dialog_button_dimen = 0x7f070012;
    public static final int abc_button_inset_horizontal_material = 0x7f070013;
    public static final int abc_button_inset_vertical_material = 0x7f070014;
    public static final int abc_button_padding_horizontal_material = 0x7f070015;
    public static final int abc_button_padding_vertical_material = 0x7f070016;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f070017;
    public static final int abc_config_prefDialogWidth = 0x7f070018;
    public static final int abc_control_corner_material = 0x7f070019;
    public static final int abc_control_inset_material = 0x7f07001a;
    public static final int abc_control_padding_material = 0x7f07001b;
    public static final int abc_dialog_corner_radius_material = 0x7f07001c;
    public static final int abc_dialog_fixed_height_major = 0x7f07001d;
    public static final int abc_dialog_fixed_height_minor = 0x7f07001e;
    public static final int abc_dialog_fixed_width_major = 0x7f07001f;
    public static final int abc_dialog_fixed_width_minor = 0x7f070020;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070021;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f070022;
    public static final int abc_dialog_min_width_major = 0x7f070023;
    public static final int abc_dialog_min_width_minor = 0x7f070024;
    public static final int abc_dialog_padding_material = 0x7f070025;
    public static final int abc_dialog_padding_top_material = 0x7f070026;
    public static final int abc_dialog_title_divider_material = 0x7f070027;
    /**
     * Entries that differ only in _dark and _light sit on consecutive values, here 0x7f070028 and
     * 0x7f070029; the same pairing recurs further down at 0x7f0700ef and 0x7f0700f0.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f070028;
    public static final int abc_disabled_alpha_material_light = 0x7f070029;
    public static final int abc_dropdownitem_icon_width = 0x7f07002a;
    public static final int abc_dropdownitem_text_padding_left = 0x7f07002b;
    public static final int abc_dropdownitem_text_padding_right = 0x7f07002c;
    public static final int abc_edit_text_inset_bottom_material = 0x7f07002d;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f07002e;
    public static final int abc_edit_text_inset_top_material = 0x7f07002f;
    public static final int abc_floating_window_z = 0x7f070030;
    public static final int abc_list_item_height_large_material = 0x7f070031;
    public static final int abc_list_item_height_material = 0x7f070032;
    public static final int abc_list_item_height_small_material = 0x7f070033;
    public static final int abc_list_item_padding_horizontal_material = 0x7f070034;
    public static final int abc_panel_menu_list_width = 0x7f070035;
    public static final int abc_progress_bar_height_material = 0x7f070036;
    public static final int abc_search_view_preferred_height = 0x7f070037;
    public static final int abc_search_view_preferred_width = 0x7f070038;
    public static final int abc_seekbar_track_background_height_material = 0x7f070039;
    public static final int abc_seekbar_track_progress_height_material = 0x7f07003a;
    public static final int abc_select_dialog_padding_start_material = 0x7f07003b;
    public static final int abc_switch_padding = 0x7f07003c;
    /**
     * The text size entries continue the same unbroken run, taking eighteen consecutive values
     * from 0x7f07003d through 0x7f07004e.
     */
    public static final int abc_text_size_body_1_material = 0x7f07003d;
    public static final int abc_text_size_body_2_material = 0x7f07003e;
    public static final int abc_text_size_button_material = 0x7f07003f;
    public static final int abc_text_size_caption_material = 0x7f070040;
    public static final int abc_text_size_display_1_material = 0x7f070041;
    public static final int abc_text_size_display_2_material = 0x7f070042;
    public static final int abc_text_size_display_3_material = 0x7f070043;
    public static final int abc_text_size_display_4_material = 0x7f070044;
    public static final int abc_text_size_headline_material = 0x7f070045;
    public static final int abc_text_size_large_material = 0x7f070046;
    public static final int abc_text_size_medium_material = 0x7f070047;
    public static final int abc_text_size_menu_header_material = 0x7f070048;
    public static final int abc_text_size_menu_material = 0x7f070049;
    public static final int abc_text_size_small_material = 0x7f07004a;
    public static final int abc_text_size_subhead_material = 0x7f07004b;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f07004c;
    public static final int abc_text_size_title_material = 0x7f07004d;
    public static final int abc_text_size_title_material_toolbar = 0x7f07004e;
    /**
     * The run breaks here: 0x7f07004e is followed by 0x7f07008c, and no field holds any value in
     * between. Code must therefore name each identifier it needs rather than reach one by adding
     * an offset to another. For example, adding 1 to the last text size value gives 0x7f07004f,
     * which matches no field.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f07008c;
    public static final int compat_button_inset_vertical_material = 0x7f07008d;
    public static final int compat_button_padding_horizontal_material = 0x7f07008e;
    public static final int compat_button_padding_vertical_material = 0x7f07008f;
    public static final int compat_control_corner_material = 0x7f070090;
    public static final int compat_notification_large_icon_max_height = 0x7f070091;
    public static final int compat_notification_large_icon_max_width = 0x7f070092;
    /**
     * Another jump follows, from 0x7f070092 to 0x7f0700ef; these two entries are consecutive with
     * each other.
     */
    public static final int disabled_alpha_material_dark = 0x7f0700ef;
    public static final int disabled_alpha_material_light = 0x7f0700f0;
    /**
     * The values jump to 0x7f0701b0, and the seven entries from here through 0x7f0701b6 are
     * consecutive.
     */
    public static final int highlight_alpha_material_colored = 0x7f0701b0;
    public static final int highlight_alpha_material_dark = 0x7f0701b1;
    public static final int highlight_alpha_material_light = 0x7f0701b2;
    public static final int hint_alpha_material_dark = 0x7f0701b3;
    public static final int hint_alpha_material_light = 0x7f0701b4;
    public static final int hint_pressed_alpha_material_dark = 0x7f0701b5;
    public static final int hint_pressed_alpha_material_light = 0x7f0701b6;
    /**
     * The values jump to 0x7f070279 and rise by one through 0x7f070282 at the
     * notification_right_side_padding_top entry.
     */
    public static final int notification_action_icon_size = 0x7f070279;
    public static final int notification_action_text_size = 0x7f07027a;
    public static final int notification_big_circle_margin = 0x7f07027b;
    public static final int notification_content_margin_start = 0x7f07027c;
    public static final int notification_large_icon_height = 0x7f07027d;
    public static final int notification_large_icon_width = 0x7f07027e;
    public static final int notification_main_column_padding_top = 0x7f07027f;
    public static final int notification_media_narrow_margin = 0x7f070280;
    public static final int notification_right_icon_size = 0x7f070281;
    public static final int notification_right_side_padding_top = 0x7f070282;
    /**
     * 0x7f070283 is skipped: the entry above ends at 0x7f070282 and this one starts at 0x7f070284,
     * so the notification group is not one contiguous range.
     */
    public static final int notification_small_icon_background_padding = 0x7f070284;
    public static final int notification_small_icon_size_as_large = 0x7f070285;
    public static final int notification_subtext_size = 0x7f070286;
    public static final int notification_top_pad = 0x7f070287;
    public static final int notification_top_pad_large_text = 0x7f070288;
    /**
     * The four subtitle entries take 0x7f0702d9 through 0x7f0702dc, again after a jump.
     */
    public static final int subtitle_corner_radius = 0x7f0702d9;
    public static final int subtitle_outline_width = 0x7f0702da;
    public static final int subtitle_shadow_offset = 0x7f0702db;
    public static final int subtitle_shadow_radius = 0x7f0702dc;
    /**
     * The last group runs from 0x7f0702fa to 0x7f070301, the largest value in the class, so the
     * strict rise down the list holds to the end.
     */
    public static final int tooltip_corner_radius = 0x7f0702fa;
    public static final int tooltip_horizontal_padding = 0x7f0702fb;
    public static final int tooltip_margin = 0x7f0702fc;
    public static final int tooltip_precise_anchor_extra_offset = 0x7f0702fd;
    public static final int tooltip_precise_anchor_threshold = 0x7f0702fe;
    public static final int tooltip_vertical_padding = 0x7f0702ff;
    public static final int tooltip_y_offset_non_touch = 0x7f070300;
    /**
     * No static initializer follows. Unlike a class with blank finals, nothing runs when this
     * class is initialized, and every value is already fixed in its field declaration.
     */
    public static final int tooltip_y_offset_touch = 0x7f070301;
}
