/*
 * Wraps a raw HashMap of channel parameters and an optional Object array; toString prints only the
 * map, so logged parameters leave the array out.
 */
package com.brimemex.onefunction.open.bridge;

import java.util.HashMap;

public class ChannelBridgeParam
{
    private HashMap mHashMap;
    private Object[] mObjects;

    public ChannelBridgeParam(HashMap hashMap)
    {
        mHashMap = hashMap;
    }

    public HashMap getChannelBridgeParam()
    {
        return mHashMap;
    }

    public Object[] getObjects()
    {
        return mObjects;
    }

    public void setObjects(Object[] objects)
    {
        mObjects = objects;
    }

    @Override
    public String toString()
    {
        return "ChannelBridgeParam{" +
                "mHashMap=" + mHashMap +
                '}';
    }
}
