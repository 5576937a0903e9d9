/*
 * Checks the player's balance off the main thread before charging, then either charges at once or
 * opens YSDK's recharge screen. onPreExecute may show a loading dialog. doInBackground takes the
 * order and zone ids from its arguments and leaves the signed query to Tsdk.reqCharge.
 * onPostExecute compares the answer's balance with price times ratio. doInBackground has to run
 * first, because onPostExecute and the recharge call read the orderId and zoneId it stores.
 */
package com.sdk.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.widget.XxLoadingDialog;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * Run with (request type, order id, zone id). Queries the player's balance on the query URL; when
 * it covers the price times the ratio the charge goes on at once, otherwise YSDK's recharge opens
 * and YSDKCallback hears how it ended.
 */
public class QueryReqTask extends AsyncTask<String, Void, String> {

    private final boolean showTip;
    private final int ratio;
    private final XXPayParams payData;
    private final boolean fixedPay;
    private final String coinIconName;
    private String zoneId;
    private String orderId;

    /**
     * The URLs, tokens and request types are the ones Tsdk holds: the query goes through
     * Tsdk.reqCharge, which signs them.
     */
    public QueryReqTask(boolean showTip, String serverId, String payUrl, int payReqType, int queryReqType,
                        String queryUrl, String openId, String openKey, String pf, String pfKey,
                        String payToken, String accessToken, int ratio, XXPayParams payData,
                        boolean multiServers, Boolean fixedPay, String coinIconName) {
        this.showTip = showTip;
        this.ratio = ratio;
        this.payData = payData;
        // The Boolean argument is unboxed into a primitive here, so it must not be null.
        this.fixedPay = fixedPay;
        this.coinIconName = coinIconName;
    }

    @Override
    protected void onPreExecute() {
        if (showTip) {
            XxLoadingDialog.showDialogForLoading(XXSDK.getInstance().getContext(), "正在查询,请稍候...", true);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        orderId = params[1];
        zoneId = params[2];
        // params[0] is the request type as text. A non-numeric value throws NumberFormatException
        // on the worker thread.
        return Tsdk.getInstance().reqCharge(Integer.parseInt(params[0]), orderId, zoneId);
    }

    @Override
    protected void onPostExecute(String queryResult) {
        Log.i("xinxin", "balance query : " + queryResult);
        XxLoadingDialog.cancelDialogForLoading();
        // The float product is truncated: a price of 6.0 with ratio 10 gives 60, while 0.99 times
        // 10, about 9.9, gives 9.
        int amount = (int) (payData.getPrice() * ratio);
        // The balance stays 0 when the answer can't be parsed, lacks a numeric field, or its state
        // is not 1.
        int balance = 0;
        try {
            JSONObject answer = new JSONObject(queryResult);
            if (answer.getInt("state") == 1) {
                balance = answer.getInt("balance");
            }
        } catch (Exception e) {
            Log.e("xinxin", "balance query failed : " + e);
        }
        // A balance equal to the amount counts as enough.
        if (balance >= amount) {
            Tsdk.getInstance().chargeWhenPaySuccess();
            return;
        }
        // The amount goes as its decimal text, for example "60". The third argument is true only
        // when the payment is not fixed.
        YSDKApi.recharge(zoneId, String.valueOf(amount), !fixedPay, coinIcon(), orderId, new YSDKCallback());
    }

    /**
     * coinIconName must name a drawable in the app's own package: for an unknown name
     * getIdentifier gives 0 and no bitmap is decoded. The icon is sent as PNG bytes at quality
     * 100.
     */
    private byte[] coinIcon() {
        Context context = XXSDK.getInstance().getContext();
        int id = context.getResources().getIdentifier(coinIconName, "drawable", context.getPackageName());
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), id);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }
}
