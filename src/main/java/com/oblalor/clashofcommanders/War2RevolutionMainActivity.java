/*
 * Bridges a Cocos2d-x Lua game to Android services: Google Play Billing purchases, Play Games
 * sign-in, achievements and leaderboards, push-token startup, native overlay views and dialogs.
 * Game code calls the static methods. Most of them either post a Message to the activity's
 * MessageHandler or move onto the UI thread with runOnUiThread. Results flow back to the game as
 * integer PlatformCommand codes with a string or JSON parameter, through sendCommand. Every static
 * entry point reaches the live activity through the m_instance singleton set in onCreate. Billing
 * keeps a fixed order: initPaymentConfig builds the client, onBillingSetupFinished enables
 * payment, and billing failures fall into the doubling reconnect delay.
 */
package com.oblalor.clashofcommanders;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.oblalor.clashofcommanders.utils.Const;
import com.oblalor.clashofcommanders.utils.GameHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * The activity registers itself as every billing callback: connection state, purchase updates,
 * consume results, SKU detail answers and owned-purchase queries all land in the overrides near
 * the end of this class.
 */
public class War2RevolutionMainActivity extends Cocos2dxActivity implements BillingClientStateListener, PurchasesUpdatedListener, ConsumeResponseListener, SkuDetailsResponseListener, PurchasesResponseListener {

    /**
     * Cache of SKU id to details, filled by launchPurchaseFlow after a single-SKU query so later
     * purchases of the same SKU launch without another round trip; recreated empty by each
     * initPaymentConfig.
     */
    private Map<String, SkuDetails> m_inventory;
    private BillingClient m_billingClient;
    /**
     * Main-looper handler used only to schedule delayed billing reconnects, so startConnection is
     * retried on the UI thread.
     */
    private final Handler m_loopHandler = new Handler (Looper.getMainLooper());
    /**
     * Wait before the next reconnect attempt; doubled each time a retry is scheduled, capped at
     * 900000 ms, and set to 1000 after a successful setup.
     */
    private long m_reconnect2BillingServiceDelayInMilliSeconds = 2000;
    /**
     * Set by onCreateView; onCreate and onSetTextInputMode read its edit text, so it must exist
     * before either of them runs.
     */
    private Cocos2dxGLSurfaceView _glSurfaceView = null;
    private MessageHandler mHandler = null;
    /**
     * Last keyboard-covered height reported to the game; the layout listener compares against it
     * so only changes are sent.
     */
    private int curHeightDifference = 0;
    private String m_publicKey = null;
    /**
     * The single live activity, set in onCreate; every static bridge method dereferences it.
     */
    private static War2RevolutionMainActivity m_instance;
    private static boolean hasInitFacebook = false;
    static final int     RC_REQUEST = 10001;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static String mDataPath;
    /**
     * Null until mConnection's onServiceConnected runs, so the static notification methods need
     * the bound service to be connected first.
     */
    private NotificationService m_notificationService;
    /**
     * The overlay views are static so the static bridge methods can reach them; the layout is
     * shared by the web view and the edit text and is created by whichever is shown first.
     */
    private static LinearLayout m_webLayout;
    private static WebView      m_webView;
    private static EditText     m_editText;
    /**
     * Created in onCreate, acquired in onResume and released in onPause, so it is held only while
     * the activity is in the foreground.
     */
    private PowerManager.WakeLock m_wakeLock = null;
    /**
     * True only between a successful billing setup and the next disconnect or billing error; every
     * pay entry point returns early while it is false.
     */
    private boolean m_enablePay = false;
    /**
     * The two ready flags and initializing are the state shared by initialize, the token callbacks
     * and the timer task in checkTokenStatus.
     */
    private boolean bpushTokenReady = false;
    private boolean gcmTokenReady = false;
    private boolean initializing = false;
    private boolean englishMode = false;
    /**
     * At most one timer runs at a time; checkTokenStatus cancels any previous one before starting
     * a new one.
     */
    private Timer tokenStatusTimer = null;


    static{
        // Loads the native game library when the class is first loaded, before any native method
        // such as SendCommand can be called.
        System.loadLibrary("cocos2dlua");
    }

