/*
 * Hosts an Egret native game view and links it to an account and payment SDK reached through the
 * Sdk, User, Payment and Platform singletons. onCreate builds the game view, lays a start-screen
 * image over it, asks for phone-state and storage permissions, then registers the SDK notifiers
 * before calling init. The game script calls into Java through named external interfaces for
 * login, role reports and payment, and Java answers through callExternalInterface with
 * "QuickLogin" or "quickReload". The login, logout and switch-account notifiers share the
 * isChangeAccount, changeAccount and isShowLoginBtn flags with those interfaces. Together they
 * decide when to show the tap-to-login image, reload the game, or log in directly with a stored
 * UID. Each Activity lifecycle callback is passed on to the SDK, and pause and resume also reach
 * the Egret view.
 */
package com.ixvevio.gjhh;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.shjcsxiaomi.Payment;
import com.shjcsxiaomi.Platform;
import com.shjcsxiaomi.Sdk;
import com.shjcsxiaomi.User;
import com.shjcsxiaomi.entity.GameRoleInfo;
import com.shjcsxiaomi.entity.OrderInfo;
import com.shjcsxiaomi.entity.UserInfo;
import com.shjcsxiaomi.notifier.ExitNotifier;
import com.shjcsxiaomi.notifier.InitNotifier;
import com.shjcsxiaomi.notifier.LoginNotifier;
import com.shjcsxiaomi.notifier.LogoutNotifier;
import com.shjcsxiaomi.notifier.PayNotifier;
import com.shjcsxiaomi.notifier.SwitchAccountNotifier;

