/*
 * Drives the step after a phone number is entered, for either registration or password recovery:
 * the user types the SMS code and a new password, and both go to the server to finish that flow.
 * The arguments "isFetch" and "phone" pick the flow and the number. The value "fetch" selects the
 * recovery calls, title and button text, and anything else selects registration. A java.util.Timer
 * counts the shared count down and posts each value to a Handler that relabels the resend button,
 * which works only at zero.
 */
package com.talveno.android.am.loginpage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.DigestUtils;
import com.talveno.android.am.core.utils.PreferencesUtils;
import com.talveno.android.am.loginpage.bean.RegistVerifyBean;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.personcenter.PersonAuthFragment;

import java.util.Timer;
import java.util.TimerTask;

public class RegistVerifyFragment extends BaseFragment
{
	public static final String TAG = "RegistVerifyFragment";

	/**
	 * Built in onCreate, so it exists before initViews hands it to any request. Both the resend
	 * requests and the finish listener use it: on success it logs in, and on error it shows the
	 * error's message as a toast.
	 */
	private Listener<BaseResponseBean<RegistVerifyBean>> responselistener;

	TimerTask task;
	Timer timer;

	private Button timeButton;
	private Button sendButton;
	private EditText codeEdit;
	private EditText passwordEdit;
	private TextView msgText;

	private String msg = "已发送短信至: ";
	private String timerMsg = "已发送(";
	private String timerSendMsg = "重新发送";
	private String phoneNum;
	private String md5Password;

	private String ERRORVCODEMSG = "请输入正确的验证码";
	/**
	 * Only the exact value "fetch" selects the recovery flow. A missing argument leaves this null,
	 * which falls to registration.
	 */
	private String isFetch;
	/**
	 * Shared by the timer thread, which decrements it before each post, and by the handler, which
	 * stops at zero. The resend button acts only at zero. Starts at 60 and is reset to 60 on each
	 * resend.
	 */
	private int count = 60;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initRegistRequestListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		if (container == null)
		{
			return null;
		}
		View viewAuth = inflater.inflate(R.layout.fragment_registverify, container, false);
		return viewAuth;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		findViews(view);
		initViews(savedInstanceState);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void initData(Bundle savedInstanceState)
	{

	}

	@Override
	protected void findViews(View view)
	{
		codeEdit = (EditText) view.findViewById(R.id.fragment_regestverify_code);
		passwordEdit = (EditText) view.findViewById(R.id.fragment_regestverify_password);
		msgText = (TextView) view.findViewById(R.id.fragment_regestverify_msg);
		timeButton = (Button) view.findViewById(R.id.fragment_regestverify_timebutton);
		sendButton = (Button) view.findViewById(R.id.fragment_regestverify_button);
	}

