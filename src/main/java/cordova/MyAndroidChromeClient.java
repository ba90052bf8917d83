package cordova;

import android.webkit.WebView;
import android.widget.TextView;

import com.eldemex.app.R;

import org.apache.cordova.AndroidChromeClient;
import org.apache.cordova.AndroidWebView;
import org.apache.cordova.CordovaInterface;

/**
 * Chrome client that copies each page title into the host activity's header.
 */
public class MyAndroidChromeClient extends AndroidChromeClient {

	/** Instantiate the WebChromeClient. */
	public MyAndroidChromeClient(CordovaInterface cordova, AndroidWebView view) {
		super(cordova, view);
	}

	/**
	 * Handle the title from the webpage
	 *
	 * @param view
	 *            webview populating title.
	 * @param title
	 *            title for the given webview.
	 */
	@Override
	public void onReceivedTitle(WebView view, final String title) {
		super.onReceivedTitle(view, title);
		// The header is updated on the UI thread.
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView txtHeader = (TextView) cordova.getActivity().findViewById(R.id.header_text);
				// Layouts without a header_text view are skipped.
				if (txtHeader != null)
					txtHeader.setText(title);
			}
		});
	}

}
