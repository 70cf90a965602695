/*
 * Hosts an audiobook reader with two screens: a start screen and a chapter screen whose ViewPager
 * holds a table of contents at tab 0, one tab per raw text resource, and a final page. The start
 * image opens the chapter screen, and the home/TOC, back, next and sound images move through the
 * pager. Each move calls one of the three controlImages methods, which repaint the controls from
 * preloaded bitmaps and keep inMiddlePages in step. Chapter text is read through getChapterString,
 * cached in chapterText and handed to the text-to-speech helper when the sound image is tapped.
 * The ActivityInterface methods let other components read page counts and chapter ids and share
 * the interstitial countdown and the reading index.
 */
package com.velritec.audiobook;

import ralmenia.com.audiobooks.hypertension.R;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velritec.audiobooklib.AboutDialog;
import com.velritec.audiobooklib.ChapterTextInputStream;
import com.velritec.audiobooklib.ExitTheApp;
import com.velritec.audiobooklib.MainActivityAds;
import com.velritec.audiobooklib.MyShareIntent;
import com.velritec.audiobooklib.MyTextToSpeech;
import com.velritec.audiobooklib.fragment.FragmentPageLast;
import com.velritec.audiobooklib.fragment.FragmentPageTOC;
import com.velritec.audiobooklib.fragment.SectionsPagerAdapter;
import com.velritec.audiobooklib.inter.ActivityInterface;
import com.velritec.audiobooklib.string.GenericValues;

import java.io.InputStream;

public class MainActivity extends FragmentActivity implements ActivityInterface {

    public static MainActivity mainActivity;

    private MainActivityAds mainActivityAds;
    private MyTextToSpeech myTextToSpeech;

    SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    private Fragment fragmentPageTOC;

    private LinearLayout screen_main;
    private LinearLayout screen_chapters;

    private ImageView imageView_home_toc;
    private ImageView imageView_back;
    private ImageView imageView_next;
    private ImageView imageView_start;
    private ImageView imageView_soundControl;
    private ImageView imageView_about;
    private ImageView imageView_share;

    private MyShareIntent myShareIntent;

    private Bitmap bitmap_home;
    private Bitmap bitmap_toc;
    private Bitmap bitmap_back;
    private Bitmap bitmap_back_disabled;
    private Bitmap bitmap_next;
    private Bitmap bitmap_next_disabled;
    private Bitmap bitmap_sound_off;
    private Bitmap bitmap_sound_on;
    private Bitmap bitmap_sound_disabled;

    private String chapterText = "";

    /**
     * The countdown starts at the library constant; in this class it is read and written only
     * through the interface accessors below.
     */
    private int counterToDisplayInterstitial = GenericValues.TOTAL_PAGES_UNTILL_DISPLAY_INTERSTITIAL;

    private int currentChapterIndex = 0;

    /**
     * Counts the fields reflected from the generated R.raw class, so every raw resource in this
     * package counts as one chapter page.
     */
    private final int TOTAL_PAGES = R.raw.class.getDeclaredFields().length;
    /**
     * Adds two tabs: the TOC at index 0 and the last page at TOTAL_TABS - 1. With 10 raw files
     * there are 12 tabs, chapters sit at 1 to 10, and the last page is at 11.
     */
    private final int TOTAL_TABS  = TOTAL_PAGES + 2;

    /**
     * True while the controls show the chapter-page state; the back and next listeners check it so
     * they repaint only on the first move away from either end.
     */
    private boolean inMiddlePages = false;

    /**
     * Holds the user's last choice on the sound image; controlImagesMiddlePages picks the icon
     * from it, and isSoundOn() exposes it.
     */
    private boolean isSoundOn = true;

    /**
     * getSiteURL returns this prefix as is; nothing in this class appends to it.
     */
    private static final String siteUrl    = "file:///android_asset/html_pages/html_chapter_";

