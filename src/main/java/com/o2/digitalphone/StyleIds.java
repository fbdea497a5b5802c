/*
 * Holds style and theme resource ids as int constants, with no methods or state. Nothing checks
 * them against the generated resource table, so a value that differs from the entry the build
 * assigns to that style makes any lookup through this class resolve to another style. Every value
 * starts with 0x7f0d, and together they cover 0x7f0d0000 through 0x7f0d0068 with no gap and no
 * value used twice. Because these are compile-time constants, Java inlines them into the classes
 * that read them, so changing one means recompiling its users.
 */
package com.o2.digitalphone;

/**
 * Wrapper class for the style ids of R<br>
 */
public final class StyleIds {
	
	//Styles of actionbarsherlock
	public static final int Widget = 0x7f0d0000;
	/**
	 * 0x7f0d0001 is skipped here because it belongs to Sherlock___Widget_ActionBar below. Every
	 * other gap in this Widget_ run is filled the same way, such as 0x7f0d0016 before ActionMode
	 * at 0x7f0d0017.
	 */
	public static final int Widget_Sherlock_ActionBar = 0x7f0d0002;
	public static final int Widget_Sherlock_ActionBar_Solid = 0x7f0d0003;
	public static final int Widget_Sherlock_Light_ActionBar = 0x7f0d0004;
	public static final int Widget_Sherlock_Light_ActionBar_Solid = 0x7f0d0005;
	public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 0x7f0d0006;
	public static final int Widget_Sherlock_ActionBar_TabView = 0x7f0d0007;
	public static final int Widget_Sherlock_Light_ActionBar_TabView = 0x7f0d0008;
	public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 0x7f0d0009;
	public static final int Widget_Sherlock_ActionBar_TabBar = 0x7f0d000a;
	public static final int Widget_Sherlock_Light_ActionBar_TabBar = 0x7f0d000b;
	public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 0x7f0d000c;
	public static final int Widget_Sherlock_ActionBar_TabText = 0x7f0d000d;
	public static final int Widget_Sherlock_Light_ActionBar_TabText = 0x7f0d000e;
	public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 0x7f0d000f;
	public static final int Widget_Sherlock_ActionButton = 0x7f0d0010;
	public static final int Widget_Sherlock_Light_ActionButton = 0x7f0d0011;
	public static final int Widget_Sherlock_ActionButton_CloseMode = 0x7f0d0012;
	public static final int Widget_Sherlock_Light_ActionButton_CloseMode = 0x7f0d0013;
	public static final int Widget_Sherlock_ActionButton_Overflow = 0x7f0d0014;
	public static final int Widget_Sherlock_Light_ActionButton_Overflow = 0x7f0d0015;
	public static final int Widget_Sherlock_ActionMode = 0x7f0d0017;
	public static final int Widget_Sherlock_Light_ActionMode = 0x7f0d0018;
	public static final int Widget_Sherlock_Light_ActionMode_Inverse = 0x7f0d0019;
	public static final int Widget_Sherlock_ListPopupWindow = 0x7f0d001a;
	public static final int Widget_Sherlock_Light_ListPopupWindow = 0x7f0d001b;
	public static final int Widget_Sherlock_PopupMenu = 0x7f0d001c;
	public static final int Widget_Sherlock_Light_PopupMenu = 0x7f0d001d;
	public static final int Widget_Sherlock_ActivityChooserView = 0x7f0d001f;
	public static final int Widget_Sherlock_Light_ActivityChooserView = 0x7f0d0020;
	public static final int Widget_Sherlock_Button_Small = 0x7f0d0021;
	public static final int Widget_Sherlock_Light_Button_Small = 0x7f0d0022;
	public static final int Widget_Sherlock_Spinner_DropDown_ActionBar = 0x7f0d0024;
	public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 0x7f0d0025;
	public static final int Widget_Sherlock_ListView_DropDown = 0x7f0d0027;
	public static final int Widget_Sherlock_Light_ListView_DropDown = 0x7f0d0028;
	public static final int Widget_Sherlock_DropDownItem_Spinner = 0x7f0d002a;
	public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 0x7f0d002b;
	public static final int Widget_Sherlock_PopupWindow_ActionMode = 0x7f0d002c;
	public static final int Widget_Sherlock_Light_PopupWindow_ActionMode = 0x7f0d002d;
	public static final int Widget_Sherlock_ProgressBar = 0x7f0d002e;
	public static final int Widget_Sherlock_Light_ProgressBar = 0x7f0d002f;
	public static final int Widget_Sherlock_ProgressBar_Horizontal = 0x7f0d0030;
	public static final int Widget_Sherlock_Light_ProgressBar_Horizontal = 0x7f0d0031;
	public static final int Widget_Sherlock_TextView_SpinnerItem = 0x7f0d0032;
	public static final int Widget_Sherlock_SearchAutoCompleteTextView = 0x7f0d0034;
	public static final int Widget_Sherlock_Light_SearchAutoCompleteTextView = 0x7f0d0035;

	/**
	 * Text appearances pick up right after the last widget id, 0x7f0d0035, and start at
	 * 0x7f0d0036.
	 */
	public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu = 0x7f0d0036;
	public static final int TextAppearance_Sherlock_Widget_ActionBar_Title = 0x7f0d0037;
	public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 0x7f0d0038;
	public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 0x7f0d0039;
	public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 0x7f0d003a;
	public static final int TextAppearance_Sherlock_Widget_ActionMode_Title = 0x7f0d003b;
	public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 0x7f0d003c;
	public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 0x7f0d003d;
	public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 0x7f0d003e;
	public static final int TextAppearance_Sherlock_Widget_PopupMenu = 0x7f0d003f;
	public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large = 0x7f0d0040;
	public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 0x7f0d0041;
	public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small = 0x7f0d0042;
	public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 0x7f0d0043;
	public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 0x7f0d0044;
	public static final int TextAppearance_Sherlock_Widget_DropDownItem = 0x7f0d0045;

