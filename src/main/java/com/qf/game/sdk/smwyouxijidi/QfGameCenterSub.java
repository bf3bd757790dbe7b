/*
 * Connects the game to a billing SDK through GameInterface. doInit parses the pay-code table from
 * Nto1SdkConfig into payCodeMap, remembers the channel id and reports a JSON description through
 * notifyFinished. doStartPayment first asks TimeLimit whether a payment is allowed, then looks up
 * the pay code by price, builds a local order number with getSingleOrder and calls
 * GameInterface.doBilling. The billing result becomes a notifyFinished status; on success the
 * amount is recorded with TimeLimit and a QfPaymentComfirmTask is run. payCodeMap and
 * channelIdPublic are set only in doInit, so payments rely on it having run first.
 */
package com.qf.game.sdk.smwyouxijidi;

import android.app.Activity;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.qf.game.sdk.base.GenericCallback;
import com.qf.game.sdk.base.impl.QfGameCenterBasic;
import com.qf.game.sdk.basic.task.QfPaymentComfirmTask;
import com.qf.game.sdk.basic.utils.TimeLimit;
import com.qf.pojo.sdk.inner.PayCodeDetails;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：游戏基地计费渠道的实现，负责计费SDK初始化与支付，结果通过 notifyFinished 回调
 */
public class QfGameCenterSub extends QfGameCenterBasic {

    /**
     * Maps each amount (the JSON key parsed as an integer) to its pay codes; loadPayCodes fills it
     * and doStartPayment reads it with the price.
     */
    private HashMap<Integer, PayCodeDetails> payCodeMap = new HashMap<Integer, PayCodeDetails>();