    @Override
    protected void onStart() {
        super.onStart();
        // The flag lives in private preferences, and only the neutral button writes false. The
        // dialog therefore reappears on every start until that button is pressed; closing it any
        // other way leaves the flag true.
        final SharedPreferences sharedPreferences = getSharedPreferences("tag_TwayeshsharedPreferences", MODE_PRIVATE);
        boolean isFirstRun = sharedPreferences.getBoolean("tag_isFirstRun", true);
        if (isFirstRun) {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(com.velritec.audiobooklib.R.string.cookies))
                    .setMessage(getResources().getString(com.velritec.audiobooklib.R.string.cookies_description))
                    .setNeutralButton(getResources().getString(com.velritec.audiobooklib.R.string.cookies_understand), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sharedPreferences.edit().putBoolean("tag_isFirstRun", false).commit();
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.velritec.audiobooklib.R.layout.screen_main);

        mainActivity = new MainActivity();
        myTextToSpeech = new MyTextToSpeech(this);
        myShareIntent = new MyShareIntent(this);

        // Every icon is decoded once here so the controlImages methods can swap images without
        // decoding again.
        bitmap_home          = BitmapFactory.decodeResource(getResources(), com.velritec.audiobooklib.R.drawable.icon_home);
        bitmap_toc           = BitmapFactory.decodeResource(getResources(), com.velritec.audiobooklib.R.drawable.icon_toc);
        bitmap_back          = BitmapFactory.decodeResource(getResources(), com.velritec.audiobooklib.R.drawable.icon_back);
        bitmap_back_disabled = BitmapFactory.decodeResource(getResources(), com.velritec.audiobooklib.R.drawable.icon_back_disabled);
        bitmap_next          = BitmapFactory.decodeResource(getResources(), com.velritec.audiobooklib.R.drawable.icon_next);
        bitmap_next_disabled = BitmapFactory.decodeResource(getResources(), com.velritec.audiobooklib.R.drawable.icon_next_disabled);
        bitmap_sound_on      = BitmapFactory.decodeResource(getResources(), com.velritec.audiobooklib.R.drawable.icon_sound_on);
        bitmap_sound_off     = BitmapFactory.decodeResource(getResources(), com.velritec.audiobooklib.R.drawable.icon_sound_off);
        bitmap_sound_disabled= BitmapFactory.decodeResource(getResources(), com.velritec.audiobooklib.R.drawable.icon_sound_disabled);


        screen_main = (LinearLayout) findViewById(com.velritec.audiobooklib.R.id.screen_main);
        screen_chapters = (LinearLayout) findViewById(com.velritec.audiobooklib.R.id.screen_chapters);

        imageView_start = (ImageView) findViewById(com.velritec.audiobooklib.R.id.imageView_start);
        imageView_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the chapter screen appears, the controls are reset to the TOC state (back
                // and sound disabled). An interstitial is loaded so that the home action can
                // display it later.
                controlImagesReset();
                screen_main.setVisibility(View.GONE);
                screen_chapters.setVisibility(View.VISIBLE);
                mainActivityAds.loadNewInterstitial();
            }
        });


        imageView_share = (ImageView) findViewById(com.velritec.audiobooklib.R.id.imageView_share);
        imageView_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myShareIntent.startActivity();
            }
        });

        imageView_about = (ImageView) findViewById(com.velritec.audiobooklib.R.id.imageView_about);
        imageView_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutDialog.showAbout(MainActivity.this,
                        getResources().getString(com.velritec.audiobooklib.R.string.app_name),
                        getResources().getString(R.string.about));
            }
        });

        imageView_home_toc = (ImageView) findViewById(com.velritec.audiobooklib.R.id.imageView_home_toc);
        imageView_home_toc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the TOC tab this button acts as home: it shows the interstitial and returns
                // to the start screen. On any other tab it stops speech and jumps back to the TOC.
                if (mViewPager.getCurrentItem() == 0) {
                    mainActivityAds.displayInterstitial();
                    screen_main.setVisibility(View.VISIBLE);
                    screen_chapters.setVisibility(View.GONE);
                } else {
                    controlImagesReset();
                    returnToTOC();
                }
            }
        });

        imageView_back = (ImageView) findViewById(com.velritec.audiobooklib.R.id.imageView_back);
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repaints before moving when leaving the last page or the TOC. After the move,
                // landing on tab 0 resets the controls; for example, going back from tab 1 moves
                // to 0 and triggers the reset.
                if (mViewPager.getCurrentItem() > 0) {
                    if (!inMiddlePages)
                        controlImagesMiddlePages();
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                    if (mViewPager.getCurrentItem() == 0)
                        controlImagesReset();
                }
            }
        });

        imageView_next = (ImageView) findViewById(com.velritec.audiobooklib.R.id.imageView_next);
        imageView_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 12 tabs, moving next from tab 10 lands on 11, which equals TOTAL_TABS - 1.
                // The controls then switch to the end-of-book state with next disabled.
                if (mViewPager.getCurrentItem() < TOTAL_TABS - 1) {
                    if (!inMiddlePages)
                        controlImagesMiddlePages();
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                    if (mViewPager.getCurrentItem() == TOTAL_TABS - 1)
                        controlImagesEndOfBook();
                }
            }
        });

        imageView_soundControl = (ImageView) findViewById(com.velritec.audiobooklib.R.id.imageView_settings);
        imageView_soundControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only chapter tabs (1 to TOTAL_TABS - 2) respond. The toggle depends on whether
                // the engine is speaking right now, not on isSoundOn. After speech finishes, a tap
                // therefore starts chapterText again from its beginning.
                if (mViewPager.getCurrentItem() > 0 &&
                        mViewPager.getCurrentItem() < TOTAL_TABS - 1) {
                    if (myTextToSpeech.getTextToSpeech().isSpeaking()) {
                        isSoundOn = false;
                        myTextToSpeech.StopReading();
                        imageView_soundControl.setImageBitmap(bitmap_sound_off);
                    } else {
                        isSoundOn = true;
                        myTextToSpeech.startReading(chapterText);

                        imageView_soundControl.setImageBitmap(bitmap_sound_on);
                    }
                }
            }
        });

        // The adapter exists before the TOC and last fragments are handed to it. The TOC fragment
        // receives the pager so it can change tabs itself.
        mSectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(com.velritec.audiobooklib.R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        fragmentPageTOC  = new FragmentPageTOC(this);
        ((FragmentPageTOC) fragmentPageTOC).setViewPager(mViewPager);
        Fragment fragmentPageLast = new FragmentPageLast();
        mSectionsPagerAdapter.setFragmentPages(fragmentPageTOC, fragmentPageLast);

        LinearLayout layout = (LinearLayout)findViewById(com.velritec.audiobooklib.R.id.screen_parent);

        // Ten keyword strings from this app's resources go to the ads helper together with the ID
        // array from the library.
        String keyWords[] = {
                getResources().getString(R.string.admob_keyWord_01),
                getResources().getString(R.string.admob_keyWord_02),
                getResources().getString(R.string.admob_keyWord_03),
                getResources().getString(R.string.admob_keyWord_04),
                getResources().getString(R.string.admob_keyWord_05),
                getResources().getString(R.string.admob_keyWord_06),
                getResources().getString(R.string.admob_keyWord_07),
                getResources().getString(R.string.admob_keyWord_08),
                getResources().getString(R.string.admob_keyWord_09),
                getResources().getString(R.string.admob_keyWord_10)
        };

        mainActivityAds = new MainActivityAds(this, layout,
                getResources().getStringArray(com.velritec.audiobooklib.R.array.admobID_01),
                keyWords);

    }

    @Override
    public MyTextToSpeech getMyTextToSpeech() {
        return myTextToSpeech;
    }

    @Override
    public MainActivityAds getMainActivityAds() {
        return mainActivityAds;
    }

    @Override
    public int getCurrentInterstitialCountDown() {
        return counterToDisplayInterstitial;
    }

    @Override
    public void setCurrentInterstitialCountDown(int countDown) {
        counterToDisplayInterstitial = countDown;
    }

    @Override
    public int getTotalPages() {
        return TOTAL_PAGES;
    }

    @Override
    public int getTotalTabs() {
        return TOTAL_TABS;
    }

    @Override
    public int getChapterOneIndex() {
        // Returns the resource id of the first chapter's raw file, not a pager position.
        return R.raw.text_chapter_01;
    }

    @Override
    public int getChapterOneTitleIndex() {
        return R.string.button_chapter_01;
    }

    @Override
    public int getCurrentReadingChapterIndex() {
        return currentChapterIndex;
    }

    @Override
    public void setCurrentReadingChapterIndex(int index) {
        currentChapterIndex = index;
    }

    @Override
    public String getChapterName(int id) {
        return getString(id);
    }

    @Override
    public String getChapterString(int id) {
        // Each call reads the whole raw resource and replaces the cached chapterText. The sound
        // button therefore always speaks the most recently loaded chapter.
        InputStream inputStream = getResources().openRawResource(id);
        chapterText = ChapterTextInputStream.ReadChapterText(inputStream);
        return chapterText;
    }

    @Override
    public boolean isSoundOn() {
        return isSoundOn;
    }

    @Override
    public String getCurrentlyLoadedChapterText() {
        return chapterText;
    }

    @Override
    public String getSiteURL() {
        return siteUrl;
    }

    @Override
    public void onBackPressed() {
        // Mirrors the home/TOC button: exit from the start screen, start screen from the TOC, and
        // the TOC from any other tab. Unlike the button, the last branch does not call
        // controlImagesReset itself.
        if (screen_main.getVisibility() == View.VISIBLE) {
            ExitTheApp.exitTheApp(this);
        } else {
            if (mViewPager.getCurrentItem() == 0) {
                mainActivityAds.displayInterstitial();
                screen_main.setVisibility(View.VISIBLE);
                screen_chapters.setVisibility(View.GONE);
            } else {
                returnToTOC();
            }
        }
    }

    /**
     * The TOC state: home icon, sound disabled, back disabled and next enabled, with inMiddlePages
     * cleared.
     */
    @Override
    public void controlImagesReset() {
        inMiddlePages = false;
        imageView_home_toc.setImageBitmap(bitmap_home);
        imageView_soundControl.setImageBitmap(bitmap_sound_disabled);
        setBackButtonImageEnabled(false);
        setNextButtonImageEnabled(true);
    }

    /**
     * The sound icon follows isSoundOn, not whether speech is currently playing.
     */
    @Override
    public void controlImagesMiddlePages() {
        inMiddlePages = true;
        imageView_home_toc.setImageBitmap(bitmap_toc);
        setBackButtonImageEnabled(true);
        setNextButtonImageEnabled(true);

        if (isSoundOn)
            imageView_soundControl.setImageBitmap(bitmap_sound_on);
        else
            imageView_soundControl.setImageBitmap(bitmap_sound_off);
    }

    /**
     * The last-page state: the TOC icon, sound disabled and next disabled; only back remains
     * enabled.
     */
    @Override
    public void controlImagesEndOfBook() {
        inMiddlePages = false;
        imageView_home_toc.setImageBitmap(bitmap_toc);

        imageView_soundControl.setImageBitmap(bitmap_sound_disabled);

        setBackButtonImageEnabled(true);
        setNextButtonImageEnabled(false);
    }

    private void setBackButtonImageEnabled(boolean value) {
        if (value) {
            imageView_back.setImageBitmap(bitmap_back);
        } else {
            imageView_back.setImageBitmap(bitmap_back_disabled);
        }
    }

    private void setNextButtonImageEnabled(boolean value) {
        if (value) {
            imageView_next.setImageBitmap(bitmap_next);
        } else {
            imageView_next.setImageBitmap(bitmap_next_disabled);
        }
    }

    /**
     * Speech is stopped before the jump so that reading does not continue over the table of
     * contents.
     */
    public void returnToTOC() {
        myTextToSpeech.StopReading();
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainActivityAds.resumeAdView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Speech stops and the icon shows off, but isSoundOn keeps its value. The next
        // chapter-page repaint therefore shows the icon from the earlier choice.
        myTextToSpeech.StopReading();
        imageView_soundControl.setImageBitmap(bitmap_sound_off);
        mainActivityAds.pauseAdView();
    }

    @Override
    public void onDestroy() {
        // Stops reading, stops and shuts down the engine if one exists, releases the ad view, and
        // then ends the process with System.exit(0).
        myTextToSpeech.StopReading();
        if(myTextToSpeech.getTextToSpeech() != null){
            myTextToSpeech.getTextToSpeech().stop();
            myTextToSpeech.getTextToSpeech().shutdown();
        }
        mainActivityAds.destroyAdView();
        System.exit(0);
        super.onDestroy();
    }

    /**
     * Lets holders of the ActivityInterface run the lifecycle methods directly; this does the same
     * work as the system callbacks.
     */
    @Override
    public void myOnResume() {
        onResume();
    }

    @Override
    public void myOnPause() {
        onPause();
    }

    @Override
    public void myOnDestroy() {
        onDestroy();
    }
}
