/*
 * Hosts the image browser screen. It reads a list of image URLs and a starting index from the
 * launching intent's extras and passes them to ImageBrowserFragment in a fresh bundle. If the
 * extras are missing, or the list is null or empty, it shows a toast and finishes instead. The
 * left menu button also closes the screen.
 */
package com.talveno.android.am.imagebrowser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragmentActivity;
import com.talveno.android.am.core.log.Log;

import java.util.ArrayList;

public class ImageBrowserActivity extends BaseFragmentActivity {
    /**
     * Callers must use these extra keys; the fragment bundle below is filled under the same
     * literal strings.
     */
    public static final String POSITION = "position";
    public static final String IMAGE_URL = "imageUrl";

    private ArrayList<String> mImageURLList;
    private int mPos;

    @ViewInject(R.id.img_top_layout)
    private RelativeLayout img_top_layout;
    @ViewInject(R.id.menu_btn_left)
    private ImageView menu_btn_left;
    @ViewInject(R.id.menu_btn_right)
    private ImageView menu_btn_right;
    @ViewInject(R.id.menu_tv_title)
    private TextView menu_tv_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);
        ViewUtils.inject(this);
        initFragmentStack(R.id.activity_frame_webview_container);

        Bundle bundle = getIntent().getExtras();
        if (bundle!= null){
            mImageURLList = bundle.getStringArrayList(IMAGE_URL);
            // Bundle.getInt returns 0 when POSITION is absent, so the browser then starts at the
            // first image.
            mPos = bundle.getInt(POSITION);
            Log.i(TAG,"mImageUrl:"+mImageURLList+" mPos = "+mPos);
            // A bundle without IMAGE_URL leaves the list null, which is handled like an empty list.
            if (mImageURLList != null && mImageURLList.size() != 0){
                Bundle bundle1 = new Bundle();
                bundle1.putInt("position",mPos);//显示第几个图片
                bundle1.putStringArrayList("imageUrl",mImageURLList);//图片的地址的动态数组
                replaceFragment(ImageBrowserFragment.class, ImageBrowserFragment.TAG, bundle1);
            }else {
                showToast("未设置图片地址");
                finish();
            }
        }else {
            showToast("未成功获取到Bundle信息");
            finish();
        }

        // finish() above does not end onCreate, so this listener is still set even when the screen
        // is closing.
        menu_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.v(TAG, "onNewIntent");
        // setIntent only changes what getIntent returns later; onCreate does not run again, so the
        // images already shown stay as they were.
        setIntent(intent);
        super.onNewIntent(intent);
    }


    /**
     * View binding is done by ViewUtils.inject in onCreate, so these hooks have nothing to do.
     */
    @Override
    protected void findViews() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

}
