package com.zalvotia.box.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Methods that request permissions or check rationale cast context to Activity. Only
 * isPermissionGranted and getDeniedPermissions accept any Context.
 */
public class PermissionUtils {
    /**
     * 批量请求未授予的权限
     *
     * @param permissions 要请求的权限数组
     * @param requestCode 请求权限时的请求码
     */
    public static void requestPermissions(Context context,String[] permissions, int requestCode) {
        // Only permissions not yet granted are requested. The outcome arrives in
        // onRequestPermissionsResult under requestCode. When all are granted nothing is requested,
        // so no outcome arrives: the platform refuses an empty request.
        List<String> deniedPermissions = getDeniedPermissions(context, permissions);
        if (deniedPermissions.size() > 0) {
            requestPermissionList(context, deniedPermissions, requestCode);
        }
    }
    /**
     * 批量请求未授予的权限
     *
     * @param permissions 要请求的权限数组
     * @param requestCode 请求权限时的请求码
     * @param callback  成功里面回调
     */
    public static void requestPermissionsWithCallback(Context context,String[] permissions, int requestCode,PermissionGrantedCallback callback) {
        List<String> deniedPermissions = getDeniedPermissions(context, permissions);
        // The callback runs here only when everything is already granted. Otherwise the caller
        // must handle the request result itself.
        if (deniedPermissions.size() == 0) {
            callback.onAllGranted();
        }else {
            requestPermissionList(context, deniedPermissions, requestCode);
        }
    }
    /**
     * 请求未授予的权限
     *
     * @param permission 要请求的权限
     * @param requestCode 请求权限时的请求码
     */
    public static void requestPermission(Context context,String permission, int requestCode) {
        if (!isPermissionGranted(context,permission)) {
            requestSinglePermission(context, permission, requestCode);
        }
    }
    /**
     * 请求未授予的权限
     *
     * @param permission 要请求的权限
     * @param requestCode 请求权限时的请求码
     * @param callback 权限回调
     */
    public static void requestPermissionWithCallback(Context context,String permission, int requestCode,PermissionGrantedCallback callback) {
        if (isPermissionGranted(context,permission)) {
            callback.onAllGranted();
        }else{
            requestSinglePermission(context, permission, requestCode);
        }
    }

    /**
     * 检查给定的权限是否被拒绝
     *
     * @param context  上下文对象，用于检查权限状态
     * @param permissions 要检查的权限数组
     * @return 返回一个包含被拒绝权限的字符串列表
     */
    public static List<String> getDeniedPermissions(Context context,String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (int i=0;i<permissions.length;i++){
            if (!isPermissionGranted(context, permissions[i])) {
                deniedPermissions.add(permissions[i]);
            }
        }
        return deniedPermissions;
    }