import java.util.Date;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {
    private final String TAG = "MainActivity";
    private EgretNativeAndroid nativeAndroid;
    private ImageView image;
    private ImageView loginBg;
    private RelativeLayout.LayoutParams params;
    /**
     * True while the tap-to-login image added by addLoginBg is showing; the login failure and
     * cancel callbacks check it so they never stack a second image.
     */
    boolean isShowLoginBtn = false;
    /**
     * Reported to Platform at the start of onCreate; nothing in this class changes it.
     */
    boolean isLandscape = false;

    /**
     * Set by a successful account switch. While it is true, the next GameLogin request logs in
     * with changeAccount instead of opening the SDK login, and loginGame clears it again.
     */
    private boolean isChangeAccount = false;
    private String changeAccount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is reported before the game view is built and before any other SDK call.
        Platform.getInstance().setIsLandScape(isLandscape);
        // egretCreate installs the game's root layout with setContentView, and startGame then lays
        // the start image over it with addContentView. Reversing the two calls would let
        // setContentView replace the image.
        egretCreate();
        startGame();

        // Both permissions are requested if either one is missing. If the check itself throws, the
        // catch block makes the same request.
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 1);
            }

        }catch (Exception e){
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);
        }

        // 调用接入方法
        Sdk.getInstance().onCreate(this);

        // 初始化Notifiers
        initQkNotifiers();

        // 初始化SDK
        Sdk.getInstance().init(this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");

    }

    /**
     * Lays a start-screen image over the current content. It runs at launch and again on logout or
     * account switch, hiding the game while it reloads, and gameStartEnd hides the image again.
     */
    public void startGame(){
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With WRAP_CONTENT, CENTER_IN_PARENT centres the image at its own size instead of
        // stretching it to the screen.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.drawable.start_screen);
        addContentView(image,params);
    }

    /**
     * Only called while isShowLoginBtn is false; gameStartEnd clears that flag when it hides the
     * login image, so a later failed or cancelled login adds it again.
     */
    public void addLoginBg(){
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        loginBg = new ImageView(this);
        loginBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loginBg.setImageResource(R.drawable.login_btn);
        addContentView(loginBg,params);
        // Each tap on this image starts a fresh SDK login through onClick. The flag is set here so
        // the login failure and cancel callbacks skip adding another image.
        loginBg.setOnClickListener(this);
        isShowLoginBtn = true;
    }

    /**
     * loginBg is the only view given this listener.
     */
    @Override
    public void onClick(View v) {
        User.getInstance().login(MainActivity.this);
    }

    /**
     * Runs from loginGame once the game has been given a UID. loginBg stays null until the first
     * failed or cancelled login, which is why it is checked before use.
     */
    public void gameStartEnd(){
        image.setVisibility(View.GONE);
        // 登录按钮只在登录取消或失败后才会创建
        if (loginBg != null) {
            loginBg.setVisibility(View.GONE);
            isShowLoginBtn = false;
        }
    }



    /**
     * grantResults follows the order of the requested array, so index 0 is READ_PHONE_STATE.
     * Denying it ends the process. An empty array, as Android returns for an interrupted request,
     * is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // 权限申请失败
            System.exit(0);
            finish();
        }
    }


    /* Activity执行 OnStart 时调用 */
    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    /* 当 Activity 从停止状态再次变成运行状态时调用 */
    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    /* Activity处于pause状态 */
    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);
        // The SDK is paused first and the Egret view second; onResume keeps the same order.
        nativeAndroid.pause();
    }

    /* Activity执行 onResume 时调用 */
    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
        nativeAndroid.resume();

    }

    /* Activity处于stop状态 */
    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    /* Activity执行 OnDestroy() 时调用 */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 调用接入方法
        Sdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 调用接入方法
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 调用接入方法
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    private void egretCreate() {

        // The GL check and the initialize call each return early on failure with a Toast. In that
        // case setContentView is not called for the game layout.
        nativeAndroid = new EgretNativeAndroid(this);

        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        /**
         * 开启显示FPS
         */
        nativeAndroid.config.showFPS = false;
        /**
         * FPS日志间隔
         */
        nativeAndroid.config.fpsLogTime = 30;
        /**
         * 设置是否禁用NativeRender绘图
         */
        nativeAndroid.config.disableNativeRender = false;
        /**
         * 是否自动清除下载缓存
         */
        nativeAndroid.config.clearCache = false;
        /**
         * 设置网络请求超时
         */
        nativeAndroid.config.loadingTimeout = 0;

        // Like the settings above, this is set on config before initialize is called.
        nativeAndroid.config.immersiveMode = true;

        /**
         * 全面屏（刘海处）显示适配
         */
        nativeAndroid.config.useCutout = true;

        // The external interfaces are registered before initialize loads the game page.
        setExternalInterfaces();
        /**
         * 设置游戏地址及初始化egret
         */
        if (!nativeAndroid.initialize("https://game-host.example/index.html")) {

            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
        // The game's root frame layout becomes the activity content, and startGame's image is then
        // added on top of it.
        setContentView(nativeAndroid.getRootFrameLayout());
    }

    private void setExternalInterfaces() {

        // The game asks for a login. After an account switch, the stored UID is passed straight to
        // the game and the SDK login screen is not shown again.
        nativeAndroid.setExternalInterface("GameLogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // 处理game的登录请求
                if (isChangeAccount){
                    loginGame(changeAccount);
                }else {
                    User.getInstance().login(MainActivity.this);
                }
            }

        });



        // The message must be a JSON object holding every key read below. A missing key or wrong
        // type throws JSONException, which is caught and printed, so no role info is reported.
        // roleId and roleName fill both the role fields and the party-role fields.
        nativeAndroid.setExternalInterface("onEgretLogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // 上报角色信息
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    GameRoleInfo gameRoleInfo = new GameRoleInfo();
                    gameRoleInfo.setServerID(jsonObject.getString("serverId"));
                    gameRoleInfo.setServerName(jsonObject.getString("serverName"));
                    gameRoleInfo.setGameRoleName(jsonObject.getString("roleName"));
                    gameRoleInfo.setGameRoleID(jsonObject.getString("roleId"));
                    gameRoleInfo.setGameUserLevel(jsonObject.getString("userLv"));
                    gameRoleInfo.setVipLevel(jsonObject.getString("vipLv"));
                    gameRoleInfo.setGameBalance(jsonObject.getString("balance"));
                    gameRoleInfo.setPartyName(jsonObject.getString("guildName"));
                    // The creation time is the current time in epoch milliseconds as a decimal
                    // string, not a value sent by the game.
                    gameRoleInfo.setRoleCreateTime(new Date().getTime()+"");
                    gameRoleInfo.setPartyId(jsonObject.getString("guildId"));
                    gameRoleInfo.setGameRoleGender(jsonObject.getString("gender"));
                    gameRoleInfo.setGameRolePower(jsonObject.getString("power"));
                    gameRoleInfo.setPartyRoleId(jsonObject.getString("roleId"));
                    gameRoleInfo.setPartyRoleName(jsonObject.getString("roleName"));
                    gameRoleInfo.setProfessionId(jsonObject.getString("jobId"));
                    gameRoleInfo.setProfession(jsonObject.getString("jobName"));
                    // The friend list is always the fixed string "无".
                    gameRoleInfo.setFriendlist("无");
                    // isNew comes from the game's JSON and is passed to the SDK unchanged.
                    setUserInfo(gameRoleInfo,  jsonObject.getBoolean("isNew"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Builds a shorter role record than onEgretLogin, without the guild id, gender, power or
        // job fields, plus an order from the same JSON message. Any missing key, or a count or
        // amount that is not numeric, throws before pay is reached, so no payment starts.
        nativeAndroid.setExternalInterface("onEgretPay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // 处理game的支付请求
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    GameRoleInfo gameRoleInfo = new GameRoleInfo();
                    gameRoleInfo.setServerID(jsonObject.getString("serverId"));
                    gameRoleInfo.setServerName(jsonObject.getString("serverName"));
                    gameRoleInfo.setGameRoleName(jsonObject.getString("roleName"));
                    gameRoleInfo.setGameRoleID(jsonObject.getString("roleId"));
                    gameRoleInfo.setGameUserLevel(jsonObject.getString("userLv"));
                    gameRoleInfo.setVipLevel(jsonObject.getString("vipLv"));
                    gameRoleInfo.setGameBalance(jsonObject.getString("balance"));
                    gameRoleInfo.setPartyName(jsonObject.getString("guildName"));
                    gameRoleInfo.setRoleCreateTime(new Date().getTime()+"");

                    OrderInfo orderInfo = new OrderInfo();
                    orderInfo.setCpOrderID(jsonObject.getString("cpOrderId"));
                    orderInfo.setGoodsName(jsonObject.getString("goodsName"));
                    // The goods description reuses goodsName; the message has no separate
                    // description key.
                    orderInfo.setGoodsDesc(jsonObject.getString("goodsName"));
                    orderInfo.setCount(jsonObject.getInt("count"));
                    orderInfo.setAmount(jsonObject.getInt("amount"));
                    orderInfo.setGoodsID(jsonObject.getString("goodsId"));
                    orderInfo.setExtrasParams(jsonObject.getString("extParams"));
                    // pay only passes the order and role on to Payment, with this activity as
                    // context.
                    pay(gameRoleInfo, orderInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The Egret runtime's state and error messages are only logged, both at error level.
        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onState: " + message);
            }
        });

        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onError: " + message);
            }
        });
    }

    /**
     * Passes the role info and the new-role flag to the SDK's User singleton.
     */
    public void setUserInfo(GameRoleInfo gameRoleInfo,  boolean isNew) {
        User.getInstance().setGameRoleInfo(this, gameRoleInfo, isNew);
    }

    private void pay(GameRoleInfo gameRoleInfo, OrderInfo orderInfo) {
        Payment.getInstance().pay(this, orderInfo, gameRoleInfo);
    }




    /**
     * Back opens either the SDK's own exit dialog or a local confirm dialog, depending on
     * Platform.isShowExitDialog. The method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 调用接入方法
            if (Platform.getInstance().isShowExitDialog()) {
                // 渠道自带的退出对话框
                Sdk.getInstance().exit(this);
            } else {
                // 游戏自己的退出对话框
                new AlertDialog.Builder(this).setTitle("退出").setMessage("是否退出游戏?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // On confirm, the SDK's exit is called first and the Egret game is
                                // ended afterwards. The ExitNotifier's onSuccess also calls
                                // exitGame and then finish.
                                Sdk.getInstance().exit(MainActivity.this);
                                nativeAndroid.exitGame();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        }

        return false;
    }


    /**
     * Registers one notifier for each SDK event. The init failure, logout failure, switch failure
     * and switch cancel handlers are empty, as are all three payment handlers.
     */
    private void initQkNotifiers() {
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "初始化成功");
            }

            @Override
            public void onFailed(String code, String message) {

            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // A success with a null userInfo does nothing, so the start image stays in place.
                if (userInfo != null) {
                    loginGame(userInfo.getUID());
                }
            }

            // Failure and cancel behave the same way, so a user can always tap to try again.
            @Override
            public void onFailed(String code, String message) {
                // Failure and cancel both show the tap-to-login image, unless it already shows.
                if (!isShowLoginBtn) {
                    addLoginBg();
                }

            }

            @Override
            public void onCancel() {
                if (!isShowLoginBtn) {
                    addLoginBg();
                }
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            // On logout, a new start image covers the game and the game script is asked to reload.
            // isChangeAccount is not set, so the next GameLogin opens the SDK login.
            @Override
            public void onSuccess() {
                startGame();
                quickReload();


            }

            @Override
            public void onFailed(String code, String message) {

            }

        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            // The switch is ignored if userInfo is null. Otherwise the new UID is stored and the
            // flag set, so the GameLogin sent after the reload logs in with this UID.
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (userInfo != null) {
                    startGame();
                    quickReload();
                    isChangeAccount = true;
                    changeAccount = userInfo.getUID();
                }
            }

            @Override
            public void onFailed(String code, String message) {

            }

            @Override
            public void onCancel() {

            }
        }).setPayNotifier(new PayNotifier() {
            // Payment results are not acted on here; the game learns of them by other means or not
            // at all.
            @Override
            public void onSuccess(
                    String sdkOrderID, String cpOrderID, String extrasParams) {



            }
            @Override
            public void onFailed(String cpOrderID, String code, String message) {



            }

            @Override
            public void onCancel(String cpOrderID) {



            }
        }).setExitNotifier(
                new ExitNotifier() {
                    // Ends the Egret game and then closes the activity.
                    @Override
                    public void onSuccess() {
                        nativeAndroid.exitGame();
                        finish();
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        Log.d(TAG, "退出失败：" + message);
                    }
                });
    }

    /**
     * Sends the UID to the game through the "QuickLogin" interface. It then clears the switch
     * flag, so later GameLogin requests use the SDK login again, and hides the start and login
     * images.
     */
    private void loginGame(String uid) {
        nativeAndroid.callExternalInterface("QuickLogin", uid);
        isChangeAccount = false;
        gameStartEnd();
    }

    /**
     * The reload request carries an empty message; the game script alone decides what reloading
     * does.
     */
    private void quickReload() {
        nativeAndroid.callExternalInterface("quickReload", "");
    }


}
