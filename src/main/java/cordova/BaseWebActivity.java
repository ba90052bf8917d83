package cordova;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldemex.app.R;
import com.eldemex.app.common.utils.LogUtil;
import com.eldemex.app.ui.common.BaseFragmentActivity;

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

/**
 * Cordova host activity: subclasses give the URL, layout and page hooks; this class runs the
 * WebView lifecycle and plugin activity results.
 */
public abstract class BaseWebActivity extends BaseFragmentActivity implements
		CordovaInterface {
	private static final String TAG = "BaseWebActivity";
	private static int ACTIVITY_STARTING = 0;
	private static int ACTIVITY_RUNNING = 1;
	private static int ACTIVITY_EXITING = 2;
	/**
	 * Holds one of the ACTIVITY_* values; it starts at ACTIVITY_STARTING (0).
	 */
	private int mActivityState = ACTIVITY_STARTING;
	protected int mLoadUrlTimeoutValue = 20000;
	protected boolean mKeepRunning = true;
	protected CordovaPlugin mActivityResultCallback;
	protected int mActivityResultRequestCode;
	protected AndroidWebView mWebview;
	protected CordovaPreferences mPreferences;
	protected String mLaunchUrl;
	private ExecutorService mThreadPool;
	protected Whitelist mInternalWhitelist;
	protected Whitelist mExternalWhitelist;
	protected List<PluginEntry> mPluginEntries;
	private String mInitCallbackClass;

	abstract protected String getUrl();

	abstract protected int getContentLayoutRes();

	abstract protected void onPageFinisged();

	abstract public Dialog getLoadingDialog();

	abstract protected void onPageStarted(WebView view, String url,
			Bitmap favicon);

	abstract protected void onPageFinished(WebView view, String url);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no URL, setup stops and mWebview stays null, so each later callback that uses it
		// checks for null first.
		if (getUrl() == null || "".equals(getUrl())) {
			LogUtil.error(getClass().getCanonicalName(),
					"Error: cannot load web page, as url is not specified.");
			return;
		}
		// Config has to be loaded first, since init below reads the preferences, whitelists and
		// plugin entries it fills in.
		this.loadConfig();
		// A layout id of 0 selects the default layout, which must contain R.id.cordova_webview.
		setContentView(getContentLayoutRes() == 0 ? R.layout.activity_simple_webcontent : getContentLayoutRes());
		mWebview = (AndroidWebView) findViewById(R.id.cordova_webview);
		MyAndroidWebViewClient myWebViewClient;
		// Below API 14 the plain client is used; newer versions get the IceCreamSandwich subclass.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			myWebViewClient = new MyAndroidWebViewClient(this, mWebview);
		} else {
			myWebViewClient = new MyIceCreamCordovaWebViewClient(this, mWebview);
		}
		MyAndroidChromeClient myWebChromeClient = new MyAndroidChromeClient(
				this, mWebview);
		mWebview.setWebViewClient(myWebViewClient);
		mWebview.setWebChromeClient(myWebChromeClient);
		mWebview.init(this, mPluginEntries, mInternalWhitelist,
				mExternalWhitelist, mPreferences);

		// Brings back the plugin class saved in onSaveInstanceState, so a result that arrives
		// after a restart still reaches it.
		if (savedInstanceState != null) {
			mInitCallbackClass = savedInstanceState.getString("callbackClass");
		}

	}

	protected void loadConfig() {
		Config.init(this);
		mPreferences = Config.getPreferences();
		mPreferences.setPreferencesBundle(getIntent().getExtras());
		mPreferences.copyIntoIntentExtras(this);
		mInternalWhitelist = Config.getWhitelist();
		mExternalWhitelist = Config.getExternalWhitelist();
		mPluginEntries = Config.getPluginEntries();
	}

	public void loadUrl(String url) {
		// Recorded before loading, so mLaunchUrl always names the last URL requested.
		mLaunchUrl = url;
		mWebview.loadUrlIntoView(mLaunchUrl, true);
	}

	public void loadDefaultUrl() {
		loadUrl(getUrl());
	}

	public AndroidWebView getWebView() {
		return mWebview;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Forward to plugins
		if (this.mWebview != null) {
			this.mWebview.onNewIntent(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LOG.d(TAG, "Paused the activity.");

		// Once finish() has marked the activity as exiting, the WebView is not paused.
		if (this.mActivityState != ACTIVITY_EXITING) {
			if (this.mWebview != null) {
				this.mWebview.handlePause(mKeepRunning);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LOG.d(TAG, "Resumed the activity.");

		// The first resume after creation only marks the activity running; later resumes resume
		// the WebView.
		if (this.mActivityState == ACTIVITY_STARTING) {
			this.mActivityState = ACTIVITY_RUNNING;
			return;
		}

		if (this.mWebview != null) {
			this.getWindow().getDecorView().requestFocus();

			this.mWebview.handleResume(mKeepRunning);

		}

	}

	public void onDestroy() {
		LOG.d(TAG, "BaseWebActivity.onDestroy()");
		super.onDestroy();

		// With no WebView there is nothing to destroy, so only the state is marked as exiting.
		if (this.mWebview != null) {
			this.mWebview.handleDestroy();
		} else {
			this.mActivityState = ACTIVITY_EXITING;
		}
	}

	public void endActivity() {
		this.finish();
	}

	/**
	 * Get the Android activity.
	 */
	public Activity getActivity() {
		return this;
	}

	public void finish() {
		// Set before super.finish() so that the onPause that follows skips pausing the WebView.
		mActivityState = ACTIVITY_EXITING;
		super.finish();
	}

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent,
			int requestCode) {
		// Registered before the launch. If the launch throws, the callback is cleared so no later
		// result goes to that plugin.
		this.setActivityResultCallback(command);
		try {
			startActivityForResult(intent, requestCode);
		} catch (RuntimeException e) { // E.g.: ActivityNotFoundException
			this.mActivityResultCallback = null;
			throw e;
		}
	}

	/**
	 * Launch an activity for which you would like a result when it finished.
	 * When this activity exits, your onActivityResult() method will be called.
	 *
	 * @param intent
	 *            The intent to start
	 * @param requestCode
	 *            The request code that is passed to onActivityResult()
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode,
			Bundle options) {
		// Capture requestCode here so that it is captured in the setActivityResultCallback() case.
		this.mActivityResultRequestCode = requestCode;
		super.startActivityForResult(intent, requestCode, options);
	}

	/**
	 * Called when an activity you launched exits, giving you the requestCode
	 * you started it with, the resultCode it returned, and any additional data
	 * from it.
	 *
	 * @param requestCode
	 *            The request code originally supplied to startActivityForResult(),
	 *            allowing you to identify who this result came from.
	 * @param resultCode
	 *            The integer result code returned by the child activity through
	 *            its setResult().
	 * @param intent
	 *            An Intent, which can return result data to the caller (various
	 *            data can be attached to Intent "extras").
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		LOG.d(TAG, "Incoming Result. Request code = " + requestCode);
		super.onActivityResult(requestCode, resultCode, intent);
		CordovaPlugin callback = this.mActivityResultCallback;
		// After a restart the field is null, so the plugin is looked up again by its saved class
		// name.
		if (callback == null && this.mInitCallbackClass != null) {
			// The application was restarted, but had defined an initial
			// callback
			// before being shut down.
			this.mActivityResultCallback = mWebview.getPluginManager().getPlugin(
					this.mInitCallbackClass);
			callback = this.mActivityResultCallback;
		}
		// Both are cleared before dispatch, so each result reaches at most one plugin.
		this.mInitCallbackClass = null;
		this.mActivityResultCallback = null; // Don't leak the plugin
		if (callback != null) {
			LOG.d(TAG, "We have a callback to send this result to");
			callback.onActivityResult(requestCode, resultCode, intent);
		} else {
			LOG.w(TAG,
					"Got an activity result, but no plugin was registered to receive it.");
		}
	}

	/**
	 * Report an error to the host application. These errors are unrecoverable
	 * (i.e. the main resource is unavailable). The errorCode parameter
	 * corresponds to one of the ERROR_* constants.
	 *
	 * @param errorCode
	 *            The error code corresponding to an ERROR_* value.
	 * @param description
	 *            A String describing the error.
	 * @param failingUrl
	 *            The url that failed to load.
	 */
	public void onReceivedError(final int errorCode, final String description,
			final String failingUrl) {
		// Goes to the configured errorUrl only when it is a file URL or on the internal whitelist
		// and is not the failing URL itself; that last check stops an error page from reloading
		// itself.
		final String errorUrl = this.mPreferences.getString("errorUrl", null);
		if (errorUrl != null
				&& (errorUrl.startsWith("file://") || this.mInternalWhitelist
						.isUrlWhiteListed(errorUrl)) && (!failingUrl.equals(errorUrl))) {
			// Load URL on UI thread
			this.runOnUiThread(new Runnable() {
				public void run() {
					BaseWebActivity.this.mWebview.showWebPage(errorUrl, false, true, null);
				}
			});
		} else {
			// Display error dialog unless the host lookup failed
			final boolean exit = !(errorCode == WebViewClient.ERROR_HOST_LOOKUP);
			this.runOnUiThread(new Runnable() {
				public void run() {
					if (exit) {
						BaseWebActivity.this.mWebview.getView()
								.setVisibility(View.GONE);
						BaseWebActivity.this.displayError("Application Error",
								description + " (" + failingUrl + ")", "OK", exit);
					}
				}
			});
		}
	}

	/**
	 * Display an error dialog and optionally exit application.
	 */
	public void displayError(final String title, final String message,
			final String button, final boolean exit) {
		final BaseWebActivity me = this;
		this.runOnUiThread(new Runnable() {
			public void run() {
				try {
					AlertDialog.Builder dlg = new AlertDialog.Builder(me);
					dlg.setMessage(message);
					dlg.setTitle(title);
					dlg.setCancelable(false);
					dlg.setPositiveButton(button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									if (exit) {
										me.endActivity();
									}
								}
							});
					dlg.create();
					dlg.show();
				} catch (Exception e) {
					BaseWebActivity.this.finish();
				}
			}
		});
	}

	/**
	 * Send a message to all plugins.
	 *
	 * @param id
	 *            The message id
	 * @param data
	 *            The message data
	 * @return Object to stop propagation or null
	 */
	public Object onMessage(String id, Object data) {
		// Scroll events are not logged because they arrive often.
		if (!"onScrollChanged".equals(id)) {
			LOG.d(TAG, "onMessage(" + id + "," + data + ")");
		}
		if ("onPageFinished".equals(id)) {
			this.onPageFinisged();
		}
		if ("onReceivedError".equals(id)) {
			// An onReceivedError payload must be a JSONObject with errorCode, description and url;
			// a missing key is only logged.
			JSONObject d = (JSONObject) data;
			try {
				this.onReceivedError(d.getInt("errorCode"),
						d.getString("description"), d.getString("url"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("exit".equals(id)) {
			this.endActivity();
		}
		return null;
	}

	/**
	 * Get Cordova's thread pool.
	 */
	public ExecutorService getThreadPool() {
		// Made lazily on first use, then the same pool is returned on every later call.
		if (mThreadPool == null) {
			mThreadPool = Executors.newCachedThreadPool();
		}
		return mThreadPool;
	}

	public void setActivityResultCallback(CordovaPlugin plugin) {
		// Cancel any previously pending activity.
		if (mActivityResultCallback != null) {
			mActivityResultCallback.onActivityResult(mActivityResultRequestCode,
					Activity.RESULT_CANCELED, null);
		}
		mActivityResultCallback = plugin;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the class name is saved; onActivityResult uses it to find the plugin again.
		if (this.mActivityResultCallback != null) {
			String cClass = this.mActivityResultCallback.getClass().getName();
			outState.putString("callbackClass", cClass);
		}
	}

	// 返回键JS回调
	private String mBackButtonJsHandler;

	public String getBackButtonJsHandler() {
		return mBackButtonJsHandler;
	}

	public void setBackButtonJsHandler(String onBackButtonJsHandler) {
		this.mBackButtonJsHandler = onBackButtonJsHandler;
	}

	public void onBackPressed() {
		// With a null or empty handler the system back action runs; otherwise the named JS
		// function is called with no arguments.
		if (mBackButtonJsHandler == null || "".equals(mBackButtonJsHandler)) {
			super.onBackPressed();
		} else {
			mWebview.loadUrl("javascript:" + mBackButtonJsHandler + "();");
		}
	}
}
