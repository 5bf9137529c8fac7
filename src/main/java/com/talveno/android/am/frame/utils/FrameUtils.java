/*
 * Builds explicit intents that start a host activity and tell it which fragment to show: every
 * opener puts the fragment's fully qualified class name under FRAGMENT_NAME, its simple name under
 * FRAGMENT_TAG and the caller's arguments under FRAGMENT_BUNDLE into one extras bundle, then
 * starts a fixed or given activity class. The receiving activity has to read those three keys to
 * rebuild the fragment. The other helpers build a loading or alert dialog without showing it,
 * rewrite an image file name with a size suffix picked from the screen width, and hide the soft
 * keyboard.
 */
package com.talveno.android.am.frame.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import com.talveno.android.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.ordersubmit.EditAddressActivity;
import com.talveno.android.am.ordersubmit.OrderSubmitActivity;
import com.talveno.android.am.pay.channel.view.PayChannelWebActivity;
import com.talveno.android.am.webbrowser.WebBrowserActivity;
import com.talveno.android.am.webbrowser.WebBrowserFragment;

public class FrameUtils {
	/**
	 * Extras keys shared by every opener below; whatever reads the intent on the other side has to
	 * use these same strings, so renaming one breaks the hand-off.
	 */
	public static final String FRAGMENT_NAME = "fragmentName";
	public static final String FRAGMENT_TAG = "fragmentTAG";
	public static final String FRAGMENT_BUNDLE = "fragmentBundle";

	/**
	 * The fragment arguments are nested as their own Bundle rather than merged, so keys in
	 * bundleForFragment cannot collide with the three frame keys, and a null bundleForFragment is
	 * stored as null. No FLAG_ACTIVITY_NEW_TASK is set, so context is expected to be an Activity.
	 */
	public static void openFrameSecondLevelActivity(Context context,
			Class<? extends BaseFragment> toOpenFragmentClass,
			Bundle bundleForFragment) {
		Intent openFrameSecondLevelActivityIntent = new Intent();
		Bundle bundleToOpenActivity = new Bundle();
		bundleToOpenActivity.putString(FRAGMENT_NAME,
				toOpenFragmentClass.getName());
		bundleToOpenActivity.putString(FRAGMENT_TAG,
				toOpenFragmentClass.getSimpleName());
		bundleToOpenActivity.putBundle(FRAGMENT_BUNDLE, bundleForFragment);
		openFrameSecondLevelActivityIntent.putExtras(bundleToOpenActivity);
		openFrameSecondLevelActivityIntent.setClass(context,
				FrameSecondLevelActivity.class);
		context.startActivity(openFrameSecondLevelActivityIntent);
	}
	
	/**
	 * Same packing as openFrameSecondLevelActivity, but the host is always EditAddressActivity.
	 */
	public static void openFrameEditAddrLevelActivity(Context context,
			Class<? extends BaseFragment> toOpenFragmentClass,
			Bundle bundleForFragment) {
		Intent openFrameSecondLevelActivityIntent = new Intent();
		Bundle bundleToOpenActivity = new Bundle();
		bundleToOpenActivity.putString(FRAGMENT_NAME,
				toOpenFragmentClass.getName());
		bundleToOpenActivity.putString(FRAGMENT_TAG,
				toOpenFragmentClass.getSimpleName());
		bundleToOpenActivity.putBundle(FRAGMENT_BUNDLE, bundleForFragment);
		openFrameSecondLevelActivityIntent.putExtras(bundleToOpenActivity);
		openFrameSecondLevelActivityIntent.setClass(context,
				EditAddressActivity.class);
		context.startActivity(openFrameSecondLevelActivityIntent);
	}
	
	/**
	 * Same packing, hosted by WebBrowserActivity, with the fragment class chosen by the caller.
	 */
	public static void openFrameWebWiewActivity(Context context,
			Class<? extends BaseFragment> toOpenFragmentClass,
			Bundle bundleForFragment) {
		Intent openFrameSecondLevelActivityIntent = new Intent();
		Bundle bundleToOpenActivity = new Bundle();
		bundleToOpenActivity.putString(FRAGMENT_NAME,
				toOpenFragmentClass.getName());
		bundleToOpenActivity.putString(FRAGMENT_TAG,
				toOpenFragmentClass.getSimpleName());
		bundleToOpenActivity.putBundle(FRAGMENT_BUNDLE, bundleForFragment);
		openFrameSecondLevelActivityIntent.putExtras(bundleToOpenActivity);
		openFrameSecondLevelActivityIntent.setClass(context,
				WebBrowserActivity.class);
		context.startActivity(openFrameSecondLevelActivityIntent);
	}
	
