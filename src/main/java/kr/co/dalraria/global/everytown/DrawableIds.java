/*
 * Holds 210 named int constants whose values run from 2130837504 to 2130837713, each field exactly
 * one greater than the one declared before it, so a field's position and its value match one to
 * one. Most fields are in name order. The valdaria_ group, however, comes after the webview_
 * group, and notification_template_icon_bg and com_facebook_picker_default_separator_color follow
 * white at the very end, so alphabetical position does not locate a value. The class keeps no
 * state and has no methods; callers read the fields directly.
 */
package kr.co.dalraria.global.everytown;

/**
 * Each field is a static final int set from a literal, which makes it a compile-time constant.
 * Java copies such a constant into every class that reads it, so renumbering here needs those
 * classes rebuilt too. The largest value here, 2130837713, is below the smallest value in
 * DimenIds, 2131492864, so the two classes never share a value. No constructor is declared, so
 * Java adds an implicit public one, though the fields are read without an instance.
 */
public final class DrawableIds {
	/**
	 * Because values step by one in declaration order, a field's value equals 2130837504 plus its
	 * zero-based position. For example, accept is the 60th field, giving 2130837504 + 59 =
	 * 2130837563. Inserting a field anywhere but the end without renumbering everything after it
	 * would break this match.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;
	public static final int abc_btn_borderless_material = 2130837505;
	public static final int abc_btn_check_material = 2130837506;
	/**
	 * The numeric suffixes such as 000 and 015 are just parts of the names; these two fields hold
	 * the consecutive values 2130837507 and 2130837508, unrelated to the suffix digits.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 2130837507;
	public static final int abc_btn_check_to_on_mtrl_015 = 2130837508;
	public static final int abc_btn_default_mtrl_shape = 2130837509;
	public static final int abc_btn_radio_material = 2130837510;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2130837511;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2130837512;
	public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837513;
	public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837514;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837515;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837516;
	public static final int abc_cab_background_internal_bg = 2130837517;
	public static final int abc_cab_background_top_material = 2130837518;
	public static final int abc_cab_background_top_mtrl_alpha = 2130837519;
	public static final int abc_dialog_material_background_dark = 2130837520;
	public static final int abc_dialog_material_background_light = 2130837521;
	public static final int abc_edit_text_material = 2130837522;
	public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837523;
	public static final int abc_ic_clear_mtrl_alpha = 2130837524;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837525;
	public static final int abc_ic_go_search_api_mtrl_alpha = 2130837526;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837527;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2130837528;
	public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837529;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837530;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837531;
	public static final int abc_ic_menu_share_mtrl_alpha = 2130837532;
	public static final int abc_ic_search_api_mtrl_alpha = 2130837533;
	public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837534;
	public static final int abc_item_background_holo_dark = 2130837535;
	public static final int abc_item_background_holo_light = 2130837536;
	public static final int abc_list_divider_mtrl_alpha = 2130837537;
	public static final int abc_list_focused_holo = 2130837538;
	public static final int abc_list_longpressed_holo = 2130837539;
	public static final int abc_list_pressed_holo_dark = 2130837540;
	public static final int abc_list_pressed_holo_light = 2130837541;
	public static final int abc_list_selector_background_transition_holo_dark = 2130837542;
	public static final int abc_list_selector_background_transition_holo_light = 2130837543;
	public static final int abc_list_selector_disabled_holo_dark = 2130837544;
	public static final int abc_list_selector_disabled_holo_light = 2130837545;
	public static final int abc_list_selector_holo_dark = 2130837546;
	public static final int abc_list_selector_holo_light = 2130837547;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837548;
	public static final int abc_popup_background_mtrl_mult = 2130837549;
	public static final int abc_ratingbar_full_material = 2130837550;
	public static final int abc_spinner_mtrl_am_alpha = 2130837551;
	public static final int abc_spinner_textfield_background_material = 2130837552;
	public static final int abc_switch_thumb_material = 2130837553;
	public static final int abc_switch_track_mtrl_alpha = 2130837554;
	public static final int abc_tab_indicator_material = 2130837555;
	public static final int abc_tab_indicator_mtrl_alpha = 2130837556;
	public static final int abc_text_cursor_mtrl_alpha = 2130837557;
	public static final int abc_textfield_activated_mtrl_alpha = 2130837558;
	public static final int abc_textfield_default_mtrl_alpha = 2130837559;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2130837560;
	public static final int abc_textfield_search_default_mtrl_alpha = 2130837561;
	public static final int abc_textfield_search_material = 2130837562;
	/**
	 * Where a base name has a _pressed form, the two are declared together and differ by one, as
	 * accept at 2130837563 and accept_pressed at 2130837564.
	 */
	public static final int accept = 2130837563;
	public static final int accept_pressed = 2130837564;
	public static final int black = 2130837565;
	public static final int blank = 2130837566;
	public static final int camera = 2130837567;
	public static final int camera_autofocus = 2130837568;
	public static final int camera_bg = 2130837569;
	/**
	 * Names ending in _d and _p sit in adjacent pairs with the _d form first and one lower. For
	 * example, camera_btncancel_d is 2130837570 and camera_btncancel_p is 2130837571.
	 */
	public static final int camera_btncancel_d = 2130837570;
	public static final int camera_btncancel_p = 2130837571;
	public static final int camera_btnshoot_d = 2130837572;
	public static final int camera_btnshoot_p = 2130837573;
	public static final int camera_btnturn_d = 2130837574;
	public static final int camera_btnturn_p = 2130837575;
	/**
	 * These two belong to this class, despite names that read like sizes, and hold 2130837576 and
	 * 2130837577. No field of DimenIds has either value.
	 */
	public static final int camera_crop_height = 2130837576;
	public static final int camera_crop_width = 2130837577;
	public static final int cancel = 2130837578;
	public static final int cancel_pressed = 2130837579;
	/**
	 * The com_facebook_ fields from here through
	 * com_facebook_usersettingsfragment_background_gradient form one unbroken block, 2130837580 to
	 * 2130837626.
	 */
	public static final int com_facebook_button_blue = 2130837580;
	public static final int com_facebook_button_blue_focused = 2130837581;
	public static final int com_facebook_button_blue_normal = 2130837582;
	public static final int com_facebook_button_blue_pressed = 2130837583;
	public static final int com_facebook_button_check = 2130837584;
	public static final int com_facebook_button_check_off = 2130837585;
	public static final int com_facebook_button_check_on = 2130837586;
	public static final int com_facebook_button_grey_focused = 2130837587;
	public static final int com_facebook_button_grey_normal = 2130837588;
	public static final int com_facebook_button_grey_pressed = 2130837589;
	public static final int com_facebook_button_like = 2130837590;
	public static final int com_facebook_button_like_background = 2130837591;
	public static final int com_facebook_button_like_background_selected = 2130837592;
	public static final int com_facebook_button_like_icon = 2130837593;
	public static final int com_facebook_button_like_icon_selected = 2130837594;
	public static final int com_facebook_button_like_pressed = 2130837595;
	public static final int com_facebook_button_like_selected = 2130837596;
	public static final int com_facebook_close = 2130837597;
	public static final int com_facebook_inverse_icon = 2130837598;
	public static final int com_facebook_list_divider = 2130837599;
	public static final int com_facebook_list_section_header_background = 2130837600;
	public static final int com_facebook_loginbutton_silver = 2130837601;
	public static final int com_facebook_logo = 2130837602;
	public static final int com_facebook_picker_item_background = 2130837603;
	public static final int com_facebook_picker_list_focused = 2130837604;
	public static final int com_facebook_picker_list_longpressed = 2130837605;
	public static final int com_facebook_picker_list_pressed = 2130837606;
	public static final int com_facebook_picker_list_selector = 2130837607;
	public static final int com_facebook_picker_list_selector_background_transition = 2130837608;
	public static final int com_facebook_picker_list_selector_disabled = 2130837609;
	public static final int com_facebook_picker_magnifier = 2130837610;
	public static final int com_facebook_picker_top_button = 2130837611;
	public static final int com_facebook_place_default_icon = 2130837612;
	public static final int com_facebook_profile_default_icon = 2130837613;
	public static final int com_facebook_profile_picture_blank_portrait = 2130837614;
	public static final int com_facebook_profile_picture_blank_square = 2130837615;
	public static final int com_facebook_tooltip_black_background = 2130837616;
	public static final int com_facebook_tooltip_black_bottomnub = 2130837617;
	public static final int com_facebook_tooltip_black_topnub = 2130837618;
	public static final int com_facebook_tooltip_black_xout = 2130837619;
	public static final int com_facebook_tooltip_blue_background = 2130837620;
	public static final int com_facebook_tooltip_blue_bottomnub = 2130837621;
	public static final int com_facebook_tooltip_blue_topnub = 2130837622;
	public static final int com_facebook_tooltip_blue_xout = 2130837623;
	public static final int com_facebook_top_background = 2130837624;
	public static final int com_facebook_top_button = 2130837625;
	public static final int com_facebook_usersettingsfragment_background_gradient = 2130837626;
	/**
	 * The common_ fields occupy 2130837627 through 2130837652. Each _dark and _light variant is a
	 * separate constant with its own value.
	 */
	public static final int common_full_open_on_phone = 2130837627;
	public static final int common_ic_googleplayservices = 2130837628;
	public static final int common_signin_btn_icon_dark = 2130837629;
	public static final int common_signin_btn_icon_disabled_dark = 2130837630;
	public static final int common_signin_btn_icon_disabled_focus_dark = 2130837631;
	public static final int common_signin_btn_icon_disabled_focus_light = 2130837632;
	public static final int common_signin_btn_icon_disabled_light = 2130837633;
	public static final int common_signin_btn_icon_focus_dark = 2130837634;
	public static final int common_signin_btn_icon_focus_light = 2130837635;
	public static final int common_signin_btn_icon_light = 2130837636;
	public static final int common_signin_btn_icon_normal_dark = 2130837637;
	public static final int common_signin_btn_icon_normal_light = 2130837638;
	public static final int common_signin_btn_icon_pressed_dark = 2130837639;
	public static final int common_signin_btn_icon_pressed_light = 2130837640;
	public static final int common_signin_btn_text_dark = 2130837641;
	public static final int common_signin_btn_text_disabled_dark = 2130837642;
	public static final int common_signin_btn_text_disabled_focus_dark = 2130837643;
	public static final int common_signin_btn_text_disabled_focus_light = 2130837644;
	public static final int common_signin_btn_text_disabled_light = 2130837645;
	public static final int common_signin_btn_text_focus_dark = 2130837646;
	public static final int common_signin_btn_text_focus_light = 2130837647;
	public static final int common_signin_btn_text_light = 2130837648;
	public static final int common_signin_btn_text_normal_dark = 2130837649;
	public static final int common_signin_btn_text_normal_light = 2130837650;
	public static final int common_signin_btn_text_pressed_dark = 2130837651;
	public static final int common_signin_btn_text_pressed_light = 2130837652;
	public static final int gallery_noimage = 2130837653;
	public static final int greynine = 2130837654;
	public static final int greynine_dark = 2130837655;
	public static final int greynine_press = 2130837656;
	/**
	 * These four ic_plusone_ fields hold the consecutive values 2130837657 to 2130837660.
	 */
	public static final int ic_plusone_medium_off_client = 2130837657;
	public static final int ic_plusone_small_off_client = 2130837658;
	public static final int ic_plusone_standard_off_client = 2130837659;
	public static final int ic_plusone_tall_off_client = 2130837660;
	public static final int icon = 2130837661;
	public static final int indicator_autocrop = 2130837662;
	public static final int loading_bg = 2130837663;
	public static final int loadingwait_img2x = 2130837664;
	public static final int photoedit_btnok_d = 2130837665;
	public static final int photoedit_btnok_p = 2130837666;
	public static final int powered_by_google_dark = 2130837667;
	public static final int powered_by_google_light = 2130837668;
	public static final int rounded_screen_background = 2130837669;
	public static final int screen_hide_bg = 2130837670;
	public static final int switch_camera = 2130837671;
	public static final int toast_icon = 2130837672;
	public static final int webview_bg = 2130837673;
	public static final int webview_bi = 2130837674;
	public static final int webview_btn_close = 2130837675;
	/**
	 * This valdaria_ group breaks alphabetical order by following the webview_ fields, yet keeps
	 * the one-step numbering, from 2130837676 to 2130837685.
	 */
	public static final int valdaria_btn_cancel_d = 2130837676;
	public static final int valdaria_btn_cancel_p = 2130837677;
	public static final int valdaria_btn_check_01_d = 2130837678;
	public static final int valdaria_btn_check_01_p = 2130837679;
	public static final int valdaria_btn_check_02_d = 2130837680;
	public static final int valdaria_btn_check_02_p = 2130837681;
	public static final int valdaria_btn_check_d = 2130837682;
	public static final int valdaria_btn_ok_d = 2130837683;
	public static final int valdaria_btn_ok_p = 2130837684;
	public static final int valdaria_item_bg = 2130837685;
	/**
	 * The weme_ fields run from 2130837686 to 2130837704, and the wemesdk_ fields that follow
	 * continue from 2130837705 to 2130837710.
	 */
	public static final int weme_coupon_dialog_frame = 2130837686;
	public static final int weme_platform_view_dialog_topbar_bg = 2130837687;
	public static final int weme_platform_view_dialog_topbar_close_button = 2130837688;
	public static final int weme_promotion_ui_banner_close = 2130837689;
	public static final int weme_promotion_ui_popup_bottom_bg = 2130837690;
	public static final int weme_promotion_ui_popup_close_bg = 2130837691;
	public static final int weme_promotion_ui_popup_left_button = 2130837692;
	public static final int weme_promotion_ui_popup_more_bg = 2130837693;
	public static final int weme_promotion_ui_popup_page_bg = 2130837694;
	public static final int weme_promotion_ui_popup_right_button = 2130837695;
	public static final int weme_promotion_ui_popup_today_checkbox = 2130837696;
	public static final int weme_promotion_ui_popup_today_checkbox_bg = 2130837697;
	public static final int weme_promotion_ui_popup_today_checkbox_true = 2130837698;
	public static final int weme_promotion_ui_station_empty_bg = 2130837699;
	public static final int weme_promotion_ui_station_gift_button_bg = 2130837700;
	public static final int weme_promotion_ui_station_header_bg = 2130837701;
	public static final int weme_promotion_ui_station_header_bi_brand = 2130837702;
	public static final int weme_promotion_ui_station_header_close_button = 2130837703;
	public static final int weme_quest_dialog_frame = 2130837704;
	public static final int wemesdk_browser_topbar_back_button = 2130837705;
	public static final int wemesdk_browser_topbar_close_button = 2130837706;
	public static final int wemesdk_coupon_dialog_topbar_close_button = 2130837707;
	public static final int wemesdk_dialog_topbar_bg = 2130837708;
	public static final int wemesdk_dialog_topbar_close_button = 2130837709;
	public static final int wemesdk_quest_dialog_topbar_close_button = 2130837710;
	/**
	 * white, at 2130837711, is the last field in name order; the two after it are out of
	 * alphabetical order.
	 */
	public static final int white = 2130837711;
	/**
	 * This field and the next hold the two highest values, 2130837712 and 2130837713. The second
	 * of them, com_facebook_picker_default_separator_color, sits outside the block of other
	 * com_facebook_ values, 2130837580 to 2130837626, so treating that block as every
	 * com_facebook_ field would leave it out.
	 */
	public static final int notification_template_icon_bg = 2130837712;
	public static final int com_facebook_picker_default_separator_color = 2130837713;
}
