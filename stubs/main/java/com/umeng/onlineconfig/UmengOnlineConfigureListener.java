// Stand-in for Umeng online config's listener: it receives the parameters after an update.
package com.umeng.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener
{
    void onDataReceived(JSONObject data);
}
