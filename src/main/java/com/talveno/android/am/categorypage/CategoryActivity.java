/*
 * Hosts the second-level frame layout and prepares a fragment stack in its container. The action
 * bar's up button is turned on. The soft keyboard is hidden when a menu item is chosen and on any
 * touch-down that reaches the activity. On destroy the activity unregisters itself from the
 * default EventBus before the base teardown.
 */
package com.talveno.android.am.categorypage;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.frame.utils.FrameUtils;

import de.greenrobot.event.EventBus;

public class CategoryActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame_second_level);
		// Called right after setContentView, so the container id passed in already exists in the
		// inflated layout.
		initFragmentStack(R.id.activity_frame_second_level_container);
		findViews();
		initViews(savedInstanceState);
		getIntent().getExtras();
	}
	

	@Override
	protected void findViews() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The keyboard is hidden before any item is checked, so this happens even for the settings
		// item, which is consumed by returning true.
		FrameUtils.hideKeyboardForCurrentFocus(this);
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtils.e("onRestart");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		ActionBar actionBar = getSupportActionBar();
		// Assumes the theme supplies an action bar; getSupportActionBar returns null otherwise.
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The keyboard is hidden only when some view has focus and is attached to a window.
			if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
				FrameUtils.hideKeyboardForCurrentFocus(this);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		// Unregistering comes before super.onDestroy, so no events reach the activity during base
		// teardown.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
