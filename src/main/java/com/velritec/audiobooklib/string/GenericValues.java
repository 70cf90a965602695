/*
 * Holds shared constants: preference keys, store and social links, the titles of the pager's first
 * and last tabs, and counts used for timing.
 */
package com.velritec.audiobooklib.string;

/**
 * Constant Generic values 
 */
public class GenericValues
{
	public final static String TAG_IS_FIRST_RUN = "tag_isFirstRun";
	public final static String TAG_VELRITEC_SHARED_PREFERENCES = "tag_TwayeshsharedPreferences";
	public final static String URL_GOOGLE_PLAY_APP = "market://search?q=pub:"+"Example+Studio";
	public final static String URL_GOOGLE_PLAY_WEB = "https://play.google.com/store/apps/developer?id="+"Example+Studio";
	public final static String URL_VELRITEC_PROJECTS = "http://studio.example/";
	public final static String TABLE_OF_CONTENT = "Table of Content";
	public final static String END_OF_BOOK = "End of Audiobook";
	/**
	 * Starting value of the interstitial countdown; SectionsPagerAdapter lowers it by one on each
	 * move to a different middle page, so the fifth such move shows an ad and resets it to five.
	 */
	public final static int TOTAL_PAGES_UNTILL_DISPLAY_INTERSTITIAL = 5;
	public final static int SPLASH_TIME = 1000;
	public final static String FACEBOOK_PAGE = "Example.Studio";
	public final static String URL_FACEBOOK = "http://www.facebook.com/"+ FACEBOOK_PAGE;
}