	public FragmentInfo getNavigtionUpToFragment()
	{
		return null;
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		// The caller must supply arguments with "isFetch" and "phone". With no arguments bundle,
		// getArguments() returns null and this line throws.
		isFetch = getArguments().getString("isFetch");
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeEdit.setFocusableInTouchMode(true);
		codeEdit.requestFocus();
		passwordEdit.setFocusableInTouchMode(true);
		phoneNum = getArguments().getString("phone");
		msgText.setText(msg + phoneNum);

		sendButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				String vcodeStr = codeEdit.getText().toString();
				String passwordStr = passwordEdit.getText().toString();
				// The code must be exactly six characters; anything else stops here with a toast
				// and sends no request.
				if ("".equals(vcodeStr) || vcodeStr.length() != 6)
				{
					Toast.makeText(getActivity(), ERRORVCODEMSG, Toast.LENGTH_SHORT).show();
					return;
				}

				// The password rule lives in LoginFragment.isPassword, while the toast text names
				// a length of 6 to 12.
				if (!LoginFragment.isPassword(passwordStr))
				{
					Toast.makeText(getActivity(), "密码长度为6至12位", Toast.LENGTH_SHORT).show();
					return;
				}
				else
				{
					// The digest is what goes into preferences on success, while the finish
					// request below receives the plain-text password.
					md5Password = DigestUtils.md5(passwordStr);
					// The phone and password are kept, and the page moves on, only once the server
					// has taken the code.
					Listener<BaseResponseBean<RegistVerifyBean>> finishListener = new Listener<BaseResponseBean<RegistVerifyBean>>()
					{
						@Override
						public void onSuccess(BaseResponseBean<RegistVerifyBean> response)
						{
							PreferencesUtils.putString(getActivity(), "userName", phoneNum);
							PreferencesUtils.putString(getActivity(), "password", md5Password);
							responselistener.onSuccess(response);
							setContentFragment(PersonAuthFragment.class, PersonAuthFragment.TAG, null);
						}

						@Override
						public void onError(NetroidError error)
						{
							responselistener.onError(error);
						}
					};

					// Both branches pass the same arguments; only the service call differs by
					// flow.
					if ("fetch".equals(isFetch))
					{
						UserLoginService.requestFetchFinish(phoneNum, vcodeStr, passwordStr, finishListener);
					}
					else
					{
						UserLoginService.requestRegistFinish(phoneNum, vcodeStr, passwordStr, finishListener);
					}
				}
			}
		});

		if ("fetch".equals(isFetch))
		{
			sendButton.setText("完成修改");
		}

		timeButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Taps while the countdown runs are ignored. A resend asks for a fresh code for
				// the same number through responselistener.
				if (count == 0)
				{
					if ("fetch".equals(isFetch))
					{
						UserLoginService.requestFetchVcode(phoneNum, responselistener);
					}
					else
					{
						UserLoginService.requestRegistVcode(phoneNum, responselistener);
					}

					// Reset before starting, so the first tick posts 59, as on the first run.
					count = 60;
					startTimer();
				}
			}
		});

		// The countdown starts as soon as the views are set up, without a request from this
		// fragment, so the resend button is locked from the start.
		startTimer();
	}

	private void initRegistRequestListener()
	{
		responselistener = new Listener<BaseResponseBean<RegistVerifyBean>>()
		{

			@Override
			public void onSuccess(BaseResponseBean<RegistVerifyBean> response)
			{
				Log.v(TAG, "response:" + response);
				// Logs in with the password field's current text, not the digest. The resend
				// requests share this listener, so a successful resend also triggers this login.
				UserLoginService.getInstance(getActivity()).userLogin(null, "127.0.0.1", phoneNum, passwordEdit.getText().toString());
			}

			public void onError(NetroidError error)
			{
				Log.v(TAG, "error:" + error);
				Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
				super.onError(error);
			}

			public void onFinish()
			{
				super.onFinish();
			}

			public void onCancel()
			{
				super.onCancel();
			}
		};
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment, so timer ticks change the
	 * button there rather than on the Timer thread.
	 */
	private final class Timerhandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			// msg.what carries the already decremented count. The first tick, for example, shows
			// timerMsg followed by 59 and a closing parenthesis.
			timeButton.setText(timerMsg + String.valueOf(msg.what) + ")");
			// Reads the shared count rather than msg.what. At zero the label turns into the resend
			// text and the timer is stopped, so no further ticks arrive.
			if (count == 0)
			{
				timeButton.setText(timerSendMsg);
				cancleTimer();
			}
			super.handleMessage(msg);
		}
	}

	Handler handler = new Timerhandler();

	private void startTimer()
	{
		task = new TimerTask()
		{
			@Override
			public void run()
			{
				Message message = new Message();
				// Pre-decrement, so the posted value and count agree: 60 becomes 59 on the first
				// run.
				message.what = --count;
				handler.sendMessage(message);
			}
		};
		timer = new Timer();
		// The first tick comes after 1000 ms, then one every 2000 ms, so a full run from 60 takes
		// 1 + 59 × 2 = 119 s.
		timer.schedule(task, 1000, 2000);
	}

	/**
	 * The null checks let the handler, onDestroyView and onDestroy each call this in any order or
	 * more than once.
	 */
	private void cancleTimer()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		if (task != null)
		{
			task = null;
		}
	}

	@Override
	public void onDestroy()
	{
		cancleTimer();
		super.onDestroy();
	}

	@Override
	public void onDestroyView()
	{
		// Stops the ticks once the views are gone, since the handler writes to timeButton.
		cancleTimer();
		super.onDestroyView();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// If isFetch is still null here, because initViews has not run, the registration title is
		// used.
		if ("fetch".equals(isFetch))
		{
			setTitle(R.string.actionbar_fetch_password);
		}
		else
		{
			setTitle(R.string.actionbar_regist);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
}
