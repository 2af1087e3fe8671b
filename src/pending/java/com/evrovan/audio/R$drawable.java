/*
 * Gives each named drawable resource a fixed integer identifier; all the values have the upper
 * half 0x7f08 and rise strictly down the list. Most fields have constant initializers, so they are
 * compile-time constants whose values Java copies into the code that reads them. Five fields have
 * no initializer and are assigned in the static block at the end. A read of one of those goes to
 * this class at run time and, on first use, triggers its initialization, which runs that block.
 * Their values fill slots in the rising sequence, such as 0x7f080083 between 0x7f080082 and
 * 0x7f080084.
 */
package com.evrovan.audio;

/** Application-wide resource constants. */
public final class R$drawable {
    /**
     * Together with final on the class, this private constructor means no instance or subclass can
     * exist, so the class serves only to hold static fields.
     */
    private R$drawable() {}  // non-instantiable
    /**
     * Values begin at 0x7f080007 and rise by one per line through 0x7f08005c at abc_vector_test,
     * with no repeats, so each name here maps to a distinct identifier.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
    public static final int abc_action_bar_item_background_material = 0x7f080008;
    public static final int abc_btn_borderless_material = 0x7f080009;
    public static final int abc_btn_check_material = 0x7f08000a;
    /**
     * Animated and static variants take neighbouring values, as abc_btn_check_material at
     * 0x7f08000a and its _anim entry at 0x7f08000b; nothing in this class links them beyond that
     * order.
     */
    public static final int abc_btn_check_material_anim = 0x7f08000b;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
    public static final int abc_btn_colored_material = 0x7f08000e;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
    public static final int abc_btn_radio_material = 0x7f080010;
    public static final int abc_btn_radio_material_anim = 0x7f080011;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
    public static final int abc_cab_background_internal_bg = 0x7f080016;
    public static final int abc_cab_background_top_material = 0x7f080017;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;
    public static final int abc_control_background_material = 0x7f080019;
    public static final int abc_dialog_material_background = 0x7f08001a;
    public static final int abc_edit_text_material = 0x7f08001b;
    public static final int abc_ic_ab_back_material = 0x7f08001c;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
    public static final int abc_ic_clear_material = 0x7f08001e;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_go_search_api_material = 0x7f080020;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_overflow_material = 0x7f080023;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_search_api_material = 0x7f080027;
    public static final int abc_ic_star_black_16dp = 0x7f080028;
    public static final int abc_ic_star_black_36dp = 0x7f080029;
    public static final int abc_ic_star_black_48dp = 0x7f08002a;
    public static final int abc_ic_star_half_black_16dp = 0x7f08002b;
    public static final int abc_ic_star_half_black_36dp = 0x7f08002c;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002d;
    public static final int abc_ic_voice_search_api_material = 0x7f08002e;
    public static final int abc_item_background_holo_dark = 0x7f08002f;
    public static final int abc_item_background_holo_light = 0x7f080030;
    public static final int abc_list_divider_material = 0x7f080031;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080032;
    public static final int abc_list_focused_holo = 0x7f080033;
    public static final int abc_list_longpressed_holo = 0x7f080034;
    public static final int abc_list_pressed_holo_dark = 0x7f080035;
    public static final int abc_list_pressed_holo_light = 0x7f080036;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;
    public static final int abc_list_selector_holo_dark = 0x7f08003b;
    public static final int abc_list_selector_holo_light = 0x7f08003c;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003e;
    public static final int abc_ratingbar_indicator_material = 0x7f08003f;
    public static final int abc_ratingbar_material = 0x7f080040;
    public static final int abc_ratingbar_small_material = 0x7f080041;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;
    public static final int abc_seekbar_thumb_material = 0x7f080047;
    public static final int abc_seekbar_tick_mark_material = 0x7f080048;
    public static final int abc_seekbar_track_material = 0x7f080049;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;
    public static final int abc_spinner_textfield_background_material = 0x7f08004b;
    public static final int abc_switch_thumb_material = 0x7f08004c;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;
    public static final int abc_tab_indicator_material = 0x7f08004e;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;
    public static final int abc_text_cursor_material = 0x7f080050;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;
    public static final int abc_textfield_search_material = 0x7f08005b;
    public static final int abc_vector_test = 0x7f08005c;
    /**
     * The sequence jumps here from 0x7f08005c to 0x7f080081, and no field in this class holds a
     * value in between. Across that jump, no identifier can be reached by adding an offset to an
     * earlier one.
     */
    public static final int audio_bg_loading_grey = 0x7f080081;
    public static final int audio_bg_loading_white = 0x7f080082;
    /**
     * This is a blank final whose value, 0x7f080083, is assigned in the static block below.
     * Because it is not a constant expression, Java rejects it as a switch case label or an
     * annotation element value. Classes that reference it read the field itself rather than a
     * copied number.
     */
    public static final int audio_bg_playing_black;
    public static final int audio_bg_playing_green = 0x7f080084;
    public static final int audio_bg_playing_white = 0x7f080085;
    public static final int audio_bg_playing_white_solid = 0x7f080086;
    /**
     * This is also a blank final, later set to 0x7f080087. That value sits between 0x7f080086
     * above and 0x7f080088 below, keeping the run from 0x7f080081 unbroken.
     */
    public static final int audio_bg_repeating;
    public static final int audio_bg_repeating_green = 0x7f080088;
    public static final int audio_bg_repeating_white = 0x7f080089;
    /**
     * Each colour's playing frames hold consecutive values: black 0x7f08008a to 0x7f08008c, green
     * 0x7f08008d to 0x7f08008f, white 0x7f080091 to 0x7f080093, and the solid white set 0x7f080094
     * to 0x7f080096.
     */
    public static final int audio_icon_common_black_playing_01 = 0x7f08008a;
    public static final int audio_icon_common_black_playing_02 = 0x7f08008b;
    public static final int audio_icon_common_black_playing_03 = 0x7f08008c;
    public static final int audio_icon_common_green_playing_01 = 0x7f08008d;
    public static final int audio_icon_common_green_playing_02 = 0x7f08008e;
    public static final int audio_icon_common_green_playing_03 = 0x7f08008f;
    public static final int audio_icon_common_white_play = 0x7f080090;
    public static final int audio_icon_common_white_playing_01 = 0x7f080091;
    public static final int audio_icon_common_white_playing_02 = 0x7f080092;
    public static final int audio_icon_common_white_playing_03 = 0x7f080093;
    public static final int audio_icon_common_white_playing_solid_01 = 0x7f080094;
    public static final int audio_icon_common_white_playing_solid_02 = 0x7f080095;
    public static final int audio_icon_common_white_playing_solid_03 = 0x7f080096;
    public static final int audio_icon_loading_grey = 0x7f080097;
    public static final int audio_icon_loading_white = 0x7f080098;
    /**
     * This blank final is set to 0x7f080099 in the static block, which slots it between 0x7f080098
     * and 0x7f08009a.
     */
    public static final int audio_icon_play_normal;
    public static final int audio_icon_play_normal_green = 0x7f08009a;
    public static final int audio_icon_play_unnormal = 0x7f08009b;
    /**
     * Eleven frames, _00 to _10, take 0x7f08009c through 0x7f0800a6. The green and white sets
     * continue directly with 0x7f0800a7 to 0x7f0800b1 and 0x7f0800b2 to 0x7f0800bc.
     */
    public static final int audio_icon_repating_00 = 0x7f08009c;
    public static final int audio_icon_repating_01 = 0x7f08009d;
    public static final int audio_icon_repating_02 = 0x7f08009e;
    public static final int audio_icon_repating_03 = 0x7f08009f;
    public static final int audio_icon_repating_04 = 0x7f0800a0;
    public static final int audio_icon_repating_05 = 0x7f0800a1;
    public static final int audio_icon_repating_06 = 0x7f0800a2;
    public static final int audio_icon_repating_07 = 0x7f0800a3;
    public static final int audio_icon_repating_08 = 0x7f0800a4;
    public static final int audio_icon_repating_09 = 0x7f0800a5;
    public static final int audio_icon_repating_10 = 0x7f0800a6;
    public static final int audio_icon_repating_green_00 = 0x7f0800a7;
    public static final int audio_icon_repating_green_01 = 0x7f0800a8;
    public static final int audio_icon_repating_green_02 = 0x7f0800a9;
    public static final int audio_icon_repating_green_03 = 0x7f0800aa;
    public static final int audio_icon_repating_green_04 = 0x7f0800ab;
    public static final int audio_icon_repating_green_05 = 0x7f0800ac;
    public static final int audio_icon_repating_green_06 = 0x7f0800ad;
    public static final int audio_icon_repating_green_07 = 0x7f0800ae;
    public static final int audio_icon_repating_green_08 = 0x7f0800af;
    public static final int audio_icon_repating_green_09 = 0x7f0800b0;
    public static final int audio_icon_repating_green_10 = 0x7f0800b1;
    public static final int audio_icon_repating_white_00 = 0x7f0800b2;
    public static final int audio_icon_repating_white_01 = 0x7f0800b3;
    public static final int audio_icon_repating_white_02 = 0x7f0800b4;
    public static final int audio_icon_repating_white_03 = 0x7f0800b5;
    public static final int audio_icon_repating_white_04 = 0x7f0800b6;
    public static final int audio_icon_repating_white_05 = 0x7f0800b7;
    public static final int audio_icon_repating_white_06 = 0x7f0800b8;
    public static final int audio_icon_repating_white_07 = 0x7f0800b9;
    public static final int audio_icon_repating_white_08 = 0x7f0800ba;
    public static final int audio_icon_repating_white_09 = 0x7f0800bb;
    public static final int audio_icon_repating_white_10 = 0x7f0800bc;
    /**
     * This blank final is set to 0x7f0800bd, directly after the last white repating frame at
     * 0x7f0800bc.
     */
    public static final int audio_icon_repeat_normal;
    public static final int audio_icon_repeat_normal_green = 0x7f0800be;
    public static final int audio_icon_repeat_normal_white = 0x7f0800bf;
    /**
     * This blank final is set to 0x7f0800c0, one above the 0x7f0800bf of the entry before it;
     * after this the values jump to 0x7f08010e.
     */
    public static final int audio_icon_repeat_unnormal;
    public static final int bg_image_toast = 0x7f08010e;
    /**
     * Another jump follows, to 0x7f0801a0. Within this group, 0x7f0801a4 and 0x7f0801a5 have no
     * field, so the radio entries start at 0x7f0801a6.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0801a0;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0801a1;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0801a2;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0801a3;
    public static final int btn_radio_off_mtrl = 0x7f0801a6;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0801a7;
    public static final int btn_radio_on_mtrl = 0x7f0801a8;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0801a9;
    /**
     * Single entries sit at 0x7f08024b and 0x7f0802d2, each separated from its neighbours by a
     * gap.
     */
    public static final int default_toast_bg = 0x7f08024b;
    public static final int drawable_bg_radius_black_alpha = 0x7f0802d2;
    public static final int notification_action_background = 0x7f080558;
    public static final int notification_bg = 0x7f080559;
    public static final int notification_bg_low = 0x7f08055a;
    public static final int notification_bg_low_normal = 0x7f08055b;
    public static final int notification_bg_low_pressed = 0x7f08055c;
    public static final int notification_bg_normal = 0x7f08055d;
    public static final int notification_bg_normal_pressed = 0x7f08055e;
    public static final int notification_icon_background = 0x7f08055f;
    /**
     * 0x7f080560 has no field: the entry above holds 0x7f08055f and this one holds 0x7f080561.
     */
    public static final int notification_template_icon_bg = 0x7f080561;
    public static final int notification_template_icon_low_bg = 0x7f080562;
    public static final int notification_tile_bg = 0x7f080563;
    public static final int notify_panel_notification_icon_bg = 0x7f080564;
    /**
     * The two tooltip entries, 0x7f0806d9 and 0x7f0806da, hold the largest values in the class.
     */
    public static final int tooltip_frame_dark = 0x7f0806d9;
    public static final int tooltip_frame_light = 0x7f0806da;

    // Set at class initialization, so these are not compile-time constants.
    static {
        // Java requires each blank final to be assigned exactly once here, so dropping a line or
        // adding a second assignment to the same field fails to compile. The JVM runs this block
        // once, when the class is initialized, before code outside the class can read these five
        // fields. A read of one of the constant fields above does not cause that initialization,
        // since its number is already copied into the reader.
        audio_bg_playing_black = 0x7f080083;
        audio_bg_repeating = 0x7f080087;
        audio_icon_play_normal = 0x7f080099;
        audio_icon_repeat_normal = 0x7f0800bd;
        // None of these assignments reads another field, so their order in this block does not
        // change any value.
        audio_icon_repeat_unnormal = 0x7f0800c0;
    }
}
