/*
 * Holds 98 named int constants whose values are exactly the integers 2131492864 through
 * 2131492961, each used once, so no two fields share a value. Fields are declared in name order,
 * but their values follow a different order, so one value cannot be worked out from its
 * neighbour's. The class keeps no state and has no methods: callers read the fields directly, and
 * no call order applies.
 */
package kr.co.dalraria.global.everytown;

/**
 * Every field is static final and initialised with a literal, so each is a compile-time constant
 * that javac copies into any class reading it. A changed value here therefore reaches callers only
 * once they are recompiled as well. No constructor is declared, so Java supplies an implicit
 * public one, but no instance is needed to read the fields. Every value here is above the largest
 * value in DrawableIds, 2130837713, so a value from one class never equals a value from the other.
 */
public final class DimenIds {
	/**
	 * Name order and value order split right at the start: this field is 2131492904 while the
	 * next, abc_action_bar_default_height_material, is 2131492902. Adding an offset to one
	 * constant does not give the next.
	 */
	public static final int abc_action_bar_content_inset_material = 2131492904;
	public static final int abc_action_bar_default_height_material = 2131492902;
	public static final int abc_action_bar_default_padding_material = 2131492903;
	public static final int abc_action_bar_icon_vertical_padding_material = 2131492907;
	public static final int abc_action_bar_navigation_padding_start_material = 2131492905;
	public static final int abc_action_bar_overflow_padding_end_material = 2131492906;
	public static final int abc_action_bar_overflow_padding_start_material = 2131492911;
	/**
	 * The three fields starting here run backwards against name order: progress_bar_size is
	 * 2131492869, stacked_max_height 2131492868 and stacked_tab_max_width 2131492867.
	 */
	public static final int abc_action_bar_progress_bar_size = 2131492869;
	public static final int abc_action_bar_stacked_max_height = 2131492868;
	public static final int abc_action_bar_stacked_tab_max_width = 2131492867;
	public static final int abc_action_bar_subtitle_bottom_margin_material = 2131492909;
	public static final int abc_action_bar_subtitle_top_margin_material = 2131492908;
	public static final int abc_action_button_min_height_material = 2131492914;
	public static final int abc_action_button_min_width_material = 2131492913;
	public static final int abc_action_button_min_width_overflow_material = 2131492912;
	public static final int abc_alert_dialog_button_bar_height = 2131492893;
	public static final int abc_button_inset_horizontal_material = 2131492881;
	public static final int abc_button_inset_vertical_material = 2131492880;
	public static final int abc_button_padding_horizontal_material = 2131492883;
	public static final int abc_button_padding_vertical_material = 2131492882;
	/**
	 * The one field whose name mixes camel case into the underscored style; refer to it exactly as
	 * spelled, since Java names are case-sensitive.
	 */
	public static final int abc_config_prefDialogWidth = 2131492866;
	public static final int abc_control_corner_material = 2131492886;
	public static final int abc_control_inset_material = 2131492884;
	public static final int abc_control_padding_material = 2131492885;
	public static final int abc_dialog_list_padding_vertical_material = 2131492894;
	public static final int abc_dialog_min_width_major = 2131492895;
	public static final int abc_dialog_min_width_minor = 2131492896;
	public static final int abc_dialog_padding_material = 2131492891;
	public static final int abc_dialog_padding_top_material = 2131492892;
	/**
	 * These two abc_ fields, 2131492932 and 2131492931, are distinct constants from
	 * disabled_alpha_material_dark and disabled_alpha_material_light further down, which hold
	 * 2131492865 and 2131492864. The matching name endings do not make the pairs interchangeable.
	 */
	public static final int abc_disabled_alpha_material_dark = 2131492932;
	public static final int abc_disabled_alpha_material_light = 2131492931;
	public static final int abc_dropdownitem_icon_width = 2131492875;
	public static final int abc_dropdownitem_text_padding_left = 2131492873;
	public static final int abc_dropdownitem_text_padding_right = 2131492874;
	public static final int abc_edit_text_inset_bottom_material = 2131492889;
	public static final int abc_edit_text_inset_horizontal_material = 2131492887;
	public static final int abc_edit_text_inset_top_material = 2131492888;
	public static final int abc_floating_window_z = 2131492930;
	public static final int abc_list_item_padding_horizontal_material = 2131492910;
	public static final int abc_panel_menu_list_width = 2131492870;
	public static final int abc_search_view_preferred_width = 2131492872;
	public static final int abc_search_view_text_min_width = 2131492871;
	public static final int abc_switch_padding = 2131492890;
	/**
	 * The abc_text_size_ fields hold values from 2131492900 to 2131492929, but not in name order.
	 * For example, body_1 is 2131492924 and body_2 is 2131492923, one lower.
	 */
	public static final int abc_text_size_body_1_material = 2131492924;
	public static final int abc_text_size_body_2_material = 2131492923;
	public static final int abc_text_size_button_material = 2131492926;
	public static final int abc_text_size_caption_material = 2131492925;
	public static final int abc_text_size_display_1_material = 2131492918;
	public static final int abc_text_size_display_2_material = 2131492917;
	public static final int abc_text_size_display_3_material = 2131492916;
	public static final int abc_text_size_display_4_material = 2131492915;
	public static final int abc_text_size_headline_material = 2131492919;
	public static final int abc_text_size_large_material = 2131492927;
	public static final int abc_text_size_medium_material = 2131492928;
	public static final int abc_text_size_menu_material = 2131492922;
	public static final int abc_text_size_small_material = 2131492929;
	public static final int abc_text_size_subhead_material = 2131492921;
	public static final int abc_text_size_subtitle_material_toolbar = 2131492901;
	public static final int abc_text_size_title_material = 2131492920;
	public static final int abc_text_size_title_material_toolbar = 2131492900;
	/**
	 * The 29 com_facebook_ fields hold the 29 highest values in the class, 2131492933 through
	 * 2131492961, even though name order places them in the middle.
	 */
	public static final int com_facebook_likeboxcountview_border_radius = 2131492954;
	public static final int com_facebook_likeboxcountview_border_width = 2131492955;
	public static final int com_facebook_likeboxcountview_caret_height = 2131492953;
	public static final int com_facebook_likeboxcountview_caret_width = 2131492952;
	public static final int com_facebook_likeboxcountview_text_padding = 2131492957;
	public static final int com_facebook_likeboxcountview_text_size = 2131492956;
	public static final int com_facebook_likebutton_compound_drawable_padding = 2131492950;
	public static final int com_facebook_likebutton_padding_bottom = 2131492949;
	public static final int com_facebook_likebutton_padding_left = 2131492946;
	public static final int com_facebook_likebutton_padding_right = 2131492947;
	public static final int com_facebook_likebutton_padding_top = 2131492948;
	public static final int com_facebook_likebutton_text_size = 2131492951;
	public static final int com_facebook_likeview_edge_padding = 2131492944;
	public static final int com_facebook_likeview_internal_padding = 2131492945;
	public static final int com_facebook_likeview_text_size = 2131492943;
	public static final int com_facebook_loginview_compound_drawable_padding = 2131492941;
	public static final int com_facebook_loginview_padding_bottom = 2131492940;
	public static final int com_facebook_loginview_padding_left = 2131492937;
	public static final int com_facebook_loginview_padding_right = 2131492938;
	public static final int com_facebook_loginview_padding_top = 2131492939;
	public static final int com_facebook_loginview_text_size = 2131492942;
	public static final int com_facebook_picker_divider_width = 2131492934;
	public static final int com_facebook_picker_place_image_size = 2131492933;
	public static final int com_facebook_profilepictureview_preset_size_large = 2131492960;
	public static final int com_facebook_profilepictureview_preset_size_normal = 2131492959;
	public static final int com_facebook_profilepictureview_preset_size_small = 2131492958;
	public static final int com_facebook_tooltip_horizontal_padding = 2131492961;
	public static final int com_facebook_usersettingsfragment_profile_picture_height = 2131492936;
	public static final int com_facebook_usersettingsfragment_profile_picture_width = 2131492935;
	/**
	 * The four dialog_fixed_ fields hold 2131492876 through 2131492879, with the width pair
	 * numbered below the height pair even though height sorts first by name.
	 */
	public static final int dialog_fixed_height_major = 2131492878;
	public static final int dialog_fixed_height_minor = 2131492879;
	public static final int dialog_fixed_width_major = 2131492876;
	public static final int dialog_fixed_width_minor = 2131492877;
	/**
	 * This pair holds the two smallest values in the class, 2131492865 and 2131492864, with dark
	 * one above light.
	 */
	public static final int disabled_alpha_material_dark = 2131492865;
	public static final int disabled_alpha_material_light = 2131492864;
	/**
	 * The last three fields by name hold values from the middle of the range, 2131492897 to
	 * 2131492899, so the final declaration is not the largest value.
	 */
	public static final int notification_large_icon_height = 2131492898;
	public static final int notification_large_icon_width = 2131492897;
	public static final int notification_subtext_size = 2131492899;
}