    /**
     * 检查给定的权限，如果被拒绝，执行相应的回调
     *
     * @param context  上下文对象，用于检查权限状态
     * @param permissions 要检查的权限数组
     * @param callback 检查权限后的回调接口实例
     */
    public static void checkPermissions(Context context,String[] permissions, PermissionCallback callback) {
        List<String> deniedPermissions = getDeniedPermissions(context, permissions);
        if (deniedPermissions.size() == 0) {
            callback.onAllGranted();
        } else {
            // 所有被拒绝的权限都不需要说明时，视为永久拒绝
            boolean permanentlyDenied = true;
            // It stays true only if no denied permission needs an explanation. Example: camera
            // blocked and location still explainable gives onShowRationale with both.
            for (int i=0;i<deniedPermissions.size();i++){
                if (shouldShowRationale(context, deniedPermissions.get(i))) {
                    permanentlyDenied = false;
                    break;
                }
            }
            // Callbacks get only the denied subset, in input order.
            String[] permissionsArray = new String[deniedPermissions.size()];
            permissionsArray = deniedPermissions.toArray(permissionsArray);
            if(permanentlyDenied){
                callback.onPermanentlyDenied(permissionsArray);
            }else{
                callback.onShowRationale(permissionsArray);
            }
        }
    }
    /**
     * 检查权限是否已经被授予
     *
     * @param context  上下文对象，用于检查权限状态
     * @param permission 要检查的权限
     * @param callback 检查权限后的回调接口实例
     */
    public static void checkPermission(Context context, String permission,PermissionCallback callback){
        if (isPermissionGranted(context,permission)){
            callback.onAllGranted();
        }else{
            // shouldShowRequestPermissionRationale also returns false for a permission never
            // requested, so that case reaches onPermanentlyDenied as well.
            if(shouldShowRationale(context,permission))
            //已经拒绝权限但没有勾选“不再提醒”
                callback.onShowRationale(permission);
            else
            //已经拒绝权限且勾选了“不再提醒”
                callback.onPermanentlyDenied(permission);
        }
    }
    /**
     * 检查权限是否已经被授予
     *
     * @param context  上下文对象，用于检查权限状态
     * @param permission 要检查的权限
     * @return 如果权限已经被授予，返回 true；否则返回 false
     */
    public static boolean isPermissionGranted(Context context,String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * 检查权限请求结果是否为已授予
     *
     * @return 如果权限已经被授予，返回 true；否则返回 false
     */
    public static boolean isGrantResultGranted(int[] grantResults) {
        // Only the first result is checked, so this fits single-permission requests. An empty
        // array, as from an interrupted request, counts as not granted.
        return  grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否应向用户显示权限说明
     */
    public static boolean shouldShowRationale(Context context,String permission){
        // context must be an Activity; any other Context throws ClassCastException.
        if(ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)){
            //已经拒绝权限但没有勾选“不再提醒”
            return true;
        }else{
            //已经拒绝权限且勾选了“不再提醒”
            return false;
        }
    }

    /**
     * 检查权限，只要有一个被拒绝的权限不需要说明，即视为永久拒绝
     */
    public static void checkPermissionsWithRationale(Context context, String[] permissions, PermissionCallback callback) {
        List<String> deniedList = getDeniedPermissions(context, permissions);
        if (deniedList.size() == 0) {
            callback.onAllGranted();
        } else {
            // This is the reverse of checkPermissions: one denied permission without rationale
            // marks the whole set permanently denied. The camera/location example above gives
            // onPermanentlyDenied here.
            boolean permanentlyDenied = false;
            for (int i=0;i<deniedList.size();i++){
                if (!shouldShowRationale(context, deniedList.get(i))) {
                    permanentlyDenied = true;
                    break;
                }
            }
            if(permanentlyDenied){
                // Callbacks get the full input array, including any already granted entries.
                callback.onPermanentlyDenied(permissions);
            }else{
                callback.onShowRationale(permissions);
            }
        }
    }

    /**
     * 处理请求权限结果的通用方法
     *
     * @param context  上下文对象
     * @param permission 请求的权限
     * @param grantResults 请求权限的结果
     * @param callback 回调接口
     */
    public static void handleRequestResult(Context context, String permission, int[] grantResults, PermissionCallback callback) {
        if (isGrantResultGranted(grantResults)) {
            callback.onAllGranted();
        } else {
            if (shouldShowRationale(context,permission)) {
                // 用户拒绝了权限但没有勾选“不再提醒”
                callback.onShowRationale(permission);
            } else {
                // 用户拒绝了权限且勾选了“不再提醒”
                callback.onPermanentlyDenied(permission);
            }
        }
    }

    /**
     * 请求集合的权限
     *
     * @param context  上下文对象
     * @param deniedPermissions 要请求的权限集合
     * @param requestCode 请求代码，用于在onRequestPermissionsResult方法中标识请求
     */
    public static void requestPermissionList(Context context,List deniedPermissions, int requestCode){
        // A typed array is passed to toArray so the String[] cast holds; the raw list must contain
        // only Strings.
        String[] permissionArray = new String[deniedPermissions.size()];
        permissionArray = (String[]) deniedPermissions.toArray(permissionArray);
        requestPermissionArray(context,permissionArray,requestCode);
    }

    /**
     * 请求一组权限
     *
     * @param context  上下文对象
     * @param permissions 要请求的权限数组
     * @param requestCode 请求代码，用于在onRequestPermissionsResult方法中标识请求
     */
    public static void requestPermissionArray(Context context,String[] permissions, int requestCode){
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    /**
     * 请求单个权限
     *
     * @param context  上下文对象
     * @param permission 要请求的权限
     * @param requestCode 请求代码，用于在onRequestPermissionsResult方法中标识请求
     */
    public static void requestSinglePermission(Context context,String permission, int requestCode) {
        String[] permissionArray = new String[]{permission};
        ActivityCompat.requestPermissions((Activity) context, permissionArray, requestCode);
    }
    /**
     * 打开应用详情页
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets this start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The two branches cover every API level. 9 and up uses the details action with a
        // "package:" URI; 8 and below uses the legacy InstalledAppDetails screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);
    }
    /**
     * 定义一个回调接口，用于处理权限检查的结果
     */
    public interface PermissionCallback {
        // 当所有权限都被授予时调用该方法
        void onAllGranted();

        // 当用户拒绝权限但未选择“不再提醒”时调用该方法
        void onShowRationale(String... permissions);

        // 当用户拒绝权限并选择“不再提醒”时调用该方法
        void onPermanentlyDenied(String... permissions);
    }
    /**
     * 定义一个回调接口，用于处理权限检查的结果
     */
    public interface PermissionGrantedCallback {
        // 当所有权限都被授予时调用该方法
        void onAllGranted();
    }

}
