/*
 * Connects the game's Unity side to QuickSDK for login, role reports, payment and exit, and also
 * downloads and installs an APK update. The public HX* and DownLoadGame entry points post their
 * work to the UI thread with runOnUiThread before touching the SDK. Results come back later
 * through the notifiers registered in onCreate, which forward them to the Unity object
 * "PlatformListener" with UnitySendMessage. Every lifecycle event is passed to Sdk after the
 * superclass call, and Sdk.init runs either during onCreate or once the permission request with
 * code 1 returns. Downloads run on a worker thread that shares m_savePath, m_saveName and
 * m_progress with a UI-thread Handler, which reports progress and starts installation.
 */
package com.example.anhxlzyy;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.sp.vs.vs;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.MessageFormat;
import java.util.UUID;

public class PlatformActivity extends MainActivity {
    /**
     * Message codes that downloadApkThread posts to handler: DOWNLOAD relays m_progress to Unity,
     * and DOWNLOAD_FINISH starts InstallApk.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    /**
     * Request code for the unknown-sources settings screen. onActivityResult calls InstallApk
     * again for it whatever the result code, so InstallApk re-checks the permission itself.
     */
    private static final int INSTALL_PACKAGES_REQUESTCODE = 18;
    private String TAG = "Platform";
    /**
     * Set by DownLoadGame before the worker thread starts, and read only by that thread.
     */
    private String m_url;
    /**
     * Assigned by downloadApkThread only when external storage is mounted; InnerInstallApk builds
     * the APK path from it, so it stays unset until a download has run.
     */
    private String m_savePath;
    private String m_saveName;
    /**
     * Last whole percentage sent to Unity, 0 to 100; written on the download thread and read by
     * the handler when DOWNLOAD arrives.
     */
    private int m_progress;
    /**
     * Created anew on the UI thread by each runDownLoadGame call, so handleMessage always runs on
     * the main thread.
     */
    private Handler handler;
    /**
     * Credentials passed to Sdk.init, either from initialization or from the permission result.
     */
    private String Product_Code = "YOUR_PRODUCT_CODE";
    private String Product_Key = "YOUR_PRODUCT_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        new vs().a(this);
        super.onCreate(savedInstanceState);
        // Order matters here: Sdk sees onCreate first, then the notifiers are registered, and only
        // then is init requested, so the InitNotifier is in place before any init result can
        // arrive.
        Sdk.getInstance().onCreate(this);
        initQkNotifiers();
        initialization();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Like every lifecycle override below, this calls super first and then forwards the same
        // event to Sdk.
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to Sdk first. Returning from the install settings screen retries
        // InstallApk, which shows the dialog again if permission is still missing.
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
        if (requestCode == INSTALL_PACKAGES_REQUESTCODE) {
            InstallApk();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the request made by initialization. grantResults is not inspected, so init
        // runs whether or not the permissions were granted.
        if (requestCode == 1) {
            Sdk.getInstance().init(this, Product_Code, Product_Key);
        }
    }

