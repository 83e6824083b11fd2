/*
 * Loads the native library named game and hosts it in a NativeActivity, giving the native side
 * Java-only services: display, cutout, audio, memory and device facts, Google Sign-In with Play
 * Games achievements, the in-app review flow, local notifications, a network time lookup and a
 * loopback text console. Outcomes are reported back through static BiteGlue calls such as
 * OnSignedIn, AchievementAwarded, SetInternetTime and TelnetReceived. onCreate must run first,
 * because it builds the sign-in client that onResume's silent sign-in reads and it caches total
 * memory and display metrics. Sign-in state is shared through mSignedInAccount,
 * mAchievementsClient and the static m_CloudBusy flag, which is raised when a sign-in starts and
 * cleared by onConnected or onDisconnected. Display metrics, audio stats and the TV flag are each
 * computed once, on first use, and then cached.
 */
package com.garratro.bite;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NativeActivity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import b.b.a.a.a.a.f.c;
import b.b.a.a.a.a.f.e.p;
import b.b.a.a.c.k.i;
import b.b.a.a.c.k.s.b0;
import b.b.a.a.c.k.s.z0;
import b.b.a.a.c.m.e0;
import b.b.a.a.c.m.t;
import b.b.a.a.f.j;
import b.b.a.a.g.f.e;
import b.b.a.a.g.f.r;
import b.b.a.a.g.f.s;
import b.b.a.a.g.f.s0;
import b.b.a.a.g.f.t0;
import b.b.a.a.i.a0;
import b.b.a.a.i.h;
import b.b.a.a.i.k;
import b.b.a.c.a.f.a_2;
import b.b.a.c.a.f.b_2;
import b.b.a.c.a.f.f;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.garratro.sm3.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Extends NativeActivity, which hands the window and input to native code; the public methods
 * below add the services that only Java can reach.
 */
public class BiteNativeActivity extends NativeActivity
{
    public static final String LOG_TAG = "<JAVA>";
    /**
     * Compile-time false, so LOGe and LOGi print nothing and every log line in this class is a
     * no-op until this is set to true.
     */
    public static final boolean mDebug = false;

    // STATIC VARIABLES
    public static ProgressDialog mProgressDialog = null;
    /**
     * Static, so it is shared by every instance; it is set true in onResume and false in onPause,
     * and nothing else in this class writes it.
     */
    public static boolean m_bActive = false;

    // ATTRIBUTES
    public DisplayMetrics m_DisplayMetrics = null;
    /**
     * Filled only by onAttachedToWindow on API 28 and later; while it is null, the safe-inset
     * getters report no cutout (insets 0, sizes 1).
     */
    public DisplayCutout m_Cutout = null;
    /**
     * The TV answer, valid only once m_bTV_Initialized is true; isTV computes it a single time and
     * then returns the cached value.
     */
    public boolean m_bTV = false;
    public boolean m_bTV_Initialized = false;

    /**
     * Defaults used until InitAudioStats runs, and used again if either device property fails to
     * parse.
     */
    public int m_iFramesPerBuffer = 4096;
    public int m_iSampleRate = 44100;
    public boolean m_bAudioStats_Initialized = false;

    /**
     * Both trigger flags are only ever set to true by checkGamepadDeviceInfo and are never
     * cleared, so a trigger seen once stays reported.
     */
    public boolean m_bHasGamepadLeftTrigger = false;
    public boolean m_bHasGamepadRightTrigger = false;

    /**
     * Stays 0 until onCreate stores MemoryInfo.totalMem, so getTotalMemory returns 0 if it is
     * called before onCreate.
     */
    public long m_TotalMemory = 0L;

    /**
     * Built together with the activity object; onCreate passes this activity to the ad manager and
     * IAP, and m_Cloud only gets the activity on sign-in.
     */
    public AdManager m_rAdManager = new AdManager();
    public BiteIAP m_IAP = new BiteIAP();
    public BiteCloud m_Cloud = new BiteCloud();

    /**
     * An event is open between FlurryBegin and FlurryEnd; while flurryParams is null,
     * FlurryPushKeyValue drops its values.
     */
    public String flurryID;
    public HashMap<String, String> flurryParams = null;

    // Local Notification variables
    private int m_iLocalNotificationCounter = 0;

    // Network Time
    public NTP_UTC_Time m_InternetTimeClient = new NTP_UTC_Time();

    // Networking
    private Socket m_telClientSocket;
    /**
     * The server thread writes the socket fields, while TelnetSend and TelnetClose read them on
     * the caller's thread.
     */
    private ServerSocket m_telServerSocket;
    private PrintWriter m_telOutWriter;
    private Thread m_telThread;
    /**
     * Set only once a client has connected and reset to 0 by TelnetClose, so TelnetPort reads 0
     * while the server is still waiting.
     */
    private int m_telPort;

    // Achievements
    private static final int RC_SIGN_IN = 9001;
    /**
     * Passed to startActivityForResult by ShowAchievementUI; onActivityResult acts only on
     * RC_SIGN_IN, so nothing is done when this request returns.
     */
    private static final int RC_ACHIEVEMENT_UI = 9003;

    /**
     * Non-null only between onConnected and onDisconnected; each achievement method returns false
     * while it is null.
     */
    private b.b.a.a.f.a_2 mAchievementsClient = null;
    /**
     * Holds the account from the latest onConnected; onConnected compares by reference to skip
     * repeat work, and the user ID and name getters read it.
     */
    public GoogleSignInAccount mSignedInAccount = null;
    /**
     * Created in onCreate; startSignInUI, signInSilently and Logout all read its fields, so none
     * of them may run before onCreate.
     */
    private c mGoogleSignInClient;

    // Rate screen
    public a_2 m_reviewManager;
    /**
     * Set when a review-info request succeeds and cleared once the review flow ends, so each
     * review flow uses freshly fetched info.
     */
    public ReviewInfo m_reviewInfo;

    // OBBs
    public static String OBB_Main_Name = "";
    /**
     * Static names that onSaveInstanceState saves and restoreInstanceState reads back; the
     * resource defaults apply only when a saved bundle lacks the key.
     */
    public static String OBB_Patch_Name = "";

    /**
     * Volatile so that a write made from a callback is seen by a reader on any other thread; it is
     * true from the start of a sign-in until onConnected or onDisconnected.
     */
    public static volatile boolean m_CloudBusy = false;

    /**
     * Runs once when the class is first loaded, before any instance is created, so the native
     * library is present by the time onCreate runs.
     */
    static
    {
        try
        {
            // The name game maps to libgame.so in the app's native library directory.
            System.loadLibrary("game");
        }
        catch(Exception ex)
        {
            LOGe(ex.toString());
        }
    }

    /**
     * Grab Android Audio Stats for GameThread
     */
    private void InitAudioStats()
    {
        // The flag is set before any lookup, so a missing AudioManager or a parse failure is never
        // retried and the defaults stay in place.
        if(m_bAudioStats_Initialized)
            return;
        m_bAudioStats_Initialized = true;

        AudioManager am = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
        if(am == null)
        {
            return;
        }

        // Both properties come back as strings and can be null; Integer.parseInt throws
        // NumberFormatException on null as well as on non-numeric text, so both cases land in the
        // catch.
        String strFramesPerBuffer = am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
        String strSampleRate      = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);

        try
        {
            // If the first value parses but the second does not, the catch resets both, so the
            // pair is never half device-provided and half default.
            m_iFramesPerBuffer = Integer.parseInt(strFramesPerBuffer);
            m_iSampleRate      = Integer.parseInt(strSampleRate);
        }
        catch(NumberFormatException nfe)
        {
            LOGi("<AUDIO><SLES> PROPERTY_OUTPUT_FRAMES_PER_BUFFER/PROPERTY_OUTPUT_SAMPLE_RATE NumberFormatException, falling back to default values.\n");
            m_iFramesPerBuffer = 4096;
            m_iSampleRate      = 44100;
        }

