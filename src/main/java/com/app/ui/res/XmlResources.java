/*
 * Holds twelve int compile-time constants, 2131034112 through 2131034123, which are inlined into
 * every class that reads them. Declaration order matches both character order of the names and
 * ascending value, each field one above the previous.
 */
package com.app.ui.res;

public final class XmlResources {
    public static final int aastra_main_settings = 2131034112;
    public static final int amcplus_misc_settings = 2131034113;
    public static final int handover_settings = 2131034114;
    public static final int im_settings = 2131034115;
    public static final int lcr_settings = 2131034116;
    public static final int licensing_settings = 2131034117;
    public static final int misc_settings = 2131034118;
    public static final int network_settings = 2131034119;
    public static final int setting_fmc_numbers = 2131034120;
    public static final int settings_screen = 2131034121;
    public static final int sip_setting_preference = 2131034122;
    public static final int widget_provider = 2131034123;
}
