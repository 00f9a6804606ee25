/*
 * Settings screen that shows the installed version name, flags a differing Constans.VERSION_CODE,
 * mirrors JPush's stopped state in a switch and routes taps on four views through one onClick.
 * Version checks are plain string equality between Constans.VERSION_CODE and
 * SystemHelper.getAppVersionName, so any difference at all counts as an update. Logging out blanks
 * the stored user fields in MyApp.sp, sends the "action" broadcast and then calls SysApplication's
 * exit; this activity is registered with SysApplication through addActivity in onCreate.
 */
package com.android.supplychain.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.supplychain.MyApp;
import com.android.supplychain.R;
import com.android.supplychain.common.Constans;
import com.android.supplychain.common.DataCleanManager;
import com.android.supplychain.common.SysApplication;
import com.android.supplychain.common.SystemHelper;
import com.android.supplychain.common.Update;
import com.android.supplychain.custom.UISwitchButton;

//设置
public class SetActivity extends Activity implements View.OnClickListener {

    private ImageView back;
    private RelativeLayout clean,about;
    private TextView exit_login;
    private String cacheSize;
    private TextView versionName,newVersion;
    private UISwitchButton uiSwitchButton;
    /**
     * Built fresh on each about tap; the dialog's positive button reads this field later, so it
     * must be set before the dialog shows.
     */
    private Update update;

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields bound in onCreate, so only the four
        // registered views reach a branch.
        if (v == back){
            finish();
        }else if (v == clean){
            // The clean row opens ChangePWDgetCodectivity with isForget set to the string "0"
            // rather than a boolean extra.
            Intent intent = new Intent(SetActivity.this,ChangePWDgetCodectivity.class);
            intent.putExtra("isForget","0");
            startActivity(intent);
        }else if (v == about){
            update = new Update(this);
            // Equal strings mean no update: VERSION_CODE "1.2" against an installed "1.2" shows
            // the toast, while "1.3" against "1.2" opens the confirm dialog.
            if(Constans.VERSION_CODE.equals(SystemHelper.getAppVersionName(this))){
                Toast.makeText(SetActivity.this,"已经是最新版本！",Toast.LENGTH_SHORT).show();
            }else {
                new AlertDialog.Builder(SetActivity.this).setTitle("有新版本信息")
                        .setMessage("是否选择更新？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                update.showNoticeDialog();
                                dialog.cancel();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
            }
        }else if (v == exit_login){
            // Empty strings keep the keys present with blank values; commit writes synchronously,
            // so the cleared values are stored before the broadcast and exit run.
            SharedPreferences.Editor editor = MyApp.sp.edit();
            editor.putString("userid","");
            editor.putString("usertype","");
            editor.putString("contactsname","");
            editor.putString("phone","");
            editor.putString("usertype","");
            editor.commit();
            Constans.DEX_NUMBER = 4;
            sendBroadcast(new Intent("action"));
            SysApplication.getInstance().exit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with SysApplication, whose exit() the logout branch calls.
        SysApplication.getInstance().addActivity(this);
        // Must precede setContentView, because requesting a window feature after content is added
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_set);
        back = (ImageView) findViewById(R.id.act_set_back);
        clean = (RelativeLayout) findViewById(R.id.act_set_clean_R);
        about = (RelativeLayout) findViewById(R.id.act_set_about_R);
        exit_login = (TextView) findViewById(R.id.act_set_exit_login);
        versionName = (TextView) findViewById(R.id.act_set_versionName);
        newVersion = (TextView) findViewById(R.id.act_set_new_version);
        uiSwitchButton = (UISwitchButton) findViewById(R.id.switch2);

        versionName.setText("v"+SystemHelper.getAppVersionName(this));
        // newVersion keeps its layout text when the strings match; only a mismatch writes "有新版本!v"
        // plus VERSION_CODE.
        if(!Constans.VERSION_CODE.equals(SystemHelper.getAppVersionName(this))){
            newVersion.setText("有新版本!v"+Constans.VERSION_CODE);
        }
        // A failure while computing the cache size is only logged and leaves cacheSize null.
        try {
            cacheSize = DataCleanManager.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The switch state is set here, before its listener is attached below, so this initial
        // sync never calls resumePush or stopPush.
        Boolean isStop = JPushInterface.isPushStopped(MyApp.context);
        if(!isStop){
            uiSwitchButton.setChecked(true);
        }else {
            uiSwitchButton.setChecked(false);
        }

        back.setOnClickListener(this);
        clean.setOnClickListener(this);
        about.setOnClickListener(this);
        exit_login.setOnClickListener(this);

        uiSwitchButton
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            JPushInterface.resumePush(MyApp.context);
                        }else {
                            JPushInterface.stopPush(MyApp.context);
                        }
                    }
                });
    }
}
