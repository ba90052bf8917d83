/*
 * Opens a full-screen image viewer from the page. The "viewImageSwitcher" action takes a start
 * position and a comma-separated URL string, then launches ImageSwitcherActivity with those images
 * marked as network sources.
 */
package plugins.imageviewer;

import android.content.Intent;

import com.eldemex.app.ui.common.ImageSwitcherActivity;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class ImageSwitchViewer extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		if ("viewImageSwitcher".equals(action)) {
			// A missing or non-numeric position becomes 0, the first image.
			final int displayPosition = args.optInt(0);
			String imageUrls = args.optString(1);
			// split drops trailing empty strings, so "a.jpg,b.jpg," gives two entries, while an
			// empty argument still yields one empty entry.
			String[] urls = imageUrls.split(",");
			final ArrayList<String> imageList = new ArrayList<String>();
			for (int i = 0; i < urls.length; i++) {
				imageList.add(urls[i]);
			}

			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(cordova.getActivity(), ImageSwitcherActivity.class);
					intent.putStringArrayListExtra("image_path_list", imageList);
					intent.putExtra("position", displayPosition);
					intent.putExtra("source_type", "network");
					cordova.getActivity().startActivity(intent);
				}
			});
			return true;
		}

		return true;
	}
}
