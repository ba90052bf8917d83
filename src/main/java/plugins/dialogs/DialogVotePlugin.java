/*
 * Shows a voting dialog described by one JSON object from the page, with title, voteId, hasVoted
 * and a list of options with their vote counts. The runnable on the UI thread turns the list into
 * Vote objects, builds the VoteDialog and passes its DialogListener outcome to the callback. Other
 * actions return false.
 */
package plugins.dialogs;

import android.app.Activity;

import com.eldemex.app.entites.Vote;
import com.eldemex.app.ui.common.dialog.VoteDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogVotePlugin extends CordovaPlugin {

  @Override
  public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext)
      throws JSONException {
    final Activity activity = cordova.getActivity();

    if ("showDialog".equals(action)) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          JSONObject obj = args.optJSONObject(0);
          JSONArray arr = obj.optJSONArray("list");
          List<Vote> voteList = new ArrayList<Vote>();
          // Each list item becomes one Vote from its option text and voteNum. A missing voteNum
          // becomes 0 through optInt, so {"option":"A"} gives a Vote of "A" with 0 votes.
          for (int i = 0; i < arr.length(); i++) {
            JSONObject item = arr.optJSONObject(i);
            Vote vote = new Vote(item.optString("option"), item.optInt("voteNum"));
            voteList.add(vote);
          }
          boolean hasVoted = false;
          // getBoolean throws when hasVoted is missing or can't be read as a boolean. The catch
          // then keeps the default false, so the dialog still opens as not yet voted.
          try {
            hasVoted = obj.getBoolean("hasVoted");
          } catch (JSONException e) {
            e.printStackTrace();
          }
          VoteDialog voteDialog = new VoteDialog(activity, obj.optString("title"),
              obj.optString("voteId"), hasVoted, voteList);
          voteDialog.setListener(new DialogListener() {

            @Override
            public void success(String result) {
              callbackContext.success();
            }

            @Override
            public void failed(String error) {
              callbackContext.error(error);
            }
          });
          // The dialog is new on each call, so this check passes the first time and show runs.
          if (!voteDialog.isShowing()) {
            voteDialog.show();
          }
        }
      });
      return true;
    } else {
      return false;
    }
  }
}
