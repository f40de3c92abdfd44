/*
 * Shows a paged grid of the apps stored as JSON in settings: hidden apps when the intent extra is
 * 1001 (the default), private-folder apps when it is 1002. onCreate sets up the window, reads the
 * JSON for that mode and wires the choose-apps, lock-password and gesture buttons. initAll parses
 * the JSON, drops apps hidden for guest mode, matches the rest against the launcher model's full
 * app list, sorts them and sizes the grid of SimpleHideAppsView by screen diagonal. The app
 * chooser returns new JSON through onActivityResult, which saves it and runs initAll again.
 */
package com.welrovan.os14.launcher.hide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovan.os14.launcher.ABCChoseAppsActivity;
import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.HideAppsSettingActivity;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.LauncherModel;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.Workspace;
import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.hideapps.App;
import com.welrovan.os14.launcher.locker.UnlockPatternActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.pref.ABCCommonSecurityAndPrivacyPrefActivity;
import com.welrovan.os14.launcher.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import activitystate.ActivityStateUtil;

import prefs.PreferenceStore;

/**
 * 显示隐藏App或私密文件夹App的Activity
 *
 * @see com.welrovan.os14.launcher.HideAppsSettingActivity
 */
public class HideAppsShowActivity extends Activity {
    /**
     * initAll writes this view's mShowApps, mPages, mCountX and mCountY fields directly rather
     * than through methods.
     */
    private SimpleHideAppsView mHideAppsView;
    /**
     * Parsed from appsListJson on each initAll call; it is only replaced when parsing succeeds.
     */
    private ArrayList<App> mShowApps;
    /**
     * 文件夹的JSON、隐藏Apps的JSON
     */
    private String appsListJson;

    /**
     * 显示的数据; 1001=隐藏App  1002=文件夹
     */
    private int mRequestCode = 1001;

    /**
     * Set from the default shared preferences in onCreate; the static startActivity writes a key
     * of the same name through PreferenceStore before launching.
     */
    public static boolean isHideAppsShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // From Lollipop on, content is laid out behind the status and navigation bars, which are
        // drawn transparent; older versions get the translucent-bar flags instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		// setTheme has to run before setContentView so the night theme applies when the layout is
		// inflated.
		if (SettingData.getNightModeEnable(this)) {
			setTheme(R.style.AppTheme_Dialog_Translucent_Night);
		}
		setContentView(R.layout.activity_hide_apps_show);

