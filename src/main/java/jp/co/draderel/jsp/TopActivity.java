/*
 * Runs the app's top menu screen. It builds one of four layouts (Japanese or English, drawer-style
 * or grid-style) and routes each menu tap to another screen, most of them only after the
 * downloaded SQL data passes its checks. onCreate may launch the download screen and registers for
 * push messages. onResume rebuilds the layout, can run a three-part bookmark upload whose
 * callbacks meet in finish_message and the error_message methods, and loads header images.
 * onWindowFocusChanged fetches notices and checks once for newer data, and onStart begins a
 * rotating banner driven by a Handler. State that must outlive one instance is kept in the private
 * preferences file named by SettingName.
 */
package jp.co.draderel.jsp;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.dreamonline.android.customui.TabBarHelper;
import jp.co.dreamonline.android.util.AnalyticsManager;
import jp.co.dreamonline.android.util.ResourceUtility;
import jp.co.dreamonline.endoscopic.society.database.AppSettingInfo;
import jp.co.dreamonline.endoscopic.society.database.BookmarkData;
import jp.co.dreamonline.endoscopic.society.database.CommonListData;
import jp.co.dreamonline.endoscopic.society.database.InformationData;
import jp.co.dreamonline.endoscopic.society.database.PersonBookmarkData;
import jp.co.dreamonline.endoscopic.society.database.SQLUpdateData;
import jp.co.dreamonline.endoscopic.society.logic.FileManager;
import jp.co.dreamonline.endoscopic.society.logic.GetReadFileText;
import jp.co.dreamonline.endoscopic.society.logic.IntentMap;
import jp.co.dreamonline.endoscopic.society.logic.LanguageManager;
import jp.co.dreamonline.endoscopic.society.logic.LibraryManager;
import jp.co.dreamonline.endoscopic.society.logic.NetworkManager;
import jp.co.dreamonline.endoscopic.society.logic.PdfManager;
import jp.co.dreamonline.endoscopic.society.logic.SettingManager;
import jp.co.dreamonline.endoscopic.society.logic.StringConverter;
import jp.co.dreamonline.endoscopic.society.logic.SyncGoogleCalendar;
import jp.co.dreamonline.endoscopic.society.ui.BannerWebView;
import jp.co.dreamonline.parser.AbstractUserIDParser;
import jp.co.dreamonline.parser.GetInfomationParser;
import jp.co.dreamonline.parser.MargeDataBase;
import jp.co.dreamonline.parser.PersonUserIDParser;
import jp.co.dreamonline.parser.SQLParser;
import jp.co.dreamonline.parser.SessionUserIDParser;

public class TopActivity extends Activity {
	/**
	 * Link of the banner now shown; set by onCreateBannerTimer and read by onTouchListener and
	 * Web1 when the banner is tapped.
	 */
	Uri mUri;
	static String banner_url;
	/**
	 * Bound to the main thread because the activity creates it; it posts changeBannerImage for the
	 * next banner, and onStop removes the pending post.
	 */
	private final Handler mHandlerBanner = new Handler();
    /**
     * Created in onStart only when the banner text file exists, so it stays null when there is no
     * banner.
     */
    private Runnable changeBannerImage;
	BannerWebView bannerWebView;
	Button drawerButton;
	Button backButton;

	/**
	 * Mirrors whether the right-hand drawer is open; the drawer listener writes it and the drawer
	 * button reads it to choose between opening and closing.
	 */
	Boolean mSlideState = false;

	static int filesize_all;
	static double total_size;

	/**
	 * Bundle key that carries mIsUpdateCheck across recreation, so a rotation does not repeat the
	 * update query.
	 */
	private static final String SAVE_TOP_UPDATE_CHECK = "SAVE_TOP_UPDATE_CHECK";
	
	/**
	 * Name of the private preferences file this activity uses for keys such as NEED_UPDATE,
	 * ChangeLanguage, FastNetErr, ACTIVITY_END, CalendarID, bannar_no and isFullPage.
	 */
	public static final String SettingName = "PREFERENCES_FILE";
	public static final String settingFlgInfo_JP = "isInfo_JP";
	public static final String settingGetInfo_JP = "getInfo_pref_JP";
	public static final String settingFlgInfo_US = "isInfo_US";
	public static final String settingGetInfo_US = "getInfo_pref_US";
	
	/**
	 * Can be null when the chosen layout lacks this view, so onResume checks it before setting the
	 * item image.
	 */
	private AppCompatImageView activity_top_item_aciv;
	private ConstraintLayout topLayout;

    public static String mActivetiyName = "Top";

	/**
	 * Read once in onCreate. 0 selects the unprefixed file names and getDatabaseManager; any other
	 * value selects the "en_" names and getDatabaseManagerEn. A language switch restarts the
	 * activity rather than updating this field.
	 */
	private int mLanguage;
	String strFullpage = "";
	
	/**
	 * Completion flags for one bookmark sync round. finish_message acts only once both the session
	 * and the abstract flags are true.
	 */
	boolean Finish_flg_abstract = false;
	boolean Finish_flg_session = false;
	boolean Finish_flg_person = false;
	
	/**
	 * Set when an upload succeeds; finish_message needs at least one of the abstract and session
	 * flags.
	 */
	boolean Message_OK_abstract = false;
	boolean Message_OK_session = false;
	boolean Message_OK_person = false;
	
	/**
	 * General failure flags. error_message shows its toast only when both are true, so one toast
	 * covers a round in which both uploads failed.
	 */
	boolean Error_flg_abstract = false;
	boolean Error_flg_session = false;
	
	/**
	 * Failure flags for codes 104, 1 and 103. error_message_login toasts only when both are set.
	 */
	boolean Error_flg_abstract_login = false;
	boolean Error_flg_session_login = false;
	
	/**
	 * Touch handler attached to the banner WebView. With no link it returns true for every event,
	 * so the page gets no touches. With a link, a press dims the banner and is passed on, moves
	 * are swallowed, and a release restores full opacity and opens the link.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v.getId() == R.id.activity_top_footer_bwv) {
				// An empty or missing link means the banner is not tappable.
				if (mUri == null || mUri.toString().equals("")) {
					return true;
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					bannerWebView.setAlpha(0.5f);
					// Returning false lets the WebView still receive the down event.
					return false;
				case MotionEvent.ACTION_MOVE:
					return true;
				case MotionEvent.ACTION_UP:
					bannerWebView.setAlpha(1f);
					if (mUri != null && !mUri.toString().equals("")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
						// Opens the link through a chooser rather than a fixed app.
						startActivity(Intent.createChooser(intent, "起動アプリ選択"));
					}
					
					return false;
				}
			}
			return false;
		}
	};
	
	/**
	 * Parser callbacks are created lazily by the create…Listener methods and reused for every
	 * later sync round.
	 */
	private SessionUserIDParser.NewUserIDParserListener mUserIDParserListener = null;
	private AbstractUserIDParser.NewUserIDParserListenerAbstract mAbstractListener = null;
	private PersonUserIDParser.NewUserIDParserListenerPerson mPersonListener = null;
	
	private GetInfomationParser.NewUserIDParserListenerGetInfo mGetInformation = null;
	
