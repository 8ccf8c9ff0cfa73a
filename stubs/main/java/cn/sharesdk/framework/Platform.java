// Stand-in for ShareSDK's platform: a share target known by its name, and the parameters of a share.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform
{
    public static final int ACTION_SHARE = 9;
    private final String name;

    public Platform(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public static class ShareParams extends HashMap<String, Object>
    {
        public String getText()
        {
            return (String) get("text");
        }

        public void setText(String text)
        {
            put("text", text);
        }

        public void setUrl(String url)
        {
            put("url", url);
        }
    }
}
