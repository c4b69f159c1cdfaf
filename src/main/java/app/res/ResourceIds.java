/*
 * Declares a flat table of named int ids as public static final fields of ResourceIds, which other
 * code reads through plain static field access. Two kinds of field share the table. Most have an
 * initializer and are compile-time constants. A smaller set is declared blank and receives its
 * value in the static block at the bottom. Callers see the difference: a constant's value is
 * copied into the referencing class when that class is compiled, while a blank final is read from
 * this class at run time, after its static initializer has run. There are no methods and no
 * mutable state, so class initialization is the only ordering involved.
 */
package app.res;

/**
 * Holds only static fields and no instance state. Reading one of the constant fields from another
 * class does not initialize ResourceIds, because the compiler has already put the value into the
 * caller. Reading one of the blank finals, such as ad_mute, does initialize it, and that runs the
 * static block below exactly once before the read returns.
 */
public final class ResourceIds {
    /**
     * A compile-time constant: 0x7f0a0001 is 0x7f0a0000 plus 1, which is 2131361793 in decimal. It
     * is below 0x80000000, so it stays positive as an int. Every value written in this class
     * begins with 0x7f0a, so the values differ only in their last four hex digits.
     */
    public static final int BOTTOM_END = 0x7f0a0001;
    public static final int BOTTOM_START = 0x7f0a0002;
    /**
     * Numbering jumps from 0x7f0a0002 to 0x7f0a0006 and declares nothing for 3 to 5. The ids are
     * not contiguous, so code must not reach a neighbouring id by adding or subtracting from
     * another.
     */
    public static final int NO_DEBUG = 0x7f0a0006;
    public static final int SHOW_ALL = 0x7f0a0008;
    public static final int SHOW_PATH = 0x7f0a0009;
    public static final int SHOW_PROGRESS = 0x7f0a000a;

