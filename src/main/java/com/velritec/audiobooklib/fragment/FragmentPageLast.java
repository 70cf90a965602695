package com.velritec.audiobooklib.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velritec.audiobooklib.R;

/**
 * Final pager page. Tapping its image opens the more-books link from resources in whatever app
 * handles ACTION_VIEW for that URI.
 */
public class FragmentPageLast extends Fragment
{
	
	public FragmentPageLast()
	{
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		/* Inflate, insert and add listener to the layout */
		View view = inflater.inflate(R.layout.fragment_page_last, container, false);
		ImageView button_GooglePlay = (ImageView) view.findViewById(R.id.image_more_books);
		button_GooglePlay.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				goToMoreBooks();
			}
		});
		return view;
	}
	
	
	/* When the button image button is hit, direct the the Go to more books URL set in strings.xml.
	*  Start the browser intent */
	void goToMoreBooks()
	{
		// The link lives in strings.xml, so changing it needs no code change.
		String moreBooks = getResources().getString(R.string.urlMoreBooks);
		Uri uriUrl = Uri.parse(moreBooks);
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		startActivity(launchBrowser);
	}
}
