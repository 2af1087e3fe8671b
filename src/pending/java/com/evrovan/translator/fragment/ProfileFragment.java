/*
 * Shows the profile screen. When logged in it shows the user's avatar and name, and when logged
 * out it shows a tap-to-login prompt. A red dot is driven by a stored preference, and rows open
 * the settings, feedback and about screens. onCreateView inflates the layout, wires the views in
 * initView and registers a broadcast receiver on the application context that redraws the header
 * when login feedback arrives. Tapping the avatar or the prompt goes through login(), which either
 * starts the login screen or asks to log out, and every login state change ends in updateUserUI.
 */
package com.evrovan.translator.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.app.SogouPreference;
import com.evrovan.translator.base.view.dlg.CustomAlertDialog;
import com.evrovan.translator.base.view.dlg.SimpleCallback;
import com.evrovan.translator.profile.FeedbackActivity;
import com.evrovan.translator.profile.SogouAboutActivity;
import com.evrovan.translator.profile.TranslatorSettingActivity;
import app.login2.LoginSogouManager;
import com.evrovan.translator.login.SogouLoginEntryActivity;
import com.evrovan.translator.share.User;
import com.taltevel.common.imagecache.display.DisplayOption;
import com.taltevel.common.imagecache.ImageLoader;
import com.taltevel.common.imagecache.target.RecyclingImageView;
import app.util2.NetworkUtils;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public class ProfileFragment extends Fragment {

	private RecyclingImageView imgProfileLogo;
	private RecyclingImageView imgProfileLogoSurround;
	private TextView tvToLogin;

	private IntentFilter filter;
	private LoginFeedbackReceiver myReceiver;

	private TextView txtProfileName;
	/**
	 * The receiver's filter accepts this action and other components can broadcast it, but
	 * onReceive only acts on the login-feedback action.
	 */
	public static final String BROAD_CAST_REFRESH_ACTIVITY_ACITION = "android.intent.action.REFRESH_HOT_ACTIVITY";

	private View mLayoutView;
	private ImageView imSettingButtonUpgrade;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		checkShowRedDot();
	}

	/**
	 * Runs on every resume, so a flag changed on another screen shows up on return. The flag
	 * defaults to false, which hides the dot when it was never written.
	 */
	private void checkShowRedDot() {
		if (imSettingButtonUpgrade != null) {
			boolean result2 = SogouPreference.getInstance().getBoolean(
					"profile_frag_setting_show_red", false);
			if (result2) {
				imSettingButtonUpgrade.setVisibility(View.VISIBLE);
			} else {
				imSettingButtonUpgrade.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayoutView = inflater.inflate(R.layout.fragment_profile, null, false);
		initView();

		filter = new IntentFilter();
		filter.addAction("android.intent.action.broad_cast_login_feedback");
		filter.addAction(BROAD_CAST_REFRESH_ACTIVITY_ACITION);
		// The null check keeps a recreated view from registering a second receiver, because the
		// receiver is only removed in onDestroy.
		if (myReceiver == null) {
			myReceiver = new LoginFeedbackReceiver();
			SogouApplication.getInstance().registerReceiver(myReceiver, filter);
		}

		return mLayoutView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * When logged in, shows the stored user's name and medium avatar and swaps the prompt for the
	 * name. When logged in but the user record is null, nothing changes. When logged out, the
	 * header is reset. Registered without a handler, so it runs on the main thread and may touch
	 * views.
	 */
	class LoginFeedbackReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if (action.equals("android.intent.action.broad_cast_login_feedback")) {
				User user = LoginSogouManager.getInstance().getUserInfo();
				if (LoginSogouManager.getInstance().isLogin()) {
					if (user != null) {
						String userName = user.getUserName();
						String avatar = user.getMidAvatar();
						updateUserUIFromNet(userName, avatar);
						tvToLogin.setVisibility(View.GONE);
						txtProfileName.setVisibility(View.VISIBLE);
					}
				} else {
					updateUserUI(false);
				}
			}
		}
	}

	/**
	 * true fills the header from the stored user with the large avatar, and does nothing more if
	 * there is no user record. false first cancels any pending avatar load so a late image cannot
	 * land on the cleared view, then restores the default background.
	 */
	private void updateUserUI(boolean isLogin) {
		if (isLogin) {
			imgProfileLogoSurround.setVisibility(View.VISIBLE);
			if (LoginSogouManager.getInstance().getUserInfo() != null) {
				String avatar = LoginSogouManager.getInstance().getUserInfo()
						.getLargeAvatar();
				showUserImageLogo(imgProfileLogo, avatar);
				txtProfileName
						.setText(LoginSogouManager.getInstance().getUserInfo()
								.getUserName());
				tvToLogin.setVisibility(View.GONE);
			}
		} else {
			ImageLoader.cancel(imgProfileLogo);
			imgProfileLogoSurround.setVisibility(View.INVISIBLE);
			imgProfileLogo.setImageDrawable(null);
			imgProfileLogo.setBackgroundResource(R.drawable.user_selecter);
			if (getActivity() != null) {
				tvToLogin.setVisibility(View.VISIBLE);
				txtProfileName.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * An avatar URL counts as present unless it is null, empty or the literal text null. A present
	 * URL loads with a placeholder; an absent one cancels any load and falls back to a fixed
	 * background.
	 */
	private void showUserImageLogo(RecyclingImageView imageView, String imageUrl) {
		if (imageUrl != null && !"".equals(imageUrl)
				&& !"null".equals(imageUrl)) {
			if (imageView != null) {
				ImageLoader.load(imageUrl).placeholder(
						R.drawable.user_p_ic01).displayOption(
						DisplayOption.getDefault()).into(imageView);
			}
		} else {
			ImageLoader.cancel(imageView);
			imageView.setImageDrawable(null);
			imageView.setBackgroundResource(R.drawable.uesr_p_ic04);
		}
	}

	@Override
	public void onDestroy() {
		// Nulling the receiver after unregistering means a repeated pass skips it. Exceptions are
		// printed so super.onDestroy still runs.
		try {
			if (myReceiver != null) {
				SogouApplication.getInstance().unregisterReceiver(myReceiver);
				myReceiver = null;
			}
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void updateUserUIFromNet(String userName, String userPicUrl) {
		imgProfileLogoSurround.setVisibility(View.VISIBLE);
		showUserImageLogo(imgProfileLogo, userPicUrl);
		txtProfileName.setText(userName);
	}

	/**
	 * Must run after mLayoutView is inflated. Its last step draws the header for the current login
	 * state, so the first frame is right before any broadcast arrives.
	 */
	private void initView() {
		imgProfileLogo = (RecyclingImageView) mLayoutView
				.findViewById(R.id.im_profile_logo);
		imgProfileLogoSurround = (RecyclingImageView) mLayoutView
				.findViewById(R.id.img_icon_surround);
		txtProfileName = (TextView) mLayoutView
				.findViewById(R.id.tv_profile_name);
		tvToLogin = (TextView) mLayoutView.findViewById(R.id.tv_to_login);
		tvToLogin.setText(getString(R.string.click_to_login));
		tvToLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});
		imSettingButtonUpgrade = (ImageView) mLayoutView
				.findViewById(R.id.im_setting_button_upgrade);

		imgProfileLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();

			}
		});
		mLayoutView.findViewById(R.id.rl_fav).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							startActivity(new Intent(getActivity(),
									TranslatorSettingActivity.class));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		mLayoutView.findViewById(R.id.rl_feedback).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),
								FeedbackActivity.class));
					}
				});

		mLayoutView.findViewById(R.id.rl_settings).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),
								SogouAboutActivity.class));
					}
				});

		if (LoginSogouManager.getInstance().isLogin()) {
			updateUserUI(true);
		} else {
			updateUserUI(false);
		}

	}

	/**
	 * Without a network nothing is launched and a toast is shown. When logged out it opens the
	 * login entry screen with argument 1; when logged in it asks to log out instead.
	 */
	private void login() {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			if (!LoginSogouManager.getInstance().isLogin()) {
				SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(
						getActivity(), 1);
			} else {
				showLoginOutDialog();
			}
		} else {
			Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void showLoginOutDialog() {
		CustomAlertDialog dlg = new CustomAlertDialog(getActivity());
		dlg.setMessage(R.string.if_login_out);
		dlg.setTitle(R.string.logout);
		dlg.setBtnResId(R.string.exit, R.string.cancel);
		// The positive button hides the avatar ring, logs out through the login manager and then
		// resets the header.
		dlg.setDialogCallback(new SimpleCallback() {

			@Override
			public void onPositiveButtonClick(String content) {
				imgProfileLogoSurround.setVisibility(View.INVISIBLE);
				LoginSogouManager.getInstance().loginOut(getActivity());
				updateUserUI(false);
			}
		});
		dlg.show();
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Reset the support Fragment's private child fragment manager after detaching
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
