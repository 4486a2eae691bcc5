/*
 * Holds a game player's uid, token, server, role, level and VIP level. The nested Builder collects
 * the values with chained setters, and build hands the builder to the private constructor, which
 * copies each field. OneFunctionSDK passes the result to both sub-APIs and logs its toString text.
 */
package com.brimemex.onefunction.open.bean;

/**
 *   游戏 用户信息 实体类
 */
public class GameUserInfo
{

    /**
     * These fields are public and not final, so they can still be changed after build.
     */
    public String uid;//游戏uid
    public String token;//游戏 用户token
    /**
     * Stays 0 if the builder's setServerId was never called.
     */
    public int serverId;//游戏 玩家所属服务器Id
    public String roleId;//游戏玩家角色Id
    public String lv;//游戏玩家角色等级
    public String vip;//游戏玩家角色 vip等级

    private GameUserInfo(Builder builder)
    {
        uid = builder.uid;
        token = builder.token;
        serverId = builder.serverId;
        roleId = builder.roleId;
        lv = builder.lv;
        vip = builder.vip;
    }

    /**
     * Every value is wrapped in quotes, serverId included, and lv and vip are labelled roleLevel
     * and roleVip; unset strings print as null.
     */
    @Override
    public String toString()
    {
        return "GameUserInfo{" +
                "\n\tuid='" + uid + '\'' +
                ", \n\ttoken='" + token + '\'' +
                ", \n\tserverId='" + serverId + '\'' +
                ", \n\troleId='" + roleId + '\'' +
                ", \n\troleLevel='" + lv + '\'' +
                ", \n\troleVip='" + vip + '\'' +
                "\n}";
    }

    public static class Builder//建造者模式
    {
        private String uid;//游戏uid
        private String token;//游戏 用户token
        private int serverId;//游戏 玩家所属服务器Id
        private String roleId;//游戏玩家角色Id
        private String lv;//游戏玩家角色等级
        private String vip;//游戏玩家角色 vip等级

        /**
         * Checks no field; each call returns a new object from the builder's current state, so one
         * builder can produce several objects.
         */
        public GameUserInfo build()
        {
            return new GameUserInfo(this);
        }


        public Builder setLv(String lv)
        {
            this.lv = lv;
            return this;
        }

        public Builder setRoleId(String roleId)
        {
            this.roleId = roleId;
            return this;
        }

        public Builder setServerId(int serverId)
        {
            this.serverId = serverId;
            return this;
        }


        public Builder setToken(String token)
        {
            this.token = token;
            return this;
        }


        public Builder setUid(String uid)
        {
            this.uid = uid;
            return this;
        }

        public Builder setVip(String vip)
        {
            this.vip = vip;
            return this;
        }

    }
}
