/*
 * Shows the signed-in user's company profile, lets them edit it and uploads profile images.
 * onCreate fills the text fields from intent extras and loads three stored image URLs from
 * MyApp.sp. For user type "2" it locks the fields and hides the image rows and the save button.
 * Tapping an image row sets typeStr and opens a pop-up that starts the camera (request 0) or the
 * gallery (request 1). onActivityResult turns the result into a local file path and calls upload,
 * which posts the file and, on success, shows and stores the returned URL under the preference key
 * chosen by typeStr.
 */
package com.android.supplychain.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.supplychain.MyApp;
import com.android.supplychain.R;
import com.android.supplychain.common.Calculate;
import com.android.supplychain.common.DialogStyle;
import com.android.supplychain.custom.CircleImageView;
import com.android.supplychain.custom.ImagHeadPop;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends Activity implements OnClickListener {
    private RelativeLayout image_head_R, image_card_R, image_license_R;
    private LinearLayout idcard_L;
    private ImageView back, image_card, image_license;
    private Button change;
    private CircleImageView image_head;
    private EditText et_companyname, et_companyaddr, et_contactsname, et_contactsidcard;
    /**
     * Initial values read from the launching intent; they only seed the edit fields and are not
     * read again after onCreate.
     */
    private String companyname, companyaddr, contactsname, contactsidcard;
    /**
     * Created in each request's onStart and closed in its onFailure or onSuccess; because the
     * field is shared, a second request started before the first finishes replaces the reference
     * that both callbacks close.
     */
    private DialogStyle dialog;
    private ImagHeadPop pop;
    Bitmap myBitmap;
    /**
     * Raw bytes of a gallery image, read only to check that the picked file is non-empty and to
     * decode it.
     */
    private byte[] mContent;
    /**
     * filePath is the local file handed to upload; typeStr is sent as the server "type" and
     * decides which view and preference key the upload result updates.
     */
    private String filePath, typeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_info);
        // The camera or gallery can cause this screen to be recreated, so the pending upload type
        // is restored here before onActivityResult runs.
        if (savedInstanceState != null) {
            typeStr = savedInstanceState.getString("typeStr");
        }
        companyname = getIntent().getStringExtra("companyname");
        companyaddr = getIntent().getStringExtra("companyaddr");
        contactsname = getIntent().getStringExtra("contactsname");
        contactsidcard = getIntent().getStringExtra("contactsidcard");
        image_head_R = (RelativeLayout) findViewById(R.id.act_my_image_image_head_R);
        image_card_R = (RelativeLayout) findViewById(R.id.act_my_info_image_card_R);
        image_license_R = (RelativeLayout) findViewById(R.id.act_my_info_image_license_R);
        back = (ImageView) findViewById(R.id.act_my_info_back);
        image_head = (CircleImageView) findViewById(R.id.act_my_info_image_head);
        change = (Button) findViewById(R.id.act_my_info_change);
        image_card = (ImageView) findViewById(R.id.act_my_info_image_card);
        image_license = (ImageView) findViewById(R.id.act_my_info_image_license);
        et_companyname = (EditText) findViewById(R.id.act_my_info_companyname);
        et_companyaddr = (EditText) findViewById(R.id.act_my_info_companyaddr);
        et_contactsname = (EditText) findViewById(R.id.act_my_info_contactsname);
        et_contactsidcard = (EditText) findViewById(R.id.act_my_info_contactsidcard);
        idcard_L = (LinearLayout) findViewById(R.id.act_my_info_idcard_L);

        image_head = (CircleImageView) Calculate.tocalculateImage(this, image_head, 5.0, 1.0);
        image_card = Calculate.tocalculateImage(this, image_card, 5.0, 1.0);
        image_license = Calculate.tocalculateImage(this, image_license, 5.0, 1.0);
        // Each image URL comes from the preferences that upload writes, with an empty string as
        // the default when nothing has been stored yet.
        ImageLoader.getInstance().displayImage(MyApp.sp.getString("imageHead", ""), image_head, MyApp.options,
                MyApp.animateFirstListener);
        ImageLoader.getInstance().displayImage(MyApp.sp.getString("imageCard", ""), image_card, MyApp.options,
                MyApp.animateFirstListener);
        ImageLoader.getInstance().displayImage(MyApp.sp.getString("imageLicense", ""), image_license, MyApp.options,
                MyApp.animateFirstListener);

        et_companyname.setText(companyname);
        et_companyaddr.setText(companyaddr);
        et_contactsname.setText(contactsname);
        et_contactsidcard.setText(contactsidcard);
        // For user type "2" the profile becomes read-only: fields lose focusability so they cannot
        // be edited, and hiding change means no update request can be sent from this screen.
        if (MyApp.sp.getString("usertype", "").equals("2")) {
            et_companyname.setFocusable(false);
            et_companyaddr.setFocusable(false);
            et_contactsname.setFocusable(false);
            et_contactsidcard.setFocusable(false);

            image_card_R.setVisibility(View.GONE);
            image_license_R.setVisibility(View.GONE);
            change.setVisibility(View.GONE);
            idcard_L.setVisibility(View.GONE);
        }

        // All five views share this activity as listener; onClick tells them apart by comparing
        // references with these fields.
        back.setOnClickListener(this);
        image_head_R.setOnClickListener(this);
        image_card_R.setOnClickListener(this);
        image_license_R.setOnClickListener(this);
        change.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == image_head_R) {
            // 接入更换头像
            typeStr = "company_logo";
            // A new pop-up is built on every tap and kept in pop so the onClick listener below can
            // dismiss it after the user picks a source.
            pop = new ImagHeadPop(MyInfoActivity.this, onClick);
            pop.showAtLocation((View) findViewById(R.id.act_my_info_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (v == image_card_R) {
            // 身份证
            typeStr = "id_card_img";
            pop = new ImagHeadPop(MyInfoActivity.this, onClick);
            pop.showAtLocation((View) findViewById(R.id.act_my_info_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (v == image_license_R) {
            // 许可证
            typeStr = "aptitudes";
            pop = new ImagHeadPop(MyInfoActivity.this, onClick);
            pop.showAtLocation((View) findViewById(R.id.act_my_info_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (v == change) {
            // The update sends the current text of all four fields plus uid, which falls back to
            // an empty string when no userid is stored.
            RequestParams params = new RequestParams();
            params.addBodyParameter("uid", MyApp.sp.getString("userid", ""));
            params.addBodyParameter("contact_name", et_contactsname.getText().toString());
            params.addBodyParameter("id_number", et_contactsidcard.getText().toString());
            params.addBodyParameter("company_name", et_companyname.getText().toString());
            params.addBodyParameter("company_addr", et_companyaddr.getText().toString());

            HttpUtils utils = new HttpUtils();
            // Only errmsg from the reply is shown; the edited values are not written back to the
            // preferences or intent.
            utils.send(HttpRequest.HttpMethod.POST, "https://api.supplier.example/Index/updateProfile", params,
                    new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    dialog.closeDialog();
                    Toast.makeText(MyInfoActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    dialog.closeDialog();
                    try {
                        // A reply that is not JSON or lacks errmsg throws JSONException, which is
                        // only printed, so the user sees no message.
                        JSONObject obj = new JSONObject(responseInfo.result);
                        Toast.makeText(MyInfoActivity.this, obj.getString("errmsg"), Toast.LENGTH_SHORT)
                                .show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    dialog = new DialogStyle(MyInfoActivity.this);
                    dialog.showDialog();
                }
            });

        }
    }

    /**
     * Handles the pop-up's buttons by view ID; request codes 0 (camera) and 1 (gallery) must match
     * the branches in onActivityResult.
     */
    private OnClickListener onClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.poto_choose_view_paizhao:
                Intent intentcamar = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intentcamar, 0);
                pop.dismiss();
                break;
            case R.id.poto_choose_view_xiangce:
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
                pop.dismiss();
                break;
            case R.id.poto_choose_view_qixiao:
                pop.dismiss();
                break;

            default:
                break;
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 拍照或选图时本界面可能被回收，重建后上传仍需知道图片类型
        outState.putString("typeStr", typeStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; whether anything happens depends only on data being non-null
        // and on the request code.
        ContentResolver resolver = getContentResolver();
        if (data != null) {
            if (requestCode == 1) {
                try {
                    Uri originalUri = data.getData();
                    // The whole image is read into memory through readStream so an empty file can
                    // be rejected before any upload.
                    mContent = readStream(resolver.openInputStream(Uri.parse(originalUri.toString())));
                    if (mContent.length <= 0) {
                        Toast.makeText(MyInfoActivity.this, "设置失败!", Toast.LENGTH_SHORT).show();
                    } else {
                        myBitmap = getPicFromBytes(mContent, null);
                        // The DATA column gives a filesystem path, which upload needs because it
                        // sends a File rather than the stream.
                        String[] proj = { MediaStore.Images.Media.DATA };
                        Cursor cursor = MyInfoActivity.this.getContentResolver().query(originalUri, proj, null,
                                null, null);
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        filePath = cursor.getString(column_index);
                        cursor.close();
                        upload();
                    }
                } catch (Exception e) {
                    Toast.makeText(MyInfoActivity.this, "没有该文件", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 0) {
                // The camera result is used only when external storage is mounted; otherwise the
                // method returns without a message.
                String sdStatus = Environment.getExternalStorageState();
                if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        Toast.makeText(MyInfoActivity.this, "取消设置!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Without an output URI in the capture intent, the camera returns its
                        // picture as a Bitmap under the "data" extra.
                        myBitmap = (Bitmap) bundle.get("data");

                        FileOutputStream outStream = null;

                        File file = new File("/sdcard/myImage/");
                        file.mkdirs();
                        // The file name is a 14-digit timestamp with one-second resolution, so two
                        // captures in the same second get the same path and the second overwrites
                        // the first.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                        Date curDate = new Date();
                        String timeStamp = formatter.format(curDate);
                        filePath = "/sdcard/myImage/" + timeStamp + ".jpg";
                        try {
                            outStream = new FileOutputStream(filePath);
                            // Quality 100 is the highest JPEG setting, so the saved file is as
                            // large as this bitmap allows.
                            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                outStream.flush();
                                outStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // upload runs inside finally, so it is attempted even when writing the
                            // file failed.
                            if (data != null) {
                                myBitmap = (Bitmap) data.getExtras().get("data");
                                upload();
                            }
                        }
                    }
                }
            }
        } else if (data == null || "".equals(data)) {
            Toast.makeText(MyInfoActivity.this, "取消设置!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null for null bytes; decodeByteArray itself returns null when the bytes are not a
     * decodable image, and opts, when given, is passed through.
     */
    public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
        if (bytes != null)
            if (opts != null) {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            } else {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        return null;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams, so
     * the caller's stream is closed here.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inStream.close();
        return data;
    }

    /**
     * Requires filePath and typeStr to be set first; onActivityResult sets filePath just before
     * calling this, and typeStr comes from the image row tapped or from the saved state.
     */
    private void upload() {
        RequestParams params = new RequestParams();// 创建一个RequestParams对象
        params.addBodyParameter("fileData", new File(filePath));// 把要上传的文件作为参数放入到params中 如果是要上传文件的话，把文件以二进制的形式作为参数放入到params中
        params.addBodyParameter("type", typeStr);// 需要放入服务器的属性
        params.addBodyParameter("uid", MyApp.sp.getString("userid", ""));
        HttpUtils httpUtils = new HttpUtils(); // 创建一个HttpUtils对象

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.supplier.example/Index/uploadFile", params, new RequestCallBack<String>() { // 向服务器发送请求

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.closeDialog();
                Toast.makeText(MyInfoActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.closeDialog();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    // status is compared as the string "true"; any other value skips the image
                    // update but still shows errmsg.
                    if (obj.getString("status").equals("true")) {
                        // data holds a JSON object that is parsed again to get filePath, the URL
                        // of the stored image.
                        JSONObject object = new JSONObject(obj.getString("data"));
                        SharedPreferences.Editor editor = MyApp.sp.edit();
                        // typeStr picks both the view to refresh and the key that onCreate reads
                        // next time, for example "id_card_img" goes to image_card and "imageCard".
                        if (typeStr.equals("company_logo")) {
                            ImageLoader.getInstance().displayImage(object.getString("filePath"), image_head,
                                    MyApp.options, MyApp.animateFirstListener);
                            editor.putString("imageHead", object.getString("filePath"));
                        } else if (typeStr.equals("id_card_img")) {
                            ImageLoader.getInstance().displayImage(object.getString("filePath"), image_card,
                                    MyApp.options, MyApp.animateFirstListener);
                            editor.putString("imageCard", object.getString("filePath"));
                        } else if (typeStr.equals("aptitudes")) {
                            ImageLoader.getInstance().displayImage(object.getString("filePath"), image_license,
                                    MyApp.options, MyApp.animateFirstListener);
                            editor.putString("imageLicense", object.getString("filePath"));
                        }
                        // commit writes synchronously, so the new URL is stored before this
                        // callback returns; an unknown typeStr commits an empty edit.
                        editor.commit();
                    }
                    // errmsg is shown whether or not the upload succeeded; a reply without it
                    // throws JSONException and shows nothing.
                    Toast.makeText(MyInfoActivity.this, obj.getString("errmsg"), Toast.LENGTH_SHORT)
                            .show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                dialog = new DialogStyle(MyInfoActivity.this);
                dialog.showDialog();
            }
        });
    }
}