	/**
	 * The fragment is fixed to WebBrowserFragment, and its arguments are built here: type 3 plus
	 * url and title under web_url and web_title, names the fragment side must read unchanged.
	 */
	public static void openFrameWebViewWithUrlAndTitle(Context context,String url,String title) {
		Bundle bundleForFragment = new Bundle();
		bundleForFragment.putInt("type", 3);
		bundleForFragment.putString("web_url", url);
		bundleForFragment.putString("web_title", title);
		Intent openFrameSecondLevelActivityIntent = new Intent();
		Bundle bundleToOpenActivity = new Bundle();
		bundleToOpenActivity.putString(FRAGMENT_NAME,
				WebBrowserFragment.class.getName());
		bundleToOpenActivity.putString(FRAGMENT_TAG,
				WebBrowserFragment.class.getSimpleName());
		bundleToOpenActivity.putBundle(FRAGMENT_BUNDLE, bundleForFragment);
		openFrameSecondLevelActivityIntent.putExtras(bundleToOpenActivity);
		openFrameSecondLevelActivityIntent.setClass(context,
				WebBrowserActivity.class);
		context.startActivity(openFrameSecondLevelActivityIntent);
	}
	
	/**
	 * Builds exactly the same fragment arguments as openFrameWebViewWithUrlAndTitle; only the host
	 * activity differs, PayChannelWebActivity.
	 */
	public static void openPayChannelFrameWeb(Context context,String url,String title) {
		Bundle bundleForFragment = new Bundle();
		bundleForFragment.putInt("type", 3);
		bundleForFragment.putString("web_url", url);
		bundleForFragment.putString("web_title", title);
		Intent openFrameSecondLevelActivityIntent = new Intent();
		Bundle bundleToOpenActivity = new Bundle();
		bundleToOpenActivity.putString(FRAGMENT_NAME,
				WebBrowserFragment.class.getName());
		bundleToOpenActivity.putString(FRAGMENT_TAG,
				WebBrowserFragment.class.getSimpleName());
		bundleToOpenActivity.putBundle(FRAGMENT_BUNDLE, bundleForFragment);
		openFrameSecondLevelActivityIntent.putExtras(bundleToOpenActivity);
		openFrameSecondLevelActivityIntent.setClass(context,
				PayChannelWebActivity.class);
		context.startActivity(openFrameSecondLevelActivityIntent);
	
	}
	
	

