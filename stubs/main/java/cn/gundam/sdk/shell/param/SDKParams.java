// Stand-in for the UC game SDK's named parameters.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object>
{
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue)
    {
        return containsKey(key) ? (T) get(key) : defaultValue;
    }
}
