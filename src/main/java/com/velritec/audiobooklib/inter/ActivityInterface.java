package com.velritec.audiobooklib.inter;

import com.velritec.audiobooklib.MainActivityAds;
import com.velritec.audiobooklib.MyTextToSpeech;

/* This Interface is to be implemented in the Activities where an Audiobook is displayed. 
 *
 */
public interface ActivityInterface
{
	/* Methods that must be implemented for the website application to work */
	public int getCurrentReadingChapterIndex();
	/**
	 * The adapter writes the pager position here on every primary-page change. 0 means the TOC,
	 * and getTotalTabs()-1 means the end page.
	 */
	public void setCurrentReadingChapterIndex(int currentChapter);
	
	public void controlImagesReset();
	public void controlImagesEndOfBook();
	public void controlImagesMiddlePages();
	public void myOnPause();
	public void myOnDestroy();
	public void myOnResume();
	
	/**
	 * Decremented per chapter change. The adapter resets it to
	 * TOTAL_PAGES_UNTILL_DISPLAY_INTERSTITIAL.
	 */
	public int getCurrentInterstitialCountDown();
	public void setCurrentInterstitialCountDown(int currentInterstitialCountDown);
	public MainActivityAds getMainActivityAds();
	public MyTextToSpeech getMyTextToSpeech();
	public boolean isSoundOn();
	
	
	/* Methods that may need to be implemented for other applications */ 
	public int getTotalTabs();
	public int getChapterOneIndex();
	/**
	 * The TOC uses this as a string resource id and adds the row index. The adapter passes it,
	 * plus position minus one, to getChapterName.
	 */
	public int getChapterOneTitleIndex();
	public int getTotalPages();
	public String getSiteURL();
	public String getChapterString(int index);
	public String getCurrentlyLoadedChapterText();
	public String getChapterName(int id);
}
