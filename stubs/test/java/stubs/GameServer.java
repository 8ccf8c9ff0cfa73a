package stubs;

import cn.uc.gamesdk.UCGameSdk;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

// Plain stand-in for the game's own server (not rebuilt): HTTP on 127.0.0.1 at a
// port the run picks, answering the routes the app calls.
public class GameServer
{
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;
    public final File files;
    // cpOrderId -> {status, jewel}
    private final Map<String, int[]> orders = new ConcurrentHashMap<>();

    public GameServer(File files) throws IOException
    {
        this.files = files;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.createContext("/cut/", this::cut);
        server.start();
    }

    public String base()
    {
        return "http://127.0.0.1:" + port();
    }

    public int port()
    {
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException
    {
        try
        {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String raw = ex.getRequestURI().getRawQuery();
            requests.add(method + " " + ex.getRequestURI().getRawPath() + (raw == null ? "" : "?" + raw));
            Map<String, String> query = parseQuery(raw);
            if (method.equals("GET") && path.equals("/x/2/server/time"))
            {
                JSONObject data = new JSONObject().put("time", System.currentTimeMillis() / 1000);
                sendJson(ex, new JSONObject().put("ret", 0).put("data", data));
            }
            else if (method.equals("GET") && path.equals("/x/2/url/get"))
            {
                String n = query.get("plat_type");
                JSONObject data = new JSONObject()
                        .put("download", base() + "/download/" + n)
                        .put("laiwang", base() + "/share/laiwang/" + n)
                        .put("weibo", base() + "/share/weibo/" + n)
                        .put("wechat", base() + "/share/wechat/" + n);
                sendJson(ex, new JSONObject().put("ret", 0).put("data", data));
            }
            else if (method.equals("GET") && path.equals("/x/2/user/uc/verify"))
            {
                sendJson(ex, new JSONObject().put("ret", 0).put("data", session(query.get("sid"))));
            }
            else if (method.equals("POST") && path.equals("/cp/account.verifySession"))
            {
                JSONObject body = new JSONObject(readBody(ex));
                sendJson(ex, session(body.getJSONObject("data").optString("sid")));
            }
            else if (method.equals("POST") && path.equals("/x/2/order/uc/deal"))
            {
                JSONObject data = new JSONObject(readBody(ex)).getJSONObject("data");
                int status = "S".equals(data.optString("orderStatus")) ? 1 : 9;
                int jewel = (int) Float.parseFloat(data.getString("amount"));
                orders.put(data.getString("cpOrderId"), new int[] {status, jewel});
                send(ex, 200, "text/plain; charset=utf-8", "SUCCESS".getBytes(StandardCharsets.UTF_8));
            }
            else if (method.equals("GET") && path.equals("/x/2/order/360/check"))
            {
                // An order id never posted reads as status 0 with 0 jewels; a posted one reads 1
                // where orderStatus was "S", else 9, with the amount truncated, e.g. "6.9" gives 6
                // jewels.
                int[] order = orders.getOrDefault(query.get("order_id"), new int[] {0, 0});
                JSONObject data = new JSONObject().put("status", order[0]).put("jewel", order[1]);
                sendJson(ex, new JSONObject().put("ret", 0).put("data", data));
            }
            else if (method.equals("GET") && path.startsWith("/files/"))
            {
                sendFile(ex, new File(files, path.substring("/files/".length())), "chunked".equals(query.get("send")));
            }
            else
            {
                ex.sendResponseHeaders(404, -1);
            }
        }
        catch (JSONException e)
        {
            ex.sendResponseHeaders(400, -1);
        }
        finally
        {
            ex.close();
        }
    }

    private static JSONObject session(String sid) throws JSONException
    {
        String[] account = UCGameSdk.accountOfSession(sid);
        JSONObject answer = new JSONObject().put("id", System.currentTimeMillis());
        if (account == null)
        {
            return answer.put("state", new JSONObject().put("code", 10).put("msg", "invalid sid"));
        }
        answer.put("state", new JSONObject().put("code", 1).put("msg", "ok"));
        return answer.put("data", new JSONObject().put("accountId", account[0]).put("nickName", account[1]));
    }

    /** Sends the first half of a file in chunks, then drops the connection as a failing network does. */
    private void cut(HttpExchange ex) throws IOException
    {
        byte[] bytes = Files.readAllBytes(new File(files, ex.getRequestURI().getPath().substring("/cut/".length())).toPath());
        ex.sendResponseHeaders(200, 0);
        ex.getResponseBody().write(bytes, 0, bytes.length / 2);
        ex.getResponseBody().flush();
        throw new IOException("connection dropped");
    }

    private static void sendFile(HttpExchange ex, File file, boolean chunked) throws IOException
    {
        if (!file.isFile())
        {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        long len = file.length();
        String range = ex.getRequestHeaders().getFirst("Range");
        // Only an open range "bytes=N-" is honoured; any other Range header, such as "bytes=0-99",
        // gets the whole file with 200. E.g. a 1000-byte file asked from "bytes=400-" sends 600
        // bytes, 206 and Content-Range "bytes 400-999/1000".
        boolean partial = range != null && range.startsWith("bytes=") && range.endsWith("-");
        long start = partial ? Long.parseLong(range.substring(6, range.length() - 1).trim()) : 0;
        byte[] bytes = new byte[(int) (len - start)];
        try (RandomAccessFile in = new RandomAccessFile(file, "r"))
        {
            in.seek(start);
            in.readFully(bytes);
        }
        if (partial)
        {
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (len - 1) + "/" + len);
        }
        if (chunked)
        {
            ex.sendResponseHeaders(partial ? 206 : 200, 0); // no Content-Length
            ex.getResponseBody().write(bytes);
            return;
        }
        send(ex, partial ? 206 : 200, "application/octet-stream", bytes);
    }

    private static void sendJson(HttpExchange ex, JSONObject json) throws IOException
    {
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException
    {
        ex.getResponseHeaders().set("Content-Type", type);
        // a length of 0 would mean chunked; -1 sends Content-Length: 0
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody())
        {
            out.write(bytes);
        }
    }

    private static String readBody(HttpExchange ex) throws IOException
    {
        try (InputStream in = ex.getRequestBody())
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    private static Map<String, String> parseQuery(String raw)
    {
        Map<String, String> query = new HashMap<>();
        if (raw == null)
        {
            return query;
        }
        for (String pair : raw.split("&"))
        {
            int eq = pair.indexOf('=');
            if (eq > 0)
            {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