    /**
     * Another gap: SHOW_PROGRESS is 0x7f0a000a and TOP_END is 0x7f0a000c, so 0x7f0a000b belongs to
     * no field here.
     */
    public static final int TOP_END = 0x7f0a000c;
    public static final int TOP_START = 0x7f0a000d;
    public static final int accelerate = 0x7f0a000e;
    public static final int accessibility_action_clickable_span = 0x7f0a000f;
    /**
     * The numbered custom-action fields are declared in text-sorted name order, with the suffix
     * compared as a string. The values follow that order, not the numeric suffix. Worked: _0 is
     * 0x7f0a0013, _1 is 0x7f0a0014, _10 is 0x7f0a0015, and _2 is only reached at 0x7f0a001f after
     * _19. Computing the id for action n as _0 plus n would therefore be wrong for n = 2.
     */
    public static final int accessibility_custom_action_0 = 0x7f0a0013;
    public static final int accessibility_custom_action_1 = 0x7f0a0014;
    public static final int accessibility_custom_action_10 = 0x7f0a0015;
    public static final int accessibility_custom_action_11 = 0x7f0a0016;
    public static final int accessibility_custom_action_12 = 0x7f0a0017;
    public static final int accessibility_custom_action_13 = 0x7f0a0018;
    public static final int accessibility_custom_action_14 = 0x7f0a0019;
    public static final int accessibility_custom_action_15 = 0x7f0a001a;
    public static final int accessibility_custom_action_16 = 0x7f0a001b;
    public static final int accessibility_custom_action_17 = 0x7f0a001c;
    public static final int accessibility_custom_action_18 = 0x7f0a001d;
    public static final int accessibility_custom_action_19 = 0x7f0a001e;
    /**
     * Its value, 0x7f0a001f, comes straight after _19 (0x7f0a001e), because "2" sorts after "19"
     * as text. Index by the field name, never by arithmetic on _0.
     */
    public static final int accessibility_custom_action_2 = 0x7f0a001f;
    public static final int accessibility_custom_action_20 = 0x7f0a0020;
    public static final int accessibility_custom_action_21 = 0x7f0a0021;
    public static final int accessibility_custom_action_22 = 0x7f0a0022;
    public static final int accessibility_custom_action_23 = 0x7f0a0023;
    public static final int accessibility_custom_action_24 = 0x7f0a0024;
    public static final int accessibility_custom_action_25 = 0x7f0a0025;
    public static final int accessibility_custom_action_26 = 0x7f0a0026;
    public static final int accessibility_custom_action_27 = 0x7f0a0027;
    public static final int accessibility_custom_action_28 = 0x7f0a0028;
    public static final int accessibility_custom_action_29 = 0x7f0a0029;
    /**
     * Sits between _29 (0x7f0a0029) and _30 (0x7f0a002b) at 0x7f0a002a, for the same string-sort
     * reason as _2.
     */
    public static final int accessibility_custom_action_3 = 0x7f0a002a;
    public static final int accessibility_custom_action_30 = 0x7f0a002b;
    public static final int accessibility_custom_action_31 = 0x7f0a002c;
    public static final int accessibility_custom_action_4 = 0x7f0a002d;
    public static final int accessibility_custom_action_5 = 0x7f0a002e;
    public static final int accessibility_custom_action_6 = 0x7f0a002f;
    public static final int accessibility_custom_action_7 = 0x7f0a0030;
    public static final int accessibility_custom_action_8 = 0x7f0a0031;
    /**
     * Last of the numbered custom actions at 0x7f0a0032. The next value, action0 at 0x7f0a0039,
     * skips 0x33 to 0x38.
     */
    public static final int accessibility_custom_action_9 = 0x7f0a0032;
    /**
     * The name ends in a zero digit but has no separator, so this field is separate from the
     * numbered accessibility_custom_action series above.
     */
    public static final int action0 = 0x7f0a0039;
    public static final int action_bar = 0x7f0a003a;
    public static final int action_bar_activity_content = 0x7f0a003b;
    public static final int action_bar_container = 0x7f0a003c;
    public static final int action_bar_root = 0x7f0a003d;
    public static final int action_bar_spinner = 0x7f0a003e;
    public static final int action_bar_subtitle = 0x7f0a003f;
    public static final int action_bar_title = 0x7f0a0040;
    public static final int action_container = 0x7f0a0041;
    public static final int action_context_bar = 0x7f0a0042;
    public static final int action_divider = 0x7f0a0043;
    public static final int action_image = 0x7f0a0044;
    public static final int action_menu_divider = 0x7f0a0045;
    public static final int action_menu_presenter = 0x7f0a0046;
    public static final int action_mode_bar = 0x7f0a0047;
    public static final int action_mode_bar_stub = 0x7f0a0048;
    public static final int action_mode_close_button = 0x7f0a0049;
    public static final int action_text = 0x7f0a004a;
    /**
     * In name order, actions follows the action_* fields because '_' sorts before 's'. Its value
     * 0x7f0a004b keeps the rising sequence going.
     */
    public static final int actions = 0x7f0a004b;
    public static final int activity_chooser_view_content = 0x7f0a004c;
    /**
     * The first blank final. It has no initializer here, and its value (0x7f0a004d) is assigned in
     * the static block. It is therefore not a constant expression, so it cannot be used as a
     * switch case label or an annotation element value. Each read from another class loads the
     * field at run time.
     */
    public static final int ad_fullscreen;
    public static final int ad_mute;
    public static final int ad_play_button;
    public static final int ad_progress_bar;
    /**
     * Blank finals and constants interleave in value as well as name.
     * activity_chooser_view_content is 0x7f0a004c, the four ad_* blanks take 0x7f0a004d to
     * 0x7f0a0050, and add continues at 0x7f0a0051.
     */
    public static final int add = 0x7f0a0051;
    public static final int adjust_height = 0x7f0a0052;
    public static final int adjust_width = 0x7f0a0053;
    public static final int alertTitle = 0x7f0a0054;
    public static final int aligned = 0x7f0a0055;
    /**
     * always is 0x7f0a0057 after aligned at 0x7f0a0055, so 0x7f0a0056 has no field in this table.
     */
    public static final int always = 0x7f0a0057;
    public static final int animateToEnd = 0x7f0a005a;
    public static final int animateToStart = 0x7f0a005b;
    public static final int arc = 0x7f0a005c;
    public static final int asConfigured = 0x7f0a005d;
    public static final int async = 0x7f0a005e;
    public static final int auto = 0x7f0a005f;
    public static final int autoComplete = 0x7f0a0060;
    public static final int autoCompleteToEnd = 0x7f0a0061;
    public static final int autoCompleteToStart = 0x7f0a0062;
    public static final int barrier = 0x7f0a0067;
    public static final int baseline = 0x7f0a0068;
    public static final int blocking = 0x7f0a006b;
    public static final int bottom = 0x7f0a006c;
    /**
     * Blank final assigned 0x7f0a006d in the static block. It sits between bottom (0x7f0a006c) and
     * bounce (0x7f0a006e), so a caller sorting by value sees all three together.
     */
    public static final int bottom_no_network;
    public static final int bounce = 0x7f0a006e;
    /**
     * Each brid_* field from here through brid_replay is blank and gets one of the values
     * 0x7f0a006f to 0x7f0a0077 in the static block. browser_actions_header_text then resumes the
     * constant fields at 0x7f0a0078.
     */
    public static final int brid_exo_back;
    public static final int brid_exo_ff;
    public static final int brid_exo_livestream_live;
    public static final int brid_exo_livestream_start;
    public static final int brid_exo_next;
    public static final int brid_exo_prev;
    public static final int brid_player_overlay;
    public static final int brid_player_view;
    public static final int brid_replay;
    public static final int browser_actions_header_text = 0x7f0a0078;
    public static final int browser_actions_menu_item_icon = 0x7f0a0079;
    public static final int browser_actions_menu_item_text = 0x7f0a007a;
    public static final int browser_actions_menu_items = 0x7f0a007b;
    public static final int browser_actions_menu_view = 0x7f0a007c;
    /**
     * Blank final (0x7f0a007d in the static block), placed between the constants
     * browser_actions_menu_view (0x7f0a007c) and btn_play_pause (0x7f0a007e). The uppercase 'C'
     * does not change where it sorts relative to those neighbours.
     */
    public static final int btnCancel;
    /**
     * A compile-time constant despite its closeness to the blank btnCancel, so it may appear in
     * switch labels while btnCancel may not.
     */
    public static final int btn_play_pause = 0x7f0a007e;
    public static final int buttonPanel = 0x7f0a007f;
    public static final int cancel_action = 0x7f0a0081;
    public static final int cancel_button = 0x7f0a0082;
    public static final int center = 0x7f0a0084;
    public static final int centerCrop = 0x7f0a0085;
    public static final int centerInside = 0x7f0a0086;
    public static final int centralFrame = 0x7f0a0089;
    public static final int chain = 0x7f0a008a;
    public static final int checkbox = 0x7f0a008c;
    public static final int checked = 0x7f0a008d;
    public static final int chronometer = 0x7f0a008e;
    public static final int circle_center = 0x7f0a008f;
    /**
     * Blank final (0x7f0a0090 in the static block), between the constants circle_center
     * (0x7f0a008f) and clear_text (0x7f0a0091).
     */
    public static final int circle_clip_tap_view;
    public static final int clear_text = 0x7f0a0091;
    public static final int clockwise = 0x7f0a0094;
    public static final int compress = 0x7f0a0097;
    public static final int confirm_button = 0x7f0a0098;
    public static final int container = 0x7f0a0099;
    public static final int content = 0x7f0a009a;
    public static final int contentPanel = 0x7f0a009b;
    public static final int contiguous = 0x7f0a009c;
    public static final int coordinator = 0x7f0a009d;
    public static final int cos = 0x7f0a009e;
    public static final int counterclockwise = 0x7f0a009f;
    public static final int cradle = 0x7f0a00a0;
    /**
     * Blank final assigned 0x7f0a00a1, between cradle (0x7f0a00a0) and custom (0x7f0a00a2).
     */
    public static final int credits_text;
    public static final int custom = 0x7f0a00a2;
    public static final int customPanel = 0x7f0a00a3;
    public static final int cut = 0x7f0a00a4;
    public static final int dark = 0x7f0a00a5;
    public static final int date_picker_actions = 0x7f0a00a6;
    public static final int decelerate = 0x7f0a00a7;
    public static final int decelerateAndComplete = 0x7f0a00a8;
    public static final int decor_content_parent = 0x7f0a00a9;
    public static final int default_activity_button = 0x7f0a00aa;
    public static final int deltaRelative = 0x7f0a00ab;
    public static final int design_bottom_sheet = 0x7f0a00ad;
    public static final int design_menu_item_action_area = 0x7f0a00ae;
    public static final int design_menu_item_action_area_stub = 0x7f0a00af;
    public static final int design_menu_item_text = 0x7f0a00b0;
    public static final int design_navigation_view = 0x7f0a00b1;
    public static final int dialog_button = 0x7f0a00b2;
    public static final int disjoint = 0x7f0a00b8;
    public static final int dragDown = 0x7f0a00b9;
    public static final int dragEnd = 0x7f0a00ba;
    public static final int dragLeft = 0x7f0a00bb;
    public static final int dragRight = 0x7f0a00bc;
    public static final int dragStart = 0x7f0a00bd;
    public static final int dragUp = 0x7f0a00be;
    public static final int dropdown_menu = 0x7f0a00bf;
    public static final int easeIn = 0x7f0a00c0;
    public static final int easeInOut = 0x7f0a00c1;
    public static final int easeOut = 0x7f0a00c2;
    public static final int edge = 0x7f0a00c3;
    public static final int edit_query = 0x7f0a00c4;
    public static final int elastic = 0x7f0a00c5;
    public static final int embed = 0x7f0a00c6;
    public static final int end = 0x7f0a00c7;
    public static final int endToStart = 0x7f0a00c8;
    public static final int end_padder = 0x7f0a00c9;
    /**
     * The exo_* fields mix both kinds with nothing in the name to tell them apart. exo_ad_overlay
     * is blank, exo_artwork is a constant, and exo_basic_controls and exo_bottom_bar are blank
     * again. Check for an initializer on the declaring line before relying on a field as a
     * constant expression.
     */
    public static final int exo_ad_overlay;
    public static final int exo_artwork = 0x7f0a00ce;
    public static final int exo_audio_track = 0x7f0a00cf;
    public static final int exo_basic_controls;
    public static final int exo_bottom_bar;
    /**
     * A constant (0x7f0a00d2) wedged between the blank exo_bottom_bar (0x7f0a00d1) and the blank
     * exo_center_controls (0x7f0a00d3).
     */
    public static final int exo_buffering = 0x7f0a00d2;
    public static final int exo_center_controls;
    public static final int exo_check = 0x7f0a00d4;
    public static final int exo_close_playlist;
    public static final int exo_content_frame;
    public static final int exo_controller = 0x7f0a00d7;
    public static final int exo_controller_placeholder = 0x7f0a00d8;
    public static final int exo_controls_background;
    public static final int exo_duration;
    public static final int exo_error_message = 0x7f0a00db;
    public static final int exo_extra_controls = 0x7f0a00dc;
    public static final int exo_extra_controls_scroll_view = 0x7f0a00dd;
    public static final int exo_ffwd;
    public static final int exo_ffwd_with_amount;
    public static final int exo_fullscreen = 0x7f0a00e0;
    /**
     * exo_fullscreen_brid gets 0x7f0a00e1 and exo_hls_position gets 0x7f0a00e3, so 0x7f0a00e2 is
     * unused between these two blank finals.
     */
    public static final int exo_fullscreen_brid;
    public static final int exo_hls_position;
    public static final int exo_icon;
    public static final int exo_loading;
    public static final int exo_loading_preroll;
    public static final int exo_main_text;
    public static final int exo_minimal_controls = 0x7f0a00e8;
    public static final int exo_minimal_fullscreen = 0x7f0a00e9;
    public static final int exo_mute;
    public static final int exo_next = 0x7f0a00eb;
    public static final int exo_overflow_hide = 0x7f0a00ec;
    public static final int exo_overflow_show = 0x7f0a00ed;
    /**
     * A compile-time constant. The separate top-level overlay field is a blank final, so the two
     * behave differently in switch statements despite similar names.
     */
    public static final int exo_overlay = 0x7f0a00ee;
    public static final int exo_pause = 0x7f0a00ef;
    public static final int exo_play = 0x7f0a00f0;
    /**
     * exo_play_pause gets 0x7f0a00f1 and exo_play_pause_tv gets 0x7f0a00f3, leaving 0x7f0a00f2
     * without a field.
     */
    public static final int exo_play_pause;
    public static final int exo_play_pause_tv;
    public static final int exo_playback_speed = 0x7f0a00f4;
    public static final int exo_playlist;
    public static final int exo_position;
    public static final int exo_poster;
    public static final int exo_poster_frame = 0x7f0a00f8;
    public static final int exo_prev = 0x7f0a00f9;
    /**
     * Blank final assigned 0x7f0a00fa. The next constant, exo_progress_placeholder, is 0x7f0a00fc,
     * so 0x7f0a00fb is skipped.
     */
    public static final int exo_progress;
    public static final int exo_progress_placeholder = 0x7f0a00fc;
    public static final int exo_repeat_toggle = 0x7f0a00fd;
    /**
     * The field name is case-sensitive, with an uppercase suffix. Callers must spell it exactly,
     * and it is assigned 0x7f0a00fe in the static block.
     */
    public static final int exo_resolution_SD;
    public static final int exo_resolution_close = 0x7f0a00ff;
    public static final int exo_rew;
    public static final int exo_rew_with_amount;
    public static final int exo_settings = 0x7f0a0102;
    public static final int exo_settings_listview = 0x7f0a0103;
    public static final int exo_share;
    public static final int exo_share_overlay;
    public static final int exo_shuffle = 0x7f0a0106;
    public static final int exo_shutter = 0x7f0a0107;
    public static final int exo_start;
    public static final int exo_sub_text;
    public static final int exo_subtitle = 0x7f0a010a;
    public static final int exo_subtitles = 0x7f0a010b;
    public static final int exo_text = 0x7f0a010c;
    /**
     * exo_time (0x7f0a010d) and exo_title (0x7f0a010f) are both blank and leave 0x7f0a010e unused.
     * exo_track_selection_view then resumes the constants at 0x7f0a0110.
     */
    public static final int exo_time;
    public static final int exo_title;
    public static final int exo_track_selection_view = 0x7f0a0110;
    public static final int exo_vr = 0x7f0a0112;
    public static final int expand_activities_button = 0x7f0a0113;
    public static final int expanded_menu = 0x7f0a0114;
    public static final int fade = 0x7f0a0115;
    public static final int fill = 0x7f0a0116;
    public static final int filled = 0x7f0a0119;
    public static final int first_image = 0x7f0a011a;
    public static final int fit = 0x7f0a011b;
    public static final int fitCenter = 0x7f0a011d;
    public static final int fitEnd = 0x7f0a011e;
    public static final int fitStart = 0x7f0a011f;
    public static final int fitXY = 0x7f0a0121;
    public static final int fixed = 0x7f0a0122;
    public static final int fixed_height = 0x7f0a0123;
    public static final int fixed_width = 0x7f0a0124;
    public static final int flip = 0x7f0a0125;
    public static final int floating = 0x7f0a0126;
    public static final int forever = 0x7f0a0128;
    public static final int fragment_container_view_tag = 0x7f0a012a;
    public static final int fullscreen_header = 0x7f0a012b;
    public static final int ghost_view = 0x7f0a012c;
    public static final int ghost_view_holder = 0x7f0a012d;
    public static final int glide_custom_view_target_tag = 0x7f0a012e;
    public static final int gone = 0x7f0a012f;
    public static final int group_divider = 0x7f0a0132;
    public static final int header_title = 0x7f0a0135;
    public static final int home = 0x7f0a0138;
    public static final int honorRequest = 0x7f0a013a;
    /**
     * icon is a compile-time constant, while icon_1 to icon_3 below are blank finals assigned
     * 0x7f0a013d to 0x7f0a013f. A switch can name icon but not the numbered icons.
     */
    public static final int icon = 0x7f0a013c;
    public static final int icon_1;
    public static final int icon_2;
    public static final int icon_3;
    public static final int icon_frame = 0x7f0a0140;
    public static final int icon_group = 0x7f0a0141;
    public static final int icon_only = 0x7f0a0142;
    public static final int ignore = 0x7f0a0144;
    public static final int ignoreRequest = 0x7f0a0145;
    public static final int image = 0x7f0a0146;
    /**
     * imgPoster (0x7f0a0148) and imgVideo (0x7f0a0149) are blank. The constant image above is
     * 0x7f0a0146, so 0x7f0a0147 is skipped.
     */
    public static final int imgPoster;
    public static final int imgVideo;
    public static final int indeterminate = 0x7f0a014a;
    public static final int info = 0x7f0a014b;
    public static final int invisible = 0x7f0a014d;
    public static final int inward = 0x7f0a014e;
    public static final int italic = 0x7f0a014f;
    public static final int item_touch_helper_previous_elevation = 0x7f0a0150;
    public static final int jumpToEnd = 0x7f0a0151;
    public static final int jumpToStart = 0x7f0a0152;
    public static final int labeled = 0x7f0a0153;
    public static final int layout = 0x7f0a0155;
    public static final int left = 0x7f0a0156;
    public static final int leftToRight = 0x7f0a0157;
    public static final int legacy = 0x7f0a0158;
    public static final int light = 0x7f0a0159;
    public static final int line1 = 0x7f0a015a;
    public static final int line3 = 0x7f0a015b;
    public static final int linear = 0x7f0a015c;
    public static final int listMode = 0x7f0a015d;
    public static final int list_item = 0x7f0a015e;
    /**
     * liveStreamFrame, ls_dot and ls_lbl are blank and get 0x7f0a0160, 0x7f0a0162 and 0x7f0a0163.
     * That leaves 0x7f0a0161 and 0x7f0a0164 without a field before m3_side_sheet at 0x7f0a0165.
     */
    public static final int liveStreamFrame;
    public static final int ls_dot;
    public static final int ls_lbl;
    public static final int m3_side_sheet = 0x7f0a0165;
    public static final int marquee = 0x7f0a0166;
    public static final int masked = 0x7f0a0167;
    public static final int match_parent = 0x7f0a0168;
    public static final int material_clock_display = 0x7f0a0169;
    public static final int material_clock_display_and_toggle = 0x7f0a016a;
    public static final int material_clock_face = 0x7f0a016b;
    public static final int material_clock_hand = 0x7f0a016c;
    public static final int material_clock_level = 0x7f0a016d;
    public static final int material_clock_period_am_button = 0x7f0a016e;
    public static final int material_clock_period_pm_button = 0x7f0a016f;
    public static final int material_clock_period_toggle = 0x7f0a0170;
    public static final int material_hour_text_input = 0x7f0a0171;
    public static final int material_hour_tv = 0x7f0a0172;
    public static final int material_label = 0x7f0a0173;
    public static final int material_minute_text_input = 0x7f0a0174;
    public static final int material_minute_tv = 0x7f0a0175;
    public static final int material_textinput_timepicker = 0x7f0a0176;
    public static final int material_timepicker_cancel_button = 0x7f0a0177;
    public static final int material_timepicker_container = 0x7f0a0178;
    public static final int material_timepicker_mode_button = 0x7f0a0179;
    public static final int material_timepicker_ok_button = 0x7f0a017a;
    public static final int material_timepicker_view = 0x7f0a017b;
    public static final int material_value_index = 0x7f0a017c;
    public static final int matrix = 0x7f0a017d;
    public static final int media_actions = 0x7f0a017e;
    public static final int media_controller_compat_view_tag = 0x7f0a017f;
    public static final int message = 0x7f0a0180;
    public static final int middle = 0x7f0a0181;
    public static final int mini = 0x7f0a0182;
    public static final int month_grid = 0x7f0a0183;
    public static final int month_navigation_bar = 0x7f0a0184;
    public static final int month_navigation_fragment_toggle = 0x7f0a0185;
    public static final int month_navigation_next = 0x7f0a0186;
    public static final int month_navigation_previous = 0x7f0a0187;
    public static final int month_title = 0x7f0a0188;
    public static final int motion_base = 0x7f0a0189;
    public static final int mtrl_anchor_parent = 0x7f0a018a;
    public static final int mtrl_calendar_day_selector_frame = 0x7f0a018b;
    public static final int mtrl_calendar_days_of_week = 0x7f0a018c;
    public static final int mtrl_calendar_frame = 0x7f0a018d;
    public static final int mtrl_calendar_main_pane = 0x7f0a018e;
    public static final int mtrl_calendar_months = 0x7f0a018f;
    public static final int mtrl_calendar_selection_frame = 0x7f0a0190;
    public static final int mtrl_calendar_text_input_frame = 0x7f0a0191;
    public static final int mtrl_calendar_year_selector_frame = 0x7f0a0192;
    public static final int mtrl_card_checked_layer_id = 0x7f0a0193;
    public static final int mtrl_child_content_container = 0x7f0a0194;
    public static final int mtrl_internal_children_alpha_tag = 0x7f0a0195;
    public static final int mtrl_motion_snapshot_view = 0x7f0a0196;
    public static final int mtrl_picker_fullscreen = 0x7f0a0197;
    public static final int mtrl_picker_header = 0x7f0a0198;
    public static final int mtrl_picker_header_selection_text = 0x7f0a0199;
    public static final int mtrl_picker_header_title_and_selection = 0x7f0a019a;
    public static final int mtrl_picker_header_toggle = 0x7f0a019b;
    public static final int mtrl_picker_text_input_date = 0x7f0a019c;
    public static final int mtrl_picker_text_input_range_end = 0x7f0a019d;
    public static final int mtrl_picker_text_input_range_start = 0x7f0a019e;
    public static final int mtrl_picker_title_text = 0x7f0a019f;
    public static final int mtrl_view_tag_bottom_padding = 0x7f0a01a0;
    public static final int multiply = 0x7f0a01a1;
    public static final int navigation_bar_item_active_indicator_view = 0x7f0a01a2;
    public static final int navigation_bar_item_icon_container = 0x7f0a01a3;
    public static final int navigation_bar_item_icon_view = 0x7f0a01a4;
    public static final int navigation_bar_item_labels_group = 0x7f0a01a5;
    public static final int navigation_bar_item_large_label_view = 0x7f0a01a6;
    public static final int navigation_bar_item_small_label_view = 0x7f0a01a7;
    public static final int navigation_header_container = 0x7f0a01a8;
    public static final int never = 0x7f0a01a9;
    public static final int none = 0x7f0a01ab;
    public static final int normal = 0x7f0a01ac;
    public static final int notification_background = 0x7f0a01ad;
    public static final int notification_main_column = 0x7f0a01ae;
    public static final int notification_main_column_container = 0x7f0a01af;
    public static final int off = 0x7f0a01b0;
    public static final int on = 0x7f0a01b1;
    public static final int outline = 0x7f0a01b8;
    public static final int outward = 0x7f0a01b9;
    /**
     * Blank final assigned 0x7f0a01ba, between outward (0x7f0a01b9) and packed (0x7f0a01bb).
     */
    public static final int overlay;
    public static final int packed = 0x7f0a01bb;
    public static final int parallax = 0x7f0a01bc;
    public static final int parent = 0x7f0a01bd;
    public static final int parentPanel = 0x7f0a01be;
    public static final int parentRelative = 0x7f0a01bf;
    public static final int parent_matrix = 0x7f0a01c0;
    public static final int password_toggle = 0x7f0a01c1;
    public static final int path = 0x7f0a01c2;
    public static final int pathRelative = 0x7f0a01c3;
    public static final int percent = 0x7f0a01c5;
    public static final int pin = 0x7f0a01c6;
    public static final int playButton = 0x7f0a01c7;
    /**
     * From play_countdown to playlistItem every field is blank, with values 0x7f0a01c8 to
     * 0x7f0a01cd skipping 0x7f0a01ca. The constant position continues at 0x7f0a01cf.
     */
    public static final int play_countdown;
    public static final int playerOverlayWrapper;
    public static final int playlist;
    public static final int playlistHolder;
    public static final int playlistItem;
    public static final int position = 0x7f0a01cf;
    public static final int postLayout = 0x7f0a01d0;
    public static final int preferences_detail = 0x7f0a01d1;
    public static final int preferences_header = 0x7f0a01d2;
    public static final int preferences_sliding_pane_layout = 0x7f0a01d3;
    public static final int pressed = 0x7f0a01d4;
    /**
     * Blank final (0x7f0a01d5). The nearby progress_circular and progress_horizontal are
     * constants, and progress_parent is blank again.
     */
    public static final int progressBar;
    public static final int progress_circular = 0x7f0a01d6;
    public static final int progress_horizontal = 0x7f0a01d7;
    public static final int progress_parent;
    public static final int radio = 0x7f0a01d9;
    public static final int rectangles = 0x7f0a01dc;
    public static final int recycler_view = 0x7f0a01dd;
    public static final int reverseSawtooth = 0x7f0a01de;
    public static final int right = 0x7f0a01df;
    public static final int rightToLeft = 0x7f0a01e0;
    public static final int right_icon = 0x7f0a01e1;
    public static final int right_side = 0x7f0a01e2;
    /**
     * Blank final assigned 0x7f0a01ed. The constant right_side before it is 0x7f0a01e2, so
     * 0x7f0a01e3 to 0x7f0a01ec have no field here.
     */
    public static final int root_constraint_layout;
    public static final int rounded = 0x7f0a01ee;
    public static final int row_index_key = 0x7f0a01ef;
    public static final int save_non_transition_alpha = 0x7f0a01f1;
    public static final int save_overlay_view = 0x7f0a01f2;
    public static final int sawtooth = 0x7f0a01f3;
    public static final int scale = 0x7f0a01f4;
    public static final int screen = 0x7f0a01f5;
    public static final int scrollIndicatorDown = 0x7f0a01f7;
    public static final int scrollIndicatorUp = 0x7f0a01f8;
    public static final int scrollView = 0x7f0a01f9;
    public static final int scrollable = 0x7f0a01fa;
    public static final int search_badge = 0x7f0a01fb;
    public static final int search_bar = 0x7f0a01fc;
    public static final int search_bar_text_view = 0x7f0a01fd;
    public static final int search_button = 0x7f0a01fe;
    public static final int search_close_btn = 0x7f0a01ff;
    public static final int search_edit_frame = 0x7f0a0200;
    public static final int search_go_btn = 0x7f0a0201;
    public static final int search_mag_icon = 0x7f0a0202;
    public static final int search_plate = 0x7f0a0203;
    public static final int search_src_text = 0x7f0a0204;
    public static final int search_view_background = 0x7f0a0205;
    public static final int search_view_clear_button = 0x7f0a0206;
    public static final int search_view_content_container = 0x7f0a0207;
    public static final int search_view_divider = 0x7f0a0208;
    public static final int search_view_dummy_toolbar = 0x7f0a0209;
    public static final int search_view_edit_text = 0x7f0a020a;
    public static final int search_view_header_container = 0x7f0a020b;
    public static final int search_view_root = 0x7f0a020c;
    public static final int search_view_scrim = 0x7f0a020d;
    public static final int search_view_search_prefix = 0x7f0a020e;
    public static final int search_view_status_bar_spacer = 0x7f0a020f;
    public static final int search_view_toolbar = 0x7f0a0210;
    public static final int search_view_toolbar_container = 0x7f0a0211;
    public static final int search_voice_btn = 0x7f0a0212;
    /**
     * Blank final assigned 0x7f0a0213, between search_voice_btn (0x7f0a0212) and seekbar
     * (0x7f0a0214).
     */
    public static final int seconds_view;
    public static final int seekbar = 0x7f0a0214;
    public static final int seekbar_value = 0x7f0a0215;
    public static final int select_dialog_listview = 0x7f0a0216;
    public static final int selected = 0x7f0a0217;
    public static final int selection_type = 0x7f0a0218;
    public static final int shortcut = 0x7f0a0219;
    public static final int sin = 0x7f0a021d;
    public static final int slide = 0x7f0a021f;
    public static final int snackbar_action = 0x7f0a0220;
    public static final int snackbar_text = 0x7f0a0221;
    public static final int spacer = 0x7f0a0224;
    public static final int special_effects_controller_view_tag = 0x7f0a0225;
    public static final int spherical_gl_surface_view = 0x7f0a0226;
    public static final int spinner = 0x7f0a0227;
    public static final int spline = 0x7f0a0228;
    public static final int split_action_bar = 0x7f0a0229;
    public static final int spread = 0x7f0a022a;
    public static final int spread_inside = 0x7f0a022b;
    public static final int square = 0x7f0a022c;
    public static final int src_atop = 0x7f0a022d;
    public static final int src_in = 0x7f0a022e;
    public static final int src_over = 0x7f0a022f;
    public static final int standard = 0x7f0a0230;
    public static final int start = 0x7f0a0231;
    public static final int startHorizontal = 0x7f0a0232;
    public static final int startToEnd = 0x7f0a0233;
    public static final int startVertical = 0x7f0a0234;
    public static final int staticLayout = 0x7f0a0235;
    public static final int staticPostLayout = 0x7f0a0236;
    public static final int status_bar_latest_event_content = 0x7f0a0237;
    public static final int stop = 0x7f0a0238;
    public static final int stretch = 0x7f0a0239;
    public static final int submenuarrow = 0x7f0a023a;
    public static final int submit_area = 0x7f0a023b;
    public static final int surface_view = 0x7f0a023c;
    public static final int switchWidget = 0x7f0a023d;
    public static final int tabMode = 0x7f0a023e;
    public static final int tag_accessibility_actions = 0x7f0a023f;
    public static final int tag_accessibility_clickable_spans = 0x7f0a0240;
    public static final int tag_accessibility_heading = 0x7f0a0241;
    public static final int tag_accessibility_pane_title = 0x7f0a0242;
    public static final int tag_on_apply_window_listener = 0x7f0a0243;
    public static final int tag_on_receive_content_listener = 0x7f0a0244;
    public static final int tag_on_receive_content_mime_types = 0x7f0a0245;
    public static final int tag_screen_reader_focusable = 0x7f0a0246;
    public static final int tag_state_description = 0x7f0a0247;
    public static final int tag_transition_group = 0x7f0a0248;
    public static final int tag_unhandled_key_event_manager = 0x7f0a0249;
    public static final int tag_unhandled_key_listeners = 0x7f0a024a;
    public static final int tag_window_insets_animation_callback = 0x7f0a024b;
    public static final int text = 0x7f0a024c;
    public static final int text2 = 0x7f0a024d;
    public static final int textSpacerNoButtons = 0x7f0a024f;
    public static final int textSpacerNoTitle = 0x7f0a0250;
    public static final int text_input_end_icon = 0x7f0a0253;
    public static final int text_input_error_icon = 0x7f0a0254;
    public static final int text_input_start_icon = 0x7f0a0255;
    public static final int textinput_counter = 0x7f0a0256;
    public static final int textinput_error = 0x7f0a0257;
    public static final int textinput_helper_text = 0x7f0a0258;
    public static final int textinput_placeholder = 0x7f0a0259;
    public static final int textinput_prefix_text = 0x7f0a025a;
    public static final int textinput_suffix_text = 0x7f0a025b;
    public static final int texture_view = 0x7f0a025c;
    public static final int time = 0x7f0a025d;
    public static final int title = 0x7f0a0260;
    public static final int titleDividerNoCustom = 0x7f0a0261;
    public static final int title_template = 0x7f0a0262;
    public static final int top = 0x7f0a0264;
    public static final int topPanel = 0x7f0a0265;
    public static final int touch_outside = 0x7f0a0266;
    public static final int track_selection_dialog_cancel_button = 0x7f0a0267;
    public static final int track_selection_dialog_ok_button = 0x7f0a0268;
    public static final int track_selection_dialog_tab_layout = 0x7f0a0269;
    public static final int track_selection_dialog_view_pager = 0x7f0a026a;
    public static final int transition_current_scene = 0x7f0a026d;
    public static final int transition_layout_save = 0x7f0a026e;
    public static final int transition_position = 0x7f0a026f;
    public static final int transition_scene_layoutid_cache = 0x7f0a0270;
    public static final int transition_transform = 0x7f0a0271;
    public static final int triangle = 0x7f0a0272;
    /**
     * From triangle_container through txtVideoDuration the fields are blank and take 0x7f0a0273 to
     * 0x7f0a0279 in order. This run sits between the constants triangle (0x7f0a0272) and unchecked
     * (0x7f0a027a).
     */
    public static final int triangle_container;
    public static final int tv_controls;
    public static final int tv_seconds;
    public static final int txtTitle;
    public static final int txtTitleTV;
    public static final int txtVideo;
    public static final int txtVideoDuration;
    public static final int unchecked = 0x7f0a027a;
    public static final int uniform = 0x7f0a027b;
    public static final int unlabeled = 0x7f0a027c;
    /**
     * unmuteLayout and unmute_button are blank (0x7f0a027d and 0x7f0a027e), between unlabeled
     * (0x7f0a027c) and up (0x7f0a027f).
     */
    public static final int unmuteLayout;
    public static final int unmute_button;
    public static final int up = 0x7f0a027f;
    public static final int video_decoder_gl_surface_view = 0x7f0a0283;
    /**
     * Blank final assigned 0x7f0a0284, between video_decoder_gl_surface_view (0x7f0a0283) and
     * view_offset_helper (0x7f0a0285).
     */
    public static final int view_loading_ad;
    public static final int view_offset_helper = 0x7f0a0285;
    public static final int view_tree_lifecycle_owner = 0x7f0a0288;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 0x7f0a0289;
    public static final int view_tree_saved_state_registry_owner = 0x7f0a028a;
    public static final int view_tree_view_model_store_owner = 0x7f0a028b;
    public static final int visible = 0x7f0a028c;
    public static final int visible_removing_fragment_view_tag = 0x7f0a028d;
    /**
     * watermark and webview are the last blank finals, assigned 0x7f0a028e and 0x7f0a028f just
     * before the constant when_playing at 0x7f0a0290.
     */
    public static final int watermark;
    public static final int webview;
    public static final int when_playing = 0x7f0a0290;
    public static final int wide = 0x7f0a0291;
    public static final int with_icon = 0x7f0a0293;
    public static final int withinBounds = 0x7f0a0294;
    public static final int wrap = 0x7f0a0295;
    public static final int wrap_content = 0x7f0a0296;
    /**
     * Highest value in the table, 0x7f0a0298. wrap_content is 0x7f0a0296, so 0x7f0a0297 is
     * skipped.
     */
    public static final int zoom = 0x7f0a0298;