    /**
     * 说明：加载计费点信息，该处为Map封装 <br>
     * 注①：key, 金额 <br>
     * 注②：value, 计费代码（例如：001 或者 001:关键字）
     */
    private void loadPayCodes() {
        // A JSONException anywhere stops the loop and is only printed, so entries already put stay
        // and later keys are lost; a non-numeric key makes Integer.valueOf throw
        // NumberFormatException, which this catch does not handle.
        try {
            JSONObject root = new JSONObject(Nto1SdkConfig.args_json);
            JSONObject payCodes = root.getJSONObject("payCodes");
            Iterator<String> keyIterator = payCodes.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                JSONArray array = payCodes.getJSONArray(key);
                String[] temp = new String[array.length()];
                for(int i = 0; i < array.length(); i++) {
                    // Each element becomes "code" or "code:kw"; with the shown config, key "1200"
                    // yields the single entry "001:" followed by its kw text.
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
     * Channel id saved by doInit; getSingleOrder pads it to four digits and parses it inside a
     * BigInteger, so it must consist of digits.
     */
    private String channelIdPublic = "";

    /**
     * 注：过程初始化等，在此处完成 （在调用充值SDK前，若有一些环境初始化、参数设定等需求，请在此处完成）
     */
    @Override
    protected void doInit(Activity activity, String gameId, String channelId, GenericCallback notifyCallback) {
        // getSingleOrder later reads SysInfo.getUDID and getAndroidId, so SysInfo is set up here
        // before any payment.
        SysInfo.init(activity);
        channelIdPublic = channelId;
        loadPayCodes();

        GameInterface.initializeApp(activity);

        JSONObject o = new JSONObject();
        try {
            o.put("type", "Youxijidi");
            o.put("isMusic", true);//设置游戏开始是否有背景音
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Status 0 is reported even when loadPayCodes caught a JSONException, so a successful init
        // does not prove the pay codes loaded.
        notifyFinished(notifyCallback, 0, "", o.toString());
    }

    /**
     * 此接口提供了计费点以及计费金额和提供方定制扩展字段
     */
    @Override
    protected void doStartPayment(Activity activity, String productId, final int price, final String payCode, String cbData, final GenericCallback notifyCallback) {
        // cb (orderId, cbData, amount) is the payload returned with every notifyFinished of this
        // payment, whatever the outcome.
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", productId);
            json.put("cbData", cbData);//回调数据
            json.put("amount", price);//计费点
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        final String cb = json.toString();

        //充值前检测是否可充值，状态值非0代表不可充值
        TimeLimit.needLimit(activity, "Youxijidi", 100000, 20000, new TimeLimit.LimitListener() {

            @Override
            public void onFinish(int status) {
                // A refusal ends the payment with status 34 before billing, so neither
                // TimeLimit.addMoney nor the confirm task runs.
                if (status != 0) {
                    notifyFinished(notifyCallback, 34, "", cb);
                    return;
                }

                // price must be an amount loaded into payCodeMap (1200 in the shown config); any
                // other amount gives null here.
                PayCodeDetails p = payCodeMap.get(price);

                // billno is passed to doBilling and later sent as qfOrderId, which links the
                // billing call to the confirm request.
                String billno = getSingleOrder();//订单号为自定义生成
                GameInterface.doBilling(activity, true, true, p.get(payCode), billno, new GameInterface.IPayCallback() {
                    @Override
                    public void onResult(int resultCode, String billingIndex, Object obj) {
                        String result = "购买道具：[" + billingIndex + "] ";
                        // resultCode 1 maps to status 0, 2 to 34, 3 to 1 and anything else to 9,
                        // matching the success, failure, cancel and unknown texts appended to
                        // result.
                        switch (resultCode) {
                            case 1:
                                result += "成功！";
                                // The caller learns of success before the amount is recorded and
                                // confirmed; the confirm task's listener ignores its outcome.
                                notifyFinished(notifyCallback, 0, "", cb);
                                // Records price under the same key string that needLimit checks.
                                TimeLimit.addMoney(activity, "Youxijidi", price);
                                //提交支付结果
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("qfOrderId", billno);
                                params.put("serverNotify", "0");
                                // The confirm call sends productId as the order id, serverNotify
                                // "0" in both params and arguments, the SDK result code (1 here),
                                // price, "RMB", payCode and cbData.
                                new QfPaymentComfirmTask(activity, params, new QfPaymentComfirmTask.QfPaymentComfirmTaskListener() {

                                    @Override
                                    public void onFinished(int result, String msg) {
                                    }

                                }).execute("SMZYouxijidi", productId, "", "0", String.valueOf(resultCode), String.valueOf(price), "RMB", payCode, cbData);
                                break;
                            case 2:
                                notifyFinished(notifyCallback, 34, "", cb);
                                result += "失败！";
                                break;
                            case 3:
                                notifyFinished(notifyCallback, 1, "", cb);
                                result += "取消！";
                                break;
                            default:
                                notifyFinished(notifyCallback, 9, "", cb);
                                result += "未知错误！";
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Left-pads with zeros up to digit characters, e.g. ("7", 2) gives "07" and ("15", 4) gives
     * "0015"; a longer string is returned unchanged, never cut.
     */
    protected final String CompleteDigit(String orginID, int digit) {
        if (orginID.length() < digit) {
            int sub = digit - orginID.length();
            String ret = "";
            for (int j = 0; j < sub; j++)
                ret += "0";
            return ret + orginID;
        }
        return orginID;
    }

    /**
     * Takes the last two characters of the md5 of UDID plus Android id; getSingleOrder reads them
     * with radix 36.
     */
    protected final String get2Dev() {
        String origin = SysInfo.md5(SysInfo.getUDID() + SysInfo.getAndroidId());
        return origin.substring(origin.length() - 2, origin.length());
    }

    protected final String getSingleOrder() {
        //订单号：1 + UDID转62进制（左补零至9位）+ 设备码与渠道号转62进制（左补零至4位）+ 随机数转62进制（左补零至2位）
        String finalStr = "";
        // The UDID must be a decimal integer string, because new BigInteger throws
        // NumberFormatException otherwise.
        String imei = SysInfo.getUDID();
        // Gives 0 to 383; since 62 squared is 3844, the value always fits in two base-62 digits
        // (383 = 6*62 + 11), so the padded random part is exactly two digits.
        String random_str = String.valueOf((int) (Math.random() * 384));

        String random = NumCode.baseString(new BigInteger(random_str), 62);
        String str_random = CompleteDigit(random, 2);

        String f = "1";
        String str_imei = NumCode.baseString(new BigInteger(imei), 62);
        // Pads to nine digits but never truncates, so a longer base-62 UDID makes the whole order
        // number longer.
        String strimei_end = CompleteDigit(str_imei, 9);
        finalStr = f + strimei_end;

        // The two md5 characters, converted by NumCode.toTen with radix 36, are followed by the
        // four-digit channel id (channel 15 adds "0015"); that decimal string is converted to base
        // 62 and padded to four digits.
        String str_2dev62str = CompleteDigit(NumCode.baseString(new BigInteger(NumCode.toTen(get2Dev(), 36) + CompleteDigit(channelIdPublic, 4)), 62), 4);
        // Order number is "1" + UDID part + device/channel part + random part.
        String ret = finalStr + str_2dev62str + str_random;
        Log.i("QFSDK", "getSingleOrder = " + ret);
        return ret;
    }
}
