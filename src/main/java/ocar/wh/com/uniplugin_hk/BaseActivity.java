/*
 * Base screen that sets the layout from getLayoutRes and then runs the initViews, initListeners
 * and initData hooks in that order. It also offers a short toast helper and sendAction, which
 * posts a local broadcast.
 */
package ocar.wh.com.uniplugin_hk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

public abstract class BaseActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews, so that subclasses can look up their
        // views there.
        setContentView(getLayoutRes());
        // view加载
        initViews();
        // 设置listerner信息
        initListeners();
        // 开启
        initData();
    }

    /**
     * 初始化layout文件
     * @return
     */
    protected abstract int getLayoutRes();

    /**
     * 处理layout资源
     */
    protected void initViews() {
    }

    /**
     * 处理listener
     */
    protected void initListeners() {
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * 封装Toast对象
     * @param message
     */
    protected void toast(String message){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void sendAction(String action){
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        // The action string matches the filter in HKWXModule.open_view, so each action sent here
        // reaches the JS callback registered there.
        Intent myIntent = new Intent("ocar.wh.com.uniplugin_hk");
        myIntent.putExtra("action", action);
        broadcastManager.sendBroadcast(myIntent);    //发送本地广播
    }
}
