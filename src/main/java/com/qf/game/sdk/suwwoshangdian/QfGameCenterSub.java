/*
 * Connects the game to a payment SDK reached through Utils.getInstances(), which QfApplicationSub
 * initialises rather than doInit. doInit only parses the pay-code table into payCodeMap and
 * reports a JSON description with status 0. doStartPayment checks TimeLimit, looks up the pay code
 * by price and calls pay. Its PayResult flag becomes a notifyFinished status, and on success the
 * amount is recorded and confirmPayment runs. payCodeMap is filled only in doInit, so payments
 * rely on it having run first.
 */
package com.qf.game.sdk.suwwoshangdian;

import android.app.Activity;

import com.qf.game.sdk.base.GenericCallback;
import com.qf.game.sdk.base.impl.QfGameCenterBasic;
import com.qf.game.sdk.basic.task.QfPaymentComfirmTask;
import com.qf.game.sdk.basic.utils.TimeLimit;
import com.qf.pojo.sdk.inner.PayCodeDetails;
import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：沃商店计费渠道的实现，负责支付，结果通过 notifyFinished 回调
 */
public class QfGameCenterSub extends QfGameCenterBasic {

    /**
     * Maps each amount (the JSON key as an integer) to its pay codes; read by doStartPayment with
     * the price.
     */
    private HashMap<Integer, PayCodeDetails> payCodeMap = new HashMap<Integer, PayCodeDetails>();

    /**
     * 说明：加载计费点信息，该处为Map封装 <br>
     * 注①：key, 金额 <br>
     * 注②：value, 计费代码（例如：001 或者 001:关键字）
     */
    private void loadPayCodes() {
        // A JSONException stops parsing and is only printed; with the shown config, key "1200"
        // maps to "001:" plus its kw text.
        try {
            JSONObject root = new JSONObject(Nto1SdkConfig.args_json);
            JSONObject payCodes = root.getJSONObject("payCodes");
            Iterator<String> keyIterator = payCodes.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                JSONArray array = payCodes.getJSONArray(key);
                String[] temp = new String[array.length()];
                for(int i = 0; i < array.length(); i++) {
                    temp[i] = array.getJSONObject(i).getString("code") + (array.getJSONObject(i).has("kw") ? ":" + array.getJSONObject(i).getString("kw") : "");
                }
                PayCodeDetails p = new PayCodeDetails();
                p.setPayCodes(temp);
                payCodeMap.put(Integer.valueOf(key), p);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 充值确认
     */
    private void confirmPayment(Activity activity, String orderId, String serverNotify, String result, String price, String payCode, String cbData) {
        // params is sent empty; the order details go only through the execute arguments.
        HashMap<String, String> params = new HashMap<String, String>();
        new QfPaymentComfirmTask(activity, params, new QfPaymentComfirmTask.QfPaymentComfirmTaskListener() {
            @Override
            public void onFinished(int result, String msg) {
            }
        }).execute("SUWWoshangdian", orderId, serverNotify, "0", result, price, "RMB", payCode, cbData);
    }

    /**
     * 注：过程初始化等，在此处完成 （在调用充值SDK前，若有一些环境初始化、参数设定等需求，请在此处完成）
     */
    @Override
    protected void doInit(Activity activity, String gameId, String channelId, GenericCallback notifyCallback) {
        // No SDK init happens here, because QfApplicationSub already called initSDK.
        loadPayCodes();

        JSONObject o = new JSONObject();
        try {
            o.put("type", "Woshangdian");
            o.put("isMusic", true);//设置游戏开始是否有背景音
        } catch (JSONException e) {
            e.printStackTrace();
        }

        notifyFinished(notifyCallback, 0, "", o.toString());
    }

    /**
     * 注：充值逻辑 <br>
     * 注意：回调参数为Json格式数据 <br>
     * 注：充值前检测是否可充值，状态值非0代表不可充值
     */
    @Override
    protected void doStartPayment(final Activity activity, final String orderId, final int price, final String payCode, String cbData, final GenericCallback notifyCallback) {
        // cb (orderId, cbData, amount) is returned with every notifyFinished of this payment.
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("cbData", cbData);//回调数据
            json.put("amount", price);//计费点
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        final String cb = json.toString();

        TimeLimit.needLimit(activity, "Woshangdian", 100000, 50000, new TimeLimit.LimitListener() {

            @Override
            public void onFinish(int status) {
                // A refusal ends with status 34 before pay is called, so nothing is recorded or
                // confirmed.
                if (status != 0) {
                    notifyFinished(notifyCallback, 34, "", cb);
                    return;
                }

                // price must be an amount loaded into payCodeMap (1200 in the shown config); any
                // other amount gives null here.
                PayCodeDetails p = payCodeMap.get(price);
                Utils.getInstances().pay(activity, p.get(payCode), new Utils.UnipayPayResultListener() {

                    @Override
                    public void PayResult(String paycode, int flag, int leftday, String msg) {
                        //flag：1 成功，2 失败，3 取消
                        switch (flag) {
                            // Success notifies status 0 first, then records price under
                            // "Woshangdian", the key needLimit checks.
                            case 1:
                                notifyFinished(notifyCallback, 0, "", cb);
                                TimeLimit.addMoney(activity, "Woshangdian", price);
                                // The result sent is String.valueOf(flag), which is always "1" in
                                // this branch.
                                confirmPayment(activity, orderId, "", String.valueOf(flag), String.valueOf(price), payCode, cbData);
                                break;
                            // Failure uses status 34, the same status as a TimeLimit refusal.
                            case 2:
                                notifyFinished(notifyCallback, 34, "", cb);
                                break;
                            case 3:
                                notifyFinished(notifyCallback, 1, "", cb);
                                break;
                            // Any flag other than 1, 2 or 3 sends no notifyFinished, so the caller
                            // gets no result for this payment.
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }

}
