package com.velritec.audiobooklib.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velritec.audiobooklib.R;
import com.velritec.audiobooklib.inter.ActivityInterface;

/**
 * Page 0 of the pager. It lists every chapter title, and tapping a row jumps to that chapter's
 * page.
 */
public class FragmentPageTOC extends Fragment
{
	private Activity activity = null;
	private ViewPager viewPager;
	private ListView listView;
	
	
	public FragmentPageTOC()
	{
	}


	public FragmentPageTOC(Activity activity)
	{
		this.activity = activity;
	}


	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.activity = activity;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The hosting activity must implement ActivityInterface or these casts fail. onAttach sets
		// activity before onCreateView runs.
		int TOTAL_PAGES = ((ActivityInterface) activity).getTotalPages();
		int CHAPTER_TITLE_01_INDEX = ((ActivityInterface) activity).getChapterOneTitleIndex();

		/* A page restored by the fragment manager was never handed the pager; it is the container */
		if (viewPager == null)
			viewPager = (ViewPager) container;

		View view = inflater.inflate(R.layout.fragment_page_toc, container, false);
		listView = (ListView) view.findViewById(R.id.listView_TOC);
		
		/* Retrieve the titles for every chapter from the values/strings.xml ; 
		 * where the values are hard coded. 
		 * It is worth mentioning that such a hard coding is unavoidable 
		 * since the titles for the TOC will be loaded on the first fragment;
		 * even before getting any data from the server.*/
		String [] chapterNames = new String[TOTAL_PAGES];
		for (int i = 0; i < TOTAL_PAGES ; i++)
		{
			// Numbers are padded to two digits: i=0 gives "01. ", and i=9 gives "10. ". The title
			// is the string resource CHAPTER_TITLE_01_INDEX + i, so the chapter titles need
			// consecutive resource ids.
			chapterNames[i] = (i+1 < 10 ?  "0" : "") + (i+1) +". " + getString( CHAPTER_TITLE_01_INDEX + i );
		}
		
		/* Create an Adapter that holds the previously hard coded titles and set it to the listView */
		ArrayAdapter <String> arrayAdapter = new ArrayAdapter <String> (container.getContext(), R.layout.list_item, chapterNames);
		listView.setAdapter(arrayAdapter);
		
		
		
		/**********************************************************************
		 *  			HANDLE LIST CLICK EVENT
		 *********************************************************************/
		listView.setOnItemClickListener(
		new AdapterView.OnItemClickListener()
		{
			// Switches to the middle-page cover images before the pager moves away from the TOC.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
	            ((ActivityInterface) activity).controlImagesMiddlePages();
				/* Set next view to the clicked index +1 since 
				 * the first view (index 0) is the Table of Content */
				viewPager.setCurrentItem(position +1);
	        }
		});
		
		return view;
	}

	
	/**
	 * Supplies the pager used by the list click handler. If it is never called, onCreateView uses
	 * the container instead.
	 */
	public void setViewPager(ViewPager vp)
	{
		this.viewPager = vp;
	}
	
	
	/** When a dynamic change in chapters happen,
	 * this method might be used to scroll the list view back to the top */
	public void scrollTOCToTop()
	{
		// listView is set only in onCreateView, so calling this before the view exists throws
		// NullPointerException.
		listView.setSelection(0);
	}
}
