/*
 * Drives the sliding side menu: it shows the current user's avatar and name, and turns taps on
 * menu rows into page launches, a login prompt or a logout flow. The userInfo field is reloaded
 * from CurrentUserManager by resumeAvatar and serves as the logged-in check for rows that need an
 * account. The profile editor is started with request code 1001, and a RESULT_OK for that code
 * triggers updateUserInfo. updateUserInfo fetches the server profile, stores it and refreshes both
 * this menu and the HomeFragment given through setHomeFragment. Logout clears the stored user and
 * refreshes the same two views, and the SlidingMenu passed to the constructor is toggled after
 * each navigation.
 */
package com.eldemex.app.ui.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.common.network.RequestCallback;
import com.eldemex.app.common.network.RequestHelper;
import com.eldemex.app.common.network.ResponseEntity;
import com.eldemex.app.common.network.UrlConstants;
import com.eldemex.app.common.utils.ImageLoadUtil;
import com.eldemex.app.common.utils.InfoTip;
import com.eldemex.app.ui.common.dialog.ExitDialog;
import com.eldemex.app.ui.common.widget.RoundedImageView;
import com.eldemex.app.ui.order.OrderActivity;
import com.eldemex.app.ui.start.LoginDialog;
import com.eldemex.app.ui.tennisweb.MenuType;
import com.eldemex.app.ui.tennisweb.TennisActivity;
import com.eldemex.app.user.CurrentUserManager;
import com.eldemex.app.user.UserInfo;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import cordova.UrlDictMapping;

import org.json.JSONObject;

public class LeftMenuFragment extends Fragment implements View.OnClickListener {

    private RoundedImageView mAvatar;
    private TextView mNickName;
    private LinearLayout mExit;
    private ExitDialog exitDialog;
    /**
     * Snapshot of the logged-in user, or null when nobody is logged in. Each resumeAvatar call
     * replaces it, and onClick checks it before opening account pages.
     */
    private UserInfo userInfo = null;
    private SlidingMenu sm;// 侧滑菜单抽屉
    /**
     * Home screen whose user display is refreshed after a profile reload or logout. It is called
     * without a null check, so setHomeFragment must run before either network callback arrives.
     */
    private HomeFragment hf;

    /**
     * Leaves sm null. The exit row and startTennisActivity both call sm.toggle, so they need the
     * SlidingMenu constructor.
     */
    public LeftMenuFragment() {
    }

