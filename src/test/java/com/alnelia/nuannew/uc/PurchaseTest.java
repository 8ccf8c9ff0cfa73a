/*
 * Purchase tests. A paid UC order is posted to the server's deal path, checked by order id and
 * granted to the engine. An order whose deal has status F grants nothing. The pay signature must
 * equal the sorted-pairs MD5 of ConsumeTokenGenerater.sign.
 */
package com.alnelia.nuannew.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSdk;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class PurchaseTest extends AppCase
{
    @Test
    public void paidOrderIsPolledAndGranted() throws Exception
    {
        launch();
        // Makes the UC SDK shadow answer the payment as paid.
        UCGameSdk.defaultSdk().answerPaid(true);
        app.startIAP("t", 102, 6, 1);
        assertTrue(settle(12000, () -> called("iapSuccess(")));
        assertTrue(request("POST /x/2/order/uc/deal") != null);
        // The order is then checked by its id, 102 from the startIAP call.
        assertTrue(request("GET /x/2/order/360/check?order_id=102") != null);
    }

    @Test
    public void unpaidOrFailedOrderGrantsNothing() throws Exception
    {
        launch();
        HttpURLConnection deal = (HttpURLConnection) new URL(server.base() + "/x/2/order/uc/deal").openConnection();
        deal.setDoOutput(true);
        // Posts a deal with status F for order 202 straight to the server.
        deal.getOutputStream().write("{\"data\":{\"cpOrderId\":\"202\",\"amount\":\"6.0\",\"orderStatus\":\"F\"}}"
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(200, deal.getResponseCode());
        // Cleared so that only requests from the purchase below count.
        server.requests.clear();
        app.startIAP("t", 201, 6, 1);
        // Starts a check of order 202, whose recorded deal has status F.
        new CheckIapTask(app, 6, 202, 1);
        // For 6.5 s neither a deal post nor a check of order 201 may appear.
        assertFalse(settle(6500, () -> request("POST /x/2/order/uc/deal") != null
                || request("GET /x/2/order/360/check?order_id=201") != null));
        assertTrue(toasted("交易失败"));
        assertFalse(called("iapSuccess("));
    }

    @Test
    public void paySignIsMd5OfSortedPairsThenApiKey()
    {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("notifyUrl", "http://h/deal");
        params.put("amount", "6.0");
        params.put("cpOrderId", "7");
        // Keys are sorted, so the insertion order notifyUrl, amount, cpOrderId becomes amount,
        // cpOrderId, notifyUrl.
        assertEquals(AndroidUtils.MD5Test("amount=6.0cpOrderId=7notifyUrl=http://h/deal" + UCSdkConfig.apiKey),
                ConsumeTokenGenerater.sign(params));
    }
}
