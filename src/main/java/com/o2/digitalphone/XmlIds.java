/*
 * Holds XML resource ids for the settings screens and a widget provider as int constants. All
 * share the 0x7f05 prefix, and together they fill 0x7f050000 to 0x7f05000b once each.
 */
package com.o2.digitalphone;

/**
 * Wrapper class for the xml ids of R<br>
 */
public final class XmlIds {
	
	//Used in the settings screen
	public static final int settings_screen = 0x7f050009;
	
	/**
	 * Declaration order is not value order: network_settings is 0x7f050007, while the lowest
	 * value, 0x7f050000, appears four lines further down.
	 */
	public static final int network_settings = 0x7f050007;
	public static final int misc_settings = 0x7f050006;
	public static final int sip_setting_preference = 0x7f05000a;
	public static final int im_settings = 0x7f050003;
	public static final int aastra_main_settings = 0x7f050000;		
	public static final int amcplus_misc_settings = 0x7f050001;	
	public static final int setting_fmc_numbers = 0x7f050008;	
	public static final int lcr_settings = 0x7f050004;
	public static final int handover_settings = 0x7f050002;	
	public static final int licensing_settings = 0x7f050005;

	//Widgets 
	public static final int widget_provider = 0x7f05000b;	
			
	
}