	private SyncGoogleCalendar.NewGoogleCalendarSyncListener mSyncListener = null;
	// 更新データがあれば確認ボタンをスライド表示する
	private SQLParser.NewUserIDParserListenerSQL updateCheckListenerSQL = new SQLParser.NewUserIDParserListenerSQL() {
		@Override
		public void onFinishParse(ArrayList<SQLUpdateData> sqlUpdateData, int JSONErrCode) {
			// A reply without error and with data means newer data exists. NEED_UPDATE is
			// persisted so onResume can show the button again after the layout is rebuilt.
			if (JSONErrCode == 0 && sqlUpdateData != null) {
				SharedPreferences pref = getSharedPreferences(SettingName, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("NEED_UPDATE", true);
				editor.commit();

				AnimationSet set = new AnimationSet(false);
				set.setFillEnabled(true);
				set.setFillAfter(true);
				set.setDuration(500);
				set.setInterpolator(new DecelerateInterpolator());
				AppCompatTextView checkDownLoad = findViewById(R.id.activity_top_db_check_actv);
				checkDownLoad.setVisibility(View.VISIBLE);
				// Slides the button down from one button-height above its place to its place over
				// 500 ms; fill-after keeps it at the end position. If the height is still 0, no
				// slide is visible.
				set.addAnimation(new TranslateAnimation(0, 0, -mCheckDownLoadH, 0));
				checkDownLoad.startAnimation(set);
				// Clearing the field stops onWindowFocusChanged from sending another SQL query
				// from this instance once an update is found.
				updateCheckListenerSQL = null;
			}
		}
	};
	private boolean mIsUpdateCheck = true;	//NEED_UPDATE変更のための確認フラグ
	/**
	 * Height of the update button, taken on the first window focus; it stays 0 until the view has
	 * been laid out.
	 */
	private int mCheckDownLoadH = 0;
	private int mSocietyNo = 0;


	/**
	 * Chosen in onResume from the common list. It picks the drawer layout (true) or the grid
	 * layout (false). The first menuCreateView call in onCreate uses the default false.
	 */
	Boolean isNewTop = false;

    NavigationView navigationView;
    DrawerLayout drawerLayout;
    RecyclerView notificationRecyclerView;
    NotificationAdapter notificationAdapter;

    CardView notificationCardView;
    View emptyView;
    TextView noSearchTextView;
	// Google Cloud Messaging
    private final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                }
            };
    /**
     * Deletes depth-first: for a directory "a" holding "b.txt", "b.txt" is deleted before "a". It
     * returns false at the first child that cannot be deleted, leaving the remaining entries in
     * place.
     */
    public static boolean deleteFile(File path) {
        if(path.isDirectory()) {
            for(String s : path.list()) {
                if(!deleteFile(new File(path, s))) {
                    return false;
                }
            }
        }
        return path.delete();
    }

	/**
	 * Besides building the screen, this may launch TopDownloadActivity from three separate
	 * triggers: full-page mode, a pending language change, or a first login. It also resets stale
	 * SQL files.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SharedPreferences pref = getSharedPreferences(SettingName, Context.MODE_PRIVATE);
		// 言語取得
		mLanguage = LanguageManager.getLanguage(getApplicationContext());
		mSocietyNo = SettingManager.getSelectSocietyNo(this);

		// Picks the language-specific full-page marker file, e.g. "en_fullpage.txt" when mLanguage
		// is 1.
		if (mLanguage == 0) {
			strFullpage = "fullpage.txt";
		} else {
			strFullpage = "en_fullpage.txt";
		}
		// The download screen opens here only when the marker file exists and the isFullPage
		// preference is true.
		if (GetReadFileText.isFileExists(strFullpage, getApplicationContext())) {
			if(pref.getBoolean("isFullPage", false)){
				intentDownloadProgress();
			}
		}


		mIsUpdateCheck = true;
		// On recreation the pending update-check flag is restored (default true). On a fresh start
		// NEED_UPDATE is reset to false, so a button left from an earlier run is not shown.
		if (savedInstanceState != null) {
			mIsUpdateCheck = savedInstanceState.getBoolean(SAVE_TOP_UPDATE_CHECK, true);
		} else {
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("NEED_UPDATE", false);
			editor.commit();
		}

		if (getResources().getBoolean(R.bool.beacon_flag)) {
			beaconInit();
		}
		
		// ダウンロード
		Boolean isDownload = pref.getBoolean("ChangeLanguage",false);
		// ChangeLanguage is set by the language toggle before the restart. It is cleared here even
		// when offline, so the download is attempted only on the first start after the switch.
		if (isDownload == true) {
			// Fullpage checkはとばす
			if (NetworkManager.isNetworkConnected(getApplicationContext())){
				intentDownloadProgress();
			}
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("ChangeLanguage", false);
			editor.commit();
		}

		// Push通知
		try {
			// checkNotNull throws NullPointerException with a formatted message. It is caught
			// below together with any GCMRegistrar exception, so a push setup failure is only
			// logged.
			checkNotNull(this.getString(R.string.SENDER_ID), "SENDER_ID");
			checkNotNull("https://updates.example/webUpdate/Society/PutToken", "SERVER_URL");
			// Stop if the device doesn't have Google Play service APK
	        GCMRegistrar.checkDevice(this);
	        // Make sure the manifest was properly set
	        GCMRegistrar.checkManifest(this);
	        final String regId = GCMRegistrar.getRegistrationId(this);
	        // Registers with the sender id only when no registration id has been stored yet.
	        if (regId.equals("")) {
	          GCMRegistrar.register(this, this.getString(R.string.SENDER_ID));
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        try {
            registerReceiver(mHandleMessageReceiver, new IntentFilter("jp.co.draderel.jsp.DISPLAY_MESSAGE"));
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Builds the layout once here; onResume builds it again after deciding isNewTop.
        menuCreateView();


        // First login for the selected society: download when online, otherwise show a network
        // toast if FastNetErr is true (its default).
        if(SettingManager.getFastLogin(mSocietyNo,this)){
			if (NetworkManager.isNetworkConnected(getApplicationContext())) {
				intentDownloadProgress();
			}else{
				String mes;
				if(mLanguage == 0) {
					mes = this.getString(R.string.NETWORK_ERR);
				}else{
					mes = this.getString(R.string.NETWORK_ERR_EN);
				}
				if (pref.getBoolean("FastNetErr", true)) {
					Toast.makeText(getApplicationContext(), mes, Toast.LENGTH_SHORT).show();
				} else {
					SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean("FastNetErr", false);
					editor.commit();
				}
			}
		}

		// Clearing the flag makes the first-login branch run only once per society.
		SettingManager.setFastLogin(mSocietyNo,false,this);

		// If the SQL files are missing or fail the size check, they are deleted and the update
		// date reset to FIRST_DATE, so later update queries start from that date.
		if (!FileManager.isSqlFilesDownload(mSocietyNo,this, this.getApplicationContext())
				|| !FileManager.checkSqlFileSize(mSocietyNo,this,this.getApplicationContext())) {
			FileManager.deleteSqlFile(mSocietyNo,this, this.getApplicationContext());
			SettingManager.setUpdateDates(SettingManager.FIRST_DATE, mSocietyNo, this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the once-per-instance update check from running again after a configuration
		// change.
		outState.putBoolean(SAVE_TOP_UPDATE_CHECK, mIsUpdateCheck);
	}

	/**
	 * Reads the society number fresh from SettingManager instead of mSocietyNo. Request code 0 and
	 * result code 1 are handled in onActivityResult, which restarts this screen.
	 */
	public void intentDownloadProgress() {
		int id = SettingManager.getSelectSocietyNo(getApplicationContext());
		Intent downloadProgress = new Intent(this, TopDownloadActivity.class);
		downloadProgress.putExtra("DOWNLOAD_TARGET_SOCIETY_ID", id);
		startActivityForResult(downloadProgress, 0);
	}

	/**
	 * Used only for the drawer-style layout. It wires the notice list whose rows
	 * createGetInformationParserListener fills.
	 */
	private void initNotificationView(){
        notificationCardView = findViewById(R.id.notification_cardView);
        notificationRecyclerView = findViewById(R.id.notification_recyclerView);
        emptyView = findViewById(R.id.empty_view);
        noSearchTextView = findViewById(R.id.no_search_textView);

        notificationAdapter = new NotificationAdapter();
        notificationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        notificationRecyclerView.setAdapter(notificationAdapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // Uses the app's own divider drawable in place of the default one.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_devider));
        notificationRecyclerView.addItemDecoration(dividerItemDecoration);
    }


    /**
     * The toggle keeps mSlideState in step with the drawer. The drawer sits on the right edge, so
     * both open and close use Gravity.RIGHT.
     */
    private void initDrawerLayout(){
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open_drawer, R.string.close_drawer){
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                mSlideState = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                mSlideState = false;
            }
        };
        drawerLayout.addDrawerListener(actionBarDrawerToggle);

        // Aligns the toggle's state with the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();

        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSlideState){
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }else{
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
    }
    /**
     * The notice card and the empty view both open the notice list. Each drawer item dispatches to
     * its goto method and then closes the drawer; returning false leaves the item unselected.
     */
    private void initOnClickListener(){
        notificationCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoInformation();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoInformation();
            }
        });
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.nav_information :
                        gotoInformation();
                        break;
                    case R.id.nav_audience :
                        gotoAudience();
                        break;
                    case R.id.nav_session :
                        gotoSession();
						break;
                    case R.id.nav_schedule :
                        gotoSchedule();
                        break;
                    case R.id.nav_map :
                        gotoMap();
                        break;
                    case R.id.nav_search :
                        gotoSearch();
                        break;
                    case R.id.nav_chair :
                        gotoChair();
                        break;
                    case R.id.nav_greeting :
                        gotoGreeting();
						break;
                    case R.id.nav_search_category :
                        gotoSearchCategory();
                        break;
                    case R.id.nav_search_date :
                        gotoSearchDate();
                        break;
                    case R.id.nav_language :
                        gotoLanguage();
                        break;
                    case R.id.nav_settings :
                        gotoSettings();
						break;
                }
                drawerLayout.closeDrawer(Gravity.RIGHT);
                return false;
            }
        });
    }

    private void gotoInformation(){
        // Sets the shared static tab number before launching, as the other goto methods do with
        // their own values.
        TabBarHelper.mSelectedTabNo = 0;
        Intent mainIntent = new Intent(TopActivity.this,SearchInformationActivity.class);
        startActivityForResult(mainIntent,0);
    }
    private void gotoSession(){
		// Each SQL-dependent destination goes through isSQLErrorMessage(true), which toasts and
		// returns false when the downloaded data is unusable.
		if (isSQLErrorMessage(true)) {
			TabBarHelper.mSelectedTabNo = 102;
			Intent mainIntent = new Intent(TopActivity.this,NowSessionActivity.class);
			startActivityForResult(mainIntent,0);
		}
    }
	/**
	 * Opens the schedule for today when today falls within the conference. It walks
	 * conferenceDayCount days from the start date, comparing each formatted day with today in
	 * Japan time. Example: start day D, 3 days, today D+1 gives a match on the second pass and
	 * opens D+1; with no match it opens the raw start-date string. It needs at least one
	 * AppSettingInfo row, because get(0) throws on an empty list.
	 */
	private void gotoSchedule(){
		if (isSQLErrorMessage(true)) {
			Locale jpLocale = Locale.JAPAN;//日本のロケールの取得
			// Today is computed in the Asia/Tokyo zone whatever the device zone is, so the date
			// comparison follows conference-local dates.
			TimeZone jsTimeZone = TimeZone.getTimeZone("Asia/Tokyo");
			Calendar cal1 = Calendar.getInstance(jsTimeZone,jpLocale);//タイムゾーンを考慮して日本時間で現在時刻を設定
			cal1.setTimeZone(jsTimeZone);//これはいらないかも
			String nowDate = StringConverter.convertDetailStringFromCalendarSchedule(cal1);
			ArrayList<AppSettingInfo> appSettingInfoListAtSocietyInfo;
			if (mLanguage == 0) {
				appSettingInfoListAtSocietyInfo = ((SocietyApplication) getApplication()).getDatabaseManager().selectAppSettingInfoData();
			} else {
				appSettingInfoListAtSocietyInfo = ((SocietyApplication) getApplication()).getDatabaseManagerEn().selectAppSettingInfoData();
			}
			Boolean openStartDate = true;
			Calendar cal2 = StringConverter.convertCalendarFromString(
					appSettingInfoListAtSocietyInfo.get(0).mConferenceStartDate);

			for (int i =0; i< appSettingInfoListAtSocietyInfo.get(0).conferenceDayCount; i++) {
				String scheduleDate = StringConverter.convertDetailStringFromCalendarSchedule(cal2);
				if (nowDate.equals(scheduleDate)){
					Intent intent;
					// The myscadule_flag resource picks the screen and the extra key: MySchedule
					// takes "Date", MyScheduleBookmark takes "CALENDERDATE".
					if (getResources().getBoolean(R.bool.myscadule_flag)){
						intent = new Intent(this, MySchedule.class);
						intent.putExtra("Date", scheduleDate);
					}else {
						intent = new Intent(this, MyScheduleBookmark.class);
						intent.putExtra("CALENDERDATE", scheduleDate);
					}
					startActivityForResult(intent, 0);
					openStartDate = false;
				}
				// Advances one calendar day per pass; Calendar.add rolls months and years over.
				cal2.add(Calendar.DATE, 1);
			}
			if (openStartDate) {
				Intent intent;
				if (getResources().getBoolean(R.bool.myscadule_flag)){
					intent = new Intent(this, MySchedule.class);
					intent.putExtra("Date", appSettingInfoListAtSocietyInfo.get(0).mConferenceStartDate);
				}else {
					intent = new Intent(this, MyScheduleBookmark.class);
					intent.putExtra("CALENDERDATE", appSettingInfoListAtSocietyInfo.get(0).mConferenceStartDate);
				}
				startActivityForResult(intent, 0);
			}
		}
    }
    /**
     * If the common list table has rows of type 10, MapActivity opens; otherwise IntentMap.MapMove
     * decides how the map is shown.
     */
    private void gotoMap(){
		if (isSQLErrorMessage(true)) {
			AnalyticsManager.sendView("Map View",this);
			// ＜マップ画面＞　コモンリスト有り・無しでの動作変更
			boolean isFile = false;
			if(LibraryManager.checkTable(this, "tblCommonList")) {
				ArrayList<CommonListData> commondatas = LibraryManager.selectCommonListAtType(this,10,true);
				if (commondatas.size() > 0){
					isFile = true;
				}
			}
			if (isFile) {
				Intent mainIntent = new Intent(TopActivity.this, MapActivity.class);
				startActivityForResult(mainIntent, 0);
			} else {
				IntentMap.MapMove(this,getApplicationContext(),null);
			}
		}
    }
    private void gotoSearch(){
		if (isSQLErrorMessage(true)) {
			TabBarHelper.mSelectedTabNo = 104;
			Intent mainIntent = new Intent(TopActivity.this,SearchListExpandActivity.class);
			startActivityForResult(mainIntent,0);
		}		
    }
    private void gotoChair(){
		if (isSQLErrorMessage(true)) {
			TabBarHelper.mSelectedTabNo = 0;
			Intent intent = new Intent(TopActivity.this,SearchDoctorActivity.class);
			startActivityForResult(intent,0);
		}
    }
    private void gotoSearchCategory(){
		if (isSQLErrorMessage(true)) {
			TabBarHelper.mSelectedTabNo = 0;
			Intent intent = new Intent(TopActivity.this,SearchCategoryActivity.class);
			startActivityForResult(intent,0);
		}
    }
    /**
     * Flips the stored language between "0" and "1", marks ChangeLanguage so the next onCreate
     * starts a download, and relaunches this activity with FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void gotoLanguage(){
        //Button　日本語／英語
        String language;
        if (mLanguage == 0) {
            language = "1";
        }else {
            language = "0";
        }

		LanguageManager.setLanguageString(getApplicationContext(), language);

		SharedPreferences pref = getSharedPreferences(SettingName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("ChangeLanguage", true);
		editor.commit();

		// Result 1 is the same code that onActivityResult treats as a request to restart the top
		// screen.
		setResult(1);
		Intent intent = new Intent(this,TopActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
    }
    /**
     * Follows the same today-in-conference walk as gotoSchedule, but re-reads the language from
     * LanguageManager and always opens CalendarLandscapeActivity with the "Date" extra.
     */
    private void gotoSearchDate(){
		if (isSQLErrorMessage(true)) {
		int language = LanguageManager.getLanguage(getApplicationContext());
		Locale jpLocale = Locale.JAPAN;//日本のロケールの取得
		TimeZone jsTimeZone = TimeZone.getTimeZone("Asia/Tokyo");
		Calendar cal1 = Calendar.getInstance(jsTimeZone,jpLocale);//タイムゾーンを考慮して日本時間で現在時刻を設定
		cal1.setTimeZone(jsTimeZone);//これはいらないかも
		String nowDate = StringConverter.convertDetailStringFromCalendarSchedule(cal1);
		ArrayList<AppSettingInfo> appSettingInfoListAtSocietyInfo;
		if (language == 0) {
			appSettingInfoListAtSocietyInfo = ((SocietyApplication) getApplication()).getDatabaseManager().selectAppSettingInfoData();
		} else {
			appSettingInfoListAtSocietyInfo = ((SocietyApplication) getApplication()).getDatabaseManagerEn().selectAppSettingInfoData();
		}
		Boolean openStartDate = true;
		Calendar cal2 = StringConverter.convertCalendarFromString(
				appSettingInfoListAtSocietyInfo.get(0).mConferenceStartDate);
		for (int i =0; i< appSettingInfoListAtSocietyInfo.get(0).conferenceDayCount; i++) {
			String scheduleDate = StringConverter.convertDetailStringFromCalendarSchedule(cal2);
			if (nowDate.equals(scheduleDate)){
				Intent intent = new Intent(this, CalendarLandscapeActivity.class);
				intent.putExtra("Date", scheduleDate);
				startActivityForResult(intent, 0);
				openStartDate = false;
			}
			cal2.add(Calendar.DATE, 1);
		}
		if (openStartDate) {
			Intent intent = new Intent(this, CalendarLandscapeActivity.class);
			intent.putExtra("Date", appSettingInfoListAtSocietyInfo.get(0).mConferenceStartDate);
			startActivityForResult(intent, 0);
		}
		}
    }
    /**
     * With common list rows of type 0, this shows CommonListActivity in a new task. Otherwise it
     * opens the language-specific audience PDF under the TITLE_MAP title through startActivity, so
     * no result comes back.
     */
    private void gotoAudience(){
		// 参加者向け情報(リスト表示)
		if (isSQLErrorMessage(true)) {
			AnalyticsManager.sendView("Information for Participants Search View",this);
			//★共通リスト
			boolean isFile = false;
			if(LibraryManager.checkTable(this, "tblCommonList")) {
				ArrayList<CommonListData> commondatas = LibraryManager.selectCommonListAtType(this, 0,true);
				if (commondatas.size() > 0){
					isFile = true;
				}
			}
			if (isFile) {
				Intent intent = new Intent(this, CommonListActivity.class);
				intent.putExtra("LISTTYPE", 0);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				// アクティビティ呼び出し
				startActivityForResult(intent, 0);
			} else {
				String makeFileName;
				if (mLanguage == 0) {
					makeFileName = "/audience.pdf";
				} else {
					makeFileName = "/en_audience.pdf";
				}
				int language = LanguageManager.getLanguage(this);
				String strTitle;
				if (language==0) {
					strTitle = this.getString(R.string.TITLE_MAP);
				} else {
					strTitle = this.getString(R.string.TITLE_MAP_EN);
				}

				Intent intent = new Intent(this, PdfActivity.class);
				intent.putExtra("INTENT_TITLE", strTitle);
				intent.putExtra("FILE_NAME", makeFileName);
				startActivity(intent);
			}
		}
    }
    private void gotoSettings(){
		startActivityForResult(new Intent(this, SettingsActivity.class), 0);
    }
    /**
     * One president name opens the single greeting screen; any other count, zero included, opens
     * the selection screen. An empty settings list makes get(0) throw.
     */
    private void gotoGreeting(){
		if (isSQLErrorMessage(true)) {
			ArrayList<AppSettingInfo> appSettingInfoListAtSocietyInfo = null;
			if (mLanguage == 0) {
				appSettingInfoListAtSocietyInfo = ((SocietyApplication) getApplication()).getDatabaseManager().selectAppSettingInfoData();
			} else {
				appSettingInfoListAtSocietyInfo = ((SocietyApplication) getApplication()).getDatabaseManagerEn().selectAppSettingInfoData();
			}
			if (appSettingInfoListAtSocietyInfo.get(0).mPresidentCnvNames.size() == 1) {
				TabBarHelper.mSelectedTabNo = 0;
				Intent intent = new Intent(TopActivity.this,GreetingChairman.class);
				startActivityForResult(intent,0);
			} else {
				TabBarHelper.mSelectedTabNo = 0;
				Intent intent = new Intent(TopActivity.this,GreetingChairman_Select.class);
				startActivityForResult(intent,0);
			}
		}
    }





    /**
     * Inflates one of four layouts by language and isNewTop, then binds every view. It runs from
     * onCreate and again on each onResume, so every call replaces earlier views and listeners.
     * Views found only in some layouts (exhibitors, greeting, chair) are null-checked; the other
     * views are dereferenced directly, so each layout must contain them.
     */
    void menuCreateView() {
		if (mLanguage == 0) {
			if(isNewTop){
                setContentView(R.layout.activity_top);
            }else{
                setContentView(R.layout.activity_top_grid);
            }

		} else {
            if(isNewTop) {
                setContentView(R.layout.activity_top_en);
            }else{
                setContentView(R.layout.activity_top_grid_en);
            }

		}

        // These may be null in the grid layouts; they are used only when isNewTop is true.
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navView);
        drawerButton = findViewById(R.id.drawer_button);

        if(isNewTop){
            initDrawerLayout();
            initNotificationView();
            initOnClickListener();
        }

        backButton = findViewById(R.id.back_button);
        // The on-screen back button calls onBackPressed directly, which does not pass through
        // onKeyDown, so it does not write ACTIVITY_END.
        backButton.setOnClickListener(view -> onBackPressed());


        topLayout = findViewById(R.id.activity_top_parent_cl);
		activity_top_item_aciv = findViewById(R.id.activity_top_item_aciv);

		// 設定
		AppCompatImageView appCompatImageView = findViewById(R.id.activity_top_settings_aciv);
		appCompatImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TopActivity.this, SettingsActivity.class);
				startActivityForResult(intent, 0);
			}
		});

		// 現在のセッション
		appCompatImageView = findViewById(R.id.activity_top_now_session_aciv);
		// Same gate, tab number and target as gotoSession; the two must be kept in step when
		// changed.
		appCompatImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSQLErrorMessage(true)) {
					TabBarHelper.mSelectedTabNo = 102;
					Intent intent = new Intent(TopActivity.this, NowSessionActivity.class);
					startActivityForResult(intent, 0);
				}
			}
		});

		// マイスケジュール
		appCompatImageView = findViewById(R.id.activity_top_schedule_aciv);
		// Repeats gotoSchedule's today-in-conference walk inline; a change to one copy has to be
		// made in the other.
		appCompatImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSQLErrorMessage(true)) {
					Locale jpLocale = Locale.JAPAN;//日本のロケールの取得
					TimeZone jsTimeZone = TimeZone.getTimeZone("Asia/Tokyo");
					Calendar cal1 = Calendar.getInstance(jsTimeZone, jpLocale);//タイムゾーンを考慮して日本時間で現在時刻を設定
					cal1.setTimeZone(jsTimeZone);//これはいらないかも
					String nowDate = StringConverter.convertDetailStringFromCalendarSchedule(cal1);
					ArrayList<AppSettingInfo> appSettingInfoListAtSocietyInfo;
					if (mLanguage == 0) {
						appSettingInfoListAtSocietyInfo = ((SocietyApplication) getApplication()).getDatabaseManager().selectAppSettingInfoData();
					} else {
						appSettingInfoListAtSocietyInfo = ((SocietyApplication) getApplication()).getDatabaseManagerEn().selectAppSettingInfoData();
					}
					Boolean openStartDate = true;
					Calendar cal2 = StringConverter.convertCalendarFromString(
							appSettingInfoListAtSocietyInfo.get(0).mConferenceStartDate);

					for (int i = 0; i < appSettingInfoListAtSocietyInfo.get(0).conferenceDayCount; i++) {
						String scheduleDate = StringConverter.convertDetailStringFromCalendarSchedule(cal2);
						if (nowDate.equals(scheduleDate)) {
							Intent intent;
							if (getResources().getBoolean(R.bool.myscadule_flag)){
								intent = new Intent(TopActivity.this, MySchedule.class);
								intent.putExtra("Date", scheduleDate);
							}else {
								intent = new Intent(TopActivity.this, MyScheduleBookmark.class);
								intent.putExtra("CALENDERDATE", scheduleDate);
							}
							startActivityForResult(intent, 0);
							openStartDate = false;
						}
						cal2.add(Calendar.DATE, 1);
					}
					if (openStartDate) {
						Intent intent;
						if (getResources().getBoolean(R.bool.myscadule_flag)){
							intent = new Intent(TopActivity.this, MySchedule.class);
							intent.putExtra("Date", appSettingInfoListAtSocietyInfo.get(0).mConferenceStartDate);
						}else {
							intent = new Intent(TopActivity.this, MyScheduleBookmark.class);
							intent.putExtra("CALENDERDATE", appSettingInfoListAtSocietyInfo.get(0).mConferenceStartDate);
						}
						startActivityForResult(intent, 0);
					}
				}
			}
		});

		// 会場マップ
		appCompatImageView = findViewById(R.id.activity_top_map_aciv);
		// Inline copy of gotoMap, including the type-10 common list check.
		appCompatImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSQLErrorMessage(true)) {
					AnalyticsManager.sendView("Map View", TopActivity.this);
					boolean isFile = false;
					if (LibraryManager.checkTable(TopActivity.this, "tblCommonList")) {
						ArrayList<CommonListData> commondatas = LibraryManager.selectCommonListAtType(TopActivity.this, 10, true);
						if (commondatas.size() > 0) {
							isFile = true;
						}
					}
					if (isFile) {
						Intent mainIntent = new Intent(TopActivity.this, MapActivity.class);
						startActivityForResult(mainIntent, 0);
					} else {
						IntentMap.MapMove(TopActivity.this, getApplicationContext(), null);
					}
				}
			}
		});

		// 検索
		appCompatImageView = findViewById(R.id.activity_top_search_main_aciv);
		appCompatImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSQLErrorMessage(true)) {
					TabBarHelper.mSelectedTabNo = 104;
					Intent mainIntent = new Intent(TopActivity.this, SearchListExpandActivity.class);
					startActivityForResult(mainIntent, 0);
				}
			}
		});

		// 日付検索
		appCompatImageView = findViewById(R.id.activity_top_search_date_aciv);
		// Inline copy of gotoSearchDate, opening CalendarLandscapeActivity for today or for the
		// start date.
		appCompatImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSQLErrorMessage(true)) {
					int language = LanguageManager.getLanguage(getApplicationContext());

					Locale jpLocale = Locale.JAPAN;//日本のロケールの取得
					TimeZone jsTimeZone = TimeZone.getTimeZone("Asia/Tokyo");
					Calendar cal1 = Calendar.getInstance(jsTimeZone, jpLocale);//タイムゾーンを考慮して日本時間で現在時刻を設定
					cal1.setTimeZone(jsTimeZone);//これはいらないかも
					String nowDate = StringConverter.convertDetailStringFromCalendarSchedule(cal1);
					ArrayList<AppSettingInfo> appSettingInfoListAtSocietyInfo;
					if (language == 0) {
						appSettingInfoListAtSocietyInfo = ((SocietyApplication) getApplication()).getDatabaseManager().selectAppSettingInfoData();
					} else {
						appSettingInfoListAtSocietyInfo = ((SocietyApplication) getApplication()).getDatabaseManagerEn().selectAppSettingInfoData();
					}
					Boolean openStartDate = true;
					Calendar cal2 = StringConverter.convertCalendarFromString(
							appSettingInfoListAtSocietyInfo.get(0).mConferenceStartDate);
					for (int i = 0; i < appSettingInfoListAtSocietyInfo.get(0).conferenceDayCount; i++) {
						String scheduleDate = StringConverter.convertDetailStringFromCalendarSchedule(cal2);
						if (nowDate.equals(scheduleDate)) {
							Intent intent = new Intent(TopActivity.this, CalendarLandscapeActivity.class);
							intent.putExtra("Date", scheduleDate);
							startActivityForResult(intent, 0);
							openStartDate = false;
						}
						cal2.add(Calendar.DATE, 1);
					}
					if (openStartDate) {
						Intent intent = new Intent(TopActivity.this, CalendarLandscapeActivity.class);
						intent.putExtra("Date", appSettingInfoListAtSocietyInfo.get(0).mConferenceStartDate);
						startActivityForResult(intent, 0);
					}
				}
			}
		});

		// ジャンル・地域検索
		appCompatImageView = findViewById(R.id.activity_top_search_category_aciv);
		appCompatImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSQLErrorMessage(true)) {
					TabBarHelper.mSelectedTabNo = 0;
					Intent intent = new Intent(TopActivity.this, SearchCategoryActivity.class);
					startActivityForResult(intent, 0);
				}
			}
		});

		// 生中継ライブビュー
		appCompatImageView = findViewById(R.id.activity_top_website_aciv);
		// Delegates to voidCommonList with list type 26 and the live-view title, which either
		// opens a single entry directly or lists several.
		appCompatImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSQLErrorMessage(true)) {
					TabBarHelper.mSelectedTabNo = 0;
					String strTitle = "";
					if (mLanguage == 0) {
						strTitle = TopActivity.this.getString(R.string.TITLE_LIVE_VIEW);
					} else {
						strTitle = TopActivity.this.getString(R.string.TITLE_LIVE_VIEW_EN);
					}
					voidCommonList(26, false, strTitle);
				}
			}
		});

		// 出展者情報
		appCompatImageView = findViewById(R.id.activity_top_exhibitors_aciv);
		if (appCompatImageView != null) {
			appCompatImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null URL means no exhibitor data, shown as a language-specific toast;
					// otherwise the exhibitor search opens with category 0.
					String strUrlLink = LibraryManager.getExhibitorUrl(TopActivity.this);
					if (strUrlLink == null) {
						String message = "出展企業情報が取得できませんでした。";
						if (mLanguage != 0) {
							message = "No Exhibitors";
						}
						Toast.makeText(TopActivity.this, message, Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(TopActivity.this, SearchExhibitorActivity.class);
						intent.putExtra("INTENT_SEARCH_CATEGORY", 0);
						startActivity(intent);
					}
				}
			});
		}

		// 参加者向け情報
		appCompatImageView = findViewById(R.id.activity_top_audience_aciv);
		// Inline copy of gotoAudience: common list rows of type 0 select the list screen, and
		// their absence selects the audience PDF.
		appCompatImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 参加者向け情報(リスト表示)
				if (isSQLErrorMessage(true)) {
					AnalyticsManager.sendView("Information for Participants Search View", TopActivity.this);
					//★共通リスト
					boolean isFile = false;
					if (LibraryManager.checkTable(TopActivity.this, "tblCommonList")) {
						ArrayList<CommonListData> commondatas = LibraryManager.selectCommonListAtType(TopActivity.this, 0, true);
						if (commondatas.size() > 0) {
							isFile = true;
						}
					}
					if (isFile) {
						Intent intent = new Intent(TopActivity.this, CommonListActivity.class);
						intent.putExtra("LISTTYPE", 0);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						// アクティビティ呼び出し
						startActivityForResult(intent, 0);
					} else {
						String makeFileName;
						if (mLanguage == 0) {
							makeFileName = "/audience.pdf";
						} else {
							makeFileName = "/en_audience.pdf";
						}
						int language = LanguageManager.getLanguage(TopActivity.this);
						String strTitle;
						if (language == 0) {
							strTitle = TopActivity.this.getString(R.string.TITLE_MAP);
						} else {
							strTitle = TopActivity.this.getString(R.string.TITLE_MAP_EN);
						}
						Intent intent = new Intent(TopActivity.this, PdfActivity.class);
						intent.putExtra("INTENT_TITLE", strTitle);
						intent.putExtra("FILE_NAME", makeFileName);
						startActivity(intent);
					}
				}
			}
		});

		// お知らせ
		appCompatImageView = findViewById(R.id.activity_top_info_aciv);
		appCompatImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TabBarHelper.mSelectedTabNo = 0;
				Intent mainIntent = new Intent(TopActivity.this, SearchInformationActivity.class);
				startActivityForResult(mainIntent, 0);
			}
		});

		// 会長挨拶(１会長)
		appCompatImageView = findViewById(R.id.activity_top_greeting_chairman_aciv);
		// Inline copy of gotoGreeting, bound only when the layout has the greeting item.
		if (appCompatImageView != null) {
			appCompatImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isSQLErrorMessage(true)) {
						ArrayList<AppSettingInfo> appSettingInfoListAtSocietyInfo;
						if (mLanguage == 0) {
							appSettingInfoListAtSocietyInfo = ((SocietyApplication) getApplication()).getDatabaseManager().selectAppSettingInfoData();
						} else {
							appSettingInfoListAtSocietyInfo = ((SocietyApplication) getApplication()).getDatabaseManagerEn().selectAppSettingInfoData();
						}
						if (appSettingInfoListAtSocietyInfo.get(0).mPresidentCnvNames.size() == 1) {
							TabBarHelper.mSelectedTabNo = 0;
							Intent intent = new Intent(TopActivity.this, GreetingChairman.class);
							startActivityForResult(intent, 0);
						} else {
							TabBarHelper.mSelectedTabNo = 0;
							Intent intent = new Intent(TopActivity.this, GreetingChairman_Select.class);
							startActivityForResult(intent, 0);
						}
					}
				}
			});
		}

		// 表示言語切替（日本語／英語）
		if (getResources().getBoolean(R.bool.language_flag)) {
			appCompatImageView = findViewById(R.id.activity_top_language_aciv);
			appCompatImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//Button　日本語／英語
					String language;
					if (mLanguage == 0) {
						language = "1";
					} else {
						language = "0";
					}

					LanguageManager.setLanguageString(getApplicationContext(), language);

					SharedPreferences pref = getSharedPreferences(SettingName, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean("ChangeLanguage", true);
					editor.commit();

					setResult(1);
					Intent intent = new Intent(TopActivity.this, TopActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
		}

		// 座長向け情報
		appCompatImageView = findViewById(R.id.activity_top_chair_aciv);
		if (appCompatImageView != null) {
			appCompatImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isSQLErrorMessage(true)) {
						TabBarHelper.mSelectedTabNo = 0;
						Intent intent = new Intent(TopActivity.this, SearchDoctorActivity.class);
						startActivityForResult(intent, 0);
					}
				}
			});
		}

		// 更新データ確認ボタン
		final AppCompatTextView checkDownLoad = findViewById(R.id.activity_top_db_check_actv);
		checkDownLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkDownLoad.setAnimation(null);
				checkDownLoad.setVisibility(View.INVISIBLE);
				SharedPreferences pref = getSharedPreferences(SettingName, Context.MODE_PRIVATE);
				if (!NetworkManager.isNetworkConnected(getApplicationContext())) {
					if (pref.getBoolean("FastNetErr", true)) {
						String mes;
						if(mLanguage == 0) {
							mes = TopActivity.this.getString(R.string.NETWORK_ERR);
						}else{
							mes = TopActivity.this.getString(R.string.NETWORK_ERR_EN);
						}
						Toast.makeText(getApplicationContext(), mes, Toast.LENGTH_SHORT).show();
					} else {
						SharedPreferences.Editor editor = pref.edit();
						editor.putBoolean("FastNetErr", false);
						editor.commit();
					}
				} else {
					intentDownloadProgress();
				}
			}
		});
		if(mLanguage == 0) {
			checkDownLoad.setText(this.getString(R.string.TITLE_CHECK_CURRENT_FILES));
		}else{
			checkDownLoad.setText(this.getString(R.string.TITLE_CHECK_CURRENT_FILES_EN));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// データべース
		ArrayList<CommonListData> comlist = null;
		// When the common list table exists, the first type-300 row decides the layout:
		// mInformation "1" selects the drawer style, anything else or no rows selects the grid. If
		// the table is missing, isNewTop keeps its previous value.
		if(LibraryManager.checkTable(this, "tblCommonList")) {
			comlist = LibraryManager.selectCommonListAtType(this,300,true);
			if (comlist.size() > 0){
				//エンドスコピックフラグ
				isNewTop = comlist.get(0).mInformation.equals("1");
			}else{
				isNewTop = false;
			}
		}

		// Rebuilding resets every view to its layout defaults, which is why the update button
		// state is restored just below.
		menuCreateView();

		// 更新データ確認ボタンの状態更新
		SharedPreferences pref_check = getSharedPreferences(SettingName, Context.MODE_PRIVATE);
		// mIsUpdateCheck false means this instance already ran its check, so the button's
		// visibility is restored from NEED_UPDATE. While it is true, onWindowFocusChanged still
		// has the check to do.
		if (mIsUpdateCheck == false) {
			boolean needUpdate = pref_check.getBoolean("NEED_UPDATE", false);
			final AppCompatTextView checkDownLoad = findViewById(R.id.activity_top_db_check_actv);
			if (needUpdate) {
				checkDownLoad.setVisibility(View.VISIBLE);
			} else {
				checkDownLoad.setAnimation(null);
				checkDownLoad.setVisibility(View.INVISIBLE);
			}
		}


		String addBoomark = pref_check.getString("CalendarID", "");
		boolean merge = this.getResources().getBoolean(R.bool.bookmark_marge_flag);
		// The sync runs once per return to this screen: ACTIVITY_END must have been set when the
		// user left, the SQL files must pass both checks, and both merge switches must be on. The
		// flag is cleared at the end of this block.
		if (getActivityEnd() && FileManager.isSqlFilesDownload(mSocietyNo,this, this.getApplicationContext())
				&& FileManager.checkSqlFileSize(mSocietyNo,this,this.getApplicationContext()) && merge && LibraryManager.isBookmarkMerge(this)){
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
			// The sync user id lives in the default preferences under a language-specific key, not
			// in the SettingName file.
			String user_id = sharedPref.getString((mLanguage==0) ? "bookmark_id":"bookmark_id_en","");
			// With no user id, only the calendar sync runs, and only when a CalendarID is stored.
			if (user_id.length() == 0){
				if (addBoomark.length() > 0) {
					String mes;
					if(mLanguage == 0) {
						mes = this.getString(R.string.TITLE_BOOKMARKDURINGSYNC);
					}else{
						mes = this.getString(R.string.TITLE_BOOKMARKDURINGSYNC_EN);
					}
					Toast.makeText(getApplicationContext(), mes, Toast.LENGTH_SHORT).show();
					mSyncListener = new SyncGoogleCalendar.NewGoogleCalendarSyncListener() {
						@Override
						public void onFinishSync(Boolean Flag) {
						}
					};
					SyncGoogleCalendar.syncData(mSyncListener, this );
				}
			}else {
				if (NetworkManager.isNetworkConnected(getApplicationContext())) {
					// The finish and error flags are reset before the requests so that finish_message
					// and the error toasts wait for both the session and abstract replies of this round.
					Finish_flg_abstract = false;
					Finish_flg_session = false;
					Error_flg_abstract = false;
					Error_flg_session = false;
					Error_flg_abstract_login = false;
					Error_flg_session_login = false;
					String mes;
					if(mLanguage == 0) {
						mes = this.getString(R.string.TITLE_BOOKMARKDURINGSYNC);
					}else{
						mes = this.getString(R.string.TITLE_BOOKMARKDURINGSYNC_EN);
					}
					Toast.makeText(getApplicationContext(), mes, Toast.LENGTH_SHORT).show();
					// Uploads bookmarks of type 1 through the session parser and type 0 through
					// the abstract parser. Each callback merges the reply back with the same type
					// number.
					ArrayList<BookmarkData> booklist = bookmarkSyncViewDidShow(1);
					createUserIDParserListener();
					SessionUserIDParser.getData(mUserIDParserListener, user_id, booklist, getApplicationContext());
					booklist = bookmarkSyncViewDidShow(0);
					createAbstractIDParserListener();
					AbstractUserIDParser.getData(mAbstractListener, user_id, booklist, getApplicationContext());
					ArrayList<PersonBookmarkData> persondata_list = LibraryManager.bookmarkDatasPerson(this);
					createUserIDPersonListener();
					PersonUserIDParser.getData(mPersonListener, user_id, persondata_list, getApplicationContext());
					// This listener is also the one finish_message passes when it starts a
					// calendar sync after the uploads.
					mSyncListener = new SyncGoogleCalendar.NewGoogleCalendarSyncListener() {
						@Override
						public void onFinishSync(Boolean Flag) {
						}
					};
					if (addBoomark.length() != -1) {
						SyncGoogleCalendar.syncData(mSyncListener, this);
					}
				} else {
					// Offline: a network toast is shown instead, and ACTIVITY_END is still cleared
					// below.
					String mes;
					if(mLanguage == 0) {
						mes = this.getString(R.string.MSG_ERR_BOOKMARKSYNC_NETWORK);
					}else{
						mes = this.getString(R.string.MSG_ERR_BOOKMARKSYNC_NETWORK_EN);
					}
					Toast.makeText(getApplicationContext(), mes, Toast.LENGTH_SHORT).show();
				}
			}
			saveActivityEnd(false);
		}


		// TOPヘッダ適用処理
    	String imageFileName = getString(R.string.HEADER_IMAGE_FILE_NAME);
		if (FileManager.isFileExists(imageFileName, this) == false) {
			// backup use
			imageFileName = getString(R.string.HEADER_IMAGE_FILE_NAME_2);
		}
		if (topLayout != null) {
			if (FileManager.isFileExists(imageFileName, this)) {
                File imageFile = FileManager.getFile(imageFileName, this);
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(imageFile);
                    // Decodes the whole file into one Bitmap and wraps it as the background
                    // drawable.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    topLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

		// TOPアイテムOFF処理
		String imageFileNameOff = ((mLanguage == 0) ? getString(R.string.ITEM_OFF_IMAGE_FILE_NAME) : getString(R.string.ITEM_OFF_IMAGE_FILE_NAME_EN));
        if (activity_top_item_aciv != null) {
            if (FileManager.isFileExists(imageFileNameOff, this)) {
                File imageFileOff = FileManager.getFile(imageFileNameOff, this);
                FileInputStream inputOff= null;
                try {
                    inputOff = new FileInputStream(imageFileOff);
                    Bitmap bitmapOff = BitmapFactory.decodeStream(inputOff);
					activity_top_item_aciv.setImageBitmap(bitmapOff);
                    inputOff.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
	}

    /**
     * Guards configuration values. The NullPointerException carries the error_config string
     * formatted with the value's name.
     */
    private void checkNotNull(Object reference, String name) {
        if (reference == null) {
          throw new NullPointerException(this.getString(R.string.error_config, name));
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		// Any child screen returning result 1 makes this instance start a fresh TopActivity and
		// finish itself, so language and data are reloaded. Other results are ignored, and super
		// is not called.
		Log.d("Onactiviey", "onActivityResult "+resultCode);
		if (resultCode == 1) {
			Intent intent = new Intent(this,TopActivity.class);
			startActivity(intent);
			finish();
		}
	}

    /**
     * Returns the stored bookmarks of the given type from the database for the current language;
     * the initial empty list is replaced by the query result.
     */
    public ArrayList<BookmarkData> bookmarkSyncViewDidShow(int type) {
        ArrayList<BookmarkData> bookmarkList = new ArrayList<BookmarkData>();

        if (mLanguage == 0) {
            bookmarkList = ((SocietyApplication) this.getApplication()).getDatabaseManager().bookmarkDatasWithType(type);
        } else {
            bookmarkList = ((SocietyApplication) this.getApplication()).getDatabaseManagerEn().bookmarkDatasWithType(type);
        }
        return bookmarkList;
    }

    /**
     * Code 0 counts as success even when the data is null; only non-null data is merged, with type
     * 0. Codes 104, 1 and 103 set the login failure flag, and every other code sets the general
     * failure flag.
     */
    private void createAbstractIDParserListener() {
        if (null == mAbstractListener) {
            mAbstractListener = new AbstractUserIDParser.NewUserIDParserListenerAbstract() {
                @Override
                public void onFinishParse(ArrayList<BookmarkData> bookmarkData, int JSONErrCode) {
                    if (0 == JSONErrCode) {
						if (bookmarkData != null) {
							MargeDataBase.perse(bookmarkData, TopActivity.this, 0);

							Finish_flg_abstract = true;
							Message_OK_abstract = true;
							finish_message();
						} else {
							Finish_flg_abstract = true;
							Message_OK_abstract = true;
							finish_message();
						}
                    } else {
						if (JSONErrCode == 104) {
							Error_flg_abstract_login = true;
							error_message_login();
						}else if(JSONErrCode==1) {
							Error_flg_abstract_login = true;
							error_message_login();
						}else if(JSONErrCode==103) {
							Error_flg_abstract_login = true;
							error_message_login();
						}else{
							Error_flg_abstract = true;
							error_message();
						}
					}
                }
            };
        }
    }
    /**
     * Same handling as the abstract listener, but it merges with type 1 and sets the session
     * flags.
     */
    private void createUserIDParserListener() {
        if (null == mUserIDParserListener) {
            mUserIDParserListener = new SessionUserIDParser.NewUserIDParserListener() {
                @Override
                public void onFinishParse(ArrayList<BookmarkData> bookmarkData, int JSONErrCode) {
                    if (0 == JSONErrCode) {
						if (bookmarkData != null) {
							MargeDataBase.perse(bookmarkData, TopActivity.this, 1);

							Finish_flg_session = true;
							Message_OK_session = true;
							finish_message();
						} else {
							Finish_flg_session = true;
							Message_OK_session = true;
							finish_message();
						}
					} else {
						if (JSONErrCode == 104) {
							Error_flg_session_login = true;
							error_message_login();
						}else if(JSONErrCode==1) {
							Error_flg_session_login = true;
							error_message_login();
						}else if(JSONErrCode==103) {
							Error_flg_session_login = true;
							error_message_login();
						}else{
							Error_flg_session = true;
							error_message();
						}
                    }
                }
            };
        }
    }

    /**
     * Merges person bookmarks through MargeDatabasePerson on success. Its failure paths write
     * Error_flg_session_login and Error_flg_session.
     */
    private void createUserIDPersonListener() {
        if (null == mPersonListener) {
            mPersonListener = new PersonUserIDParser.NewUserIDParserListenerPerson() {
                @Override
                public void onFinishParse(ArrayList<PersonBookmarkData> personBookmarkData, int JSONErrCode) {
                    if (0 == JSONErrCode) {
						if (personBookmarkData != null) {
							MargeDataBase.MargeDatabasePerson(TopActivity.this, personBookmarkData);

							Finish_flg_person = true;
							Message_OK_person = true;
							finish_message();
						} else {
							Finish_flg_person = true;
							Message_OK_person = true;
							finish_message();
						}
					} else {
						if (JSONErrCode == 104) {
							Error_flg_session_login = true;
							error_message_login();
						}else if(JSONErrCode==1) {
							Error_flg_session_login = true;
							error_message_login();
						}else if(JSONErrCode==103) {
							Error_flg_session_login = true;
							error_message_login();
						}else{
							Error_flg_session = true;
							error_message();
						}
                    }
                }
            };
        }
    }
	/**
	 * Each upload success calls this, and it acts only once both session and abstract are
	 * finished. Example: the session reply arrives first and nothing happens; the abstract reply
	 * then starts the calendar sync if a CalendarID is stored. Any call after both flags are set,
	 * including the person callback's, passes the check again.
	 */
	public void finish_message() {
		if (Finish_flg_session && Finish_flg_abstract) {
			if (Message_OK_abstract || Message_OK_session) {

				SharedPreferences pref = getSharedPreferences(SettingName, Context.MODE_PRIVATE);
				// CalendarID データ確認
				String addBoomark = pref.getString("CalendarID", "");

				if (FileManager.isSqlFilesDownload(mSocietyNo, this, TopActivity.this.getApplicationContext())
						&& FileManager.checkSqlFileSize(mSocietyNo, this, TopActivity.this.getApplicationContext())){
					if(addBoomark.length() > 0) {
						SyncGoogleCalendar.syncData(mSyncListener, this);
					}
				}
			}
		}
	}
	/**
	 * Toasts the incorrect-login message only after both the session and abstract login flags are
	 * set; the language is re-read here rather than taken from mLanguage.
	 */
	public void error_message_login() {
		if (Error_flg_session_login && Error_flg_abstract_login) {
			String mes = "";
			if (LanguageManager.getLanguage(getApplicationContext()) == 0) {
				mes = this.getString(R.string.MSG_ERR_BOOKMARKSYNC_INCORRECT);
			} else {
				mes = this.getString(R.string.MSG_ERR_BOOKMARKSYNC_INCORRECT_EN);
			}
			Toast.makeText(getApplicationContext(), mes, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Toasts the general sync error only after both general failure flags are set.
	 */
	public void error_message() {
		if (Error_flg_session && Error_flg_abstract) {
			String mes = "";
			if (LanguageManager.getLanguage(getApplicationContext()) == 0) {
				mes = TopActivity.this.getString(R.string.MSG_ERR_BOOKMARKSYNC);
			} else {
				mes = TopActivity.this.getString(R.string.MSG_ERR_BOOKMARKSYNC_EN);
			}
			Toast.makeText(getApplicationContext(), mes, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * ACTIVITY_END persists across process death. It is set true by onUserLeaveHint and the back
	 * key, then read and cleared by onResume.
	 */
	private void saveActivityEnd(boolean f) {
		SharedPreferences pref = getSharedPreferences(SettingName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("ACTIVITY_END", f);
		editor.commit();
	}
	private boolean getActivityEnd(){
		SharedPreferences pref = getSharedPreferences(SettingName, Context.MODE_PRIVATE);
		return pref.getBoolean("ACTIVITY_END", false);
	}


    //----------------------------------------------------------------
    // beacon begin
    private void beaconInit() {
		BluetoothAdapter.getDefaultAdapter();
        // BLEがサポートされているか
		getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

        // Returns early below API 18 (JELLY_BEAN_MR2).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) { // Android API 18(4.3)
            return;
        }

		if (FileManager.isSqlFilesDownload(mSocietyNo,this, TopActivity.this.getApplicationContext())) {
			FileManager.checkSqlFileSize(mSocietyNo,this,TopActivity.this.getApplicationContext());
		}
    }
    // beacon end
    //----------------------------------------------------------------------------------
	@Override
	public void onUserLeaveHint() {
		// Called when the user leaves by their own action, such as pressing home; marking
		// ACTIVITY_END makes the next onResume run the bookmark sync.
		saveActivityEnd(true);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes this screen after setting ACTIVITY_END and is consumed. Other keys
		// return false without calling super.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				saveActivityEnd(true);
				finish();
				return true;
		}
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (mCheckDownLoadH == 0) {
				AppCompatTextView appCompatTextView = findViewById(R.id.activity_top_db_check_actv);
				mCheckDownLoadH = appCompatTextView.getHeight();
			}

			boolean fastLogin = SettingManager.getFastLogin(mSocietyNo,this);

			String informationDate = SettingManager.getInformationDates(mSocietyNo,this);

			if(SettingManager.getInfomationFast(mSocietyNo,this)){
				// お知らせ一覧の取得
				createGetInformationParserListener();
				// The notice fetch repeats on every focus gain while getInfomationFast is true,
				// each time from the stored information date.
				GetInfomationParser.getData(mGetInformation, getApplicationContext(), informationDate);
			}

			// クイックＳＴＵＢのため
			if (fastLogin) {
				return;
			}

			if(mIsUpdateCheck && NetworkManager.isNetworkConnected(getApplicationContext())) {
				// Cleared before the request, so a slow reply cannot cause a second query on the
				// next focus gain.
				mIsUpdateCheck = false;
				// 最新SQLファイルの日付を取得
				if(updateCheckListenerSQL != null) {
					String strDate = SettingManager.getUpdateDates(mSocietyNo,this);
					SQLParser.getData(updateCheckListenerSQL, getApplicationContext(), strDate);
				}
			}
        }
    }

	/**
	 * After a fetch, non-null notices are stored and, if saved, the last item's cUpDate becomes
	 * the date sent with the next fetch. Null data hides the count badge. The list shown is then
	 * re-read from the database: the drawer layout fills the recycler or shows the no-results
	 * text, while the grid layout shows the count in the badge, e.g. "3" for three rows.
	 */
	private void createGetInformationParserListener() {
		if (null == mGetInformation) {
			mGetInformation = new GetInfomationParser.NewUserIDParserListenerGetInfo() {
				@Override
				public void onFinishParse(ArrayList<InformationData> infomationData, int newArivalCount) {
					boolean saved = false;
					AppCompatTextView appCompatTextView = findViewById(R.id.activity_top_info_count_actv);
					int language = LanguageManager.getLanguage(getApplicationContext());
					if (infomationData != null){
						if (language == 0) {
							saved = ((SocietyApplication) TopActivity.this.getApplication()).getDatabaseManager().setInformationData(infomationData);
						} else {
							saved = ((SocietyApplication) TopActivity.this.getApplication()).getDatabaseManagerEn().setInformationData(infomationData);
						}
						// The store is assumed to be in ascending date order, so the last element
						// carries the newest cUpDate.
						if (saved) {
							SettingManager.setInformationDates(infomationData.get(infomationData.size()-1).cUpDate,mSocietyNo,TopActivity.this);
						}
					}else {
						appCompatTextView.setVisibility(View.INVISIBLE);
					}

					ArrayList<InformationData> informationData = new ArrayList<>();
					if(isNewTop){

                        if (language == 0) {
                            informationData = ((SocietyApplication) TopActivity.this.getApplication()).getDatabaseManager().selectInformationData(true);
                        } else {
                            informationData = ((SocietyApplication) TopActivity.this.getApplication()).getDatabaseManagerEn().selectInformationData(true);
                        }

                        if(informationData.size()>0) {
                            notificationAdapter.setNotificationArray(informationData);
                            notificationAdapter.notifyDataSetChanged();

                            noSearchTextView.setVisibility(View.GONE);
                            notificationRecyclerView.setVisibility(View.VISIBLE);
                        }else {
                            noSearchTextView.setVisibility(View.VISIBLE);
                            notificationRecyclerView.setVisibility(View.GONE);
                        }
                    }else {


                        if (language == 0) {
                            informationData = ((SocietyApplication) TopActivity.this.getApplication()).getDatabaseManager().selectInformationData(false);
                        } else {
                            informationData = ((SocietyApplication) TopActivity.this.getApplication()).getDatabaseManagerEn().selectInformationData(false);
                        }
                        if (informationData.size() == 0) {
                            appCompatTextView.setVisibility(View.INVISIBLE);
                        } else {
                            appCompatTextView.setVisibility(View.VISIBLE);
                            appCompatTextView.setText(String.format("%d", informationData.size()));
                        }
                    }
				}
			};
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Reports the top menu view to analytics on each start.
		AnalyticsManager.sendView("Top Menu View", this);

		//バナーファイルがあった場合
		int language = LanguageManager.getLanguage(TopActivity.this);

		String banner;
		if (language == 0) {
			banner = "banner.txt";
		} else {
			banner = "en_banner.txt";
		}
		// The Runnable just calls onCreateBannerTimer again, which reschedules itself; the first
		// banner is shown immediately.
		if (GetReadFileText.isFileExists(banner, getApplicationContext())) {
			// タイマーインスタンスを作成
			changeBannerImage = new Runnable() {
				public void run() {
					onCreateBannerTimer();
				}
			};
			// 定期的な処理を開始
			onCreateBannerTimer();
		}
	}

	/**
	 * Shows the banner at the persisted index and schedules the next one. Lines with three fields
	 * give image, link and seconds. Any other line is read as image/link pairs and stops further
	 * reading, e.g. "a.png,u1,b.png,u2" gives two banners with no interval and so no timer. The
	 * index is stored in bannar_no, so rotation resumes across launches.
	 */
	public void onCreateBannerTimer(){

		//バナーファイルがあった場合
		int language = LanguageManager.getLanguage(TopActivity.this);

		SharedPreferences pref = getSharedPreferences(SettingName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		int num = pref.getInt("bannar_no",0);

		String banner;
		if (language == 0) {
			banner = "banner.txt";
		} else {
			banner ="en_banner.txt";
		}

		if (GetReadFileText.isFileExists(banner, getApplicationContext())) {
			ArrayList<String> data = ResourceUtility.fileRead(banner, TopActivity.this.getApplicationContext());
			ArrayList<String> bannerImage = new ArrayList<String>();
			ArrayList<String> url = new ArrayList<String>();
			ArrayList<String> interval = new ArrayList<String>();
			for (int i=0; i<data.size(); i++) {
				String[] array = data.get(i).split(",");
				if (array.length == 3) {
					bannerImage.add(array[0]);
					url.add(array[1]);
					interval.add(array[2]);
				}else {	// 旧バナータイプ対応
					for (int j=0; j<array.length; j++) {
						bannerImage.add(array[j]);
						j++;
						url.add(array[j]);
					}
					break;
				}
			}
			// A stored index beyond the current list, e.g. 5 with three banners, restarts at 0.
			if (num >= bannerImage.size()){
				num = 0;
			}
			// Inserts "___2x" before every dot: "a.png" becomes "a___2x.png". That file replaces
			// the plain one only when it exists.
			String path = bannerImage.get(num).replaceAll("\\."
					, "___2x" + "\\.");
			File file = FileManager.getFile(path,this);
			if (file.exists()){
				bannerImage.set(num, path);
			}

			// gif背景透過対応
			String callGIFhtml = GifBannerHTML();
			String gifFile = FileManager.getResourcesFilePath(bannerImage.get(num), TopActivity.this);

			// ローカルに作成した画像ファイル名を通知		
			callGIFhtml =  callGIFhtml.replaceAll("#BannerImage#",gifFile);
			if (num >= url.size()){
				num = 0;
			}

			bannerWebView = findViewById(R.id.activity_top_footer_bwv);
			bannerWebView.setVisibility(View.VISIBLE);
			//GIF対応
			mUri = Uri.parse(url.get(num));

			// JavaScript is on for the anchor's onclick, and file access is on so the page can
			// load the local image path.
			bannerWebView.getSettings().setJavaScriptEnabled(true);
			bannerWebView.getSettings().setAllowFileAccess(true);
			bannerWebView.setVerticalScrollbarOverlay(false);
			bannerWebView.setVerticalScrollBarEnabled(false);
			bannerWebView.setHorizontalScrollbarOverlay(false);
			bannerWebView.setHorizontalScrollBarEnabled(false);

			// HTML対応
			if(mUri != null && url.get(num).length() > 0) {
				bannerWebView.setOnTouchListener(onTouchListener);
			}
			// The asset base URL lets the relative css/gifbannar.css link in the smaller-screen
			// HTML resolve inside the app's assets.
			bannerWebView.loadDataWithBaseURL("file:///android_asset/webview/", callGIFhtml, "text/html", "utf-8",null);

			//バナー表示時間を送る
			if(interval.size()>0) {
				// The interval is in seconds: "5" posts the next banner after 5000 ms, and any
				// earlier pending post is removed first so only one is waiting. An interval of 0
				// stops rotation at this banner. A non-numeric interval makes Integer.parseInt
				// throw NumberFormatException.
				if (Integer.parseInt(interval.get(num)) > 0) {
					int itime = (Integer.parseInt(interval.get(num)));

					// 前回のタイマを削除
					if (mHandlerBanner != null) {
						mHandlerBanner.removeCallbacks(changeBannerImage);
					}
					// タイマを設定
					if (mHandlerBanner != null) {
						mHandlerBanner.postDelayed(changeBannerImage, itime * 1000);
					}
				}
			}

			// Advances and wraps the index before persisting it: with three banners, 2 becomes 0.
			num += 1;
			if (num >= bannerImage.size()) {
				// num値リセット
				num = 0;
			}
			editor.putInt("bannar_no", num);
			editor.commit();

		}
	}

	// gif画像背景透過対応
	public String GifBannerHTML() {
		// html

		String disp_html = "";
		// Template for screens above 7 inches: inline margins and a full-width image wrapped in a
		// link that calls window.web1.web_1().
		String disp_html_7 = "<!DOCTYPE html>\n" +
				"<html>\n" +
				"<head>\n" +
				"<meta name=\"viewport\" content=\"width=device-width\"/>\n" +
				"</head>\n" +
				"<body style=\"margin:0;height:100%;overflow:hidden;\">\n" +
				"<div style=\"width:100%;text-align:center;\">\n" +
				"<a href=\"javascript:void(0)\" onclick=\"window.web1.web_1();\"><img src=\"#BannerImage#\" style=\"width:100%\"></a>\n" +
				"</div>\n" +
				"</body>\n" +
				"</html>\n";

		// Template for screens of 7 inches or less: it fixes the viewport scale and takes its
		// styling from css/gifbannar.css.
		String disp_html_10 = "<!DOCTYPE html>\n" +
				"<html>\n" +
				"<head>\n" +
				"<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\" />\n" +
				"<meta http-equiv=\"Content-Style-Type\" content=\"text/css\" />\n" +
				"<link rel=\"stylesheet\" type=\"text/css\" href=\"css/gifbannar.css\" />\n" +
				"</head>\n" +
				"<body id=\"body\">\n" +
				"<a href=\"javascript:void(0)\" onclick=\"window.web1.web_1();\">\n"+
				"<div style=\"width:100%;text-align:center;\">\n" +
				"<img src=\"#BannerImage#\" style=\"width:100%;\">\n" +
				"</div>\n" +
				"</a>\n" +
				"</body>\n" +
				"</html>\n";

		// インチ計算
		DisplayMetrics metrics = new DisplayMetrics();
		// Diagonal size in inches from pixels over dpi on each axis. Example: 1080×1920 at 480 dpi
		// gives 2.25 by 4.0 inches, about 4.59 diagonal, so the second template is used.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int wPixels = metrics.widthPixels;
		int hPixels = metrics.heightPixels;
		float wDpi  = metrics.xdpi;
		float hDpi  = metrics.ydpi;
		float wInch = wPixels / wDpi;
		float hInch = hPixels / hDpi;
		double inches = Math.sqrt(wInch*wInch + hInch*hInch);
		if(inches>7.0){
			disp_html = disp_html_7;
		}else{
			disp_html = disp_html_10;
		}
		// 背景透過含み表示

		return disp_html;
	}


	@Override
	protected void onStop() {
		super.onStop();
		// onStart starts the banner rotation again, so a stopped top keeps none pending.
		mHandlerBanner.removeCallbacks(changeBannerImage);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the static data held by the parsers used from this screen; the receiver
		// registered in onCreate is unregistered after that.
		SQLParser.releaseData();
		SessionUserIDParser.releaseData();
		AbstractUserIDParser.releaseData();
		GetInfomationParser.releaseData();
		unregisterReceiver(mHandleMessageReceiver);
	}

    /**
     * With true, the SQL files must exist and pass the size check; with false, only the common
     * list table must exist. Every caller here passes true. On failure it shows the
     * language-specific no-file toast and returns false.
     */
    public boolean isSQLErrorMessage(boolean flag) {
        boolean isSql = false;
        String errMessage = null;
        if (flag == true) {
            if (FileManager.isSqlFilesDownload(mSocietyNo,this, TopActivity.this.getApplicationContext())
                && FileManager.checkSqlFileSize(mSocietyNo,this,TopActivity.this.getApplicationContext())) {
                isSql = true;
            }
        } else {
            if (LibraryManager.checkTable(this, "tblCommonList")) {
                isSql = true;
            }
        }
        if (isSql == false) {
            if (mLanguage == 0) {
                errMessage = this.getString(R.string.MESSAGE_SQL_NOFILE);
            } else {
                errMessage =  this.getString(R.string.MESSAGE_SQL_NOFILE_EN);
            }
            Toast.makeText(getApplicationContext(), errMessage, Toast.LENGTH_SHORT).show();
        }
        return isSql;
    }

	// CommonList(プルダウンで表示)の処理
	// broad_f=false Title有効 ／ broad_f=true ブラウザ直接表示
	public void voidCommonList(int type, boolean broad_f,String intentTitle) {
		// Exactly one list row with non-empty information opens directly. Web content opens in the
		// browser when broad_f is true, otherwise in WebActivity. File content opens through
		// PdfManager, with "_en" appended when mLanguage is not 0 (e.g. "guide" becomes
		// "guide_en"). Other content types do nothing. Zero or several rows open
		// CommonListActivity with the given title and type.
		if (FileManager.isSqlFilesDownload(mSocietyNo,this, TopActivity.this.getApplicationContext())
				&& FileManager.checkSqlFileSize(mSocietyNo,this,TopActivity.this.getApplicationContext())) {
			if(LibraryManager.checkTable(this, "tblCommonList")) {

				ArrayList<CommonListData> commondatas = LibraryManager.selectCommonListAtType(this,type,true);
				if (commondatas.size() == 1){
					CommonListData clistData = commondatas.get(0);
					// A single row with null or empty information returns without any message.
					if ((clistData.mInformation == null) || (clistData.mInformation.length() == 0)) {
						return;
					}
					if (clistData.mContentsType.equalsIgnoreCase("web")) {
						if (broad_f) {
							// 直接ブラウザ起動(リスト表示を行わない)
							Uri uri = Uri.parse(clistData.mInformation);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						} else {
							Intent mainIntent = new Intent(TopActivity.this, WebActivity.class);
							mainIntent.putExtra("TITLE", clistData.mListTitle);
							mainIntent.putExtra("URL", clistData.mInformation);
							startActivityForResult(mainIntent, 0);
						}
					} else if (clistData.mContentsType.equalsIgnoreCase("file")) {
						String makeFileName;
						if (mLanguage == 0) {
							makeFileName = clistData.mInformation;
						} else {
							makeFileName = clistData.mInformation +"_en";
						}
						PdfManager.showPdf(getApplicationContext(), this, makeFileName);
					}
				} else {
					Intent mainIntent = new Intent(TopActivity.this, CommonListActivity.class);
					mainIntent.putExtra("TITLE", intentTitle);
					mainIntent.putExtra("LISTTYPE",type);
					startActivityForResult(mainIntent, 0);
				}
			} else {
				String errMessage;
				if (mLanguage==0) {
					errMessage = this.getString(R.string.MESSAGE_SQL_NOFILE);
				} else {
					errMessage =  this.getString(R.string.MESSAGE_SQL_NOFILE_EN);
				}
				Toast.makeText(getApplicationContext(), errMessage, Toast.LENGTH_SHORT).show();
			}
		} else {
			String errMessage;
			if (mLanguage==0) {
				errMessage = this.getString(R.string.MESSAGE_SQL_NOFILE);
			} else {
				errMessage =  this.getString(R.string.MESSAGE_SQL_NOFILE_EN);
			}
			Toast.makeText(getApplicationContext(), errMessage, Toast.LENGTH_SHORT).show();

		}
	}

    // バナーのリンクを開く
    class Web1 {
        /**
         * Called from the banner HTML's onclick. It posts to a Handler bound to the calling
         * thread's Looper, then opens the current banner link through a chooser if it is
         * non-empty.
         */
        public void web_1() {

            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {

                    if(mUri != null && !mUri.toString().equals("")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
                        startActivity(Intent.createChooser(intent, "起動アプリ選択"));
                    }
                }
            });
        }
    }
}