	/**
	 * General form of the openers above: the host activity is a parameter, limited by its type to
	 * BaseActionBarActivity subclasses.
	 */
	public static void openFrameOtherActivity(Context context,
			Class<? extends BaseFragment> toOpenFragmentClass, Class<? extends BaseActionBarActivity> activity,
			Bundle bundleForFragment) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString(FRAGMENT_NAME,
				toOpenFragmentClass.getName());
		bundle.putString(FRAGMENT_TAG,
				toOpenFragmentClass.getSimpleName());
		bundle.putBundle(FRAGMENT_BUNDLE, bundleForFragment);
		intent.putExtras(bundle);
		intent.setClass(context, activity);
		context.startActivity(intent);
	}

	/**
	 * Same packing, hosted by OrderSubmitActivity.
	 */
	public static void openFrameOrderSubmitLevelActivity(Context context,
			Class<? extends BaseFragment> toOpenFragmentClass,
			Bundle bundleForFragment) {
		Intent openFrameSecondLevelActivityIntent = new Intent();
		Bundle bundleToOpenActivity = new Bundle();
		bundleToOpenActivity.putString(FRAGMENT_NAME,
				toOpenFragmentClass.getName());
		bundleToOpenActivity.putString(FRAGMENT_TAG,
				toOpenFragmentClass.getSimpleName());
		bundleToOpenActivity.putBundle(FRAGMENT_BUNDLE, bundleForFragment);
		openFrameSecondLevelActivityIntent.putExtras(bundleToOpenActivity);
		openFrameSecondLevelActivityIntent.setClass(context,
				OrderSubmitActivity.class);
		context.startActivity(openFrameSecondLevelActivityIntent);
	}

	/**
	 * The result comes back to this fragment's onActivityResult under requestCode. The fragment
	 * must be attached, because its activity supplies the context for the intent.
	 */
	public static void openFrameSecondLevelActivityForResult(Fragment fragment,
			Class<? extends BaseFragment> toOpenFragmentClass,
			Bundle bundleForFragment, int requestCode) {
		Intent openFrameSecondLevelActivityIntent = new Intent();
		Bundle bundleToOpenActivity = new Bundle();
		bundleToOpenActivity.putString(FRAGMENT_NAME,
				toOpenFragmentClass.getName());
		bundleToOpenActivity.putString(FRAGMENT_TAG,
				toOpenFragmentClass.getSimpleName());
		bundleToOpenActivity.putBundle(FRAGMENT_BUNDLE, bundleForFragment);
		openFrameSecondLevelActivityIntent.putExtras(bundleToOpenActivity);
		openFrameSecondLevelActivityIntent.setClass(fragment.getActivity(),
				FrameSecondLevelActivity.class);
		fragment.startActivityForResult(openFrameSecondLevelActivityIntent,
				requestCode);
	}

	/**
	 * Activity variant: the result is delivered to the activity's onActivityResult under
	 * requestCode.
	 */
	public static void openFrameSecondLevelActivityForResult(Activity activity,
			Class<? extends BaseFragment> toOpenFragmentClass,
			Bundle bundleForFragment, int requestCode) {
		Intent openFrameSecondLevelActivityIntent = new Intent();
		Bundle bundleToOpenActivity = new Bundle();
		bundleToOpenActivity.putString(FRAGMENT_NAME,
				toOpenFragmentClass.getName());
		bundleToOpenActivity.putString(FRAGMENT_TAG,
				toOpenFragmentClass.getSimpleName());
		bundleToOpenActivity.putBundle(FRAGMENT_BUNDLE, bundleForFragment);
		openFrameSecondLevelActivityIntent.putExtras(bundleToOpenActivity);
		openFrameSecondLevelActivityIntent.setClass(activity,
				FrameSecondLevelActivity.class);
		activity.startActivityForResult(openFrameSecondLevelActivityIntent,
				requestCode);
	}

	/**
	 * The dialog is only built; the caller is responsible for showing and dismissing it.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		Dialog loadingDialog = new LoadingDialog(context, msg);
		return loadingDialog;
	}

	/**
	 * setCancelable(false) stops the back key and outside touches from closing it, so the user has
	 * to press one of the two buttons; a null listener still lets its button close the dialog.
	 * Returned unshown.
	 */
	public static Dialog createAlertDialog(Context context, String msg,
			String positiveBtnMsg, String negativeBtnMsg,
			DialogInterface.OnClickListener okClickListener, DialogInterface.OnClickListener cancleClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg).setCancelable(false).setPositiveButton(
				positiveBtnMsg, okClickListener).setNegativeButton(
				negativeBtnMsg, cancleClickListener);
		AlertDialog alertDialog = builder.create();
		return alertDialog;
	}

	/**
	 * @param context
	 * @param picName
	 * @return
	 * @title 获取对应的屏幕适配的图片地址
	 */
	public static String getPictrueByScreenForList(Activity context,
			String picName) {
		String result;
		// A null or empty name returns null before the display is queried.
		if (picName == null || "".equals(picName)) {
			result = null;
		} else {
			// 默认显示270X270的
			DisplayMetrics metric = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(metric);
			// Width in pixels of the default display in its current orientation, so rotating the
			// device can change the chosen suffix.
			int width = metric.widthPixels;
			String sufStr = "_270x270";
			// Bands are inclusive upper bounds tested smallest first; widths over 1080 match none
			// and keep the _270x270 default, the same as the 721 to 1080 band. Example: width 720
			// turns "img/a.jpg" into "img/a_180x180.jpg".
			if (width <= 320) {
				sufStr = "_90x90";
			} else if (width <= 480) {
				sufStr = "_135x135";
			} else if (width <= 720) {
				sufStr = "_180x180";
			} else if (width <= 1080) {
				sufStr = "_270x270";
			}
			// The suffix goes before the last dot, so "x.y.png" becomes "x.y_90x90.png". A name
			// without a dot gives -1 and substring(0, -1) throws StringIndexOutOfBoundsException,
			// so picName must contain a dot.
			int lastIndexOf = picName.lastIndexOf(".");
			String subPre = picName.substring(0, lastIndexOf);
			String subSuf = picName.substring(lastIndexOf, picName.length());
			result = subPre + sufStr + subSuf;
		}
		return result;
	}

	/**
	 * @param context
	 * @param picName
	 * @return
	 * @title 获取对应的屏幕适配的图片地址
	 */
	public static String getPictrueByScreen(Activity context, String picName) {
		String result;
		if (picName == null || "".equals(picName)) {
			result = null;
		} else {
			// 默认显示1080X1080的
			DisplayMetrics metric = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels;
			String sufStr = "_1080x1080";
			// Same banding as getPictrueByScreenForList with larger suffixes: width 480 gives
			// _480x480, and anything wider than 1080 keeps _1080x1080.
			if (width <= 320) {
				sufStr = "_320x320";
			} else if (width <= 480) {
				sufStr = "_480x480";
			} else if (width <= 720) {
				sufStr = "_720x720";
			} else if (width <= 1080) {
				sufStr = "_1080x1080";
			}
			// Same split at the last dot as the list variant, so a dot is required here too.
			int lastIndexOf = picName.lastIndexOf(".");
			String subPre = picName.substring(0, lastIndexOf);
			String subSuf = picName.substring(lastIndexOf, picName.length());
			result = subPre + sufStr + subSuf;
		}
		return result;
	}
	
	public static void hideKeyboardForCurrentFocus(Activity context){
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The focused view's window token names the window whose input should close; with no
		// focused view there is no token, so nothing is done. Flag 0 hides the keyboard
		// unconditionally.
		if(context.getCurrentFocus()!=null){
			inputMethodManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
		}
		
	}
}
