/*
 * Connects the game to a billing SDK through EgamePay. doInit parses the pay-code table from
 * Nto1SdkConfig into payCodeMap, calls EgamePay.init and reports a JSON description with status 0.
 * doStartPayment asks TimeLimit whether a payment is allowed, looks up the pay code by price and
 * passes it to EgamePay.pay as toolsAlias. The listener's cancel, failure and success methods each
 * call notifyFinished with the same JSON payload; only success records the amount and runs
 * confirmPayment. payCodeMap is filled only in doInit, so payments rely on it having run first.
 */
package com.qf.game.sdk.stwaiyouxi;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.qf.game.sdk.base.GenericCallback;
import com.qf.game.sdk.base.impl.QfGameCenterBasic;
import com.qf.game.sdk.basic.task.QfPaymentComfirmTask;
import com.qf.game.sdk.basic.utils.TimeLimit;
import com.qf.pojo.sdk.inner.PayCodeDetails;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：爱游戏计费渠道的实现，负责计费SDK初始化与支付，结果通过 notifyFinished 回调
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
     * 注②：value, 计费代码（例如：TOOL1 或者 TOOL1:关键字）
     */
    private void loadPayCodes() {
        // A JSONException stops parsing and is only printed, keeping entries already put; a
        // non-numeric key throws NumberFormatException, which is not caught here.
        try {
            JSONObject root = new JSONObject(Nto1SdkConfig.args_json);
            JSONObject payCodes = root.getJSONObject("payCodes");
            Iterator<String> keyIterator = payCodes.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                JSONArray array = payCodes.getJSONArray(key);
                String[] temp = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    // With the shown config, key "1200" yields the single entry "TOOL1:" followed
                    // by its kw text; an element without kw yields just its code.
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
        // params is sent empty; all order details go through the execute arguments: channel tag,
        // orderId, serverNotify, "0", result, price, "RMB", payCode, cbData.
        HashMap<String, String> params = new HashMap<String, String>();
        new QfPaymentComfirmTask(activity, params, new QfPaymentComfirmTask.QfPaymentComfirmTaskListener() {
            @Override
            public void onFinished(int result, String msg) {
            }
        }).execute("STWAiyouxi", orderId, serverNotify, "0", result, price, "RMB", payCode, cbData);
    }

    /**
     * 注：过程初始化等，在此处完成 （在调用充值SDK前，若有一些环境初始化、参数设定等需求，请在此处完成）
     */
    @Override
    protected void doInit(Activity activity, String gameId, String channelId, GenericCallback notifyCallback) {
        // Pay codes are loaded before EgamePay.init, and the init result is reported with status 0
        // even if parsing failed.
        loadPayCodes();

        EgamePay.init(activity);

        JSONObject o = new JSONObject();
        try {
            o.put("type", "Aiyouxi");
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
    protected void doStartPayment(final Activity activity, final String orderId, final int price, String payCode, String cbData, final GenericCallback notifyCallback) {
        // cb (orderId, cbData, amount) is returned with every notifyFinished of this payment,
        // whatever the outcome.
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("cbData", cbData);//回调数据
            json.put("amount", price);//计费点
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        final String cb = json.toString();

        // The key "Aiyouxi" is the same one addMoney uses after success, so recorded amounts feed
        // this check.
        TimeLimit.needLimit(activity, "Aiyouxi", 50000, 20000, new TimeLimit.LimitListener() {

            @Override
            public void onFinish(int status) {
                // A refusal ends with status 34 before EgamePay.pay, so nothing is recorded or
                // confirmed.
                if (status != 0) {
                    notifyFinished(notifyCallback, 34, "", cb);
                    return;
                }

                // price must be an amount loaded into payCodeMap (1200 in the shown config); any
                // other amount gives null here.
                PayCodeDetails p = payCodeMap.get(price);

                HashMap<String, String> payMent = new HashMap<String, String>();
                // Only toolsAlias goes to the SDK; orderId and price are not in payMent.
                payMent.put("toolsAlias", p.get(payCode));
                EgamePay.pay(activity, payMent, new EgamePayListener() {
                    // Cancel maps to status 1 with a message.
                    @Override
                    public void payCancel(Map<String, String> params) {
                        //支付取消
                        notifyFinished(notifyCallback, 1, "道具支付已取消", cb);
                    }

                    // Failure maps to status 34, the same status as a TimeLimit refusal; the SDK
                    // errorCode appears only in the message.
                    @Override
                    public void payFailed(Map<String, String> params, int errorCode) {
                        //支付失败
                        notifyFinished(notifyCallback, 34, "道具支付失败：错误代码：" + errorCode, cb);
                    }

                    // The caller is notified first; then price is recorded under "Aiyouxi" and
                    // confirmPayment sends serverNotify "" and result "0".
                    @Override
                    public void paySuccess(Map<String, String> params) {
                        //支付成功
                        notifyFinished(notifyCallback, 0, "道具支付成功", cb);
                        TimeLimit.addMoney(activity, "Aiyouxi", price);
                        confirmPayment(activity, orderId, "", "0", String.valueOf(price), payCode, cbData);
                    }
                });
            }
        });
    }
}
