/*
 * Network callback that does nothing on success and turns failures into user feedback. Timeout,
 * server and no-connection errors show the same short toast; any other error with a message either
 * opens LoginActivity or toasts that message. Subclasses override onSuccess to use the response
 * and inherit this error handling.
 */
package com.talveno.android.am.frame.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NoConnectionError;
import com.talveno.android.am.core.netroid.ServerError;
import com.talveno.android.am.core.netroid.TimeoutError;
import com.talveno.android.am.loginpage.login.LoginActivity;

public class ResponseListener<T> extends Listener<T> {

	private Context context;

	public ResponseListener(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(T response) {
	}

	@Override
	public void onError(NetroidError error) {
		// All three transport error types give identical feedback; the branches differ only in the
		// type tested.
		if (error instanceof TimeoutError) {
			Toast.makeText(context, "网络连接异常，请刷新后再试！",
					Toast.LENGTH_SHORT).show();
		} else if (error instanceof ServerError) {
			Toast.makeText(context, "网络连接异常，请刷新后再试！",
					Toast.LENGTH_SHORT).show();
		} else if (error instanceof NoConnectionError) {
			Toast.makeText(context, "网络连接异常，请刷新后再试！",
					Toast.LENGTH_SHORT).show();
		} else {
			// Errors with no message, and a null error, produce no feedback at all.
			if(error != null && error.getMessage() != null){
				// A message starting with "0000004" opens LoginActivity and shows no toast.
				if(error.getMessage().startsWith("0000004")){
					// 跳转到登陆界面
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);				
				}else{
					String errStr = error.getMessage();
					// 去掉前8个字符后显示
					if(errStr.length() > 8){
						Toast.makeText(context, errStr.substring(8), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, errStr, Toast.LENGTH_SHORT).show();
					}					
				}
			}			
		}
	}
}
