/*
 * Names shared by the consent services: request keys, callable functions, category ids, and
 * numbered UI configs with their asset file names.
 */
package com.talsanix.rl.Services.OneTrust;

public class OneTrustServiceConstants {

	/**
	 * Numbered config ids; their names match the three light asset files below.
	 */
	public static final int ONE_TRUST_CONFIG_LIGHT_888 = 1;
	public static final int ONE_TRUST_CONFIG_LIGHT_777 = 2;
	public static final int ONE_TRUST_CONFIG_LIGHT_MRG = 3;
	public static final int ONE_TRUST_CONFIG_LIGHT_HEAD = 111;

	/**
	 * Keys the Init methods read from the request JSON; InitLocalParams does not set display.
	 */
	public static final String OT_ENABLE = "enable";
	public static final String OT_CDN = "cdn";
	public static final String OT_DOMAIN_ID = "domainId";
	public static final String OT_LANG = "lang";
	public static final String OT_COUNTRY = "country";
	public static final String OT_REGION = "region";
	public static final String OT_DISPLAY = "display";

	/**
	 * Only InitOneTrust and DismissUI are registered as callable from script.
	 */
	public static final String ONE_TRUST_INTERFACE_FUNCTIONS = "InitOneTrust,DismissUI";


	public static final String Performance_C0002 = "C0002";
	public static final String Functional_C0003 = "C0003";
	public static final String Targeting_C0004 = "C0004";
	public static final String SocialMedia_C0005 = "C0005";


	public static final String OT_CONFIG_LIGHT_888 = "ot_ui_params_light_888.json";
	public static final String OT_CONFIG_LIGHT_777 = "ot_ui_params_light_777.json";
	public static final String OT_CONFIG_LIGHT_MRG = "ot_ui_params_light_mrg.json";
}