        // Logs the raw property strings rather than the parsed values, so after a fallback the log
        // shows the unparsed input.
        LOGi("<AUDIO><SLES> framesPerBuffer: " + strFramesPerBuffer + " sampleRate: " + strSampleRate);
    }

    /**
     * Output Error Log
     */
    private static void LOGe(String log)
    {
        if(mDebug)
            Log.e(LOG_TAG, log);
    }

    /**
     * Output Informational Log
     */
    private static void LOGi(String log)
    {
        if(mDebug)
            Log.i(LOG_TAG, log);
    }

    /**
     * Picks the view to hand to the Play Games client: the loading dialog's decor view while that
     * dialog is showing, otherwise the activity's own decor view. onConnected and
     * onWindowFocusChanged both call it, so the choice is made again each time focus returns, for
     * example after the loading dialog has been dismissed.
     */
    private void UpdateViewForGPGPopups()
    {
        LOGi("<GP> UpdateViewForGPGPopups start...");

        View v = null;
        // The dialog is checked first because, while it is shown, it covers the main window.
        if(mProgressDialog != null && mProgressDialog.isShowing() && mProgressDialog.getWindow() != null)
        {
            v = mProgressDialog.getWindow().getDecorView();
            LOGi("<GP> UpdateViewForGPGPopups using progress window view.");
        }
        else if(getWindow() != null)
        {
            v = getWindow().getDecorView();
            LOGi("<GP> UpdateViewForGPGPopups using main window view.");
        }
        else
        {
            // No window to attach the popups to yet
            v = null;
        }

        // Does nothing unless someone is signed in and a window exists, so calling this before
        // sign-in is harmless.
        if(mSignedInAccount != null && v != null)
        {
            // Show Play Games popups over the current view
            b.b.a.a.b.a_2.h(mSignedInAccount, "GoogleSignInAccount must not be null");
            new b.b.a.a.g.f.d(this, j.a(mSignedInAccount))
                .f(new e(v));
        }

        LOGi("<GP> UpdateViewForGPGPopups done.");
    }

    /**
     * Grab Android DisplayMetrics
     */
    private DisplayMetrics getDisplayMetrics()
    {
        // The first call fills the metrics and every later call returns the same object, so a
        // rotation after that first call is not picked up here.
        if(m_DisplayMetrics != null)
            return m_DisplayMetrics;

        m_DisplayMetrics = new DisplayMetrics();
        android.view.WindowManager wm = (android.view.WindowManager)this.getSystemService(Context.WINDOW_SERVICE);

        // Without a WindowManager, or a Display below, a default-constructed DisplayMetrics with
        // zero fields is returned, and because it is already cached, later calls return it too.
        if(wm == null)
            return m_DisplayMetrics;

        Display d = null;

        // Use the activity's display on SDK 31+
        if (Build.VERSION.SDK_INT > 30)
            d = this.getDisplay();
        else
            d = wm.getDefaultDisplay();

        if(d == null)
            return m_DisplayMetrics;

        LOGi("<DEVICE><GL> rotation = " + d.getRotation());

        // getRealMetrics reports the full physical size, including areas under system bars, unlike
        // getMetrics.
        d.getRealMetrics(m_DisplayMetrics);
        LOGi("<DEVICE> density = " + m_DisplayMetrics.density);
        LOGi("<DEVICE> densityDpi = " + m_DisplayMetrics.densityDpi);
        LOGi("<DEVICE> heightPixels = " + m_DisplayMetrics.heightPixels);
        LOGi("<DEVICE> scaledDensity = " + m_DisplayMetrics.scaledDensity);
        LOGi("<DEVICE> widthPixels = " + m_DisplayMetrics.widthPixels);
        LOGi("<DEVICE> xdpi = " + m_DisplayMetrics.xdpi);
        LOGi("<DEVICE> ydpi = " + m_DisplayMetrics.ydpi);
        LOGi("<DEVICE> refresh = " + d.getRefreshRate());

        return m_DisplayMetrics;
    }

    /**
     * Grab Android Memory Info
     */
    private ActivityManager.MemoryInfo getMemory()
    {
        // Takes a fresh snapshot on every call, which is why getAvailableMemory changes over time
        // while getTotalMemory returns the value cached in onCreate.
        ActivityManager am = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        return mi;
    }

    /**
     * Set Loading Spinner
     */
    public static void setLoading(final Context context, final boolean isLoad)
    {
        // Static and keyed off a single static dialog: showing builds a new dialog and stores it,
        // while hiding only dismisses it and keeps the reference, so later checks rely on
        // isShowing. Casting the context to Activity throws for a non-Activity context; that
        // exception, like any other here, is caught and only logged.
        try
        {
            if (isLoad)
            {
                LOGi("<LOAD> Show Spinner");
                final Activity activity = (Activity) context;
                // Both the theme and the layout come from app resources, so the spinner's look is
                // set there rather than here.
                mProgressDialog = new ProgressDialog(activity, R.style.AppTheme);
                // Not cancelable, so back presses and outside taps cannot close it; only
                // setLoading(false) or onDestroy removes it.
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                // Called after show() because the dialog builds its own content the first time it
                // is shown, which would replace a layout set before show().
                mProgressDialog.setContentView(R.layout.activity_splash);
            }
            else if(mProgressDialog != null)
            {
                LOGi("<LOAD> Hide Spinner");
                mProgressDialog.dismiss();
            }
        }
        catch(Exception ex)
        {
            LOGe(ex.toString());
        }
    }

    /**
     * Called when the user is signed in successfully.
     * Updates the UI and stores the players information locally
     *
     *  @param googleSignInAccount the current signed in account
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount)
    {
        LOGi("<GP> onConnected(): connected to Google APIs");

        // Cleared before the repeat check, so even a duplicate connect ends the busy state.
        m_CloudBusy = false;

        // A reference check: the same object returns early, but a different object for the same
        // user runs the full setup again.
        if(mSignedInAccount == googleSignInAccount)
            return;

        // Must be stored before UpdateViewForGPGPopups, which does nothing while mSignedInAccount
        // is null.
        mSignedInAccount = googleSignInAccount;

        m_Cloud.onConnected(this, googleSignInAccount);

        // Initialise the achievements client
        b.b.a.a.b.a_2.h(googleSignInAccount, "GoogleSignInAccount must not be null");
        // Builds an s from this activity and the account; the achievement methods cast
        // mAchievementsClient back to s before using it.
        mAchievementsClient = new s(this, j.a(googleSignInAccount));

        // Attach Play Games popups to the current view
        UpdateViewForGPGPopups();

        // Runs last, so by the time the native side hears of the sign-in, the cloud and
        // achievement clients are already in place.
        BiteGlue.OnSignedIn();

        LOGi("<GP> Sign-in successful!");
    }

    /**
     * Called when the user is signed out successfully.
     * Updates the UI and removes the players information locally
     */
    private void onDisconnected()
    {
        // Reached after a failed sign-in result, after a failed silent sign-in once the prompt has
        // been used, and after a successful Logout; it clears the same state that onConnected
        // sets.
        LOGi("<GP> onDisconnected()");

        m_CloudBusy = false;

        // Forget the signed in account
        mSignedInAccount = null;

        // Make the cloud client null
        m_Cloud.onDisconnected();

        // Make the achievement client null again
        mAchievementsClient = null;

        // Update the UI to say no users are logged in!
        BiteGlue.OnSignedOut();
    }

    /**
     * Grab OBB Files if any
     */
    public void restoreInstanceState(Bundle savedInstanceState)
    {
        // The bundle is null on a fresh launch, so the OBB names then keep their current static
        // values.
        if(savedInstanceState == null)
            return;

        LOGi("restoreInstanceState");

        // The two-argument getString returns the resource default only when the bundle has no
        // entry for the key.
        OBB_Main_Name = savedInstanceState.getString("OBB_Main_Name", getResources().getString(R.string.main_obb));
        OBB_Patch_Name = savedInstanceState.getString("OBB_Patch_Name", getResources().getString(R.string.patch_obb));
    }

    /**
     * Hide Spinner
     */
    public void DisableLoadingSplash()
    {
        // Same as setLoading(this, false): it dismisses the dialog if one was ever created and
        // does nothing otherwise.
        setLoading(this, false);
    }

    /**
     * Return internal data directory
     */
    public String getInternalDataPath()
    {
        // Absolute path of the app's private files directory, as returned by getFilesDir.
        return this.getFilesDir().toString();
    }

    /**
     * Return obb main filename
     */
    public String getObbMainFilename()
    {
        return OBB_Main_Name;
    }

    /**
     * Return obb patch
     */
    public String getObbPatchFilename()
    {
        return OBB_Patch_Name;
    }

    /**
     * Return obb directory
     */
    public String getObbPath()
    {
        // Absolute path of the app's OBB directory from getObbDir; the file names come from
        // getObbMainFilename and getObbPatchFilename.
        return this.getObbDir().toString();
    }

    /**
     * Return android package
     */
    @Override
    public String getPackageName()
    {
        return super.getPackageName();
    }

    /**
     * Return android package version name
     */
    public String getPackageVersionName()
    {
        // Returns the string error only when the package lookup throws NameNotFoundException;
        // otherwise it returns versionName as recorded, which is null if the package declares
        // none.
        String version = "error";
        try
        {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
            if(packageInfo != null)
                version = packageInfo.versionName;
        }
        catch(PackageManager.NameNotFoundException e)
        {
        }

        return version;
    }

    /**
     * Return the screen width
     */
    public int getScreenWidth()
    {
        // Physical pixels from the cached metrics, fixed at the first metrics lookup.
        DisplayMetrics dm = this.getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Return the screen height
     */
    public int getScreenHeight()
    {
        DisplayMetrics dm = this.getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Return the frames per buffer value for the most optimal track
     */
    public int getAudioFramesPerBuffer()
    {
        // The first audio query triggers the one-time device read; later calls return the stored
        // value.
        InitAudioStats();
        return m_iFramesPerBuffer;
    }

    /**
     * Return the sample rate for the most optimal track
     */
    public int getAudioSampleRate()
    {
        InitAudioStats();
        return m_iSampleRate;
    }

    /**
     * Return the currently available memory
     */
    public long getAvailableMemory()
    {
        // Read fresh from the system each time, unlike the total, which is cached.
        ActivityManager.MemoryInfo mi = this.getMemory();
        return mi.availMem;
    }

    /**
     * Return the sum total memory
     */
    public long getTotalMemory()
    {
        return m_TotalMemory;
    }

    /**
     * Return the screen width using logical units
     */
    public int getLogicalScreenWidth()
    {
        // Converts pixels to density-independent units, truncating toward zero: 1080 px at density
        // 2.625 gives 411.43, returned as 411.
        DisplayMetrics dm = this.getDisplayMetrics();
        return (int)(dm.widthPixels / dm.density);
    }

    /**
     * Return the screen height using logical units
     */
    public int getLogicalScreenHeight()
    {
        DisplayMetrics dm = this.getDisplayMetrics();
        return (int)(dm.heightPixels / dm.density);
    }

    /**
     * Return the screen DPI in X
     */
    public float getDpiX()
    {
        // Physical dots per inch along X, which can differ from densityDpi because densityDpi is a
        // bucketed value.
        LOGi("DpiX: " + this.getDisplayMetrics().xdpi);
        return this.getDisplayMetrics().xdpi;
    }

    /**
     * Return the screen DPI in Y
     */
    public float getDpiY()
    {
        LOGi("DpiY: " + this.getDisplayMetrics().ydpi);
        return this.getDisplayMetrics().ydpi;
    }

    /**
     * Returns the larger of the top and bottom cutout insets as a fraction of screen height, so
     * one margin suits both edges: a 96 px top inset, a 0 px bottom inset and a height of 2400
     * give max(0.04, 0) = 0.04. Below API 28, or with no cutout, it returns 0.
     */
    public float getSafeInsetTop()
    {
        if(m_Cutout == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            return 0.0f;

        return Math.max( (float)m_Cutout.getSafeInsetTop()    / this.getDisplayMetrics().heightPixels,
                         (float)m_Cutout.getSafeInsetBottom() / this.getDisplayMetrics().heightPixels);
    }

    public float getSafeInsetLeft()
    {
        if(m_Cutout == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            return 0.0f;

        // Same rule across the width: the larger of the left and right insets divided by
        // widthPixels.
        return Math.max( (float)m_Cutout.getSafeInsetLeft()  / this.getDisplayMetrics().widthPixels,
                         (float)m_Cutout.getSafeInsetRight() / this.getDisplayMetrics().widthPixels);
    }

    public float getSafeInsetWidth()
    {
        // The fraction of the width left after the larger side inset is removed from both sides: a
        // left result of 0.04 gives 1 - 2 * 0.04 = 0.92, keeping the safe area centred. With no
        // cutout it returns 1.
        return m_Cutout == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? 1.0f : 1.0f - 2.0f * this.getSafeInsetLeft();
    }

    public float getSafeInsetHeight()
    {
        // The height counterpart, built from getSafeInsetTop: 0.04 gives 0.92 of the height.
        return m_Cutout == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? 1.0f : 1.0f - 2.0f * this.getSafeInsetTop();
    }

    /**
     * Return if the current device is a TV
     */
    public boolean isTV()
    {
        // Cached after the first call; the UI mode is not read again even if it changes later.
        if(m_bTV_Initialized)
            return m_bTV;

        m_bTV_Initialized = true;

        UiModeManager um = (UiModeManager)this.getSystemService(Context.UI_MODE_SERVICE);
        if(um != null)
        {
            // Stays false when UiModeManager is unavailable, but the touchscreen check below still
            // runs.
            m_bTV = (um.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION);
            LOGi("<TV> isTV check: " + m_bTV);
        }

        // Force TV to be true
        if(!m_bTV && !getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN))
        {
            LOGi("<TV> Device does not have a touch screen - force TV mode");

            m_bTV = true;
        }

        return m_bTV;
    }

    /**
     * Return the device model
     */
    public String getDeviceModel()
    {
        // Build.MODEL, Build.DEVICE and Build.BOARD are fixed system strings, so these three
        // getters need no caching.
        return Build.MODEL;
    }

    /**
     * Return the device name
     */
    public String getDeviceName()
    {
        return Build.DEVICE;
    }

    /**
     * Return the board name
     */
    public String getDeviceBoard()
    {
        return Build.BOARD;
    }

    /**
     * Return admob id
     */
    public String getAdMobId()
    {
        // These three IDs are read from string resources, so they change with the resources and
        // not with this code.
        return this.getResources().getString(R.string.admob_id);
    }

    /**
     * Return admob unit
     */
    public String getAdMobUnitId()
    {
        return this.getResources().getString(R.string.admob_unit);
    }

    /**
     * Return UnityAds GameID
     */
    public String getUnityAdsGameID()
    {
        return this.getResources().getString(R.string.unity_ads_gameid);
    }

    /**
     * Return Ad Manager
     */
    public Object getAdManager()
    {
        // Returned as Object, so callers receive an untyped reference and must know the concrete
        // class to use it.
        return m_rAdManager;
    }

    /**
     * Return Bite Cloud
     */
    public Object getBiteCloud()
    {
        return m_Cloud;
    }

    /**
     * Return Bite IAP
     */
    public Object getBiteIAP()
    {
        return m_IAP;
    }

    /**
     * Activity override called when activity is created
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The order matters: instance state is restored before anything reads the OBB names, and
        // the sign-in client is built before onResume runs signInSilently.
        super.onCreate(savedInstanceState);
        LOGi("onCreate: " + savedInstanceState);

        restoreInstanceState(savedInstanceState);

        setContentView(R.layout.main);

        // Default sign in options plus the Drive app data scope
        GoogleSignInOptions defaults = GoogleSignInOptions.q;
        // Copies every field of the default sign-in options into locals, so that a new options
        // object can be built with one more scope.
        Objects.requireNonNull(defaults, "null reference");
        Set<Scope> scopes = new HashSet<>(defaults.c);
        boolean serverAuthCodeRequested = defaults.f;
        boolean forceCodeForRefreshToken = defaults.g;
        boolean idTokenRequested = defaults.e;
        String serverClientId = defaults.h;
        Account account = defaults.d;
        String hostedDomain = defaults.i;
        Map<Integer, b.b.a.a.a.a.f.e.a_2> extensions = GoogleSignInOptions.j0(defaults.j);
        String logSessionId = defaults.k;

        // Requests the app-data storage scope on top of the defaults, so the signed-in account can
        // reach app-private cloud storage.
        scopes.add(new Scope("https://www.googleapis.com/auth/drive.appdata"));
        if(scopes.contains(GoogleSignInOptions.o) && scopes.contains(GoogleSignInOptions.n))
            scopes.remove(GoogleSignInOptions.n);
        if(idTokenRequested && (account == null || !scopes.isEmpty()))
            scopes.add(GoogleSignInOptions.m);

        // Rebuilds the options from the gathered values, with the scope set turned into a list.
        GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                                                          serverAuthCodeRequested, forceCodeForRefreshToken,
                                                          serverClientId, hostedDomain, extensions, logSessionId);

        // From here on the client holds both this context and these options; the sign-in methods
        // below read them back from the client's fields.
        mGoogleSignInClient = new c(this, gso);

        // Set loading
        setLoading(this, true);

        // Set the result
        setResult(RESULT_OK);

        // Prevent screen from turning off
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Fills the metrics cache early, so every later screen query returns the values measured
        // here.
        getDisplayMetrics();

        m_rAdManager.onCreate(this);
        m_IAP.onCreate(this);

        // Scans only the input devices present at startup; a controller attached later is not
        // scanned by this call.
        checkGamepadDeviceInfo();

        ActivityManager.MemoryInfo mi = this.getMemory();
        // Stored once here, so getTotalMemory needs no system call.
        m_TotalMemory = mi.totalMem;
        LOGi("<MEM> total: " + mi.totalMem);
        LOGi("<MEM> available: " + mi.availMem);
        LOGi("<MEM> threshold: " + mi.threshold);

        LOGi("onCreate done");
    }

    /**
     * Activity override called when activity is destroyed
     */
    @Override
    public void onDestroy()
    {
        LOGi("onDestroy");

        // Dismisses the static dialog before the activity is torn down, so it is not left attached
        // to a destroyed window.
        setLoading(this, false);
        m_IAP.onDestroy();
        super.onDestroy();
    }

    /**
     * Activity override called when there's a new intent
     */
    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        LOGi("onNewIntent");
    }

    /**
     * Activity override called when the activity is paused
     */
    @Override
    public void onPause()
    {
        super.onPause();
        LOGi("onPause");
        // Shares the static flag with onResume; nothing else in this class changes it.
        m_bActive = false;
    }

    /**
     * Activity override called when the activity is resumed
     */
    @Override
    @SuppressLint("InlinedApi")
    public void onResume()
    {
        super.onResume();
        LOGi("onResume");
        m_bActive = true;

        // Reset the view
        setContentView(R.layout.main);

        // Re-applies fullscreen flags to the loading dialog only while it is showing, so it keeps
        // covering the screen after a resume.
        if(mProgressDialog != null && mProgressDialog.isShowing())
        {
            Window w = mProgressDialog.getWindow();
            if(w != null)
            {
                w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

                // Cutout modes exist from API 28, hence the version check.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    w.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }

        // Cancel all local notifications
        NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes notifications that are already posted; alarms set by
        // ScheduleLocalNotification are untouched and can still post later.
        nm.cancelAll();

        // A silent sign-in runs on every resume, so after an expired session or a sign-out done
        // elsewhere the state is refreshed on return.
        signInSilently();

        // The time request runs on its own thread, so resume does not wait for the network.
        RefreshInternetTimeAsync();
    }

    /**
     * Activity override called for saving the instance state
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        LOGi("onSaveInstanceState");

        // Saved under the same keys that restoreInstanceState reads back after the activity is
        // re-created.
        outState.putString("OBB_Main_Name", OBB_Main_Name);
        outState.putString("OBB_Patch_Name", OBB_Patch_Name);

        super.onSaveInstanceState(outState);
    }

    /**
     * Activity override called when this activity is started
     */
    @Override
    public void onStart()
    {
        super.onStart();
        m_IAP.onStart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Activity override called when the window focus changes
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Acts only when focus is gained; losing focus changes nothing.
        if(!hasFocus)
            return;

        LOGi("GoFullScreen");

        // Re-targets the popups at the window now in front, which may have changed since sign-in.
        UpdateViewForGPGPopups();

        // Immersive sticky mode hides the navigation and status bars; a swipe brings them back
        // briefly, and the next focus gain applies these flags again.
        getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                                          View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                                          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                                          View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                                          View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                                          View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onAttachedToWindow()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            // The only place m_Cutout is set; getDisplayCutout returns null on a screen without a
            // cutout, and the inset getters treat that as none.
            m_Cutout = this.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
        }
    }

    @Override
    public void onTrimMemory(int aLevel)
    {
        super.onTrimMemory(aLevel);
        // Maps the trim level to a readable log line and frees nothing itself; with mDebug false
        // it logs nothing either.
        LOGe((aLevel == android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE ? "<ERROR><FAIL><MEMORY> onTrimMemory: TRIM_MEMORY_RUNNING_MODERATE" :
              aLevel == android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW ? "<ERROR><FAIL><MEMORY> onTrimMemory: TRIM_MEMORY_RUNNING_LOW" :
              aLevel == android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL ? "<ERROR><FAIL><MEMORY> onTrimMemory: TRIM_MEMORY_RUNNING_CRITICAL" :
              aLevel == android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN ? "<ERROR><FAIL><MEMORY> onTrimMemory: TRIM_MEMORY_UI_HIDDEN" :
              aLevel == android.content.ComponentCallbacks2.TRIM_MEMORY_BACKGROUND ? "<ERROR><FAIL><MEMORY> onTrimMemory: TRIM_MEMORY_BACKGROUND" :
              aLevel == android.content.ComponentCallbacks2.TRIM_MEMORY_MODERATE ? "<ERROR><FAIL><MEMORY> onTrimMemory: TRIM_MEMORY_MODERATE" :
              aLevel == android.content.ComponentCallbacks2.TRIM_MEMORY_COMPLETE ? "<ERROR><FAIL><MEMORY> onTrimMemory: TRIM_MEMORY_COMPLETE" :
              "<ERROR><FAIL><MEMORY> onTrimMemory!"));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,final Intent data)
    {
        LOGi("onActivityResult");

        // Only the sign-in request is handled; every other request code, including
        // RC_ACHIEVEMENT_UI, is ignored.
        if(requestCode == RC_SIGN_IN)
        {
            // Read the sign in result from the returned intent
            b.b.a.a.a.a.f.d signInResult;
            if(data == null)
            {
                // Without a returned intent, a result with no account is built, so the code below
                // takes its failure path.
                signInResult = new b.b.a.a.a.a.f.d(null, Status.i);
            }
            else
            {
                // Reads the status and account that the sign-in screen returned as parcelable
                // extras.
                Status status = (Status)data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount returnedAccount = (GoogleSignInAccount)data.getParcelableExtra("googleSignInAccount");
                // A missing account always fails; the returned status is used when present,
                // otherwise Status.i stands in.
                if(returnedAccount == null)
                    signInResult = new b.b.a.a.a.a.f.d(null, status == null ? Status.i : status);
                else
                    signInResult = new b.b.a.a.a.a.f.d(returnedAccount, Status.g);
            }

            GoogleSignInAccount resultAccount = signInResult.c;
            // Turns the result into an already-completed task: with the account when the status's
            // h0() is true and an account exists, otherwise failed with an exception built from
            // the status.
            a0<GoogleSignInAccount> task = new a0<>();
            if(signInResult.b.h0() && resultAccount != null)
                task.k(resultAccount);
            else
                task.j(b.b.a.a.b.a_2.t(signInResult.b));

            try
            {
                // A failed task throws the caught exception type, which sends control to
                // onDisconnected; a successful one hands the account to onConnected.
                GoogleSignInAccount account = task.i(b.b.a.a.c.k.f.class);
                onConnected(account);
            }
            catch(b.b.a.a.c.k.f apiException)
            {
                onDisconnected();
            }
        }
    }

    /** Starts a sign in intent */
    public void startSignInUI()
    {
        LOGi("<GP> startSignInUI()");
        // Raised here and lowered only when onActivityResult reaches onConnected or
        // onDisconnected.
        m_CloudBusy = true;

        Context context = mGoogleSignInClient.a;
        GoogleSignInOptions options = (GoogleSignInOptions)mGoogleSignInClient.c_3;
        Intent intent;
        // Chooses by the client's f() value, using it minus one as an index into the j.a table;
        // every branch builds the same base intent, and the first and default branches replace its
        // action.
        switch(b.b.a.a.a.a.f.j.a[mGoogleSignInClient.f() - 1])
        {
        case 1:
            b.b.a.a.a.a.f.e.i.a.a("getFallbackSignInIntent()");
            intent = b.b.a.a.a.a.f.e.i.a(context, options);
            intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
            break;
        case 2:
            intent = b.b.a.a.a.a.f.e.i.a(context, options);
            break;
        default:
            b.b.a.a.a.a.f.e.i.a.a("getNoImplementationSignInIntent()");
            intent = b.b.a.a.a.a.f.e.i.a(context, options);
            intent.setAction("com.google.android.gms.auth.NO_IMPL");
            break;
        }
        // The result comes back to onActivityResult under RC_SIGN_IN.
        startActivityForResult(intent, RC_SIGN_IN);
    }

    /** Try to sign in without displaying dialogs to the user. */
    public void signInSilently()
    {
        LOGi("<GP> signInSilently()");
        // The OnCompleteListener is registered to handle the case where the user has already signed in. The start sign in UI is called if the user has not signed in.
        m_CloudBusy = true;

        z0 apiClient = mGoogleSignInClient.g;
        Context context = mGoogleSignInClient.a;
        GoogleSignInOptions options = (GoogleSignInOptions)mGoogleSignInClient.c_3;
        // An f() value of 3 selects the branch below that completes at once with no account.
        boolean noImplementation = mGoogleSignInClient.f() == 3;
        b.b.a.a.a.a.f.e.i.a.a("silentSignIn()");
        b.b.a.a.a.a.f.e.i.a.a("getEligibleSavedSignInResult()");
        Objects.requireNonNull(options, "null reference");

        // Reuse a saved sign in if it still covers the requested options and hasn't expired
        p optionsStore = p.b(context);
        GoogleSignInOptions savedOptions;
        synchronized(optionsStore)
        {
            savedOptions = optionsStore.c;
        }

        b.b.a.a.a.a.f.d savedResult = null;
        // A saved sign-in is reused only when all of these hold: both options name the same
        // account (or both none), no server auth code is requested, an ID token is either not
        // requested or was also saved with the same server client ID, and the saved options' h0()
        // entries contain every requested entry.
        if(savedOptions != null)
        {
            Account savedAccount = savedOptions.d;
            Account requestedAccount = options.d;
            if((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount))
                && !options.f
                && (!options.e || savedOptions.e && b.b.a.a.b.a_2.r(options.h, savedOptions.h))
                && new HashSet<>(savedOptions.h0()).containsAll(new HashSet<>(options.h0())))
            {
                p accountStore = p.b(context);
                GoogleSignInAccount savedSignIn;
                synchronized(accountStore)
                {
                    savedSignIn = accountStore.b_4;
                }

                // Compares the current time in seconds with the saved account's i value minus 300,
                // so the saved sign-in is reused only while more than 300 seconds remain: with i =
                // 10,000, a time of 9,650 passes (9,650 < 9,700) but 9,750 does not.
                if(savedSignIn != null && System.currentTimeMillis() / 1000L < savedSignIn.i - 300L)
                    savedResult = new b.b.a.a.a.a.f.d(savedSignIn, Status.g);
            }
        }

        b.b.a.a.c.k.s.o pendingSignIn;
        // A usable saved sign-in completes at once, without a network request.
        if(savedResult != null)
        {
            b.b.a.a.a.a.f.e.i.a.a("Eligible saved sign in result found");
            b.b.a.a.b.a_2.h(savedResult, "Result must not be null");
            BasePendingResult result = new b.b.a.a.c.k.o<>(apiClient);
            result.g(savedResult);
            pendingSignIn = new b.b.a.a.c.k.s.o(result);
        }
        else if(noImplementation)
        {
            // Completes at once with a result holding no account, so no request is sent.
            b.b.a.a.a.a.f.d failedResult = new b.b.a.a.a.a.f.d(null, new Status(4, null));
            b.b.a.a.b.a_2.h(failedResult, "Result must not be null");
            BasePendingResult result = new b.b.a.a.c.k.o<>(apiClient);
            result.g(failedResult);
            pendingSignIn = new b.b.a.a.c.k.s.o(result);
        }
        else
        {
            b.b.a.a.a.a.f.e.i.a.a("trySilentSignIn()");
            // Otherwise a real request is queued on the API client and completes later.
            b.b.a.a.a.a.f.e.h request = new b.b.a.a.a.a.f.e.h(apiClient, context, options);
            ((b0)apiClient).b.b(0, request);
            pendingSignIn = new b.b.a.a.c.k.s.o(request);
        }

        // All three branches meet here: the pending result is bridged into a task, and the
        // listener below sees a single outcome.
        b.b.a.a.i.i<GoogleSignInAccount> taskSource = new b.b.a.a.i.i<>();
        pendingSignIn.c(new e0(pendingSignIn, taskSource, c.j, t.a));
        taskSource.a.a(this, new b.b.a.a.i.d<GoogleSignInAccount>()
        {
            @Override
            public void onComplete(h<GoogleSignInAccount> task)
            {
                if (task.h())
                {
                    LOGi("<GP> signInSilently(): success");
                    onConnected(task.g());
                }
                else
                {
                    SharedPreferences prefs = getPreferences(MODE_PRIVATE);
                    // The prompt flag defaults to true: the first failed silent sign-in opens the
                    // sign-in screen and clears the flag, and later failures go to onDisconnected
                    // until Login sets it again.
                    boolean canShowLogin = prefs.getBoolean("gp_show_login_ui", true);
                    if (canShowLogin)
                    {
                        // Kick off a sign in prompt.
                        startSignInUI();

                        // Only prompt once until Login() is called again
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("gp_show_login_ui", false);
                        // apply writes in the background; the in-memory value changes at once, so
                        // the next read already sees false.
                        editor.apply();
                    }
                    else
                    {
                        LOGe("<GP> signInSilently(): failure: " + task.f());
                        onDisconnected();
                    }
                }
            }
        });
    }

    public void Login()
    {
        // Turns the one-time sign-in prompt back on, so if the silent attempt fails, the sign-in
        // screen appears again.
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("gp_show_login_ui", true);
        editor.apply();
        signInSilently();
    }

    public void Logout()
    {
        // Local state is cleared only when sign-out succeeds; on failure the account and clients
        // stay as they were.
        mGoogleSignInClient.e().a(this, new b.b.a.a.i.d<Void>()
        {
            @Override
            public void onComplete(h<Void> task)
            {
                if(task.h())
                {
                    LOGi("<GP> signOut(): success");
                    onDisconnected();
                }
                else
                {
                    LOGe("<GP> signOut(): failure: " + task.f());
                }
            }
        });
    }

    // Check Remote CSV
    public void CheckMasterData()
    {
        LOGi("CheckMasterData");
        MasterData.Init(this);
    }

    // Check Remote Version
    public void CheckVersion()
    {
        LOGi("CheckVersion");
        // The dialog appears only when BiteVersion reports the installed version as not valid.
        if(BiteVersion.IsVersionValid(this))
            return;

        BiteVersion.ShowDialog(this,
                               this.getResources().getString(R.string.text_new_version_available),
                               this.getResources().getString(R.string.text_button_ok));
    }

    // Exit the App into the launch window of android
    public void Exit()
    {
        LOGi("Exit");
        // Brings the home screen forward without calling finish, so this activity keeps running in
        // the background.
        final Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(home);
    }

    // Flurry
    public void FlurryBegin(String in_strFlurryID)
    {
        LOGi("<FLURRY> FlurryBegin: " + in_strFlurryID);
        // Starts a fresh parameter map, dropping any map from an event that was never ended.
        flurryID = in_strFlurryID;
        flurryParams = new HashMap<String, String>();
    }

    public void FlurryEnd(boolean in_bSuccess)
    {
        // Without a prior FlurryBegin there is nothing to close, so the call returns early.
        if(flurryID == null)
            return;

        LOGi("<FLURRY> FlurryEnd: " + flurryID);
        if(flurryParams == null)
            return;

        Bundle bundle = new Bundle();
        // Copies each pending key/value pair into a Bundle, then clears both fields, so pushes
        // made before the next FlurryBegin are dropped.
        for (Map.Entry<String, String> entry : flurryParams.entrySet())
        {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        flurryID = null;
        flurryParams = null;
    }

    public void FlurryPushKeyValue(String in_strKey, String in_strValue)
    {
        LOGi("<FLURRY> FlurryPushKeyValue = '" + in_strKey + "', value = '" + in_strValue + "'");
        if(flurryParams == null)
            return;

        // A repeated key overwrites the earlier value in the map.
        flurryParams.put(in_strKey, in_strValue);
    }

    public void FlurryEndTimer(String key)
    {
        // Logs the key and does nothing else.
        LOGi("<FLURRY> FlurryEndTimer: " + key);
    }

    // Open Remote Data
    public String getRemoteData(String in_strKey)
    {
        // Remote key/value reads and writes go straight to MasterData, whose data CheckMasterData
        // prepares.
        return MasterData.getRemoteData(in_strKey);
    }

    // Set Remote Data
    public void setRemoteData(String in_strKey, String in_strValue)
    {
        MasterData.setRemoteData(in_strKey, in_strValue);
    }

    public String GetUserID()
    {
        // Never returns null: a signed-out state and a null c value both give an empty string.
        if(mSignedInAccount == null)
            return "";

        String retVal = mSignedInAccount.c;
        if(retVal == null)
            return "";

        return retVal;
    }

    public String GetUserDisplayName()
    {
        // Same rule as GetUserID, applied to the account's f value.
        if(mSignedInAccount == null)
            return "";

        String retVal = mSignedInAccount.f;
        if(retVal == null)
            return "";

        return retVal;
    }

    public void RefreshInternetTimeAsync()
    {
        try
        {
            // Each call starts a new thread, so overlapping calls can each report a time.
            Thread threadGetInternetTime = new Thread()
            {
                public void run()
                {
                    long result = 0L;

                    // On failure the result stays 0, so SetInternetTime receives 0 when no time
                    // was obtained.
                    if(m_InternetTimeClient.requestTime("pool.ntp.org", 2000))
                    {
                        LOGi("<TIME> getInternetTime success");
                        result = m_InternetTimeClient.getNtpTime();
                    }
                    else
                    {
                        LOGe("<TIME> getInternetTime failed");
                    }
                    LOGi("<NATIVE><TIME> Internet Time: " + result);
                    BiteGlue.SetInternetTime(result);
                }
            };
            threadGetInternetTime.start();
        }
        catch(Exception ex)
        {
            LOGe(ex.toString());
        }
    }

    public void ScheduleLocalNotification(long in_iTimeFromNow, String in_strTitle, String in_strContent)
    {
        LOGi("<NATIVE><NOTIFY> scheduleLocalNotification");
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null)
        {
            LOGi("<NATIVE><NOTIFY> couldn't get alarm manager");
            return;
        }

        Intent notificationIntent = new Intent(this, BiteNotificationReceiver.class);
        notificationIntent.putExtra("extra_title", in_strTitle);
        notificationIntent.putExtra("extra_message", in_strContent);
        // Each alarm gets its own request code from the counter, because PendingIntent matching
        // ignores extras; with a shared code, FLAG_UPDATE_CURRENT would overwrite the earlier
        // alarm's title and message.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, m_iLocalNotificationCounter++, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // in_iTimeFromNow is in seconds and is added to wall-clock milliseconds: 3600 fires
        // 3,600,000 ms from now. RTC_WAKEUP with setAndAllowWhileIdle fires even in idle mode.
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, (in_iTimeFromNow * 1000) + System.currentTimeMillis(), pendingIntent);
    }

    public void CancelLocalNotifications()
    {
        LOGi("CancelLocalNotifications");
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null)
        {
            LOGi("couldn't get alarm manager");
            return;
        }

        // Rebuilds a PendingIntent for each request code from 0 to the counter minus one; a plain
        // intent matches because extras are not compared, and each match is then cancelled.
        for(int i=0; i<m_iLocalNotificationCounter; i++)
        {
            Intent notificationIntent = new Intent(this, BiteNotificationReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, i, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            alarmManager.cancel(pendingIntent);
        }
        // Reset so that request codes start again at 0 for the next alarms.
        m_iLocalNotificationCounter = 0;

        NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        if(mNotificationManager == null)
            return;

        // Also clears notifications that have already been posted.
        mNotificationManager.cancelAll();
    }

    public void TelnetOpen(final long port)
    {
        LOGi("<TELNET> TelnetOpen: " + port);

        // The long port is narrowed to int; values above the int range would wrap.
        final int final_port = (int)port;
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                try
                {
                    LOGi("<TELNET> Creating server socket on port: " + final_port);
                    // Binds to the loopback address with a backlog of 50, so only connections from
                    // the same device are accepted.
                    m_telServerSocket = new ServerSocket(final_port, 50, InetAddress.getLoopbackAddress());
                    // Serves one client at a time and accepts the next once the current one
                    // disconnects; the loop ends when TelnetClose closes the server socket and
                    // accept throws into the catch.
                    while(!m_telServerSocket.isClosed())
                    {
                        LOGi("<TELNET> Waiting for connection on port: " + final_port);
                        m_telClientSocket = m_telServerSocket.accept();
                        LOGi("<TELNET> Connected on port: " + final_port);
                        // Recorded only after a client connects, so TelnetPort returns 0 while
                        // waiting for the first one.
                        m_telPort = final_port;

                        // Autoflush makes each println go out at once; println also adds its own
                        // line end after the embedded newline.
                        m_telOutWriter = new PrintWriter(m_telClientSocket.getOutputStream(), true);
                        m_telOutWriter.println("welcome\n");

                        BufferedReader inFromClient = new BufferedReader(new InputStreamReader(m_telClientSocket.getInputStream()));
                        // isConnected stays true even after the peer hangs up, so the loop
                        // actually ends when readLine returns null.
                        while(m_telClientSocket.isConnected())
                        {
                            String receivedMsg = inFromClient.readLine();
                            if(receivedMsg == null)
                                break;

                            String clientSentence = "";
                            int length = receivedMsg.length();
                            // Applies backspaces (char 8) by dropping the previous character: a b
                            // c, backspace, backspace, d gives ad, and a backspace on an empty
                            // line is ignored.
                            for(int i=0; i<length; i++)
                            {
                                char in = receivedMsg.charAt(i);
                                if(in == (char)8) // Backspace
                                    clientSentence = clientSentence.length()>0 ? clientSentence.substring(0,clientSentence.length()-1) : clientSentence;
                                else
                                    clientSentence += in;
                            }

                            LOGi("<TELNET> Received: " + clientSentence);
                            // readLine strips the line ending, so one newline is added back before
                            // the text goes to native code.
                            BiteGlue.TelnetReceived(clientSentence + "\n");
                        }
                        // Closing the client socket hands control back to accept for the next
                        // connection.
                        m_telClientSocket.close();
                    }
                }
                catch(Exception ex)
                {
                    LOGe("<TELNET> " + ex.toString());
                }
            }
        };

        m_telThread = new Thread(runnable);
        m_telThread.start();
    }

    public void TelnetClose()
    {
        // Cleared first, so TelnetPort returns 0 even if a close below throws.
        m_telPort = 0;
        try
        {
            // Interrupting does not wake a thread blocked in socket accept or read; the socket
            // closes that follow make those calls throw, which ends the thread through its catch.
            if(m_telThread != null)
                m_telThread.interrupt();

            if(m_telClientSocket != null)
                m_telClientSocket.close();

            if(m_telServerSocket != null)
                m_telServerSocket.close();
        }
        catch (Exception ex)
        {
            LOGe("<TELNET> " + ex.toString());
        }

        LOGi("<TELNET> closed");
    }

    public int TelnetPort()
    {
        return m_telPort;
    }

    public void TelnetSend(String text)
    {
        // Returns quietly until a client has connected at least once.
        if(m_telOutWriter == null)
            return;

        LOGi("<TELNET> Sending: " + text);
        // Sends the text as given, with no added newline, so callers supply their own line
        // endings; PrintWriter records write errors rather than throwing them.
        m_telOutWriter.print(text);
        m_telOutWriter.flush();
    }

    //
    // Unlockables
    //

    /**
     * Award Achievement
     */
    public boolean AwardAchievement(final String achievementID)
    {
        // Returns false when not signed in; true means only that the request was sent, and the
        // outcome arrives later through AchievementAwarded.
        if(mAchievementsClient == null)
            return false;

        i client = (s)mAchievementsClient;
        client.c(1, b.b.a.a.b.a_2.c0(new s0(achievementID)))
            .b(new b.b.a.a.i.d<Void>()
        {
            @Override
            public void onComplete(h<Void> task)
            {
                // Callback the native engine that the award has been processed
                int status = task.h() ? 0 : 1;
                BiteGlue.AchievementAwarded(achievementID, status);
            }
        });

        return true;
    }

    /**
     * Increment Achievement
     */
    public boolean SetAchievementProgress(final String achievementID, int percentageComplete)
    {
        // Same sign-in rule as AwardAchievement: false when not signed in, true once the request
        // is sent.
        if(mAchievementsClient == null)
            return false;

        i client = (s)mAchievementsClient;
        client.c(1, b.b.a.a.b.a_2.c0(new t0(achievementID, percentageComplete)))
            .b(new b.b.a.a.i.d<Boolean>()
        {
            @Override
            public void onComplete(h<Boolean> task)
            {
                // Calls back only when the task succeeded and its result is true; a failure or a
                // false result sends nothing to native code.
                boolean justReachedValue = task.h() ? task.g() : false;
                if(justReachedValue)
                    BiteGlue.AchievementAwarded(achievementID, 0);
            }
        });

        return true;
    }

    /**
     * Opens the Google Play Achievements Dialog
     * This will be called from your native engine code
     */
    public boolean ShowAchievementUI()
    {
        // When signed out, opens the sign-in screen and returns false instead of showing
        // achievements.
        if(mAchievementsClient == null)
        {
            startSignInUI();
            return false;
        }

        i client = (s)mAchievementsClient;
        a0 task = (a0)client.c(0, b.b.a.a.b.a_2.c0(r.a));
        // Only success is handled: the returned intent opens the achievements screen, and a
        // failure shows nothing. The method returns true before that intent arrives.
        task.d(k.a, new b.b.a.a.i.f<Intent>()
        {
            @Override
            public void onSuccess(Intent intent)
            {
                startActivityForResult(intent, RC_ACHIEVEMENT_UI);
            }
        });

        return true;
    }

    // Prepare the Play store for rate screen
    public boolean PrepareRateGame(final boolean in_bShowWhenDone)
    {
        // The review manager is created on the first call only and reused after that.
        if(m_reviewManager == null)
        {
            // Enable the dialog wrapper
            b.b.a.b.a_2.r(getPackageManager(),
                          new ComponentName(getPackageName(), "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"),
                          PackageManager.COMPONENT_ENABLED_STATE_ENABLED);

            // create manager instance
            Context context = this.getApplicationContext();
            // The application context is used where available, so the long-lived manager is not
            // tied to this activity.
            if (context == null)
                context = this;

            m_reviewManager = new b.b.a.c.a.f.d(new b.b.a.c.a.f.i(context));
        }

        // request the review flow object
        LOGi("<GP><Rate> Requesting review info...");
        // Issues a review-info request through the manager's service and takes the task that
        // completes when the info arrives.
        b.b.a.c.a.f.i reviewService = ((b.b.a.c.a.f.d)m_reviewManager).a;
        b.b.a.c.a.f.i.c.b(Log.INFO, "requestInAppReview (%s)", new Object[]{reviewService.b_4});
        b.b.a.c.a.h.o taskSource = new b.b.a.c.a.h.o<>();
        reviewService.a.a(new f(reviewService, taskSource, taskSource));
        b.b.a.c.a.h.s request = taskSource.a;

        b.b.a.c.a.h.a_2<ReviewInfo> listener = new b.b.a.c.a.h.a_2<ReviewInfo>()
        {
            @Override
            public void onComplete(b.b.a.c.a.h.e<ReviewInfo> task)
            {
                // On success the info is stored, and if in_bShowWhenDone is set, ShowRateGame runs
                // and now finds both the manager and the info present. On failure the info stays
                // null and nothing is shown.
                if(task.b())
                {
                    //get the review flow result info
                    m_reviewInfo = task.a();
                    LOGi("<GP><Rate> Review info fetched");

                    if(in_bShowWhenDone)
                        ShowRateGame();
                }
                else
                {
                    LOGe("<GP><Rate> Review info failed!");
                    LOGi("<GP><Rate> Review flow done.");
                }
            }
        };
        request.b.a(new b.b.a.c.a.h.h<>(b.b.a.c.a.h.f.a, listener));
        request.e();

        // Always returns false, whatever the outcome of the request.
        return false;
    }

    // Show the Play store rate screen, preparing it first if needed
    public void ShowRateGame()
    {
        // Without prepared info it calls PrepareRateGame(true), whose success handler calls back
        // here, so a single call fetches the info and then shows the screen.
        if(m_reviewManager == null || m_reviewInfo == null)
            PrepareRateGame(true);
        else
        {
            LOGi("<GP><Rate> Review flow started...");

            // start the review flow by using the review info object
            b.b.a.c.a.f.d manager = (b.b.a.c.a.f.d)m_reviewManager;
            // The wrapper activity receives the review info's b intent, this window's current
            // system UI flags so it matches the fullscreen state, and a result receiver that
            // completes taskSource.
            Intent intent = new Intent(this, PlayCoreDialogWrapperActivity.class);
            intent.putExtra("confirmation_intent", ((b_2)m_reviewInfo).b);
            intent.putExtra("window_flags", getWindow().getDecorView().getWindowSystemUiVisibility());
            b.b.a.c.a.h.o taskSource = new b.b.a.c.a.h.o<>();
            intent.putExtra("result_receiver", new b.b.a.c.a.f.c(manager.b, taskSource));
            startActivity(intent);
            b.b.a.c.a.h.s flow = taskSource.a;

            b.b.a.c.a.h.a_2<Void> listener = new b.b.a.c.a.h.a_2<Void>()
            {
                @Override
                public void onComplete(b.b.a.c.a.h.e<Void> task)
                {
                    // The flow has finished, move on
                    LOGi("<GP><Rate> Review flow done.");

                    // Reset the review info
                    m_reviewInfo = null;
                }
            };
            flow.b.a(new b.b.a.c.a.h.h<>(b.b.a.c.a.h.f.a, listener));
            flow.e();
        }
    }

    public boolean hasGamepadLeftTrigger()
    {
        return m_bHasGamepadLeftTrigger;
    }

    public boolean hasGamepadRightTrigger()
    {
        return m_bHasGamepadRightTrigger;
    }

    public void checkGamepadDeviceInfo()
    {
        try
        {
            // Checks every input device present at this moment; any exception stops the scan and
            // is only logged.
            int[] devIds = android.view.InputDevice.getDeviceIds();
            for(int devId : devIds)
            {
                android.view.InputDevice dev = android.view.InputDevice.getDevice(devId);
                checkGamepadDeviceInfo(dev);
            }
        }
        catch(Exception ex)
        {
            LOGe("<INPUT> checkGamepadDeviceInfo exception: " + ex.toString());
            ex.printStackTrace();
        }
    }

    public void checkGamepadDeviceInfo(android.view.InputDevice dev)
    {
        // dev.getId() is called directly, so a null device throws, and that is caught by the
        // caller's handler.
        LOGi("<INPUT> Device " + dev.getId() + ", desc "+dev.getDescriptor());
        LOGi("<INPUT> " + dev.toString());

        java.util.List<android.view.InputDevice.MotionRange> motionRanges = dev.getMotionRanges();
        for (android.view.InputDevice.MotionRange range : motionRanges)
        {
            printInputRange(range);
            // Only ranges reported by a joystick source count; the mask comparison needs all of
            // SOURCE_JOYSTICK's bits to be set.
            if((range.getSource() & android.view.InputDevice.SOURCE_JOYSTICK) == android.view.InputDevice.SOURCE_JOYSTICK)
            {
                // Either AXIS_LTRIGGER or AXIS_BRAKE marks a left trigger, and either
                // AXIS_RTRIGGER or AXIS_GAS marks a right trigger.
                if(range.getAxis() == MotionEvent.AXIS_LTRIGGER || range.getAxis() == MotionEvent.AXIS_BRAKE)
                {
                    LOGi("<INPUT> Has LTRIGGER");
                    m_bHasGamepadLeftTrigger = true;
                }
                else if(range.getAxis() == MotionEvent.AXIS_RTRIGGER || range.getAxis() == MotionEvent.AXIS_GAS)
                {
                    LOGi("<INPUT> Has RTRIGGER");
                    m_bHasGamepadRightTrigger = true;
                }
            }
        }
    }

    public void printInputRange(InputDevice.MotionRange range)
    {
        LOGi("<INPUT> RANGE: " + range.toString());
        // Logging only: it prints each axis with its name, limits and decoded source.
        LOGi("<INPUT> axis: " + range.getAxis() + " = " + getAxisName(range.getAxis()) +
            ", min: " + range.getMin() +
            ", max: " + range.getMax() +
            ", range: " + range.getRange() +
            " source: " + range.getSource() + " = " + getAxisSource(range.getSource())
        );
    }

    public String getAxisName(int axis)
    {
        // Names only the axes listed here; any other axis logs as Unknown axis.
        switch(axis)
        {
            case MotionEvent.AXIS_X: return "AXIS_X";
            case MotionEvent.AXIS_Y: return "AXIS_Y";
            case MotionEvent.AXIS_Z: return "AXIS_Z";
            case MotionEvent.AXIS_RX: return "AXIS_RX";
            case MotionEvent.AXIS_RY: return "AXIS_RY";
            case MotionEvent.AXIS_RZ: return "AXIS_RZ";
            case MotionEvent.AXIS_HAT_X: return "AXIS_HAT_X";
            case MotionEvent.AXIS_HAT_Y: return "AXIS_HAT_Y";
            case MotionEvent.AXIS_LTRIGGER: return "AXIS_LTRIGGER";
            case MotionEvent.AXIS_RTRIGGER: return "AXIS_RTRIGGER";
            case MotionEvent.AXIS_GAS: return "AXIS_GAS";
            case MotionEvent.AXIS_BRAKE: return "AXIS_BRAKE";
            default: return "Unknown axis";
        }
    }

    public String getAxisSource(int source)
    {
        String retval = "";
        // Each test needs all of a constant's bits, not just any one, because the source constants
        // share class bits: GAMEPAD (0x401) and KEYBOARD (0x101) both contain 0x001. A source of
        // GAMEPAD|JOYSTICK (0x01000411) gives SOURCE_GAMEPAD SOURCE_JOYSTICK with a trailing space
        // and does not list keyboard, since 0x01000411 & 0x101 is 0x001.
        if((source & android.view.InputDevice.SOURCE_GAMEPAD) == android.view.InputDevice.SOURCE_GAMEPAD) { retval += "SOURCE_GAMEPAD "; }
        if((source & android.view.InputDevice.SOURCE_JOYSTICK) == android.view.InputDevice.SOURCE_JOYSTICK) { retval += "SOURCE_JOYSTICK "; }
        if((source & android.view.InputDevice.SOURCE_KEYBOARD) == android.view.InputDevice.SOURCE_KEYBOARD) { retval += "SOURCE_KEYBOARD "; }
        if((source & android.view.InputDevice.SOURCE_MOUSE) == android.view.InputDevice.SOURCE_MOUSE) { retval += "SOURCE_MOUSE "; }
        if((source & android.view.InputDevice.SOURCE_DPAD) == android.view.InputDevice.SOURCE_DPAD) { retval += "SOURCE_DPAD "; }
        return retval;
    }

    public void openURL(String url)
    {
        // Passes the string to Uri.parse unchanged and lets the system choose the app that opens
        // it; FLAG_ACTIVITY_NEW_TASK starts that app in its own task.
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
    }
}