    /**
     * Reads the "fromId" meta-data of this app and drops its first character, so a value "x12"
     * gives "12"; a missing package, a null value or a value of one character or less all give
     * "1".
     */
    public static String getFromId(){
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = getInstance().getPackageManager().getApplicationInfo(getInstance().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(applicationInfo == null){
            return "1";
        }
        String fromId = applicationInfo.metaData.getString("fromId");
        if(fromId != null && fromId.length() > 1){
            System.out.println("fromId:" + fromId.substring(1));
            return fromId.substring(1);
        } else{
            return "1";
        }
    }
    private static final int RC_SIGN_IN = 9001;

    public static void Logg(String msg)
    {
        Log.e("W2V", msg);
    }

    /**
     * Lets game code check whether purchase calls will do anything before making them.
     */
    public static boolean enablePay(){
        return getInstance().m_enablePay;
    }

    /**
     * Built once and cached; the path ends with a slash so callers can append file names directly.
     */
    public static String getDataPath() {
        if (mDataPath == null) {
            mDataPath = Cocos2dxHelper.getCocos2dxWritablePath() +"/"+"war2Revolution"+"/"+"data"+"/";
        }
        return mDataPath;
    }

    /**
     * Starts the game's SDK startup; the game learns it finished only through the
     * SDKInitializeSuccess command sent later by the timer in checkTokenStatus, not through a
     * return value.
     */
    public static void initialize(String config){
        Log.e("W2V", "prepare call initialize...");
        // Blocks overlapping runs: the flag stays true until the timer task reports success, so a
        // second call in that window is dropped.
        if ( getInstance().isInitializing() ) {
            Log.e("W2V", "[abort]initializing...");
            return;
        }
        getInstance().setInitializing(true);
        // Both ready flags are cleared first so the timer cannot report success from an earlier
        // run's state.
        getInstance().setGcmTokenReady(false);
        getInstance().setBpushTokenReady(false);
        if (config != ""){
            String apiKey = null;
            String gcmKey = null;
            try {
                // The config is JSON; a parse failure is caught below and marks the GCM side
                // ready, so bad config does not hold startup back.
                JSONObject jo = JSON.parseObject(config);
                if (jo.containsKey("GCM_APPID"))
                    gcmKey = jo.getString("GCM_APPID");
                // A blank key counts as absent, so "   " is treated like no key at all.
                if(gcmKey != null && gcmKey.trim().length() == 0)
                    gcmKey = null;

                if (gcmKey != null) {
                    // A null token is sent as an empty string; onGCMTokenReceived then reports it
                    // to the game and marks the GCM side ready.
                    String token = FirebaseInstanceId.getInstance().getToken();
                    if ( token == null )
                        token = "";
                    getInstance().onGCMTokenReceived(token);
                }
                else
                    getInstance().setGcmTokenReady(true);
            }catch ( Exception e) {
                e.printStackTrace();
                getInstance().setGcmTokenReady(true);
            }

            try {
                // The config is parsed a second time so a failure in the first block cannot skip
                // this one.
                JSONObject jo = JSON.parseObject(config);
                if (jo.containsKey("BDPUSH_apiKey"))
                    apiKey = jo.getString("BDPUSH_apiKey");
                if(apiKey != null && apiKey.trim().length() == 0)
                    apiKey = null;

                // Both branches mark this side ready, so in this path the timer only waits on the
                // GCM side.
                if ( apiKey != null) {
                    getInstance().setBpushTokenReady(true);
                }
                else
                    getInstance().setBpushTokenReady(true);
            }catch ( Exception e) {
                e.printStackTrace();
                getInstance().setBpushTokenReady(true);
            }
        }

        // Runs on every call, also when the config branch is skipped; then both flags stay false
        // and the timer's tick limit ends the wait.
        getInstance().checkTokenStatus();

        Log.e("W2V", "onStart(): connecting");
    }

    public static void autoCreateFolder(String path) {
        // Creates only the parent directories of the given file path, so "a/b/c.dat" makes "a/b";
        // the file itself is not created.
        new File(path).getParentFile().mkdirs();
    }

    /**
     * The clipboard and e-mail calls only queue a Message on mHandler and return at once, so they
     * can be called from the game thread.
     */
    public static void setClipboard(String str) {
        Message msg = new Message();
        msg.what = MessageHandler.MSG_SET_CLIPBOARD;
        msg.obj = str;
        getInstance().mHandler.sendMessage(msg);
    }

    public static void sendEmail(String str) {
        Message msg = new Message();
        msg.what = MessageHandler.MSG_SEND_EMAIL;
        msg.obj = str;
        getInstance().mHandler.sendMessage(msg);
    }

    /**
     * Expects a JSON object with forceUpdating, title, message, btn1, btn2 and clientURL; the
     * values go into a Bundle under the same keys that onShowMarket reads.
     */
    public static void showMarket(String param) {
        try {
            JSONObject jo = JSON.parseObject(param);
            boolean force_updating = jo.getBoolean("forceUpdating");
            String title = jo.getString("title");
            String message = jo.getString("message");
            String btn1 = jo.getString("btn1");
            String btn2 = jo.getString("btn2");
            String clientURL = jo.getString("clientURL");
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putBoolean("forceUpdating", force_updating);
            b.putString("title", title);
            b.putString("message", message);
            b.putString("btn1", btn1);
            b.putString("btn2", btn2);
            b.putString("clientURL", clientURL);
            msg.what = MessageHandler.MSG_SHOW_MARKET;
            msg.setData(b);
            getInstance().mHandler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void showNoticeTipWithDesc(String tip) {
        Message msg = new Message();
        msg.what = MessageHandler.MSG_SHOW_NOTICE;
        msg.obj = tip;
        getInstance().mHandler.sendMessage(msg);
    }

    /**
     * The parameter is "inputMode;inputAction" as two integers, for example "2;3" puts 2 in arg1
     * and 3 in arg2, matching the two arguments of onSetTextInputMode.
     */
    public static void setTextInputMode(String param) {
        Message msg = new Message();
        msg.what = MessageHandler.MSG_SET_TEXT_INPUT_MODE;
        String[] mode = param.split(";");
        // A missing second part or a part that is not a number throws here, before any message is
        // queued.
        msg.arg1 = Integer.parseInt(mode[0]);
        msg.arg2 = Integer.parseInt(mode[1]);
        getInstance().mHandler.sendMessage(msg);
    }

    public static War2RevolutionMainActivity getInstance() {
        return War2RevolutionMainActivity.m_instance;
    }

    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return _glSurfaceView;
    }

    void checkForAchievements(int finalScore, int correctAnswers) {

    }
    /**
     * Expects power_value, collected_value, destroyed_value and rank_value; the update runs on the
     * UI thread, and the two helpers it calls post to the UI thread again themselves.
     */
    public static void updateGoogleGameCenterScore(final String jsonStr){
        m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject jo = JSON.parseObject(jsonStr);
                    long powerValue = jo.getLong("power_value");
                    long collectedValue = jo.getLong("collected_value");
                    long destroyedValue = jo.getLong("destroyed_value");
                    int rankValue = jo.getInteger("rank_value");
                    // The rank is capped at 16 because unlockAchievement indexes a 16-entry table;
                    // a rank of 20 becomes 16 and unlocks all of them.
                    if(rankValue > 16){
                        rankValue = 16;
                    }
                    m_instance.unlockAchievement(rankValue);
                    // The first argument picks the leaderboard in updateLeaderboards: 1 is power,
                    // 2 collected resources, 3 destroyed power.
                    m_instance.updateLeaderboards(1, powerValue);
                    m_instance.updateLeaderboards(2, collectedValue);
                    m_instance.updateLeaderboards(3, destroyedValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Restarting cancels the old timer first, so two tasks never race to send the success command.
     */
    public void checkTokenStatus() {
        if ( tokenStatusTimer != null ) {
            try {
                tokenStatusTimer.cancel();
            } catch (Exception e){
                e.printStackTrace();
            }
            tokenStatusTimer = null;
        }
        tokenStatusTimer = new Timer();
        TimerTask tokenStatusTask = new TimerTask() {
            // Counts ticks of this task only; each new timer starts again from zero.
            int counter = 0;
            @Override
            public void run() {
                counter++;
                // Ticks start one second after scheduling and repeat each second, so success is
                // reported once both tokens are ready or, at the latest, on the tenth tick, about
                // ten seconds in.
                if ( counter >= 10 || getInstance().isGcmTokenReady() && getInstance().isBpushTokenReady()) {
                    // Checking initializing makes the report happen once: the flag is cleared
                    // right after sending, and any later tick does nothing.
                    if ( getInstance().isInitializing() ) {
                        try {
                            getInstance().tokenStatusTimer.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        getInstance().tokenStatusTimer = null;
                        // This runs on the Timer thread; sendCommand only posts to mHandler, so
                        // the native side is not called from this thread directly.
                        getInstance().sendCommand(PlatformCommand.SDKInitializeSuccess.getValue(), "");
                        getInstance().setInitializing(false);
                    }
                }
            }
        };

        tokenStatusTimer.scheduleAtFixedRate(tokenStatusTask, 1000, 1000);
    }

    /**
     * Returns "en-us" when English is forced, else the language and country of the current locale
     * in lower case; a French-Canadian locale gives "fr-ca", and a locale with no country gives
     * "fr-".
     */
    public static String getLanguageKeyword(){
        if ( getInstance().isEnglishMode() )
            return "en-us";
        Locale locale = getInstance().getResources().getConfiguration().locale;
        return (locale.getLanguage()+"-"+ locale.getCountry()).toLowerCase();
    }

    /**
     * Once set it stays set for the life of this activity; no method here clears it.
     */
    public static void setForceEnglishMode() {
        getInstance().setEnglishMode(true);
    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((War2RevolutionApplication)getApplication()).setMainActivity(this);
        // Set right after super.onCreate so static calls made during the rest of setup already
        // find the activity.
        m_instance = this;

        // Runtime permission checks exist only from API 23; older systems grant them at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[5];
            permissions[0] = "android.permission.WAKE_LOCK";
            permissions[1] = "android.permission.ACCESS_NETWORK_STATE";
            permissions[2] = "android.permission.INTERNET";
            permissions[3] = "android.permission.WRITE_EXTERNAL_STORAGE";
            permissions[4] = "android.permission.READ_PHONE_STATE";
            List<String> requestings = new ArrayList<String>();
            for (int i = 0; i < permissions.length; ++i) {
                int per = PermissionChecker.checkSelfPermission(this, permissions[i]);
                // Only the denied ones are requested, all in one system dialog with request code
                // 1; if none are denied no dialog is shown.
                if (per == PackageManager.PERMISSION_DENIED) {
                    requestings.add(permissions[i]);
                }
            }
            if (requestings.size() > 0) {
                ActivityCompat.requestPermissions(this, requestings.toArray(new String[requestings.size()]), 1);
            }
        }

        initFacebook();
        checkPlayServices();

        Intent intent = new Intent(this, NotificationService.class);
        // Binding hands the NotificationService reference to mConnection; starting it as well
        // keeps the service running after unbindService in onDestroy.
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        this.startService(intent);

        GameHelper.isPublished();

        //init wake lock
        PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE) ;
        // The wake lock keeps the screen on, dimming allowed, while it is held.
        m_wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "war2tag");
        // Must exist before any static bridge call, since they all send through it.
        mHandler = new MessageHandler();
        // _glSurfaceView must already be set by onCreateView here. The listener turns both a
        // hardware Enter and the soft keyboard's action keys into KeyEnterPressed for the game.
        _glSurfaceView.getCocos2dxEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hardware keys come with an event; soft keyboard actions arrive with a null event
                // and an action id instead.
                if ( event != null ) {

                    if ( event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) {
                        sendCommand(PlatformCommand.KeyEnterPressed.getValue(), "");
                    }
                } else {
                    switch ( actionId ) {
                        case EditorInfo.IME_ACTION_SEARCH:
                        case EditorInfo.IME_ACTION_SEND:
                        case EditorInfo.IME_ACTION_DONE:
                        case EditorInfo.IME_ACTION_NONE:
                        case EditorInfo.IME_ACTION_GO:
                            sendCommand(PlatformCommand.KeyEnterPressed.getValue(), "");
                            break;
                    }
                }
                // Returning false leaves the default handling of the action in place, so this only
                // adds the notice to the game.
                return false;
            }
        });
    }

    /**
     * Returns whether Play Services is usable now; callers treat false as a reason to skip games
     * features or show a toast.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            googleAPI.isUserResolvableError(result);
            return false;
        }
        return true;
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new LuaGLSurfaceView(this);
        // Requests RGB 5-6-5 with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        _glSurfaceView = glSurfaceView;
        _glSurfaceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                View rootView = getWindow().getDecorView();
                rootView.getWindowVisibleDisplayFrame(r);
                // The part of the window outside the visible frame, which grows when the soft
                // keyboard opens; with a 1920-pixel decor view and a visible frame from 0 to 1100
                // the difference is 820.
                int heightDiff = rootView.getHeight() - (r.bottom - r.top);
                // Layout passes run often; sending only on a change keeps the game from getting
                // the same height again and again.
                if ( heightDiff != curHeightDifference) {
                    curHeightDifference = heightDiff;
                    sendCommand(PlatformCommand.UpdateScreenHeightChanged.getValue(), "" + heightDiff);
                }
            }
        });
        return _glSurfaceView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with bindService in onCreate; the service was also started, so unbinding does not
        // stop it.
        unbindService(mConnection);
        // Notifications are allowed again once the activity is gone, as in onPause.
        GameHelper.setEnableShowNotification(true);
        ((War2RevolutionApplication)getApplication()).setMainActivity(null);
        // The overlay views belong to this activity; a new one makes its own.
        m_webLayout = null; m_webView = null; m_editText = null;
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.e("W2V", "Billing service disconnected.");
        // Each disconnect schedules a retry with a growing delay.
        reconnectToBillingService();
    }

    /**
     * Payment is disabled at once and is enabled again only by a successful
     * onBillingSetupFinished.
     */
    private void reconnectToBillingService() {
        m_enablePay = false;
        m_loopHandler.postDelayed(new Runnable(){
            public void run() {
                m_billingClient.startConnection(War2RevolutionMainActivity.getInstance());
            }
        }, m_reconnect2BillingServiceDelayInMilliSeconds);
        // Delays run 2000, 4000, 8000 ms and so on and stop growing at 900000 ms, which is 15
        // minutes; after a success the next wait starts at 1000.
        m_reconnect2BillingServiceDelayInMilliSeconds *= 2;
        m_reconnect2BillingServiceDelayInMilliSeconds = Math.min(m_reconnect2BillingServiceDelayInMilliSeconds, 900000L);
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.e("W2V", "Billing service connected.");
            m_enablePay = true;
            m_reconnect2BillingServiceDelayInMilliSeconds = 1000;
            // After connecting, owned purchases are fetched; onQueryPurchasesResponse hands them
            // to onPurchasesUpdated, so purchases not yet consumed are reported to the game again.
            getInstance().m_billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, getInstance());
        } else {
            reconnectToBillingService();
        }
    }

    public static String getDeviceId_2(){
        return "UNABLE_TO_GET_DEVICEID";
    }

    public void initFacebook() {
        if (!hasInitFacebook) {
            hasInitFacebook = true;
        }
    }

    public static void facebookLogin() {
    }

    public static void facebookLogOut() {
    }

    public static boolean isFacebookLoggedIn() {
        return false;
    }

    public static void getAllFacebookRequests() {
    }

    public static void showFacebookRequestDialog() {
    }

    public static String getFacebookProfileJson() {
        return "";
    }

    public static void requestFacebookFriends() {
    }

    /**
     * Native entry into the game; Java code in this class goes through sendCommand instead of
     * calling it.
     */
    public native int SendCommand(int command, String param);

    /**
     * Packs the command code and parameter into a Bundle and queues it on mHandler, so it can be
     * called from any thread, including the Timer and billing callbacks.
     */
    public void sendCommand(int command, String param) {
        Bundle data = new Bundle();
        data.putInt("command", command);
        data.putString("param", param);
        Message msg = new Message();
        msg.what = MessageHandler.MSG_COMMAND;
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    /**
     * Expects {"sku_array": [...]} and queries details for those in-app SKUs; the answer goes to
     * this activity's onSkuDetailsResponse, which sends PayDetailsListReturned. Nothing is sent
     * back while payment is disabled.
     */
    public static void requestPayDetailList(final String jsonStr){
        if(!enablePay()){
            return;
        }
        m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject jo = JSON.parseObject(jsonStr);
                    boolean query_detail = jo.getBoolean("query_detail");
                    JSONArray sku_array = jo.getJSONArray("sku_array");
                    List<String> skuList = new ArrayList<String> ();
                    for(int i=0; i<sku_array.size(); i++){
                        skuList.add(sku_array.getString(i));
                    }
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    m_instance.m_billingClient.querySkuDetailsAsync(params.build(),
                            getInstance());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public static void requestUsersPicture(final String jsonStr){
        if(!isFacebookLoggedIn()){
            return;
        }
    }

    public static void launchPurchaseFlow(final String jsonStr){
        if(!enablePay()){
            Log.e("W2V", "PlayStore Service not ready.");
            return;
        }
        try {
            JSONObject jo = JSON.parseObject(jsonStr);
            final String sku = jo.getString("sku");
            final String orderId= jo.getString("order_id");
            // A cached SKU launches at once; an unknown one is first queried on its own and then
            // cached.
            final SkuDetails skuDetails = getInstance().m_inventory.get(sku);
            if (skuDetails == null){
                List<String> skuList = new ArrayList<String> ();
                skuList.add(sku);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                getInstance().m_billingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                int response = billingResult.getResponseCode();
                                // Only the first detail in the reply is used, since the query
                                // asked for one SKU; on a non-OK reply no flow is launched and
                                // this path sends the game nothing.
                                if ( response == BillingClient.BillingResponseCode.OK) {
                                    final SkuDetails skuDetails1 = skuDetailsList.get(0);
                                    Log.e("W2V", skuDetails1.getSku() + "/" + skuDetails1.getOriginalJson());
                                    getInstance().m_inventory.put(skuDetails1.getSku(), skuDetails1);
                                    // Both branches launch the billing flow on the UI thread.
                                    m_instance.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetails1)
                                                    .setObfuscatedProfileId(orderId)
                                                    .setObfuscatedAccountId(orderId)
                                                    .build();
                                            // The launch result is only logged; the purchase
                                            // outcome arrives later in onPurchasesUpdated.
                                            BillingResult launchResult = getInstance().m_billingClient.launchBillingFlow(getInstance(), flowParams);
                                            Log.e("W2V", "launchBillingFlow:" + launchResult.getResponseCode() + "/" + launchResult.getDebugMessage());
                                        }
                                    });
                                }
                            }
                        });
            } else {
                m_instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("W2V", skuDetails.getSku() + "/" + skuDetails.getOriginalJson());
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetails)
                                .setObfuscatedProfileId(orderId)
                                .setObfuscatedAccountId(orderId)
                                .build();
                        BillingResult launchResult = getInstance().m_billingClient.launchBillingFlow(getInstance(), flowParams);
                        Log.e("W2V", "launchBillingFlow:" + launchResult.getResponseCode() + "/" + launchResult.getDebugMessage());
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects a JSON array of objects each holding a "token"; for example
     * [{"token":"t1"},{"token":"t2"}] starts two separate consume calls, whose results arrive in
     * onConsumeResponse.
     */
    public static void consume(final String jsonStr){
        if ( !enablePay() )
            return;
        GameHelper.logV("consume:"+jsonStr);
        m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray ja = JSON.parseArray(jsonStr);
                    for (int i=0; i<ja.size(); i++) {
                        String token = ja.getJSONObject(i).getString("token");
                        ConsumeParams.Builder params = ConsumeParams.newBuilder();
                        params.setPurchaseToken(token);
                        ConsumeParams consumeParams = params.build();
                        getInstance().m_billingClient.consumeAsync(consumeParams, getInstance());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Must run before any other pay call: it creates the billing client and the inventory those
     * calls use. Payment stays disabled until the connection started here succeeds.
     */
    public static void initPaymentConfig(String key){
        getInstance().m_publicKey = key;
        getInstance().initIabHelper(key);
    }

    private void initIabHelper(String key){
        getInstance().m_inventory = new HashMap<String, SkuDetails>();
        // Pending purchases are enabled and this activity is the purchase listener, so
        // onPurchasesUpdated receives every purchase result.
        getInstance().m_billingClient = BillingClient.newBuilder(getInstance().getApplicationContext()).enablePendingPurchases().setListener(getInstance()).build();
        getInstance().m_billingClient.startConnection(getInstance());
    }

    private void complain(String message) {
        // The alert is shown only when GameHelper.enableDebug() is true; otherwise the message is
        // dropped without logging.
        if (!GameHelper.enableDebug())
            return;

        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);

        GameHelper.logV("alert:" + message);
        bld.create().show();
    }

    @Override
    public void setEditTextDialogResult(final String edittext) {
        // Text set through the Cocos2d-x edit dialog is forwarded to the game as OnEditBoxTextSet.
        sendCommand(PlatformCommand.OnEditBoxTextSet.getValue(), edittext);
    }

    static public void removeNotificationMessasgeInfo(String key) {
        getInstance().m_notificationService.removeNotificationMessageInfo(key);
    }

    static public void addOrUpdateNotificationMessageInfo(String notificationInfoJSONStr) {
        getInstance().m_notificationService.addOrUpdateNotificationMessageInfo(notificationInfoJSONStr);
    }

    public void setGcmTokenReady(boolean gcmTokenReady) {
        this.gcmTokenReady = gcmTokenReady;
    }

    public boolean isGcmTokenReady() {
        return gcmTokenReady;
    }

    public void setBpushTokenReady(boolean bpushTokenReady) {
        this.bpushTokenReady = bpushTokenReady;
    }

    public boolean isBpushTokenReady() {
        return bpushTokenReady;
    }

    public boolean isInitializing() {
        return initializing;
    }

    public void setInitializing(boolean initializing) {
        this.initializing = initializing;
    }

    public boolean isEnglishMode() {
        return englishMode;
    }

    public void setEnglishMode(boolean englishMode) {
        this.englishMode = englishMode;
    }

    /**
     * Fills m_notificationService once the bound service is connected; the binder is cast to the
     * service's LocalBinder, so the service must run in this process.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder service) {
            NotificationService.LocalBinder binder = (NotificationService.LocalBinder) service;
            m_notificationService = binder.getService();
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("W2V", "onStop(): disconnecting");
    }

    /** Whether a Google account with the required permissions is signed in. */
    private boolean isSignedIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        return (account != null && GoogleSignIn.hasPermissions(account));
    }
    protected void tryingtoSignIn(){
        // Asks for games sign-in with the games scope and e-mail; the result comes back in
        // onActivityResult under RC_SIGN_IN.
        GoogleSignInClient gsClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .requestScopes(Games.SCOPE_GAMES)
                        .requestEmail()
                        .build());
        startActivityForResult(gsClient.getSignInIntent(), RC_SIGN_IN);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // Only the sign-in result is handled here; other request codes, such as the 5001 used for
        // the games screens, pass through untouched.
        if (request == RC_SIGN_IN) {
            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            // Any result other than OK shows a standard error dialog; success needs no action
            // because isSignedIn reads the last signed-in account each time.
            if( response != RESULT_OK){
                //失败! 可以通过BaseGameUtils里面封装好的方法显示错误信息
                BaseGameUtils.showActivityResultError(this, request, response,
                        R.string.signin_other_error);
            }
        }
    }

    /**
     * Each token callback wraps its token in a one-key JSON object, such as {"firebase_rid":
     * "..."}, and sends it as its own command.
     */
    public void onFCMTokenReceived(String pushToken) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("firebase_rid", pushToken);
            sendCommand(PlatformCommand.OnFCMTokenReceived.getValue(), jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onGCMTokenReceived(String pushToken) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("google_rid", pushToken);
            sendCommand(PlatformCommand.OnGCMTokenReceived.getValue(), jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Marking ready after sending means the token command is already queued on mHandler ahead
        // of the success command that the timer can then send.
        getInstance().setGcmTokenReady(true);
    }

    public void onBaiduPushTokenReceived(String rid) {
        Log.e("W2V", "BaiduPushTokenReceived:" + rid);
        JSONObject jo = new JSONObject();
        try {
            jo.put("baidu_push_rid", rid);
            sendCommand(PlatformCommand.OnBaiduPushTokenReceived.getValue(), jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same order as for GCM: the token command is queued before the flag lets the timer
        // finish.
        setBpushTokenReady(true);
    }

    public void onRemoteMessageReceived(String msg) {
        sendCommand(PlatformCommand.OnRemoteMsgReceived.getValue(), msg);
    }

    /**
     * Shows a web page in an overlay at the given pixel rectangle, reusing the view on later calls
     * and only moving it.
     */
    static public void displayWebView(final int x, final int y, final int width, final int height) {
        if (m_instance == null) {
            GameHelper.logE("showWebView m_activity is null.");
        }
        else {
            GameHelper.logE("showWebView m_activity is ok.");
        }
        m_instance.runOnUiThread(
                new Runnable() {
                    public void run() {
                        if (m_webLayout == null) {
                            m_webLayout = new LinearLayout(m_instance);
                            // The layout fills the window and the views inside are placed by left
                            // and top margins, so x and y act as offsets from its top-left corner.
                            m_instance.addContentView(m_webLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                        }
                        if (m_webView == null) {
                            m_webView = new WebView(m_instance);
                            m_webLayout.addView(m_webView);
                        }

                        m_webView.getSettings().setJavaScriptEnabled(true);
                        // The cast holds because the web view's parent is the LinearLayout set up
                        // above.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)m_webView.getLayoutParams();
                        layoutParams.leftMargin = x;
                        layoutParams.topMargin = y;
                        layoutParams.width = width;
                        layoutParams.height = height;
                        m_webView.setLayoutParams(layoutParams);
                        m_webView.setBackgroundColor(Color.BLACK);

                        // 不使用缓存
                        m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                        m_webView.getSettings().setAppCacheEnabled(false);

                        // The page is loaded again on every call, so repeated calls reload it.
                        m_webView.loadUrl("http://news.game.example/android_en/index.php");
                        //设置Web视图
                        m_webView.setWebViewClient(new WebViewClient(){
                            // Loading the link in the same view and returning true keeps
                            // navigation inside the overlay instead of handing it to a browser.
                            public boolean shouldOverrideUrlLoading(WebView view, String url){
                                view.loadUrl(url);
                                return true;
                            }
                        });
                    }
                }
        );
    }

    /**
     * Destroys the web view but keeps the shared layout, so the edit text and a later
     * displayWebView can still use it; the null check runs on the calling thread.
     */
    static public void removeWebView() {
        if (m_webLayout == null || m_webView == null) {
            return;
        }
        m_instance.runOnUiThread(
                new Runnable() {
                    public void run() {
                        m_webLayout.removeView(m_webView);
                        m_webView.destroy();
                        // Clearing the reference makes the next displayWebView create a fresh
                        // view.
                        m_webView = null;
                    }
                }
        );
    }

    /**
     * Removes the edit text together with its text watcher; a later displayEditText builds a new
     * one.
     */
    static public void removeEditText() {
        if (m_webLayout == null || m_editText == null) {
            return;
        }
        m_instance.runOnUiThread(
                new Runnable() {
                    public void run() {
                        m_webLayout.removeView(m_editText);
                        m_editText = null;
                    }
                }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Unlike checkPlayServices, this shows the system error dialog so the user can act on
        // missing or outdated Play Services.
        int code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(War2RevolutionMainActivity.m_instance);

        if (code != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(code, War2RevolutionMainActivity.m_instance, 0).show();
        } else {
            Log.e("W2V", "isGooglePlayServicesAvailable");
        }

        NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Clears all of this app's notifications once the game is in front.
        nm.cancelAll();

        // Balanced by the release in onPause.
        m_wakeLock.acquire();
        // Refreshing owned purchases on every resume reports purchases made or completed while the
        // app was in the background.
        if ( enablePay())
            m_billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, this);

        // Notifications are turned off while the game is in front and turned back on in onPause
        // and onDestroy.
        GameHelper.setEnableShowNotification(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        m_wakeLock.release();
        GameHelper.setEnableShowNotification(true);
    }

    /**
     * Shows a toast when Play Services or sign-in is missing; otherwise opens the achievements
     * screen with request code 5001.
     */
    public static void onShowAchievements() {
        if ( !m_instance.checkPlayServices() || !m_instance.isSignedIn() ) {
            m_instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(m_instance, R.string.achievements_not_available, Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        Log.e("W2V", "onShowAchievementsRequested():");

        m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(m_instance);
                Games.getAchievementsClient(m_instance, account).getAchievementsIntent()
                        .addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                m_instance.startActivityForResult(intent, 5001);
                            }
                        });
            }
        });
    }

    /**
     * Same flow as onShowAchievements, but opens the list of all leaderboards.
     */
    public static void onShowLeaderboards() {
        if ( !m_instance.checkPlayServices() || !m_instance.isSignedIn() ) {
            m_instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(m_instance, R.string.leaderboards_not_available, Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }

        Log.e("W2V", "onShowLeaderboardsRequested():");

        m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(m_instance);
                Games.getLeaderboardsClient(m_instance, account).getAllLeaderboardsIntent()
                        .addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                m_instance.startActivityForResult(intent, 5001);
                            }
                        });
            }
        });
    }

    public void onEnteredScore(int finalScore) {
        checkForAchievements(finalScore, finalScore);
        pushAccomplishments();
    }

    void achievementToast(String achievement) {
        // Only show toast if not signed in.
        if (!isSignedIn()) {
            Toast.makeText(this, getString(R.string.achievement) + ": " + achievement,
                    Toast.LENGTH_LONG).show();
        }
    }

    void pushAccomplishments() {
        if (!isSignedIn()) {
            return;
        }
    }

    /**
     * Level must be 0 to 16; 0 unlocks nothing. Play Services is checked only after the table is
     * built, and without a signed-in account the call starts sign-in and unlocks nothing, so the
     * game must send the rank again after signing in.
     */
    void unlockAchievement(final int level) {
        m_instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                // ranks in ascending order; every rank up to the given level gets unlocked
                String []achievements = new String[16];
                achievements[0] = getString(R.string.achievement_private);
                achievements[1] = getString(R.string.achievement_private_first_class);
                achievements[2] = getString(R.string.achievement_corporal);
                achievements[3] = getString(R.string.achievement_sergeant);
                achievements[4] = getString(R.string.achievement_sergeant_first_class);
                achievements[5] = getString(R.string.achievement_master_sergeant);
                achievements[6] = getString(R.string.achievement_second_lieutenant);
                achievements[7] = getString(R.string.achievement_first_lieutenant);
                achievements[8] = getString(R.string.achievement_captain);
                achievements[9] = getString(R.string.achievement_major);
                achievements[10] = getString(R.string.achievement_lieutenant_colonel);
                achievements[11] = getString(R.string.achievement_colonel);
                achievements[12] = getString(R.string.achievement_brigadier_general);
                achievements[13] = getString(R.string.achievement_major_general);
                achievements[14] = getString(R.string.achievement_lieutenant_general);
                achievements[15] = getString(R.string.achievement_general);
                if ( !m_instance.checkPlayServices() ){
                    return;
                }
                if(m_instance.isSignedIn()) {
                    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(m_instance);
                    AchievementsClient achClient = Games.getAchievementsClient(m_instance, account);
                    // For level 3 this unlocks entries 0, 1 and 2.
                    for(int i=0; i<level; i++){
                        achClient.unlock(achievements[i]);
                    }
                } else {
                    m_instance.tryingtoSignIn();
                }
            }
        });
    }

    /**
     * Types 1, 2 and 3 pick the power, collected-resource and destroyed-power boards; any other
     * type submits nothing. Without sign-in the score is not submitted and sign-in starts instead.
     */
    void updateLeaderboards(final int leaderboardType, final long finalScore) {
        m_instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                if ( !m_instance.checkPlayServices() )
                    return;
                if ( m_instance.isSignedIn() ) {
                    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(m_instance);
                    LeaderboardsClient lbClient = Games.getLeaderboardsClient(m_instance, account);
                    if( leaderboardType == 1) {
                        lbClient.submitScore(getString(R.string.leaderboard_power), finalScore);
                    } else if( leaderboardType == 2) {
                        lbClient.submitScore(getString(R.string.leaderboard_resource_collected), finalScore);
                    } else if( leaderboardType == 3) {
                        lbClient.submitScore(getString(R.string.leaderboard_power_destroyed), finalScore);
                    }
                } else {
                    tryingtoSignIn();
                }
            }
        });
    }

    /**
     * Creates the overlay edit text on first use and, on every call, moves it, replaces its text
     * and length limit, and reports its line count.
     */
    public static void displayEditText(final int x, final int y, final int width, final int height, final int lengthLimit, final String text) {
        if (m_instance == null) {
            GameHelper.logE("showWebView m_activity is null.");
            return;
        }
        m_instance.runOnUiThread(
                new Runnable() {
                    public void run() {
                        if (m_webLayout == null) {
                            m_webLayout = new LinearLayout(m_instance);
                            m_instance.addContentView(m_webLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                        }
                        if (m_editText == null) {
                            m_editText = new EditText(m_instance);
                            m_webLayout.addView(m_editText);
                            m_editText.setGravity(Gravity.TOP);
                            m_editText.setTextSize(13);
                            // The watcher reports the text length and line count after each edit,
                            // so the game can update a counter and resize its box.
                            TextWatcher tw = new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }
                                @Override
                                public void afterTextChanged(Editable s) {
                                    m_instance.sendCommand(PlatformCommand.EditTextStringCount.getValue(), "" + m_editText.getText().length());
                                    m_instance.sendCommand(PlatformCommand.EditTextHeightChanged.getValue(), "" + m_editText.getLineCount());
                                }
                            };
                            m_editText.addTextChangedListener(tw);
                        }
                        m_editText.setBackgroundColor(Color.TRANSPARENT);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) m_editText.getLayoutParams();
                        layoutParams.leftMargin = x;
                        layoutParams.topMargin = y;
                        layoutParams.width = width;
                        layoutParams.height = height;
                        m_editText.setLayoutParams(layoutParams);
                        m_editText.setText(text);
                        // Puts the cursor after the last character, so typing continues at the
                        // end.
                        m_editText.setSelection(m_editText.getText().length());
                        m_editText.requestFocus();
                        // The length filter replaces any earlier filters, so each call sets a
                        // fresh limit.
                        m_editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(lengthLimit)});
                        // At most four lines are shown; setEditTextMaxLines can change this later.
                        m_editText.setMaxLines(4);

                        m_instance.sendCommand(PlatformCommand.EditTextHeightChanged.getValue(), "" + m_editText.getLineCount());
                    }
                }
        );
    }

    /**
     * Dispatches only the folder-creation command; every other command does nothing, and the
     * return is null in all cases.
     */
    public static String InvokeCommandDirectly(int command, int[] intParameter, long[] longParameter, String stringParameter) {
        if (command == PlatformCallCommand.kPlatformCallCommandAutoCreateFolder.getCommand()) {
            autoCreateFolder(stringParameter);
        }
        return null;
    }
    /**
     * A random type-4 UUID string, different on each call.
     */
    public static String getRandomUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns at once unless GameHelper.isPublished() is true.
     */
    public static void notifyAdjust(String param) {
        if ( !GameHelper.isPublished() )
            return;
        GameHelper.logV("notifyAdjust------" + param);
        try {
            JSONObject jo = JSON.parseObject(param);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no edit text has been shown; setting the text runs the watcher, so the
     * game gets fresh count and line commands.
     */
    public static void setEditTextString(String text) {
        if (m_editText == null) {
            return;
        } else {
            m_editText.setText(text);
        }
    }

    /**
     * Only the top offset and height change; the left margin and width set by displayEditText
     * stay.
     */
    public static void setEditTextHeight(final int posY, final int newHeight) {
        if (m_editText == null) {
            return;
        }
        m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) m_editText.getLayoutParams();
                layoutParams.topMargin = posY;
                layoutParams.height = newHeight;
                m_editText.setLayoutParams(layoutParams);
            }
        });
    }

    public static void setEditTextMaxLines(final int lines) {
        if (m_editText == null) {
            return;
        }
        m_instance.runOnUiThread(new Runnable() {
        @Override
            public void run() {
            m_editText.setMaxLines(lines);
            }
        });
    }

    /**
     * Returns an empty string when no edit text is shown, so callers need no null check.
     */
    public static String getEditTextString() {
        if (m_editText == null) {
            return "";
        } else {
            return m_editText.getText().toString();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ( keyCode == KeyEvent.KEYCODE_BACK) {
            // press back twice within two seconds to exit
            if ( (System.currentTimeMillis() - mExitTime) > 2000 ) {
                Toast.makeText(this, R.string.makeText_press_again_to_exit, Toast.LENGTH_SHORT).show();
                // The first press always shows the toast because mExitTime starts at 0; this stamp
                // opens the two-second window for the second press.
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
                // System.exit after finish ends the whole process, native engine included.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private long mExitTime = 0;

    /**
     * Applies the game's input type and keyboard return key to the Cocos2d-x edit text; unknown
     * modes fall back to plain text and unknown actions to no action.
     */
    public void onSetTextInputMode(int inputMode, int inputAction) {
        EditText edittext = getInstance().getGLSurfaceView().getCocos2dxEditText();

        switch (inputMode) {
            case Const.kTextInputTypeAny:
                edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);//with multiline flag set, it gets wrapped
                break;
            case Const.kTextInputTypeNumeric:
                edittext.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case Const.kTextInputTypePassword:
                edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            default:
                edittext.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }

        switch (inputAction) {
            case Const.kKeyboardReturnTypeDone:
                edittext.setImeOptions(EditorInfo.IME_ACTION_PREVIOUS);
                break;
            case Const.kKeyboardReturnTypeSend:
                edittext.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                break;
            case Const.kKeyboardReturnTypeSearch:
                edittext.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                // Search also forces a single line, so Enter fires the action instead of adding a
                // newline.
                edittext.setSingleLine();
                break;
            case Const.kKeyboardReturnTypeGo:
                edittext.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

                break;
            case Const.kKeyboardReturnTypeDefault: default:
                edittext.setImeOptions(EditorInfo.IME_ACTION_NONE);
                break;
        }
    }

    //用户点击发出邮件
    public void onSendEmail(String email) {
        // The parameter is "address;chooser title": the first part goes after mailto: and the
        // second becomes the chooser title, so a string without a semicolon throws.
        String s[] = email.split(";");
        Uri uri = Uri.parse("mailto:" + s[0]);//设置邮件地址
        Intent it = new Intent(Intent.ACTION_SENDTO, uri); // 启动发送邮件的Activity
        startActivity(Intent.createChooser(it, s[1]));
    }

    //将文本复制到粘贴板
    public void onSetClipboard(String message) {
        // This is the older text ClipboardManager, which stores plain text only.
        ClipboardManager myClipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        myClipboard.setText(message);

        Toast.makeText(getApplicationContext(), "Message Copied", Toast.LENGTH_SHORT).show();//显示
    }

    /**
     * Reads the same Bundle keys that showMarket writes. The dialog cannot be cancelled, so the
     * user must pick one of its two buttons.
     */
    public void onShowMarket(Bundle b) {
        boolean forceUpdating = b.getBoolean("forceUpdating");
        String title = b.getString("title");
        String message = b.getString("message");
        String btn1 = b.getString("btn1");
        String btn2 = b.getString("btn2");
        final String clientURL = b.getString("clientURL");
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(btn1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String packageName = getInstance().getPackageName();
                        System.out.println(packageName);
                        if (clientURL.startsWith("http://")) {
                            Intent outsideIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(clientURL));
                            War2RevolutionMainActivity.this.startActivity(outsideIntent);
                        } else if (clientURL.startsWith("store://")) {

                            try {
                                Intent marketIntent = new Intent();
                                marketIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                marketIntent.setAction(Intent.ACTION_MAIN);
                                // Targets the Play Store app's URL handler for this package; if it
                                // is missing, the catch opens the store page in a browser instead.
                                marketIntent.setComponent(new ComponentName(
                                        "com.android.vending",
                                        "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
                                marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                marketIntent.setData(Uri.parse("market://details?id="
                                        + packageName));
                                War2RevolutionMainActivity.this.startActivity(marketIntent);
                            } catch (ActivityNotFoundException anfe) {
                                Intent outsideIntent = new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id="
                                                + packageName));
                                War2RevolutionMainActivity.this.startActivity(outsideIntent);
                            }
                        }
                        // Every press of the first button ends the app, whether or not a store or
                        // page opened.
                        getInstance().finish();
                        System.exit(0);
                    }
                }).setNegativeButton(btn2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                // With forced updating the second button also quits; otherwise the game is told to
                // continue launching.
                if (!forceUpdating) {
                    dialog.dismiss();
                    getInstance().sendCommand(PlatformCommand.UpdateVersionProceedLauching.getValue(), "");
                } else {
                    getInstance().finish();
                    System.exit(0);
                }
            }
        }).setCancelable(false).create().show();
    }

    /**
     * A notice the user cannot dismiss: its only button quits the app.
     */
    public void onShowNoticeTipWithDesc(String tip) {
        new AlertDialog.Builder(this).setTitle(R.string.dialog_title_notice).setMessage(tip).setPositiveButton(R.string.dialog_btn_quit,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getInstance().finish();
                        System.exit(0);
                    }
                }).setCancelable(false).create().show();
    }

    /**
     * Sign-in state flags; onActivityResult clears the first two after each sign-in attempt.
     */
    private boolean mResolvingConnectionFailure = false;
    private boolean mSignInClicked = false;
    private boolean mAutoStartSignInFlow = true;

    public void onSignInButtonClicked() {
        mSignInClicked = true;
    }

    public void onSignOutButtonClicked() {
        mSignInClicked = false;
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list){
        // On any error, a user cancel included, the game gets "failed" and the billing connection
        // is restarted with the backoff delay.
        if( billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            complain("Error purchasing: " + billingResult);
            getInstance().sendCommand(PlatformCommand.PayPurchaseRequestReturned.getValue(), "failed");
            reconnectToBillingService();
            return;
        }
        // Drains the list one purchase at a time; each becomes its own PayPurchaseRequestReturned
        // command.
        while (list.size() > 0) {
            Purchase info = list.remove(0);
            GameHelper.logV("Purchase successful.");
            GameHelper.logV("Purchase Sku:" + info.getSkus().get(0));
            GameHelper.logV("Purchase Signature:" + info.getSignature());
            GameHelper.logV("Purchase OrginalJson:" + info.getOriginalJson());

            // The key is spelled "orginalJson" here, and the game side must read that exact key.
            JSONObject data = new JSONObject();
            try {
                data.put("signature", info.getSignature());
                data.put("orginalJson", info.getOriginalJson());
                data.put("token", info.getPurchaseToken());
            } catch (Exception e) {
                Log.e("W2V", "", e);
            }
            getInstance().sendCommand(PlatformCommand.PayPurchaseRequestReturned.getValue(), data.toJSONString());
        }
    }

    /**
     * Success needs no action here; a failure restarts the connection with the backoff delay.
     */
    @Override
    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken){
        if( billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            reconnectToBillingService();
            return;
        }
    }

    @Override
    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list){
        if( billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            reconnectToBillingService();
            return;
        }

        JSONObject data = new JSONObject();
        JSONArray sku_detail_array = new JSONArray();

        try {

            for (SkuDetails detail : list) {
                JSONObject o = new JSONObject();
                o.put("productId", detail.getSku());
                o.put("price", detail.getPrice());
                sku_detail_array.add(o);
            }

            data.put("sku_detail_array", sku_detail_array);
            data.put("purchase_array", new JSONArray());
            GameHelper.logE("sku detail array:" + sku_detail_array.toString());
            getInstance().sendCommand(PlatformCommand.PayDetailsListReturned.getValue(), data.toJSONString());

        } catch (Exception e) {
            Log.e("W2V", "", e);
        }
    }

    /**
     * Owned purchases go through the same path as new ones, so the game sees one format for both.
     */
    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list){
        onPurchasesUpdated(billingResult, list);
    }

}
