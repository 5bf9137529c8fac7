/*
 * Lets the user pick a photo from the gallery or the camera and uploads it, with the stored phone
 * number, as a multipart POST to the certificate URL. Tapping photoText opens a bottom dialog
 * whose choices start an activity for result, and onActivityResult stores the chosen path in
 * picturePath for the OK button to read. The OK button shows a loading dialog, waits one second
 * and calls uploadFile. On a usable reply, uploadFile saves picUrl, userFlag and bak1 into the
 * stored user info and finishes the host activity with result 200.
 */
package com.talveno.android.am.personcenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.ResponseData;
import com.talveno.android.am.commoncomponents.utils.ImageCompressUtils;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.frame.utils.LoadingDialog;
import com.talveno.android.am.loginpage.LogonActivity;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.wallet.Utils.MyPreferenceManager;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonMyAuthFragment extends BaseFragment {
    private TextView photoText;
    private TextView phoneText;
    private Dialog selectImageDialog;
    /**
     * Request codes for startActivityForResult. onActivityResult switches on the literal values 1
     * and 2, so changing these fields alone would break that match.
     */
    private int CAMERA = 2;
    private int SELECTIMAGE = 1;
    private ImageView picImageView;
    private Dialog uploadImageDialog;
    private Button okButton;
    /**
     * Set only in onActivityResult and read by the OK button. It stays null until an image is
     * accepted, and while it is null the OK button shows the select-image toast.
     */
    private String picturePath;
    /**
     * Output target for the camera: the capture intent writes here through EXTRA_OUTPUT, and the
     * camera branch of onActivityResult reads its path back. Every capture reuses this same file
     * name.
     */
    private File imageTempFile = new File("/mnt/sdcard/", "zhuanjia_tmp_pic.jpg");


    public static final String TAG = "PersonMyAuthFragment";


    public PersonMyAuthFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRegistRequestListener();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no parent container no view is created, so onViewCreated and the view setup in it
        // do not run.
        if (container == null) {
            return null;
        }
        final View myAuthView = inflater.inflate(R.layout.fragment_person_myauth, container, false);
        return myAuthView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must run before initViews, because initViews attaches listeners to the views
        // that findViews looks up.
        findViews(view);
        initViews(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        setTitle();
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void setTitle() {
        setTitle(R.string.actionbar_person_authing);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. A cancelled or failed pick leaves picturePath and the views
        // unchanged.
        if (resultCode == -1) {
            switch (requestCode) {
                // Gallery pick: the content URI is resolved to a file path through the MediaStore
                // DATA column.
                case 1:
                    Uri uri = data.getData();

                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getActivity().getContentResolver().query(uri,
                            filePathColumn, null, null, null);
                    // A null or empty cursor leaves path null, which shows the invalid-image toast.
                    String path = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        path = cursor.getString(columnIndex);
                    }

                    // Only paths ending in one of these five suffixes are accepted, and the check
                    // is case-sensitive. For example, ".../a.png" passes, while ".../a.PNG" or
                    // ".../a.webp" shows the invalid-image toast and keeps any earlier
                    // picturePath.
                    if ((path != null) && (path.endsWith("jpg") || path.endsWith("bmp") || path.endsWith("jpeg") || path.endsWith("gif") || path.endsWith("png"))) {
                        picturePath = path;
                        picImageView.setVisibility(View.VISIBLE);
                        photoText.setText(getString(R.string.fragment_person_myauth_photo_selectmsg));
                    } else {
                        Toast.makeText(getActivity(), "图片无效", Toast.LENGTH_SHORT).show();
                    }
                    if (cursor != null) {
                        cursor.close();
                    }



                    break;
                // Camera capture: the returned intent is not read. The photo is expected in
                // imageTempFile, whose absolute path becomes picturePath.
                case 2:
                    picturePath = imageTempFile.getAbsolutePath();
                    if (!"".equals(picturePath)) {
                        picImageView.setVisibility(View.VISIBLE);
                        photoText.setText(getString(R.string.fragment_person_myauth_photo_selectmsg));
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void initRegistRequestListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void findViews(View rootView) {
        photoText = (TextView) rootView.findViewById(R.id.fragment_myauth_photo);
        phoneText = (TextView) rootView.findViewById(R.id.fragment_myauth_phone);
        // Reads the saved phone number, with a fallback text when none is stored. Because the OK
        // button reads phoneText, that fallback text would also be sent as userName.
        String phone = MyPreferenceManager.getInstance(getActivity()).readString("phone", "未获取到手机号码");
        LogUtils.e("用户手机号码", phone);
        phoneText.setText(phone);
        picImageView = (ImageView) rootView.findViewById(R.id.fragment_myauth_photo_ok);
        okButton = (Button) rootView.findViewById(R.id.fragment_myauth_button);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        photoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on every tap and assigned to selectImageDialog before
                // show(), so the field always refers to the latest one.
                createSelectImageDialog(getActivity());
                selectImageDialog.show();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameUtils.hideKeyboardForCurrentFocus(getActivity());
                // The number is captured at click time and carried into the delayed task.
                final String phoneNum = phoneText.getText().toString();
                // A null path and an empty path both mean that no image has been chosen yet.
                if ("".equals(picturePath) || picturePath == null) {
                    Toast.makeText(getActivity(), "请选择图片", Toast.LENGTH_SHORT).show();
                } else {
                    // uploadFile casts this dialog to LoadingDialog and every reply path dismisses
                    // it, so it must exist before uploadFile runs.
                    uploadImageDialog = FrameUtils.createLoadingDialog(getActivity(), "图片压缩中");
                    uploadImageDialog.show();
                    // The upload starts after a 1000 ms delay on the main thread. The getActivity
                    // check skips it if the fragment has been detached in the meantime.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            uploadFile(picturePath, phoneNum);
                        }
                    }, 1000);

                }

            }
        });
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    public Dialog createSelectImageDialog(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.person_center_select_image, null);
        // Builds a full-width dialog anchored to the bottom of the window; its cancel choice only
        // dismisses it.
        selectImageDialog = new Dialog(context, R.style.logout_dialog);
        selectImageDialog.setCancelable(true);
        selectImageDialog.setContentView(v);
        selectImageDialog.getWindow().setGravity(Gravity.BOTTOM);
        selectImageDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        selectImageDialog.getWindow().setWindowAnimations(R.style.dialog_animation);

        TextView cancleImageText = (TextView) v.findViewById(R.id.fragment_person_cancle_image);
        TextView selectImageText = (TextView) v.findViewById(R.id.fragment_person_select_image);
        TextView selectCameraText = (TextView) v.findViewById(R.id.fragment_person_select_camera);

        cancleImageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImageDialog.dismiss();
            }
        });
        selectImageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gallery choice: the result comes back with requestCode SELECTIMAGE and a content
                // URI in the intent data.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, SELECTIMAGE);
                selectImageDialog.dismiss();
            }
        });
        selectCameraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT points at imageTempFile, which is why the camera branch of
                // onActivityResult reads that file and not the returned intent.
                Uri u = Uri.fromFile(imageTempFile);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, CAMERA);
                selectImageDialog.dismiss();
            }
        });
        return selectImageDialog;
    }


    /**
     * Called from the delayed task with picturePath and the phone text. It posts the compressed
     * image as the profile_picture part, with userName and version fields, and routes the reply
     * through the handler below.
     */
    public void uploadFile(String filePath, String phoneNum) {
        AsyncHttpClient client = new AsyncHttpClient();
        final String url = ConstantsNetInterface.getCertificateURL();
        Log.v(TAG, "path:" + filePath);
        File file = new File(filePath);
        // Compression runs before the existence check, so it also runs when the file is missing.
        // The next line casts uploadImageDialog to LoadingDialog to change its message to the
        // uploading text.
        InputStream compressBmpFromBmp = ImageCompressUtils.getImageStreamCompressed(filePath);
        ((LoadingDialog) uploadImageDialog).setMessages("图片上传中");
        // Empty or missing files are rejected with a toast and the loading dialog is dismissed.
        if (file.exists() && file.length() > 0) {
            RequestParams params = new RequestParams();
            // An exception while adding the parts is only printed, and the request is still sent
            // with whatever parts were added.
            try {
                params.put("profile_picture", compressBmpFromBmp, file.getName());
                params.put("userName", phoneNum);
                params.put("version", "2.2.0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The session id from the stored user info is sent as the JSESSIONID cookie, which
            // ties the upload to the logged-in session.
            client.addHeader("Cookie", "JSESSIONID=" + UserLoginService.getInstance(getActivity()).getUserInfo().getSessionId());

            // onFinish dismisses the loading dialog once the request completes, whatever the
            // outcome.
            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    uploadImageDialog.dismiss();

                }

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The fragment may be detached by the time the reply arrives; without an
                    // activity, nothing below can show a toast or start a screen.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        // The body is decoded as UTF-8. If ResponseData.create fails, the error is
                        // printed and rdata stays null, so the reply is dropped and only the
                        // dialog dismissal in onFinish takes effect.
                        String responseString = new String(responseBody, "utf-8");
                        //在这里 把服务器端返回的数据进行处理
                        ResponseData rdata = null;
                        try {
                            rdata = ResponseData.create(
                                    responseString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (rdata != null) {
                            try {
                                // A return code of "0000004" opens LogonActivity instead of
                                // handling the data.
                                if ("0000004".equals(rdata.getReturnCode())) {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), LogonActivity.class);
                                    getActivity().startActivity(intent);
                                } else if (rdata.getData() == null) {
                                    Toast.makeText(getActivity(), rdata.getReturnMsg(), Toast.LENGTH_SHORT).show();
                                } else {
                                    // Otherwise, data is parsed as JSON. picUrl, userFlag and bak1
                                    // must all be present as strings: get throws JSONException for
                                    // a missing key, which is caught below and leaves the screen
                                    // open with no message.
                                    JSONObject jsonObject = new JSONObject(rdata
                                            .getData());
                                    String url = (String) jsonObject.get("picUrl");
                                    UserLoginBean userInfo = UserLoginService.getInstance(getActivity()).getUserInfo();
                                    userInfo.setPicUrl(url);
                                    userInfo.setUserFlag((String) jsonObject.get("userFlag"));
                                    userInfo.setBak1((String) jsonObject.get("bak1"));
                                    // The updated bean is saved back through UserLoginService
                                    // before the activity closes.
                                    UserLoginService.getInstance(getActivity()).setUserInfo(userInfo);
                                    // Finishes the host activity with result code 200 only after
                                    // the user info has been saved.
                                    getActivity().setResult(200);
                                    getActivity().finish();

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // The toast is skipped when the fragment is detached, but the loading dialog
                    // is dismissed in either case.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
                    }
                    uploadImageDialog.dismiss();
                }
            });
        } else {
            // No request is sent for a missing or empty file, so this branch dismisses the dialog
            // itself.
            Toast.makeText(getActivity(), "文件不存在", Toast.LENGTH_SHORT).show();
            uploadImageDialog.dismiss();
        }
    }
}
