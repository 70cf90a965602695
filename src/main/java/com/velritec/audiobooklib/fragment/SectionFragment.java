/*
 * Shows one chapter page by loading an HTML file into a WebView. The chapter number is read from
 * the fragment arguments under ARG_SECTION_NUMBER, and the base URL comes from the host activity,
 * which must implement ActivityInterface; onAttach stores that activity before onCreateView needs
 * it, so even a fragment rebuilt through the empty constructor has it.
 */
package com.velritec.audiobooklib.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velritec.audiobooklib.R;
import com.velritec.audiobooklib.inter.ActivityInterface;

public class SectionFragment extends Fragment
{
	public static final String ARG_SECTION_NUMBER = "section_number";
	private Activity activity;
	
	public static String getArgSectionNumber()
	{
		return ARG_SECTION_NUMBER;
	}
	

	public SectionFragment()
	{
	}


	public SectionFragment(Activity activity)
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
        int chapterIndex = getArguments().getInt(ARG_SECTION_NUMBER);
        String currentUrl;
        // Single-digit chapter numbers get a leading zero, so chapter 7 loads the site URL plus
        // "07.html" and chapter 12 loads the site URL plus "12.html".
        if (chapterIndex < 10)
        	currentUrl = ( (ActivityInterface) activity).getSiteURL() +"0" + chapterIndex + ".html";
        else
        	currentUrl = ( (ActivityInterface) activity).getSiteURL() + chapterIndex + ".html";
        
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        
        WebView webView = (WebView) rootView.findViewById(R.id.webView);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.scrollTo(0, 0);
        webView.loadUrl(currentUrl);
            
        return rootView;
    }
}
