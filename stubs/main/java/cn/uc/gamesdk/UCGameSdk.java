// Stand-in for the UC game SDK, a sign-in and billing service that is not rebuilt. Events go to the
// registered receivers' @Subscribe(event = N) methods on the main thread. The account that login
// signs in is the run's system properties "uc.accountId" and "uc.nickName". Pay answers unpaid
// (the user left payment) unless a test's own call to answerPaid(true) makes it pay: then it posts
// the order to the notifyUrl it was given before it tells the receivers.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class UCGameSdk
{
    private static final UCGameSdk INSTANCE = new UCGameSdk();
    private static final Map<String, String[]> sessions = new ConcurrentHashMap<String, String[]>();
    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<SDKEventReceiver>();
    private boolean initialised;
    private boolean paid;
    private String sid;
    public SDKParams roleData;

    public static UCGameSdk defaultSdk()
    {
        return INSTANCE;
    }

    /** The account {accountId, nickName} of a session id that login issued, or null. */
    public static String[] accountOfSession(String sid)
    {
        return sid == null ? null : sessions.get(sid);
    }

    /** Only a test calls this: pay then answers paid. */
    public void answerPaid(boolean paid)
    {
        this.paid = paid;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver)
    {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver)
    {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException
    {
        // params are not read here, so no game settings are checked; the real UC SDK takes the
        // game's parameters from them when it starts.
        if (activity == null)
        {
            throw new AliLackActivityException();
        }
        initialised = true;
        send(1);
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException
    {
        if (!initialised)
        {
            throw new AliNotInitException();
        }
        if (activity == null)
        {
            throw new AliLackActivityException();
        }
    }

    public void login(Activity activity, SDKParams params)
            throws AliLackActivityException, AliNotInitException
    {
        check(activity);
        // This stub makes the sid locally and reports success at once without a sign-in screen; in
        // the real SDK the user signs in through UC's interface and the sid comes from UC's
        // servers.
        sid = UUID.randomUUID().toString();
        sessions.put(sid, new String[] {System.getProperty("uc.accountId", "10001"),
                System.getProperty("uc.nickName", "player")});
        send(4, sid);
    }

    public void logout(Activity activity, SDKParams params)
            throws AliLackActivityException, AliNotInitException
    {
        check(activity);
        if (sid != null)
        {
            sessions.remove(sid);
            sid = null;
        }
    }

    public void submitRoleData(Activity activity, SDKParams params)
            throws AliLackActivityException, AliNotInitException
    {
        check(activity);
        // This stub only keeps the role data in roleData, while the real SDK sends it on to UC.
        roleData = params;
    }

    public void exit(Activity activity, SDKParams params)
            throws AliLackActivityException, AliNotInitException
    {
        check(activity);
        new AlertDialog.Builder(activity).setMessage("确定退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        send(15);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        send(16);
                    }
                }).show();
    }

    public void pay(Activity activity, final SDKParams params)
            throws AliLackActivityException, AliNotInitException
    {
        check(activity);
        final String cpOrderId = params.get("cpOrderId", "");
        final String amount = params.get("amount", "0");
        // The order id is built here from the game's own id, with pay way 0 and no pay-way name,
        // whereas the real SDK takes these from UC's payment.
        final OrderInfo order = new OrderInfo("UC" + cpOrderId, Float.parseFloat(amount), 0, "");
        if (!paid)
        {
            send(8, order);
            return;
        }
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    JSONObject data = new JSONObject();
                    data.put("orderId", order.getOrderId());
                    data.put("cpOrderId", cpOrderId);
                    data.put("amount", amount);
                    data.put("orderStatus", "S");
                    data.put("callbackInfo", params.get("callbackInfo", ""));
                    data.put("accountId", params.get("accountId", ""));
                    JSONObject notice = new JSONObject();
                    notice.put("data", data);
                    notice.put("sign", params.get("sign", ""));
                    HttpURLConnection conn = (HttpURLConnection) new URL(
                            params.get("notifyUrl", "")).openConnection();
                    conn.setDoOutput(true);
                    OutputStream out = conn.getOutputStream();
                    out.write(notice.toString().getBytes("UTF-8"));
                    out.close();
                    conn.getResponseCode();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                send(7, order);
                send(8, order);
            }
        }).start();
    }

    private void send(final int event, final Object... args)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            public void run()
            {
                for (SDKEventReceiver receiver : receivers)
                {
                    for (Method method : receiver.getClass().getDeclaredMethods())
                    {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe != null && subscribe.event() == event)
                        {
                            try
                            {
                                method.setAccessible(true);
                                method.invoke(receiver, args);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }
}
