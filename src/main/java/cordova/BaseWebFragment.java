/*
 * Hosts a Cordova web view inside a support-library fragment and serves as its CordovaInterface,
 * so plugins reach the activity, a thread pool and activity-result routing through it. onAttach
 * loads Cordova's config (preferences, both whitelists, plugin entries) when a URL is given, and
 * onViewCreated then finds the web view in the inflated layout and hands those values to its init,
 * so attach must come before view creation. Lifecycle callbacks pass pause, resume and destroy on
 * to the web view, and onMessage turns web view messages into page-finished, error and exit
 * handling. Subclasses supply the URL, the layout, the loading dialog and the page callbacks.
 */
package cordova;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldemex.app.R;
import com.eldemex.app.common.utils.LogUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.AndroidWebView;
import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.Whitelist;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseWebFragment extends Fragment implements CordovaInterface {
    private static final String TAG = "BaseWebFragment";


    /**
     * Lifecycle state: onResume moves STARTING to RUNNING on its first call, onDestroy sets
     * EXITING only when there is no web view, and onPause skips pausing the web view once EXITING.
     */
    private static int ACTIVITY_STARTING = 0;
    private static int ACTIVITY_RUNNING = 1;
    private static int ACTIVITY_EXITING = 2;
    private int mActivityState = ACTIVITY_STARTING;

    protected int mLoadUrlTimeoutValue = 20000;

    protected CordovaPreferences mPreferences;

    protected String mLaunchUrl;
    /**
     * Passed to the web view's handlePause and handleResume.
     */
    protected boolean mKeepRunning = true;

    /**
     * The plugin waiting for the next onActivityResult and the request code last started with;
     * mInitCallbackClass holds a plugin class name restored from saved state, for a result that
     * arrives after the fragment was recreated.
     */
    protected CordovaPlugin mActivityResultCallback;
    protected int mActivityResultRequestCode;
    private String mInitCallbackClass;

    protected AndroidWebView mWebview;
    protected List<PluginEntry> mPluginEntries;
    protected Whitelist mInternalWhitelist;
    protected Whitelist mExternalWhitelist;
    /**
     * Created on first call to getThreadPool.
     */
    private ExecutorService mThreadPool;
    private String mBackButtonJsHandler;
    protected SwipeRefreshLayout refreshView;
    protected View mRootView;


    public BaseWebFragment() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A null or empty URL only logs, so loadConfig is skipped and the preferences, whitelists
        // and plugin entries stay null when onViewCreated passes them to the web view's init.
        if (getUrl() == null || "".equals(getUrl()))
            LogUtil.error(getClass().getCanonicalName(),"Error: cannot load web page, as url is not specified.");
        else {
            loadConfig();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate Framework master view
        mRootView = inflater.cloneInContext(getActivity()).inflate(getContentLayoutRes() == 0 ? R.layout.fragment_simple_webcontent : getContentLayoutRes(), null);
        return mRootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The content layout must hold an AndroidWebView with id cordova_webview; the cast and
        // every call below rely on it.
        mWebview = (AndroidWebView) getView().findViewById(R.id.cordova_webview);
        mWebview.setWebViewClient(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? new MyAndroidWebViewClient(this, mWebview) : new MyIceCreamCordovaWebViewClient(this, mWebview));
        mWebview.setWebChromeClient(new MyAndroidChromeClient(this, mWebview));
        // The clients are set before init, which receives the config gathered in loadConfig during
        // onAttach.
        mWebview.init(this, mPluginEntries, mInternalWhitelist, mExternalWhitelist, mPreferences);
        // Restores the plugin class name written by onSaveInstanceState so onActivityResult can
        // look the plugin up again after recreation.
        if (savedInstanceState != null) {
            mInitCallbackClass = savedInstanceState.getString("callbackClass");
        }
    }

    /**
     * Config.init reads the Cordova config for the host activity; the activity's intent extras
     * become the preferences bundle and are then copied back into the intent extras, before the
     * whitelists and plugin entries are read from Config.
     */
    protected void loadConfig() {
        Config.init(getActivity());
        mPreferences = Config.getPreferences();
        mPreferences.setPreferencesBundle(getActivity().getIntent().getExtras());
        mPreferences.copyIntoIntentExtras(getActivity());
        mInternalWhitelist = Config.getWhitelist();
        mExternalWhitelist = Config.getExternalWhitelist();
        mPluginEntries = Config.getPluginEntries();
    }

    /**
     * Needs onViewCreated to have run, since mWebview is assigned there.
     */
    public void loadUrl(String url) {
        mLaunchUrl = url;
        mWebview.loadUrlIntoView(url, true);
    }

    public void loadDefaultUrl() {
        loadUrl(getUrl());
    }

    public AndroidWebView getWebView() {
        return mWebview;
    }
    /**
     * Called when the system is about to start resuming a previous activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        LOG.d(TAG, "Paused the activity.");

        if (this.mActivityState != ACTIVITY_EXITING) {
            if (this.mWebview != null) {
                this.mWebview.handlePause(this.mKeepRunning);
            }
        }
    }
    /**
     * Called when the activity will start interacting with the user.
     */
    @Override
    public void onResume() {
        super.onResume();
        LOG.d(TAG, "Resumed the activity.");

        // The first resume, right after the fragment starts, only marks the state RUNNING; each
        // later resume refocuses the window's decor view and resumes the web view.
        if (this.mActivityState == ACTIVITY_STARTING) {
            this.mActivityState = ACTIVITY_RUNNING;
            return;
        }

        if (this.mWebview != null) {
            getActivity().getWindow().getDecorView().requestFocus();
            this.mWebview.handleResume(this.mKeepRunning);
        }
    }

    @Override
    public void onDestroy() {
        LOG.d(TAG, "BaseWebActivity.onDestroy()");
        super.onDestroy();
        if (this.mWebview != null) {
            mWebview.handleDestroy();
        } else {
            this.mActivityState = ACTIVITY_EXITING;
        }
    }
    public void endActivity() {
        if (getActivity() !=null)
            getActivity().finish();
    }

    /**
     * Registers the plugin as result receiver, which cancels any earlier waiting one, then starts
     * the activity; if starting throws, the receiver is cleared so a later result is not sent to
     * it, and the exception is rethrown.
     */
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        this.setActivityResultCallback(command);
        try {
            startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) { // E.g.: ActivityNotFoundException
            this.mActivityResultCallback = null;
            throw e;
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The request code is kept so setActivityResultCallback can cancel this request with the
        // same code if another plugin takes over.
        mActivityResultRequestCode = requestCode;
        // A page inside a tab starts through the tab, which hands the result back to its pages;
        // the activity would not find a nested fragment by its index.
        if (getParentFragment() != null) {
            getParentFragment().startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LOG.d(TAG, "Incoming Result. Request code = " + requestCode);
        super.onActivityResult(requestCode, resultCode, intent);
        // The waiting plugin is used if set; otherwise, after recreation, the plugin is looked up
        // by the restored class name. Both fields are cleared before dispatch, so each
        // registration receives one result.
        CordovaPlugin callback = this.mActivityResultCallback;
        if (callback == null && this.mInitCallbackClass != null) {
            this.mActivityResultCallback = mWebview.getPluginManager().getPlugin(this.mInitCallbackClass);
            callback = this.mActivityResultCallback;
        }
        this.mInitCallbackClass = null;
        this.mActivityResultCallback = null;
        if (callback != null) {
            LOG.d(TAG, "We have a callback to send this result to");
            callback.onActivityResult(requestCode, resultCode, intent);
        } else {
            LOG.w(TAG, "Got an activity result, but no plugin was registered to receive it.");
        }
    }

    /**
     * A plugin already waiting is sent RESULT_CANCELED with the last request code and a null
     * intent before it is replaced, so it still gets an answer.
     */
    public void setActivityResultCallback(CordovaPlugin plugin) {
        if (this.mActivityResultCallback != null) {
            this.mActivityResultCallback.onActivityResult(this.mActivityResultRequestCode, Activity.RESULT_CANCELED, null);
        }
        this.mActivityResultCallback = plugin;
    }

    /**
     * Called when a message is sent to plugin.
     *
     * @param id           The message id
     * @param data         The message data
     * @return             Object or null
     */
    public Object onMessage(String id, Object data) {
        if (!"onScrollChanged".equals(id))
            LOG.d(TAG, "onMessage(" + id + "," + data + ")");
        // onPageFinished messages call onPageFinisged, onReceivedError messages unpack their JSON
        // into onReceivedError, and exit ends the activity; the return value is always null.
        if ("onPageFinished".equals(id) ) onPageFinisged();
        if ("onReceivedError".equals(id)) {
            // For this id the data must be a JSONObject with errorCode, description and url; a
            // missing key is only printed and no error handling runs.
            JSONObject d = (JSONObject) data;
            try {
                onReceivedError(d.getInt("errorCode"), d.getString("description"), d.getString("url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if ("exit".equals(id)) {
            endActivity();
        }

        return null;
    }

    /**
     * Called when the webview client receives a new page to load.
     * This doesn't mean the page has finished loading by the time this is called.
     */
    protected abstract void onPageStarted(WebView view, String url, Bitmap favicon);


    /**
     * Called when the current WebView page has finished loading.
     */
    protected abstract void onPageFinished(WebView view, String url);


    protected  abstract void onPageFinisged();

    /**
     * Called when the webview receives an error while loading.
     * @param errorCode
     * @param description
     * @param failingUrl
     */
    public void onReceivedError(final int errorCode, final String description, final String failingUrl) {
        final String errorUrl = mPreferences.getString("errorUrl", null);
        if ((errorUrl != null) && (errorUrl.startsWith("file://") || mInternalWhitelist.isUrlWhiteListed(errorUrl)) && (!failingUrl.equals(errorUrl))) {
            // Load URL on UI thread
            final BaseWebFragment me = this;
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    me.mWebview.showWebPage(errorUrl, false, true, null);
                }
            });
        }
        else {
            // ERROR_HOST_LOOKUP shows nothing at all. Every other code hides the web view and shows
            // an error dialog that exits.
            final boolean exit = !(errorCode == WebViewClient.ERROR_HOST_LOOKUP);
            final BaseWebFragment me = this;
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (exit) {
                        me.mWebview.getView().setVisibility(View.GONE);
                        me.displayError("Application Error", description + " (" + failingUrl + ")", "OK", exit);
                    }
                }
            });
        }
    }

    /**
     * Display an error dialog and optionally exit application.
     */
    public void displayError(final String title, final String message, final String button, final boolean exit) {
        final BaseWebFragment me = this;
        // The dialog cannot be dismissed by back or outside taps, so its button is the only way
        // out; with exit true the button also ends the activity.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    AlertDialog.Builder dlg = new AlertDialog.Builder(me.getActivity());
                    dlg.setMessage(message);
                    dlg.setTitle(title);
                    dlg.setCancelable(false);
                    dlg.setPositiveButton(button,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (exit) {
                                        me.endActivity();
                                    }
                                }
                            });
                    dlg.create();
                    dlg.show();
                } catch (Exception e) {
                    me.getActivity().finish();
                }
            }
        });
    }

    /**
     * Return the loading dialog.
     */
    public abstract Dialog getLoadingDialog();


    @Override
    public ExecutorService getThreadPool() {
        // A cached pool, created once and returned on every later call.
        if (mThreadPool == null) {
            mThreadPool = Executors.newCachedThreadPool();
        }
        return mThreadPool;
    }

    /**
     * Override this to return the url
     */

    protected abstract String getUrl();

    /**
     * Override this to return the layout resource id
     */
    protected  abstract  int getContentLayoutRes();



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the plugin's class name survives recreation; onViewCreated reads it back under the
        // same key, callbackClass.
        if (this.mActivityResultCallback != null) {
            String cClassName = this.mActivityResultCallback.getClass().getName();
            outState.putString("callbackClass", cClassName);
        }
    }

    public String getBackButtonJsHandler() {
        return mBackButtonJsHandler;
    }

    public void setBackButtonJsHandler(String mBackButtonhandler) {
        this.mBackButtonJsHandler = mBackButtonhandler;
    }



}
