/*
 * Signs request parameters and verifies a UC session id by posting signed JSON to a verify
 * endpoint whose URL comes from online configuration. generateConsumeToken builds a body of id,
 * data, game and sign, where sign is the MD5 of data's sorted pairs plus the API key, and returns
 * the raw response text.
 */
package com.alnelia.nuannew.uc;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class ConsumeTokenGenerater {
	/**
	 * 签名：按key排序的key=value依次拼接，再加上apiKey，取MD5
	 */
	public static String sign(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		// Copying into a TreeMap orders keys lexically, and pairs are joined with no separator.
		// For example, {notifyUrl=x, amount=6.0} gives amount=6.0notifyUrl=x before the key is
		// appended.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return AndroidUtils.MD5Test(sb.toString() + UCSdkConfig.apiKey);
	}

	/**
	 * 本地认证：向UC的会话校验接口(在线参数ucverifyurl)校验sid，返回其应答，data中为nickName和accountId
	 */
	public static String generateConsumeToken(String sid) throws Exception {
		Map<String, String> signParams = new HashMap<String, String>();
		signParams.put("sid", sid);
		JSONObject game = new JSONObject();
		game.put("gameId", UCSdkConfig.gameId);
		JSONObject request = new JSONObject();
		request.put("id", System.currentTimeMillis());
		request.put("data", new JSONObject(signParams));
		request.put("game", game);
		// The signature covers only the data pairs, here just sid; id and game are sent unsigned.
		request.put("sign", sign(signParams));
		HttpURLConnection conn = (HttpURLConnection) new URL(NuanNuanNew.umengGetConfigString(
				"ucverifyurl", "http://sdk.9game.cn/cp/account.verifySession")).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json");
		OutputStream os = conn.getOutputStream();
		os.write(request.toString().getBytes("UTF-8"));
		os.close();
		// An HTTP error status makes getInputStream throw, so the caller gets an exception rather
		// than an error body.
		return NuanNuanNew.readInStream(conn.getInputStream());
	}
}