		// With a code other than 1001 or 1002, appsListJson stays null and initAll skips parsing,
		// so the view keeps its initial empty list and zero pages.
		mRequestCode = this.getIntent().getIntExtra("extra_request_code", 1001);
		isHideAppsShow = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_hide_apps_isshowing", false);
		mHideAppsView = (SimpleHideAppsView) findViewById(R.id.hide_apps_view);
		switch (mRequestCode) {
			case 1001:
				appsListJson = SettingData.getHideAppsJson(this);
				break;
			case 1002:
				((TextView) findViewById(R.id.hide_apps_show_title)).setText(R.string.label_private_folder);
				appsListJson = SettingData.getPrivateFolderAppsJson(this);

				break;
		}
		// The chooser gets the current JSON and a request code; onActivityResult uses that code to
		// know which list the returned JSON replaces.
		ImageView openHideApps = (ImageView) findViewById(R.id.btn_add_app_to_hide_apps); // 选择App按钮
		openHideApps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (mRequestCode) {
					case 1001:
						ABCChoseAppsActivity.startActivityForJsonResult(HideAppsShowActivity.this,
								appsListJson, getString(R.string.title_hide_application),
								CHOOSE_HIDE_APPLICATION);
						break;
					case 1002:
						ABCChoseAppsActivity.startActivityForJsonResult(HideAppsShowActivity.this,
								appsListJson, getString(R.string.private_folder_select_app_title),
								CHOOSE_PRIVATE_FOLDER_APPLICATION);
						break;
					default:
						break;
				}
			}
		});

		// 密码按钮
		ImageView lockPassword = (ImageView) findViewById(R.id.btn_hide_apps_lock); // 隐藏APP设置密码
		// The lock button appears only for hidden apps on a non-iOS launcher; otherwise it and its
		// hot marker are hidden.
		if (mRequestCode == 1001) {
			if (!Utilities.IS_IOS_LAUNCHER) {

				lockPassword.setVisibility(View.VISIBLE);
				lockPassword.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final MaterialDialog dialog = new MaterialDialog(HideAppsShowActivity.this);
						dialog.setTitle(R.string.hide_apps_lock_password_title);
						dialog.setMessage(R.string.hide_apps_lock_password_summary);
						dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// With an unlock pattern set, the user must pass it first, and the
								// 1102 result opens the security settings; without one, notice
								// dialog 101 is shown.
								if (!TextUtils.isEmpty(SettingData
										.getCommonChangeUnlockPattern(HideAppsShowActivity.this))) {
									UnlockPatternActivity.startUnlockActivity(HideAppsShowActivity.this, null, null,
                                            REQUEST_CODE_REBIND_LOCK_FOR_HIDE_APPS);
								} else {
									LauncherSetting.showNoticesPrefDialog(101,
											HideAppsShowActivity.this);
								}
								dialog.dismiss();
							}
						});
						dialog.setNegativeButton(R.string.no, null);
						dialog.show();
					}
				});
			} else {
				lockPassword.setVisibility(View.GONE);
				View tag = findViewById(R.id.hide_apps_lock_hot);
				if (tag != null)
					tag.setVisibility(View.GONE);
			}
		} else if (mRequestCode == 1002) {
			lockPassword.setVisibility(View.GONE);
			View tag = findViewById(R.id.hide_apps_lock_hot);
			if (tag != null)
				tag.setVisibility(View.GONE);
		}

		// 手势按钮
		ImageView openGesture = (ImageView) findViewById(R.id.btn_hide_apps_gestureon); // 隐藏APP设置手势
		// The gesture button exists only for hidden apps; the private folder mode hides it and its
		// hot marker.
		if (mRequestCode == 1001) {
			openGesture.setVisibility(View.VISIBLE);
			openGesture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utilities.IS_IOS_LAUNCHER) {
						final MaterialDialog dialog = new MaterialDialog(HideAppsShowActivity.this);
						dialog.setTitle(R.string.hide_apps_gesture_title);
						dialog.setMessage(R.string.hide_apps_gesture_summary);
						dialog.setPositiveButton(R.string.to_open, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								// Unless ActivityStateUtil.checkState returns true, stores "13"
								// for the two-finger-up gesture and sets the Workspace static
								// flag, so the running workspace sees the change without rereading
								// preferences.
								if (!ActivityStateUtil.checkState(HideAppsShowActivity.this)) {
									PreferenceStore.getInstance(HideAppsShowActivity.this).putString(
											PreferenceStore.getPrefsName(HideAppsShowActivity.this),
											"pref_guesture_two_fingers_up", "13");
									Workspace.sTwoFingersUpDownOn = true;
									Toast.makeText(HideAppsShowActivity.this, R.string.hide_app_gesture_toast_open, Toast.LENGTH_SHORT).show();
								}
							}
						});
						dialog.setNegativeButton(R.string.no, null);
						dialog.show();
					} else {
						Intent intent = new Intent(HideAppsShowActivity.this, HideAppsSettingActivity.class);
						startActivity(intent);
					}
				}
			});
		} else if (mRequestCode == 1002) {
			openGesture.setVisibility(View.GONE);

			View tag = findViewById(R.id.gesture_setting_hot);
			if (tag != null)
				tag.setVisibility(View.GONE);
		}

		// false makes initAll both load the apps and compute the grid and page count.
		initAll(false);
	}

	@Override
    protected void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
	}

	@Override
    protected void onResume() {
		super.onResume();
        MobclickAgent.onResume(this);
	}

	/**
	 * isChangeLayout true (from resetInitApps) only reloads the app list; false also recomputes
	 * rows, columns, pages and padding and posts the page rebuild.
	 */
	@SuppressWarnings("unchecked")
	private void initAll(boolean isChangeLayout) {

		// Find apps from settting
		if (mRequestCode == 1001 || mRequestCode == 1002) {
			Gson gson = new Gson();
			// On a parse error mShowApps keeps its previous value, which is null on the first
			// call; a null result from Gson (such as for null JSON) is replaced by an empty list
			// below.
			try {
				mShowApps = gson.fromJson(appsListJson,
						new TypeToken<ArrayList<App>>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (mShowApps == null) {
				mShowApps = new ArrayList<App>();
			}
			int appCount = mShowApps.size();
			if (appCount > 0) {
				ArrayList<ComponentName> hiddenAppList = null;
				// Outside guest mode hiddenAppList stays null and no app is removed.
				if (Launcher.isGuestMode) {
					hiddenAppList = AppUtil.getComponentNameList(
							SettingData.getCommonSetHiddenAppsForGuestMode(this));
				}
				// 隐藏游客模式隐藏的app
				ArrayList<App> removeApp = new ArrayList<App>();
				if (hiddenAppList != null) {
					for (App app : mShowApps) {
						for (ComponentName componentName : hiddenAppList) {
							String guestAppComponentString = componentName.flattenToString();
							String appComponentString = app.getComponentName();
							if (TextUtils.equals(guestAppComponentString,
									appComponentString)) {
								removeApp.add(app);
								break;
							}
						}
					}
					mShowApps.removeAll(removeApp);
				}
			}
			// Prepare to show
			if (mHideAppsView != null) {
				ArrayList<App> appInfos = mShowApps;
				// A shallow copy of the model's full app list is iterated, so only apps the
				// launcher knows appear, each at most once: with 2 saved apps and 50 model apps,
				// at most 2 AppInfo objects are added, even if the JSON lists an app twice.
				List<AppInfo> appInfoss_1 = (ArrayList<AppInfo>) (
						LauncherAppState.getInstance(mHideAppsView.getContext()).
								getModel().mBgAllAppsList).clone();
				ArrayList<AppInfo> currentApps = mHideAppsView.mShowApps;
				if (currentApps == null) {
					mHideAppsView.mShowApps = new ArrayList<AppInfo>();
				} else {
					currentApps.clear();
				}
				for (AppInfo appInfo : appInfoss_1) {
					for (App app : appInfos) {
						if (app.equal(appInfo)) {
							mHideAppsView.mShowApps.add(appInfo);
							break;
						}
					}
				}
				appInfoss_1.clear();
				if (mHideAppsView.mShowApps.size() != 0
						&& !mHideAppsView.mShowApps.isEmpty()) {
					// Final order is by app name, not by the order in the saved JSON.
					Collections.sort(mHideAppsView.mShowApps, LauncherModel.getAppNameComparator());
				}
			}
		}
		if (!isChangeLayout) {
			if (mHideAppsView != null) {
				boolean isLand = mHideAppsView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
				int row = 3;
				int column = 3;
				// 计算屏幕对角线英寸数，判断每页App的数量
				float inchNumber = 4.1f;
				try {
					Display display = ((Activity) mHideAppsView.mContext).getWindowManager().getDefaultDisplay();

					DisplayMetrics dm = new DisplayMetrics();
					display.getMetrics(dm);
					float density = dm.densityDpi; //屏幕密度（dpi）
					int screenWidth = display.getWidth();  //屏幕宽（像素，如：480px）
					int screenHeight = display.getHeight(); //屏幕高（像素，如：800px）
					double x = Math.pow(screenWidth, 2);
					double y = Math.pow(screenHeight, 2);
					float diagonal = (float) Math.sqrt(x + y); //对角线像素
					inchNumber = diagonal / density;
				} catch (Exception e) {
				}
				if (inchNumber < 4.1f) {
					if (isLand) {
						row = 2;
						column = 4;
					} else {
						row = 3;
						column = 3;
					}
				} else {
					if (isLand) {
						row = 3;
						column = 4;
					} else {
						row = 4;
						column = 5;
					}
				}
				// Pages = ceil(apps / (rows × columns)): 21 apps on a 4×5 grid give ceil(1.05) = 2
				// pages; no apps give 0 pages.
				mHideAppsView.mPages =
						(int) Math.ceil(((float) mHideAppsView.mShowApps.size()) / (row * column));
				mHideAppsView.mCountX = column;
				mHideAppsView.mCountY = row;
				int padding =
						mHideAppsView.getResources().getDimensionPixelSize(R.dimen.page_padding_hide_apps);
				mHideAppsView.setPadding(padding, padding, padding, padding);
				mHideAppsView.setPageSpacing(padding);
				// Posted to the view's queue so the pages are built on a later UI-thread pass,
				// after the counts and padding above are in place.
				mHideAppsView.post(new Runnable() {
					@Override
					public void run() {
						mHideAppsView.setDataIsReady();
						mHideAppsView.invalidatePageData();
					}
				});
			}
		}
	}

	/**
	 * 快捷打开隐藏Activity
	 *
	 * @param activity
	 * @param requestCode
	 */
	public static void startActivity(Activity activity, int requestCode) {
		// Writes the showing flag before launching, then passes the mode (1001 or 1002) as the
		// extra that onCreate reads.
		PreferenceStore.getInstance(activity).putBoolean(PreferenceStore.getPrefsName(activity),
				"pref_hide_apps_isshowing", true);
		Intent intent = new Intent(activity, HideAppsShowActivity.class);
		intent.putExtra("extra_request_code", requestCode);
		activity.startActivity(intent);
	}

	/**
	 * Refreshes only the app list; grid size and page count stay as they were.
	 */
	public void resetInitApps() {
		initAll(true);
	}

	@Override
    protected void onDestroy() {
		super.onDestroy();

		// Releases the app list and the page views along with the activity.
		mHideAppsView.mShowApps.clear();
		mHideAppsView.mShowApps = null;
		mHideAppsView.removeAllViewsInLayout();
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//解锁成功，打开密码设置界面
		if (resultCode == Activity.RESULT_OK
				&& requestCode == REQUEST_CODE_REBIND_LOCK_FOR_HIDE_APPS) {
			ABCCommonSecurityAndPrivacyPrefActivity.startPrefActivity(this);
		}

		if (resultCode == Activity.RESULT_OK) {
			if (data == null) return;
			// The returned JSON replaces the list for its mode, is saved, and the grid is rebuilt;
			// an exception while saving hidden apps is ignored and the new list is still shown.
			if (requestCode == CHOOSE_HIDE_APPLICATION) {
				mRequestCode = 1001;
				appsListJson = data.getStringExtra("intent_key_apps");
				try {
					SettingData.setHideAppsJson(this, appsListJson, false);
				} catch (Exception e) {
				}
				initAll(false);
			} else if (requestCode == CHOOSE_PRIVATE_FOLDER_APPLICATION) {
				mRequestCode = 1002;
				appsListJson = data.getStringExtra("intent_key_apps");
				SettingData.setPrivateFolderAppsJson(this, appsListJson);
				initAll(false);
			}
		}

	}

	public static final int REQUEST_CODE_REBIND_LOCK_FOR_HIDE_APPS = 1102;
    private static final int CHOOSE_HIDE_APPLICATION = 33;
    private static final int CHOOSE_PRIVATE_FOLDER_APPLICATION = 69;

    @Override
    protected void onRestart() {
        super.onRestart();
        {
            // When appOpenAnimationStyle is 1, coming back to this screen plays no enter animation
            // and scale_alpha_hide_pager_exist as the exit animation.
            if (Launcher.appOpenAnimationStyle == 1) {
                overridePendingTransition(0, R.anim.scale_alpha_hide_pager_exist);
            }
        }
    }
}