    public LeftMenuFragment(SlidingMenu sm) {
        this.sm = sm;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the profile editor is launched with 1001, from the avatar and user rows; other
        // launches use 0 and are ignored here. Login dialogs are started through getActivity(), so
        // their results go to the activity and not to this method.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            updateUserInfo();
        }
    }

    /**
     * Requests the profile with no parameters and copies each field onto the existing userInfo
     * object before publishing it as the current user. Nothing happens on failure, on an
     * unsuccessful response or when the data object is null.
     */
    private void updateUserInfo() {
        RequestHelper.sendAsyncRequest(
                UrlConstants.GET_USERINFO_DETAIL, null,
                new RequestCallback() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response.isSuccess()) {
                            JSONObject obj = response.getDataObject();
                            if (obj != null) {
                                // 刷新当前用户信息
                                userInfo.setAvatorId(obj.optString("avatorId"));
                                // optString returns an empty string for a missing key, and
                                // optBoolean returns false, so absent fields overwrite old values.
                                // Note the key mapping: "birthday" feeds birthdate and "address"
                                // feeds city.
                                userInfo.setBirthdate(obj.optString("birthday"));
                                userInfo.setEmail(obj.optString("email"));
                                userInfo.setEducation(obj.optString("education"));
                                userInfo.setIntrodution(obj.optString("introdution"));
                                userInfo.setFavoriteStar(obj.optString("favoriteStar"));
                                userInfo.setSex(obj.optString("sex"));
                                userInfo.setPlayYear(obj.optString("playYear"));
                                userInfo.setStudent(obj.optBoolean("isStudent"));
                                userInfo.setName(obj.optString("name"));
                                userInfo.setNickName(obj.optString("nickName"));
                                userInfo.setCity(obj.optString("address"));
                                userInfo.setMobile(obj.optString("mobile"));
                                // Publishing before the redraws matters because resumeAvatar
                                // rereads CurrentUserManager and would otherwise show stale data.
                                CurrentUserManager.setCurrentUser(userInfo);

                                resumeAvatar();
                                hf.resumeUserInfo();

                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception ex) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_frg_menu, container, false);
        getAndSetViews(view);
        // Must follow getAndSetViews, since it writes into the views looked up there.
        resumeAvatar();
        return view;
    }

    /**
     * Rereads the current user. It shows the thumbnail for a non-empty avatar id and the default
     * picture otherwise. The exit row is visible only while someone is logged in. The name falls
     * back to the mobile number when the nickname is empty, e.g. an empty nickname with a stored
     * mobile shows the mobile.
     */
    public void resumeAvatar() {
        userInfo = CurrentUserManager.getCurrentUser();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getAvatorId())) {
                ImageLoadUtil.displayImage(UrlConstants.getImageThumbUrl(userInfo.getAvatorId()), mAvatar);
            } else {
                mAvatar.setImageResource(R.drawable.default_user_avatar);
            }
            mExit.setVisibility(View.VISIBLE);
            mNickName.setText(TextUtils.isEmpty(userInfo.getNickName()) ? userInfo.getMobile() : userInfo.getNickName());
        } else {
            // Logged-out state: a prompt to log in, the default avatar and a hidden exit row.
            mNickName.setText("请点击登录");
            mAvatar.setImageResource(R.drawable.default_user_avatar);
            mExit.setVisibility(View.GONE);
        }
    }

    private void getAndSetViews(View view) {
        mAvatar = (RoundedImageView) view.findViewById(R.id.left_menu_avatar);
        LinearLayout avatar = (LinearLayout) view.findViewById(R.id.ll_avatar);
        avatar.setOnClickListener(this);

        LinearLayout user = (LinearLayout) view.findViewById(R.id.ll_user);
        user.setOnClickListener(this);

        LinearLayout integral = (LinearLayout) view.findViewById(R.id.ll_integral);
        integral.setOnClickListener(this);

        LinearLayout favorite = (LinearLayout) view.findViewById(R.id.ll_favorite);
        favorite.setOnClickListener(this);

        LinearLayout ball = (LinearLayout) view.findViewById(R.id.ll_ball);
        ball.setOnClickListener(this);

        LinearLayout setting = (LinearLayout) view.findViewById(R.id.ll_setting);
        setting.setOnClickListener(this);

        LinearLayout feedback = (LinearLayout) view.findViewById(R.id.ll_feedback);
        feedback.setOnClickListener(this);

        LinearLayout aboutus = (LinearLayout) view.findViewById(R.id.ll_aboutus);
        aboutus.setOnClickListener(this);

        mExit = (LinearLayout) view.findViewById(R.id.ll_exit);
        mExit.setOnClickListener(this);

        // On first creation userInfo is still null here because resumeAvatar has not run yet; the
        // resumeAvatar call in onCreateView then sets the final visibility.
        if (userInfo != null) {
            mExit.setVisibility(View.VISIBLE);
        } else {
            mExit.setVisibility(View.GONE);
        }

        mNickName = (TextView) view.findViewById(R.id.left_menu_name);
    }

    @Override
    public void onClick(View v) {
        // Account rows (points, avatar, user, favorites, bookings) open their page only when
        // userInfo is non-null. Otherwise they start the login dialog from the host activity with
        // request code 1. Settings, feedback and about open regardless of login.
        switch (v.getId()) {
            case R.id.ll_integral: // 积分
                if (userInfo != null) {
                    startTennisActivity("my_points_detail", MenuType.TEXT, 0);
                } else {
                    getActivity().startActivityForResult(new Intent(getActivity(), LoginDialog.class), 1);

                }
                break;

            case R.id.ll_avatar: // 头像

            if (userInfo != null) {
                // Avatar and user rows both use request code 1001, so a saved edit comes back
                // through onActivityResult and reloads the profile.
                startTennisActivity("my_profile_editable", MenuType.NONE, 1001);
            } else {
                getActivity().startActivityForResult(new Intent(getActivity(), LoginDialog.class), 1);
            }
            break;

            case R.id.ll_user: // 个人信息
                if (userInfo != null) {
                    startTennisActivity("my_profile_editable", MenuType.NONE, 1001);
                } else {
                    getActivity().startActivityForResult(new Intent(getActivity(), LoginDialog.class), 1);
                }
                break;

            case R.id.ll_favorite: // 我的收藏
                if (userInfo != null) {
                    startTennisActivity("my_favorite", MenuType.TEXT, 0);
                } else {
                    getActivity().startActivityForResult(new Intent(getActivity(), LoginDialog.class), 1);
                }
                break;

            case R.id.ll_ball: // 我的约球
                if (userInfo != null) {
                    startActivity(new Intent(getActivity(), OrderActivity.class));
                } else {
                    getActivity().startActivityForResult(new Intent(getActivity(), LoginDialog.class), 1);
                }
                break;

            case R.id.ll_setting: // 设置
                startTennisActivity("Settingsdetail", MenuType.NONE, 0);

                break;

            case R.id.ll_feedback: // 反馈
                startTennisActivity("feedback", MenuType.NONE, 0);
                break;

            case R.id.ll_aboutus: // 关于
                startTennisActivity("aboutus", MenuType.NONE, 0);
                break;
            case R.id.ll_exit: // 退出
                // Unlike pages opened through startTennisActivity, the exit row toggles the menu
                // at once, before the dialog shows.
                sm.toggle(); //侧滑菜单:打开或关闭菜单
                // The dialog and its listener are built on the first exit tap and reused
                // afterwards; confirming runs doLogout and cancelling does nothing.
                if (null == exitDialog) {
                    exitDialog = new ExitDialog(getActivity());
                    exitDialog.setOnButtonClickListener(new ExitDialog.OnButtonClickListener() {
                        public void commit() {
                            doLogout();
                        }

                        public void cancel() {

                        }
                    });
                }
                exitDialog.show();
                break;
        }
    }

    /**
     * A successful response clears the stored user and switches the menu and home view to the
     * logged-out state. A server error shows its message and a network failure shows a connection
     * hint; in both cases the user stays logged in.
     */
    private void doLogout() {
        RequestHelper.sendAsyncRequest(
                UrlConstants.LOGOUT_URL, null, new RequestCallback() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response.isSuccess()) {
                            CurrentUserManager.clearCurrentUser();
                            resumeAvatar();
                            hf.resumeUserInfo();

                        } else {
                            InfoTip.show(getActivity(), response.getErrorMessage());
                        }

                    }

                    @Override
                    public void onFailure(Exception ex) {
                        InfoTip.show(getActivity(), "请检查您的网络连接！");
                    }
                });
    }

    /**
     * Opens a local HTML page, looked up by key through UrlDictMapping, in TennisActivity with a
     * loading indicator and the given menu type. It is started from the fragment, so a non-zero
     * requestCode returns to this fragment's onActivityResult.
     */
    private void startTennisActivity(String url, MenuType type, int requestCode) {
        Intent i = new Intent(getActivity(), TennisActivity.class);
        i.putExtra("url", UrlDictMapping.getLocalHtml(url));
        i.putExtra("show_loading_on_start", true);
        i.putExtra("menuType", type);
        startActivityForResult(i, requestCode);
        // The menu toggles 700 ms after the launch rather than immediately.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                sm.toggle(); //侧滑菜单:打开或关闭菜单
            }
        }, 700);
    }

    /**
     * Supplies the home screen that updateUserInfo and doLogout refresh; it must be called before
     * those callbacks run.
     */
    public void setHomeFragment(HomeFragment hf) {
        this.hf = hf;

    }
}