    // 登录(在主线程中调用)
    public void HXLogin() {
        // The outcome arrives later in the LoginNotifier, which sends LoginCallback to Unity on
        // success.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                runLogin();
            }
        });
    }

    private void runLogin(){
        User.getInstance().login(this);
    }

    // 上报角色
    public void HXSubmitUserConfig(String nroleId, String nroleName, String nroleLevel, int nserverId, String nserverName,
                                   int geo, int usrage, String type){
        // Server ID becomes a string (3 becomes "3"). VIP level, balance and creation time are
        // fixed values, and party name is empty rather than null.
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(""+nserverId);
        roleInfo.setServerName(nserverName);
        roleInfo.setGameRoleName(nroleName);
        roleInfo.setGameRoleID(nroleId);
        roleInfo.setGameUserLevel(nroleLevel);
        roleInfo.setVipLevel("1");
        roleInfo.setGameBalance("1"); //role's amount of currency;no null Integer String
        roleInfo.setPartyName(""); //party/family, no null
        roleInfo.setRoleCreateTime("1473141432");
        // type picks the report: "createRole" passes true as the last setGameRoleInfo argument,
        // "upgradeRole" and "loginRole" pass false, and any other value sends nothing. type must
        // be non-null because equals is called on it.
        if(type.equals("createRole")) {

            Log.i("HaoXinSDK", "CreateRole, name: " + nroleName);
            User.getInstance().setGameRoleInfo(this, roleInfo, true);
        }else if(type.equals("upgradeRole")){ //Reporting role upgrade
            Log.i("HaoXinSDK", "upgradeRole, level: " + nroleLevel);
            User.getInstance().setGameRoleInfo(this, roleInfo, false);
        }else if(type.equals("loginRole")){ //登录上报
            User.getInstance().setGameRoleInfo(this, roleInfo, false);
        }
    }

    private void pay(String nroleName, String nroleId, String nroleLevel, String nextraInfo, String nserverId, int nprice,
                     String nproductName, String nproductID) {
        // Only role name, ID, level, server ID, price, product name, product ID and extra info
        // come from the caller; the other role fields are fixed or empty.
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(nserverId);
        roleInfo.setServerName("");
        roleInfo.setGameRoleName(nroleName);
        roleInfo.setGameRoleID(nroleId);
        roleInfo.setGameUserLevel(nroleLevel);
        roleInfo.setVipLevel("1");
        roleInfo.setGameBalance("");//role's amount of currency ;no null Integer String
        roleInfo.setPartyName("");//party/family !no null
        roleInfo.setRoleCreateTime("1473141432");


        OrderInfo orderInfo = new OrderInfo();
        // A random UUID with its dashes removed gives 32 hex characters; "123e4567-e89b-..."
        // becomes "123e4567e89b...". It differs on every call, so each purchase attempt gets its
        // own order ID.
        orderInfo.setCpOrderID(UUID.randomUUID().toString().replace("-", ""));
        orderInfo.setGoodsName(nproductName);//goodsName:For example, math books
        // Count is fixed at 1, so the amount is the price of that single item.
        orderInfo.setCount(1);
        orderInfo.setAmount(nprice);
        orderInfo.setGoodsID(nproductID);// productID
        orderInfo.setGoodsDesc("Diamond_60_商品描述");// productDesc
        orderInfo.setExtrasParams(nextraInfo);
        Log.e("HaoXinSdk", "Pay");
        // The result arrives in PayNotifier: success sends PayCallback "ret=0", failure sends
        // "ret=-1", and a cancel sends nothing.
        Payment.getInstance().pay(this, orderInfo, roleInfo);
    }

    // 支付(在主线程中调用)
    public void HXPay(String hxextraData,
                      int hxprice,
                      String hxproductName,
                      String hxproductID,
                      String hxeventContent,
                      String itemname,
                      String personType,
                      String nroleName,
                      String nroleId,
                      String nroleLevel,
                      String nextraInfo,
                      String nserverId,
                      String urole_id,
                      String urole_name,
                      String URoleLev,
                      String product_category
    ) {
        Log.e("HaoXinSdk","HXPay");
        // Posted to the UI thread. runPay then calls pay with the price, product name and ID, role
        // fields, extra info and server ID.
        runOnUiThread(() -> runPay(hxextraData,
                hxprice,
                hxproductName,
                hxproductID,
                hxeventContent,
                itemname,
                personType,
                nroleName,
                nroleId,
                nroleLevel,
                nextraInfo,
                nserverId,
                urole_id,
                urole_name,
                URoleLev,
                product_category));
    }

    private void runPay(String hxextraData,
                        int hxprice,
                        String  hxproductName,
                        String hxproductID,
                        String hxeventContent,
                        String itemname,
                        String personType,
                        String nroleName,
                        String nroleId,
                        String nroleLevel,
                        String nextraInfo,
                        String nserverId,
                        String urole_id,
                        String urole_name,
                        String URoleLev,
                        String product_category
    ){
        pay(nroleName, nroleId, nroleLevel, nextraInfo, nserverId, hxprice, hxproductName, hxproductID);
        Log.e("runPay","hxukjupay");

    }

    // 账户切换(在主线程中调用)
    public void HXSwitchAccount(){
        // Switching account works by logging out. LogoutNotifier success calls login again, and
        // that login's success reports LoginCallback to Unity.
        runOnUiThread(() -> runSwitchAccount());
    }

    private void runSwitchAccount(){
        User.getInstance().logout(this);
    }

    // Exit(在主线程中调用)
    public void HXExitGame(){
        Log.e("QuickSDK","HXExitGame");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                runExitGame();
            }
        });
    }

    private void runExitGame(){
        exit();
    }

    private void exit() {
        Log.e("QuickSDK","exit");
        // If QuickSDK shows its own exit dialog, Sdk.exit is called directly. Otherwise a local
        // confirm dialog appears and only its positive button calls exit. ExitNotifier success
        // then finishes the activity.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(this);
        } else {
            new AlertDialog.Builder(PlatformActivity.this)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", (dialogInterface, i) ->
                            Sdk.getInstance().exit(PlatformActivity.this))
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    // 下载游戏(在主线程中调用)
    public void DownLoadGame(String url, String name) {
        // Both values are stored before posting so the worker thread can read them; name is the
        // final APK file name inside the Download directory.
        m_url = url;
        m_saveName = name;
        runOnUiThread(() -> runDownLoadGame());
    }

    private void runDownLoadGame() {
        // Created on the UI thread so messages are handled there. DOWNLOAD sends m_progress as
        // text, for example "42", and DOWNLOAD_FINISH calls InstallApk.
        handler = new Handler(){
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case DOWNLOAD:
                        UnityPlayer.UnitySendMessage("PlatformListener", "DownLoadGameProgressCallback", String.valueOf(m_progress));
                        break;
                    case DOWNLOAD_FINISH:
                        InstallApk();
                        break;
                    default:
                        break;
                }
            }
        };
        new downloadApkThread().start();
    }

    private void initQkNotifiers() {
        // 初始化结果回调
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.e("QuickSDK","初始化成功");
            }

            @Override
            public void onFailed(String msg, String trace) {
                Log.e("QuickSDK","初始化失败");
            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if(userInfo!=null){
                    Log.e("QuickSDK","登录成功");
                    // Unity receives a query-style string "platform_id=<uid>&token=<token>". A
                    // null userInfo sends nothing.
                    UnityPlayer.UnitySendMessage("PlatformListener", "LoginCallback", MessageFormat.format("platform_id={0}&token={1}",
                            userInfo.getUID(),
                            userInfo.getToken()));
                }
            }

            @Override
            public void onCancel() {
                Log.e("QuickSDK","取消登陆");
            }

            @Override
            public void onFailed(String msg, String trace) {
                Log.e("QuickSDK","登陆失败");
                // A failed login is reported to Unity as LogoutCallback with an empty payload; a
                // cancelled login only logs.
                UnityPlayer.UnitySendMessage("PlatformListener", "LogoutCallback", "");
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.e("QuickSDK","注销成功");
                // Logout success reopens the login right away, which is how HXSwitchAccount leads
                // to a new session.
                User.getInstance().login(PlatformActivity.this);
            }

            @Override
            public void onFailed(String msg, String trace) {
                Log.e("QuickSDK","注销失败");
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if(userInfo!=null){
                    Log.e("QuickSDK","切换账号成功");
                    // Uses the same payload format as a normal login, so Unity handles both
                    // through LoginCallback.
                    UnityPlayer.UnitySendMessage("PlatformListener", "LoginCallback", MessageFormat.format("platform_id={0}&token={1}",
                            userInfo.getUID(),
                            userInfo.getToken()));
                }
            }

            @Override
            public void onFailed(String msg, String trace) {
                Log.e("QuickSDK","切换账号失败");
            }

            @Override
            public void onCancel() {
                Log.e("QuickSDK","取消切换账号");
            }
        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String order, String orderID, String s2) {
                Log.e("QuickSDK","支付成功");
                UnityPlayer.UnitySendMessage("PlatformListener", "PayCallback", "ret=0");
            }

            @Override
            public void onCancel(String order) {
                Log.e("QuickSDK","支付取消");
            }

            @Override
            public void onFailed(String order, String msg, String trace) {
                Log.e("QuickSDK","支付失败");
                UnityPlayer.UnitySendMessage("PlatformListener", "PayCallback","ret=-1");
            }
        }).setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // Reached after Sdk.exit succeeds, from either branch of exit.
                finish();
            }

            @Override
            public void onFailed(String msg, String trace) {
                Log.e("QuickSDK","退出失败");
            }
        });
    }

    // 初始化
    public void initialization(){
        // From API 23 (M), permissions are checked at runtime. If phone state and storage are both
        // granted, init runs now. Otherwise, or if the check throws, both are requested with code
        // 1 and onRequestPermissionsResult runs init. Below M, init runs immediately.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try
            {
                //获取手机里调用的权限
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                {
                    Sdk.getInstance().init(this, Product_Code, Product_Key);
                    Log.i(TAG, "Product_Code" + Product_Code);
                }else
                {
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                }
            }
            catch(Exception e){
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
            }
        }
        else
        {
            Sdk.getInstance().init(this, Product_Code, Product_Key);
        }
    }

    public void InstallApk() {
        // From API 26 (O), installing needs this app's unknown-sources permission. Without it, a
        // dialog that cannot be cancelled offers the settings screen, or cancel, which reports
        // DownLoadGameCallback "-1" to Unity. Older versions install directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                InnerInstallApk();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.icon);
                builder.setTitle(getString(R.string.new_version_title));
                builder.setMessage(getString(R.string.new_version_tips));
                builder.setPositiveButton(getString(R.string.haoxin_setting),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                                    startInstallPermissionSettingActivity();
                                }
                            }
                        });
                builder.setNegativeButton(getString(R.string.haoxin_cancel),   new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UnityPlayer.UnitySendMessage("PlatformListener", "DownLoadGameCallback", "-1");
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }

        } else {
            InnerInstallApk();
        }
    }


    private void startInstallPermissionSettingActivity() {
        // The "package:" URI opens the settings page for this app alone; the result comes back to
        // onActivityResult with request code 18.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, INSTALL_PACKAGES_REQUESTCODE);
    }


    public void InnerInstallApk() {
        // Built from the path set by the download thread. If the file is absent, nothing is
        // launched and Unity gets no callback.
        File file = new File(m_savePath, m_saveName);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", file);
            Log.d("HaoXinSdk", "APKURI : " + apkUri.getAuthority());
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
        // "0" means the system installer was launched, not that installation completed.
        UnityPlayer.UnitySendMessage("PlatformListener", "DownLoadGameCallback", "0");
    }

    /**
     * Downloads m_url to <external storage>/Download/m_saveName with resume support. Data goes to
     * a ".tmp" file that is renamed when complete, so an existing final file counts as finished
     * and is installed without any network request.
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 判断SD卡是否已挂载
                    String storage = Environment.getExternalStorageDirectory() + "/";
                    m_savePath = storage + "Download";
                    File dir = new File(m_savePath);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    // 检查一下本地是否存在
                    File apkFile = new File(m_savePath, m_saveName);
                    if (apkFile.exists()) {
                        // 已经存在
                        handler.sendEmptyMessage(DOWNLOAD_FINISH);
                        return;
                    } else {
                        File fileTempLoading = new File(m_savePath, m_saveName + ".tmp");
                        // 已经下载的部分
                        // 只是为了统一断点续传，即使非断点续传，这里数据值为0
                        int downloaded = (int) fileTempLoading.length();
                        // 从服务器上下载指定文件
                        URL url = new URL(m_url);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        // 设置断点续传
                        conn.setRequestProperty("range", "bytes=" + downloaded + "-");
                        conn.connect();
                        // Only 206 Partial Content means the range was honoured. Any other code is
                        // treated as the whole file: downloaded resets to 0, so the stream below
                        // overwrites instead of appending.
                        if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                            downloaded = 0;  // 服务器没有续传，返回的是整个文件
                        }
                        // Content length counts only the remaining bytes. Example: 5000 saved plus
                        // 15000 remaining gives total 20000.
                        int total = conn.getContentLength() + downloaded;  // 总长度 = 剩余长度 + 已下载长度
                        try (InputStream is = conn.getInputStream();
                             FileOutputStream fos = new FileOutputStream(fileTempLoading, downloaded > 0)) {
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            m_progress = 0;
                            handler.sendEmptyMessage(DOWNLOAD);
                            // 从服务器读流的时候也用读取多少存储多少方式，不过此时已经将字节推到存储设备上
                            while ((len = is.read(buffer)) > 0) {
                                // 将内容下载到SD卡上保存起来
                                downloaded = downloaded + len;
                                fos.write(buffer, 0, len);
                                // Float division avoids integer truncation to 0; 10000 of 20000
                                // gives 50. A message is posted only when the whole percentage
                                // rises, so there are at most about 100 per download.
                                int progress = (int) (((float) downloaded / total) * 100);
                                if (progress > m_progress) {
                                    m_progress = progress;
                                    // 提示下载进度
                                    handler.sendEmptyMessage(DOWNLOAD);
                                }
                            }
                        }

                        // The temporary name keeps a partial file from passing the exists check
                        // above on a later call.
                        fileTempLoading.renameTo(apkFile);
                        // 下载完成，通知安装
                        handler.sendEmptyMessage(DOWNLOAD_FINISH);
                    }
                } else {
                    // Without mounted external storage Unity gets "-1". Any exception below, such
                    // as a bad URL or an I/O error, also reports "-1" and leaves the .tmp file in
                    // place for a later resume.
                    UnityPlayer.UnitySendMessage("PlatformListener", "DownLoadGameCallback", "-1");
                }
            } catch (Exception e) {
                e.printStackTrace();
                UnityPlayer.UnitySendMessage("PlatformListener", "DownLoadGameCallback", "-1");
            }
        }
    }

    // Sdk完成实名认证(实名认证接口)
    private void verifyRealName(){
        // Runs on the UI thread and calls extension function 105 only when isFunctionSupported
        // reports it. On success the first callback argument is read as a JSONObject with uid,
        // age, realName, resumeGame and other; a missing key throws JSONException, which is
        // caught.
        runOnUiThread(() -> {
            // Check if the extension function is supported
            if (Extend.getInstance().isFunctionSupported(105)) {
                // If the extension function is supported, call the extension function
                Extend.getInstance().callFunctionWithParamsCallBack(this, 105, new BaseCallBack() {
                    @Override
                    public void onSuccess(Object... objects) {
                        // Obtain the authentication status from the callback function
                        if (objects != null && objects.length > 0) {
                            JSONObject object = (JSONObject) objects[0];
                            Log.d("json","=========="+object.toString());
                            try {
                                String uid = object.getString("uid");
                                int ageLimit = object.getInt("age");
                                boolean realName = object.getBoolean("realName");
                                boolean resumeGame = object.getBoolean("resumeGame");
                                String other = object.getString("other");
                            } catch (JSONException e) {
                            }
                        }
                    }

                    @Override
                    public void onFailed(Object... objects) {
                        // Authentication callback failure
                    }
                });
            }
        });
    }


    public void HXInit() {
        // Replies to Unity at once with a fixed InitCallback payload, independent of the Sdk init
        // result, which only logs in InitNotifier.
        Log.i("HaoXinSdk","HXInit");
        UnityPlayer.UnitySendMessage("PlatformListener", "InitCallback", "ANXYLZYYC");
    }

    // 从 manifest 中获取渠道名
    private String getChannelName() {
        try {
            // Reads config.channelName from the application's manifest meta-data. Prefixing ""
            // turns the value into text, so a missing key gives "null", while an exception such as
            // an absent meta-data bundle returns an empty string.
            return "" + this.getPackageManager()
                    .getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .get("config.channelName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void StartWebView(String url){
        Log.d("debug", "start open webview");
        // The URL reaches WebViewActivity in the "url" extra.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    public void GotoGooglePlay(){
        String packageName = getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse("market://details?id=" + packageName));
            intent.addCategory(Intent.CATEGORY_LAUNCHER );
            ComponentName cn = new ComponentName("com.android.vending",
                    "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
