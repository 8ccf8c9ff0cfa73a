/*
 * Static UC SDK settings; ConsumeTokenGenerater reads gameId and apiKey from here.
 */
package com.alnelia.nuannew.uc;

public class UCSdkConfig {
	public static int cpId = 0;
	public static int gameId = 0;
	public static int serverId = 0;
	public static boolean debugMode = false;
	public static String apiKey = "YOUR_UC_API_KEY";
}
