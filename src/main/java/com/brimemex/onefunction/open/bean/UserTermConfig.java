/*
 * Bundles the game's callbacks for agreeing to and rejecting the user terms, its main Activity
 * class and its orientation. The nested Builder sets these with chained setters, and build copies
 * them into the public fields through the private constructor.
 */
package com.brimemex.onefunction.open.bean;

import com.brimemex.onefunction.open.callback.IAgreeUserTermCallback;
import com.brimemex.onefunction.open.callback.IDisAgreeUserTermCallback;

public class UserTermConfig
{
    /**
     * 游戏同意用户协议回调
     */
    public IAgreeUserTermCallback iAgreeUserTermCallback;

    /**
     * 游戏不同意用户协议回调
     */
    public IDisAgreeUserTermCallback iDisAgreeUserTermCallback;

    /**
     * 游戏主Activity 类
     */
    public Class<?> gameActivityClass;

    /**
     * 该游戏是竖屏游戏（如果游戏方向是横屏，需要设置该字段为false）
     */
    public boolean isPortrait;

    private UserTermConfig(Builder builder)
    {
        iAgreeUserTermCallback = builder.iAgreeUserTermCallback;
        iDisAgreeUserTermCallback = builder.iDisAgreeUserTermCallback;
        gameActivityClass = builder.gameActivityClass;
        isPortrait = builder.isPortrait;
    }

    /**
     * The callback fields are public and can be assigned directly, while gameActivityClass and
     * isPortrait are package-private and can be set from outside the package only through the
     * setters.
     */
    public static class Builder
    {
        public IAgreeUserTermCallback iAgreeUserTermCallback;
        public IDisAgreeUserTermCallback iDisAgreeUserTermCallback;
        Class<?> gameActivityClass;
        /**
         * Defaults to false, which means landscape, so a portrait game has to call
         * setIsPortrait(true).
         */
        boolean isPortrait;

        /**
         * No checks are made; callbacks or an activity class that were never set stay null.
         */
        public UserTermConfig build()
        {
            return new UserTermConfig(this);
        }

        public Builder setAgreeUserTermCallback(IAgreeUserTermCallback agreeUserTermCallback)
        {
            iAgreeUserTermCallback = agreeUserTermCallback;
            return this;
        }

        public Builder setDisAgreeUserTermCallback(IDisAgreeUserTermCallback disAgreeUserTermCallback)
        {
            iDisAgreeUserTermCallback = disAgreeUserTermCallback;
            return this;
        }

        public Builder setGameActivityClass(Class<?> gameActivityClasst)
        {
            gameActivityClass = gameActivityClasst;
            return this;
        }

        public Builder setIsPortrait(boolean isPortraitt)
        {
            isPortrait = isPortraitt;
            return this;
        }
    }

}
