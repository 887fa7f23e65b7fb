/*
 * Collects view id constants, each a plain int. All but materialize_root are integer literals, so
 * their values are fixed in this source and do not change when resources are regenerated, while
 * materialize_root alone is copied from R.id and follows the build. These literals are only
 * meaningful while they equal the ids the build assigns, and keeping them in step is done by hand.
 * The compiler copies literal constants into every class that reads them, so after changing a
 * value each user must be recompiled too.
 */
package unnamed;

import com.zalvatra.anzenbokusufake.R;

/**
 * Final and static-only, read as ViewIds.name, with no instance state.
 */
public final class ViewIds {

	/**
	 * Values ascend in the same order as the names, with gaps: action_bar_title is 2131296331 and
	 * action_container, the next entry, is 2131296334.
	 */
	public static final int action_bar = 2131296325;

	public static final int action_bar_activity_content = 2131296326;

	public static final int action_bar_container = 2131296327;

	public static final int action_bar_root = 2131296328;

	public static final int action_bar_spinner = 2131296329;

	public static final int action_bar_subtitle = 2131296330;

	public static final int action_bar_title = 2131296331;

	public static final int action_container = 2131296334;

	public static final int action_context_bar = 2131296335;

	public static final int action_divider = 2131296336;

	public static final int action_image = 2131296338;

	public static final int action_menu_divider = 2131296339;

	public static final int action_menu_presenter = 2131296340;

	public static final int action_mode_bar = 2131296341;

	public static final int action_mode_bar_stub = 2131296342;

	public static final int action_mode_close_button = 2131296343;

	public static final int action_text = 2131296345;

	public static final int actions = 2131296348;

	public static final int activity_chooser_view_content = 2131296351;

	public static final int add = 2131296354;

	public static final int alertTitle = 2131296363;

	public static final int async = 2131296409;

	public static final int blocking = 2131296428;

	public static final int buttonPanel = 2131296456;

	public static final int checkbox = 2131296497;

	public static final int chronometer = 2131296499;

	public static final int contentPanel = 2131296526;

	public static final int content_layout = 2131296528;

	public static final int custom = 2131296560;

	public static final int customPanel = 2131296561;

	public static final int decor_content_parent = 2131296570;

	public static final int default_activity_button = 2131296571;

	public static final int edit_query = 2131296612;

	public static final int expand_activities_button = 2131296671;

	public static final int expanded_menu = 2131296672;

	public static final int forever = 2131296733;

	public static final int home = 2131296783;

	public static final int icon = 2131296787;

	public static final int icon_group = 2131296788;

	public static final int image = 2131296793;

	public static final int info = 2131296800;

	public static final int italic = 2131296815;

	public static final int line1 = 2131296831;

	public static final int line3 = 2131296832;

	public static final int listMode = 2131296837;

	public static final int list_item = 2131296838;

	/**
	 * The only entry taken from R.id rather than written as a number, so it is the only one that
	 * follows resource changes; whether it is inlined into callers depends on whether
	 * R.id.materialize_root is a compile-time constant.
	 */
	public static final int materialize_root = R.id.materialize_root;

	/**
	 * The literals resume here and keep rising: message is 2131296956, after list_item at
	 * 2131296838.
	 */
	public static final int message = 2131296956;

	public static final int multiply = 2131296971;

	public static final int none = 2131296998;

	public static final int normal = 2131296999;

	public static final int notification_background = 2131297001;

	public static final int notification_main_column = 2131297002;

	public static final int notification_main_column_container = 2131297003;

	public static final int parentPanel = 2131297060;

	public static final int progress_circular = 2131297109;

	public static final int progress_horizontal = 2131297111;

	public static final int radio = 2131297124;

	public static final int right_icon = 2131297170;

	public static final int right_side = 2131297171;

	public static final int screen = 2131297188;

	/**
	 * Adjacent names often have adjacent values, as 2131297194 and 2131297195 here, but each is a
	 * separate literal and nothing in the class ties them together.
	 */
	public static final int scrollIndicatorDown = 2131297194;

	public static final int scrollIndicatorUp = 2131297195;

	public static final int scrollView = 2131297196;

	public static final int search_badge = 2131297200;

	public static final int search_bar = 2131297201;

	public static final int search_button = 2131297202;

	public static final int search_close_btn = 2131297203;

	public static final int search_edit_frame = 2131297204;

	public static final int search_go_btn = 2131297206;

	public static final int search_mag_icon = 2131297208;

	public static final int search_plate = 2131297209;

	public static final int search_src_text = 2131297210;

	public static final int search_voice_btn = 2131297213;

	public static final int select_dialog_listview = 2131297222;

	public static final int shortcut = 2131297233;

	public static final int spacer = 2131297270;

	public static final int split_action_bar = 2131297272;

	public static final int src_atop = 2131297276;

	public static final int src_in = 2131297277;

	public static final int src_over = 2131297278;

	public static final int submenuarrow = 2131297294;

	public static final int submit_area = 2131297295;

	public static final int tabMode = 2131297308;

	public static final int tag_transition_group = 2131297315;

	public static final int text = 2131297321;

	public static final int text2 = 2131297322;

	public static final int textSpacerNoButtons = 2131297323;

	public static final int textSpacerNoTitle = 2131297324;

	public static final int time = 2131297343;

	public static final int title = 2131297351;

	public static final int titleDividerNoCustom = 2131297352;

	public static final int title_template = 2131297356;

	public static final int topPanel = 2131297368;

	public static final int uniform = 2131297416;

	public static final int up = 2131297427;

	/**
	 * Last entry and largest literal in the class, 2131297470.
	 */
	public static final int wrap_content = 2131297470;

}
