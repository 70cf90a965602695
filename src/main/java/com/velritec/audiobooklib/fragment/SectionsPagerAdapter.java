package com.velritec.audiobooklib.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.velritec.audiobooklib.inter.ActivityInterface;
import com.velritec.audiobooklib.string.GenericValues;

/**
 * Pager layout: position 0 is the TOC, 1 to TOTAL_TABS-2 are chapters, and TOTAL_TABS-1 is the end
 * page. With TOTAL_TABS=12, chapters sit at positions 1 to 10.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter
{
	private final int CHAPTER_01_INDEX;
	private final int CHAPTER_TITLE_01_INDEX;
	private Fragment fragmentPageTOC ;
	private Fragment fragmentPageLast;
	private Activity activity;
	private final int TOTAL_TABS;
	private int currentlyReadingPosition;
	/**
	 * Holds the text of the last chapter loaded. It stays unchanged while the TOC or end page is
	 * shown.
	 */
	public String chapterText = "";
	
	
	public SectionsPagerAdapter(Activity ac, FragmentManager fm)
	{
		super(fm);
		this.activity = ac;
		TOTAL_TABS = ( (ActivityInterface) activity).getTotalTabs();
		CHAPTER_01_INDEX = ( (ActivityInterface) activity).getChapterOneIndex();
		CHAPTER_TITLE_01_INDEX = ((ActivityInterface) activity).getChapterOneTitleIndex();
		currentlyReadingPosition = 0;
	}

	
	@Override
	public Fragment getItem(int position)
	{
		Fragment fragment=null;
		/* The first view is the TOC.
		 * The last view is for other books to advertise.
		 * Any other thing in between is a chapter page*/
		if(position == 0 )
		{
			// setFragmentPages must run before the pager asks for the first or last position, or
			// this returns null.
			fragment = fragmentPageTOC;
		}
		else if(position == TOTAL_TABS - 1 )
		{
			fragment = fragmentPageLast;
		}
		else 
		{
			fragment = new SectionFragment(activity);
			Bundle args = new Bundle();
			args.putInt(SectionFragment.getArgSectionNumber(), position);
			fragment.setArguments(args);
		}
		return fragment;
	}

	
	@Override
	public int getCount()
	{
		return TOTAL_TABS;
	}
	
	
	@Override
	public CharSequence getPageTitle(int position)
	{
		if( position == 0)
		{
			/* TABLE_OF_CONTENT */
			return GenericValues.TABLE_OF_CONTENT ;
		}
		else if(position == TOTAL_TABS - 1 )
		{
			/* END_OF_BOOK */
			return GenericValues.END_OF_BOOK ;
		}
		else
		{
			// Position 1 maps to CHAPTER_TITLE_01_INDEX, matching the TOC row numbering and
			// padding.
			return (position < 10? "0" :"")+ position+ ". "+ ( (ActivityInterface) activity).getChapterName(CHAPTER_TITLE_01_INDEX + position -1);
		}
	}


	/**
	 * Any time the main page is changed, 
	 * this method is called to manage the three actions it is responsible of:
	 * 1. TTS, 2. Mangaging the Image for the book covers, and 3. Managing how many interstitial and when to display them
	 *  */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object)
	{
		// Read before createChapterText overwrites it. Compared afterwards, it would always equal
		// position and the countdown would never move.
		int previousPosition = ((ActivityInterface) activity).getCurrentReadingChapterIndex();
		super.setPrimaryItem(container, position, object);
		
		/* Managing TTS.*/
		createChapterText(position);
				
		/* Manage Image for the title cover and 
		 * Display advertisement only if interstitial countDown has reached 0 */
		if(position == 0 || position == ( (ActivityInterface) activity).getTotalTabs() -1 )
		{
			//Display the book title image
			if(position == 0)
				((ActivityInterface) activity).controlImagesReset() ;
			//Display end of book title image
			else if(position == ( (ActivityInterface) activity).getTotalTabs() -1 )
				((ActivityInterface) activity).controlImagesEndOfBook();
			
			/* Always reset countdown to display advertisement */
			( (ActivityInterface) activity).setCurrentInterstitialCountDown(GenericValues.TOTAL_PAGES_UNTILL_DISPLAY_INTERSTITIAL);
		}
		/* Manage Image for the Middle Books covers */
		else if( previousPosition != position)
		{
			((ActivityInterface) activity).controlImagesMiddlePages();
		
			/* The page has changed, so count down towards the next interstitial */ 
			int currentInterstitialCountDown = ( (ActivityInterface) activity).getCurrentInterstitialCountDown();
			// The pager can call setPrimaryItem repeatedly for one page, so only real chapter
			// changes count. Starting from 5, the fifth change shows the interstitial and restores
			// 5.
			--currentInterstitialCountDown;
			( (ActivityInterface) activity).setCurrentInterstitialCountDown(currentInterstitialCountDown) ;
			
			/* If countDown hit zero, 
			 * simply reset countDown and display advertisement */
			if( currentInterstitialCountDown == 0)
			{
				( (ActivityInterface) activity).setCurrentInterstitialCountDown(GenericValues.TOTAL_PAGES_UNTILL_DISPLAY_INTERSTITIAL) ;
				
				(( (ActivityInterface) activity).getMainActivityAds()).displayInterstitial();
			}
		}	
	}
	
	
	/** Put, according to the current swipping swipe, the text 
	 * into chapterText and do TTS accordingly */
	public void createChapterText(int position)
	{

		( (ActivityInterface) activity).setCurrentReadingChapterIndex(position);
		
		/* If first or the last page, reset the reading position */
		if( position == 0 || position == this.TOTAL_TABS - 1)
		{
			// Cleared so that reopening the same chapter after the TOC or end page reads it again.
			currentlyReadingPosition = 0;
			
			/* Also make sure to stop TextToSpeech */
			( (ActivityInterface) activity).getMyTextToSpeech().StopReading();
		}
		else if( currentlyReadingPosition != position)
		{
			/* The chapters were shifted by one span due to the fact that the book table of content is loaded in base 0 */
			currentlyReadingPosition = position;
			// Position 1 maps to CHAPTER_01_INDEX. Repeated calls for the same position skip this
			// branch, so reading is not restarted.
			chapterText = ( (ActivityInterface) activity).getChapterString(CHAPTER_01_INDEX + position - 1);
			if(((ActivityInterface) activity).isSoundOn()  )
				( (ActivityInterface) activity).getMyTextToSpeech().startReading(chapterText);
		}
	}


	public void setFragmentPages(Fragment fragmentPageTOC, Fragment fragmentPageLast)
	{
		this.fragmentPageTOC = fragmentPageTOC;
		this.fragmentPageLast = fragmentPageLast;
	}
}
