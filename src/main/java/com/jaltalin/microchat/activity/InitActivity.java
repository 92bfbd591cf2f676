/*
 * Splash entry screen that sends the user to the main screen, the login screen or an error dialog.
 * With no network it shows a toast and an error dialog. If the user is already logged in it opens
 * MicroChatActivity straight away. Otherwise it shows the splash layout, starts and binds the
 * service, then either runs LoginAction with the stored phone and password, reporting to
 * InitHandler, or posts InitContactsRunnable after 2.5 s. The static helpers take the activity as
 * an argument, so handlers and runnables can act on the screen.
 */
package com.jaltalin.microchat.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jaltalin.microchat.AppContext;
import com.jaltalin.microchat.CallManager;
import com.jaltalin.microchat.MicroChatActivity;
import com.jaltalin.microchat.NgnApplication;
import com.jaltalin.microchat.R;
import com.jaltalin.microchat.SpeedApplication;
import com.jaltalin.microchat.action.ActionTask;
import com.jaltalin.microchat.action.LoginAction;
import com.jaltalin.microchat.activity.base.MicroChatBaseActivity;

public class InitActivity extends MicroChatBaseActivity {
    /**
     * Created only on the path without auto-login; it stays null otherwise.
     */
    private Handler delayHandler = null;//延时处理器
    private Handler loginHandler = new InitHandler(this);//登陆主线程处理器
    RelativeLayout splashLayout;


    /**
     * 显示错误dialog
     */
    private void showErrorDialog(int title, String message) {
        // The dialog's confirm button is handled by InitExitDialogListener.
        AlertDialog alertDialog = new android.app.AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, new InitExitDialogListener(this))
                .create();
        alertDialog.show();
    }

    /**
     * 显示登陆失败dialog
     */
    static void showLoginFailed(InitActivity activity, String message) {
        activity.showErrorDialog(R.string.fail_to_login, message);
    }

    /**
     * 转跳到登陆页面
     */
    static void goToLogin(InitActivity activity) {
        // The splash is hidden before the login screen starts and this activity finishes.
        activity.splashLayout.setVisibility(View.GONE);
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    /**
     * 转跳到主页面
     */
    final void goToMain() {
        Intent intent = new Intent(this, MicroChatActivity.class);
        startActivity(intent);
        finish();//启动完应用自身即结束
    }

    @Override
    protected final void initData() {
        splashLayout = (RelativeLayout) findViewById(R.id.init_rel);
    }

    /**
     * 执行登陆
     */
    final void doLogin() {
        Log.d("InitActivity", "doLogin:");
        CallManager mgr = CallManager.getInstance(getApplicationContext());
        // The login thread is started before the application is initialised here on the calling
        // thread. initialize runs only when isInitialized reports false.
        Thread t = new Thread(new InitLoginRunnable(this, mgr));
        t.start();
        AppContext app = AppContext.getInstance();
        if (!app.isInitialized()) {//如果应用程序没有初始化，就先进行初始化工作
            app.initialize();
        }
    }

    // Activity的生命周期方法;更新UI操作应在其中实现
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("InitActivity", "onCreate.");
        boolean flag = NgnApplication.isNetworkAvailable(this);//是否上网
        if (!flag) {
            showToast(this,
                    this.getResources().getString(R.string.network_disconnected),
                    Toast.LENGTH_SHORT);
            // On this path no content view is set, so the dialog appears over an empty window.
            showErrorDialog(R.string.appname,
                    this.getResources().getString(R.string.connect_net_error));
        } else if (AppContext.loggedIn) {
            goToMain();//直接转跳到主页面
        } else {
            this.setContentView(R.layout.init);//设置显示layout
            this.initData();
            splashLayout.setVisibility(View.VISIBLE);
            SpeedApplication speedApplication = (SpeedApplication) this.getApplication();
            speedApplication.startVitimeService();//启动服务
            speedApplication.bindSpeedyService();
            boolean autoPreference = AppContext.getInstance().getSettings()
                    .getBoolean("GENERAL_AUTOSTART.gaohongvitime", false);//得到自动启动的配置
            if (autoPreference) {//如果自动设置
                Log.i("InitActivity", "autopreference");
                ActionTask task = new ActionTask(this, new LoginAction());
                // The stored phone, the password and loginHandler are passed to the task as its
                // parameters.
                task.execute(getLoginTel(), getLoginPassword(), loginHandler);//执行登陆Action
            } else {//如果不是自动设置,则延时2.5秒后继续
                delayHandler = new Handler();
                // 2500 ms is the 2.5 s splash delay before InitContactsRunnable runs.
                delayHandler.postDelayed(new InitContactsRunnable(this), 2500);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left within the 2.5 s delay does not go on to the login.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
    }
}
