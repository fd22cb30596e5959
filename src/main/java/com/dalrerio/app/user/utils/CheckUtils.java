/*
 * Places a phone call to the number given at construction, but only when the CALL_PHONE permission
 * is already granted. check() asks the system for the permission when no rationale is due. If the
 * permission is missing, goto_call_phone shows a dialog whose confirm button passes the activity
 * to PermissionCheck.
 */
package com.dalrerio.app.user.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.dalrerio.app.user.dialog.CustomAlertDialog;

public class CheckUtils {


    private Activity _activity;
    private String phone;

    public CheckUtils(Activity mContext,String phone) {
        _activity=mContext;

        this.phone=phone;

    }

    public void goto_call_phone(){
        // check() returns false whenever the permission is missing at call time, even if it has
        // just opened the system request. So after granting, the user has to tap again.
        if(check()){
            // ACTION_CALL dials at once with no confirmation from the dialer, which is why
            // CALL_PHONE must be granted first.
            Intent in= new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
            _activity.startActivity(in);
        }else{
            final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(_activity);
            builder.setMessage("拨打电话权限未开启，是否重新去设置权限!");
            builder.setTitle("提示");
            builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int position){
                    PermissionCheck permissionCheck=new PermissionCheck(_activity);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    public boolean check(){
        //判断是否已经赋予权限
        boolean permission_type=true;
        // When a rationale is due no request is made, so only the dialog in goto_call_phone
        // reaches the user.
        if(ContextCompat.checkSelfPermission(_activity,
                Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
            //如果应用之前请求过此权限但用户拒绝了请求，此方法将返回 true。
            if(ActivityCompat.shouldShowRequestPermissionRationale(_activity,
                    Manifest.permission.CALL_PHONE)){

            }else{
                // 1 is the request code that the activity's permission-result callback will
                // receive.
                ActivityCompat.requestPermissions(_activity,new String[]{Manifest.permission.CALL_PHONE},1);
            }
            permission_type=false;
        }else{
            permission_type=true;
        }
        return permission_type;
    }
}