	/**
	 * Declaration order is not value order here: TextAppearance_Sherlock is 0x7f0d004a and
	 * DropDownHint is 0x7f0d0049. The 0x7f0d0046 before them belongs to
	 * Sherlock___TextAppearance_Small.
	 */
	public static final int TextAppearance_Sherlock = 0x7f0d004a;
	public static final int TextAppearance_Sherlock_Widget_DropDownHint = 0x7f0d0049;

	public static final int TextAppearance_Sherlock_Small = 0x7f0d0047;
	public static final int TextAppearance_Sherlock_Light_Small = 0x7f0d0048;
	
	/**
	 * Search result styles take 0x7f0d004b to 0x7f0d0050, with the three non-Light ids first.
	 */
	public static final int TextAppearance_Sherlock_SearchResult = 0x7f0d004b;
	public static final int TextAppearance_Sherlock_SearchResult_Title = 0x7f0d004c;
	public static final int TextAppearance_Sherlock_SearchResult_Subtitle = 0x7f0d004d;
	public static final int TextAppearance_Sherlock_Light_SearchResult = 0x7f0d004e;
	public static final int TextAppearance_Sherlock_Light_SearchResult_Title = 0x7f0d004f;
	public static final int TextAppearance_Sherlock_Light_SearchResult_Subtitle = 0x7f0d0050;
	
	//Applicable Themes
	public static final int Theme_Sherlock = 0x7f0d0054;
	/**
	 * By value the themes run Theme_Sherlock 0x7f0d0054, Light 0x7f0d0055, Light_DarkActionBar
	 * 0x7f0d0056, NoActionBar 0x7f0d0057 and Light_NoActionBar 0x7f0d0058, which is not the order
	 * they are declared in.
	 */
	public static final int Theme_Sherlock_NoActionBar = 0x7f0d0057;
	public static final int Theme_Sherlock_Light = 0x7f0d0055;
	public static final int Theme_Sherlock_Light_NoActionBar = 0x7f0d0058;
	public static final int Theme_Sherlock_Light_DarkActionBar = 0x7f0d0056;
	
	/**
	 * Declared with the themes, but its value 0x7f0d0061 falls between Theme_Dialog_Light
	 * (0x7f0d0060) and the first app style (0x7f0d0062).
	 */
	public static final int Dialog_ActionMode_Light_DarkActionBar = 0x7f0d0061;
	

	/**
	 * These Sherlock___ values fill the gaps in the Widget_ and TextAppearance_ runs above. A new
	 * id in either run must not reuse any of them.
	 */
	public static final int Sherlock___Widget_ActionBar = 0x7f0d0001;
	public static final int Sherlock___Widget_ActionMode = 0x7f0d0016;
	public static final int Sherlock___Widget_ActivityChooserView = 0x7f0d001e;
	public static final int Sherlock___Widget_Holo_ListView = 0x7f0d0026;
	public static final int Sherlock___Widget_Holo_DropDownItem = 0x7f0d0029;
	public static final int Sherlock___Widget_Holo_Spinner = 0x7f0d0023;
	public static final int Sherlock___Widget_SearchAutoCompleteTextView = 0x7f0d0033;

	public static final int Sherlock___TextAppearance_Small = 0x7f0d0046;

	//Applicable Themes
	public static final int Sherlock___Theme = 0x7f0d0051;
	/**
	 * These three take 0x7f0d0051 to 0x7f0d0053, just below Theme_Sherlock at 0x7f0d0054.
	 */
	public static final int Sherlock___Theme_Light = 0x7f0d0052;
	public static final int Sherlock___Theme_DarkActionBar = 0x7f0d0053;

	/**
	 * Page indicator and tab styles use 0x7f0d0059 to 0x7f0d005e in interleaved order. 0x7f0d005c
	 * in that range belongs to Theme_Translucent below.
	 */
	public static final int Theme_PageIndicatorDefaults = 0x7f0d005d;
    public static final int TextAppearance_SlidingTabNormal = 0x7f0d0059;
    public static final int TextAppearance_SlidingTabActive = 0x7f0d005a;
	public static final int TextAppearance_Tab = 0x7f0d005b;
	public static final int Widget_TitlePageIndicator = 0x7f0d005e;
	
	public static final int Theme_Dialog_Light = 0x7f0d0060;
	public static final int Theme_Translucent = 0x7f0d005c;
	
	//Styles of the app
	public static final int Styled_ActionMode_Title = 0x7f0d0062;
	/**
	 * Title, subtitle and StyledActionMode run 0x7f0d0062 to 0x7f0d0064 in declaration order.
	 */
	public static final int Styled_ActionMode_Subtitle = 0x7f0d0063;
	public static final int StyledActionMode = 0x7f0d0064;
	
	/**
	 * The dialpad style (0x7f0d0065) and the two NoTitleBar themes (0x7f0d0066, 0x7f0d0067) fall
	 * between StyledActionMode and StyledActionBar (0x7f0d0068), which is the highest value in
	 * this class.
	 */
	public static final int DialpadButtonStyle = 0x7f0d0065;
	
	public static final int StyledActionBar = 0x7f0d0068;
	
	public static final int Theme_NoTitleBar_Dark = 0x7f0d0066;
	public static final int Theme_NoTitleBar_Light = 0x7f0d0067;
	/**
	 * Theme_Default is 0x7f0d005f, the lowest of the styles below the app comment. It lies between
	 * Widget_TitlePageIndicator and Theme_Dialog_Light.
	 */
	public static final int Theme_Default = 0x7f0d005f;
	

}