    // Not compile-time constants; assigned when the class is initialized.
    static {
        // Every blank final declared above must be assigned exactly once in this block. Leaving
        // one out is a compile error, because the field might not be initialized, and assigning
        // one twice is also a compile error. No assignment reads another field, so reordering
        // these lines changes nothing. The block runs before the first read of any blank field, so
        // callers never see the default 0.
        ad_fullscreen = 0x7f0a004d;
        ad_mute = 0x7f0a004e;
        ad_play_button = 0x7f0a004f;
        ad_progress_bar = 0x7f0a0050;
        // The assignments follow the declaration order of the blank fields. That makes it easy to
        // check a value against its neighbouring constants, for example bottom_no_network's
        // 0x7f0a006d against bottom's 0x7f0a006c.
        bottom_no_network = 0x7f0a006d;
        brid_exo_back = 0x7f0a006f;
        brid_exo_ff = 0x7f0a0070;
        brid_exo_livestream_live = 0x7f0a0071;
        brid_exo_livestream_start = 0x7f0a0072;
        brid_exo_next = 0x7f0a0073;
        brid_exo_prev = 0x7f0a0074;
        brid_player_overlay = 0x7f0a0075;
        brid_player_view = 0x7f0a0076;
        brid_replay = 0x7f0a0077;
        // Only the value changes when an id is renumbered here. Callers pick up a new value
        // without being recompiled, because this field is not a compile-time constant.
        btnCancel = 0x7f0a007d;
        circle_clip_tap_view = 0x7f0a0090;
        credits_text = 0x7f0a00a1;
        exo_ad_overlay = 0x7f0a00cd;
        exo_basic_controls = 0x7f0a00d0;
        exo_bottom_bar = 0x7f0a00d1;
        exo_center_controls = 0x7f0a00d3;
        exo_close_playlist = 0x7f0a00d5;
        exo_content_frame = 0x7f0a00d6;
        exo_controls_background = 0x7f0a00d9;
        exo_duration = 0x7f0a00da;
        // exo_ffwd and exo_ffwd_with_amount take consecutive values 0x7f0a00de and 0x7f0a00df, and
        // the constant exo_fullscreen follows at 0x7f0a00e0.
        exo_ffwd = 0x7f0a00de;
        exo_ffwd_with_amount = 0x7f0a00df;
        exo_fullscreen_brid = 0x7f0a00e1;
        exo_hls_position = 0x7f0a00e3;
        exo_icon = 0x7f0a00e4;
        exo_loading = 0x7f0a00e5;
        exo_loading_preroll = 0x7f0a00e6;
        exo_main_text = 0x7f0a00e7;
        exo_mute = 0x7f0a00ea;
        exo_play_pause = 0x7f0a00f1;
        exo_play_pause_tv = 0x7f0a00f3;
        exo_playlist = 0x7f0a00f5;
        exo_position = 0x7f0a00f6;
        exo_poster = 0x7f0a00f7;
        // 0x7f0a00fb is not assigned to any field, so a lookup by that value finds nothing in this
        // table.
        exo_progress = 0x7f0a00fa;
        exo_resolution_SD = 0x7f0a00fe;
        exo_rew = 0x7f0a0100;
        exo_rew_with_amount = 0x7f0a0101;
        exo_share = 0x7f0a0104;
        exo_share_overlay = 0x7f0a0105;
        exo_start = 0x7f0a0108;
        exo_sub_text = 0x7f0a0109;
        exo_time = 0x7f0a010d;
        exo_title = 0x7f0a010f;
        // icon_1 to icon_3 take consecutive values, but reaching icon_2 as icon_1 plus 1 still
        // depends on this exact numbering. Use the named fields instead.
        icon_1 = 0x7f0a013d;
        icon_2 = 0x7f0a013e;
        icon_3 = 0x7f0a013f;
        imgPoster = 0x7f0a0148;
        imgVideo = 0x7f0a0149;
        liveStreamFrame = 0x7f0a0160;
        ls_dot = 0x7f0a0162;
        ls_lbl = 0x7f0a0163;
        // The field named overlay is assigned here; exo_overlay is a separate constant with value
        // 0x7f0a00ee.
        overlay = 0x7f0a01ba;
        play_countdown = 0x7f0a01c8;
        playerOverlayWrapper = 0x7f0a01c9;
        playlist = 0x7f0a01cb;
        playlistHolder = 0x7f0a01cc;
        playlistItem = 0x7f0a01cd;
        progressBar = 0x7f0a01d5;
        progress_parent = 0x7f0a01d8;
        // This value, 0x7f0a01ed, comes after a gap of ten unused values that starts after
        // right_side's 0x7f0a01e2.
        root_constraint_layout = 0x7f0a01ed;
        seconds_view = 0x7f0a0213;
        triangle_container = 0x7f0a0273;
        tv_controls = 0x7f0a0274;
        tv_seconds = 0x7f0a0275;
        txtTitle = 0x7f0a0276;
        txtTitleTV = 0x7f0a0277;
        txtVideo = 0x7f0a0278;
        // txtVideoDuration ends the run of seven consecutive blank values that begins with
        // triangle_container at 0x7f0a0273.
        txtVideoDuration = 0x7f0a0279;
        unmuteLayout = 0x7f0a027d;
        unmute_button = 0x7f0a027e;
        view_loading_ad = 0x7f0a0284;
        watermark = 0x7f0a028e;
        // Last assignment. If a new blank final is declared above, its assignment must be added to
        // this block as well, or the class will not compile.
        webview = 0x7f0a028f;
    }
}
