/*
 * Forwards the XXUserAdapter calls for login, logout and exit to the Tsdk singleton, which the
 * constructor initialises with the parameters held by XXSDK. An instance must be built before any
 * of those calls so that Tsdk already has its parameters. isSupportMethod answers from a
 * comma-separated control-type string that it reads through the XXSDK context.
 */
package com.sdk.bridge;

import android.app.Activity;
import android.util.Log;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXUserAdapter;
import com.zennolio.game.sdk.utils.XXArrays;
import com.zennolio.gamesdk.base.CommonFunctionUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 用户适配器，将登录、登出、退出转发给 Tsdk
 */

public class ReflectiveUserAdapter extends XXUserAdapter {

    private Class<?> cls;
    private Object obj;

    public ReflectiveUserAdapter(Activity nativeActivity) {
        Log.d("xinxin", "reflect b constronter u");

        Tsdk.getInstance().initSDK(XXSDK.getInstance().getSDKParams());
    }

    /**
     * 登录
     */
    @Override
    public void login() {
        Log.i("xinxin", "f login sdk");
        Tsdk.getInstance().loginSDK();
    }

    /**
     * 登出
     */
    @Override
    public void logout() {
        Log.i("xinxin", "f logout sdk");
        Tsdk.getInstance().logoutSDK();
    }

    /**
     * 退出
     */
    @Override
    public void exit() {
        Log.i("xinxin", "f exit sdk");
        Tsdk.getInstance().exit();
    }

    /**
     * 判断控制类型列表中是否包含该方法
     * @param method 方法名
     * @return 包含时返回true
     */
    @Override
    public boolean isSupportMethod(String method) {
        Log.d("xinxin", "method : isSupportMethod");

        // 获取以逗号分隔的控制类型
        String controller = CommonFunctionUtils.getControlType(XXSDK.getInstance()
                .getContext());
        // Splits the string at each comma, so "login,pay" yields ["login","pay"]; a string with no
        // comma becomes one element, and an empty string becomes one empty element.
        ArrayList<String> strArray = new ArrayList<>();
        // 把"a,b,c"这样的字符串切割成{a,b,c}数组
        while (controller.contains(",")) {
            String first = controller.substring(0, controller.indexOf(","));
            controller = controller.substring(controller.indexOf(",") + 1, controller.length());
            strArray.add(first);
        }
        strArray.add(controller);
        String[] strings = new String[strArray.size()];
        for(int i = 0; i < strArray.size(); i++) {
            strings[i] = strArray.get(i);
            Log.d("xinxin", "method : " + strings[i]);
        }
        // Matching uses the name exactly as given; no spaces are trimmed, so "a, b" stores " b"
        // and a query for "b" finds nothing.
        return XXArrays.contain(strings, method);
    }

    private void reflectMethod(String methodName) {
        try {
            // getMethod finds only public methods with no parameters; any lookup or invocation
            // failure is printed and not rethrown.
            Method method = cls.getMethod(methodName);
            method.invoke(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
