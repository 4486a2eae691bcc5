/*
 * Groups nested listener interfaces that report the results of operations back to an implementer.
 * Most of them pair a success method with a failure method that carries an int status and a String
 * message. A few instead fold both outcomes into one method that takes a flag or a status. The
 * outer interface declares no methods of its own and serves only as a namespace.
 */
package com.brimemex.onefunction.open.callback;

import com.brimemex.fatigue.cdkey.net.bean.UserActiveQualification;
import com.brimemex.fatigue.extension.net.bean.UserIpInfo;
import com.brimemex.fatigue.redeem.net.bean.UserRoleInfoResult;

import java.util.List;

public interface IExtensionCallback {

    ////////////////////////////////////////////
    //历史扩展
    ////////////////////////////////////////////
    public interface IExchangeActCodeCallback {
        void onExchangeSuccess();

        void onExchangeFail(int status, String msg);
    }

    public interface IQueryActCodeCallback {
        /**
         * The result flag is separate from status, so a query that completes successfully can
         * still report false.
         */
        void onQuerySuccess(boolean result, int status, String msg);

        void onQueryFail(int status, String msg);
    }

    public interface IQueryUserActiveQualificationCallback {
        void onQuerySuccess(UserActiveQualification result);

        void onQueryFail(int status, String msg);
    }


    ////////////////////////////////////////////
    //新功能扩展如下
    ////////////////////////////////////////////

    //0获取用户代理信息
    public interface IGetUserIpCallback {
        void onQuerySuccess(UserIpInfo result);

        void onQueryFail(int status, String msg);
    }

    //  1 获取用户角色信息列表接口
    public interface IGetUserRoleInfoCallback {

        /**
         * Success and failure both arrive through this one method, so implementers must check
         * status before using listInfo.
         */
        void onGetUserRoleInfo(int status, String msg, List<UserRoleInfoResult.UserRoleInfoBean> listInfo);
    }


    // 2 获取兑换码是否合法
    public interface IVerifyRedeemCallback {

        public void verifyRedeem(boolean isSuccess, String  msg);
    }


    // 4、SDK防沉迷认证接口 失败回调 ；CDKEY认证结束，如：CDKEY认证通过，

    public interface IOpenCdkeyCetifyCallback {

         void cdkeyFail(int status,String msg);

         /**
          * Unlike the other pairs, the pass branch also receives a status and message, not just
          * the failure branch.
          */
         void cdkeyPass(int status,String msg);


    }

    // 5 用户服务条款弹窗点击回调

    public interface IUserTermCallback {
        void agree();

        void disagree();
    }

    // 6 扫描外部H5获得数据回调
    public interface IScanResultCallback {
        /**
         * Both values arrive as raw strings, and the implementer is left to interpret type and
         * content.
         */
        void onScanResult(String type, String content);
    }

    // 7 扫描登录回调接口

    public interface IScanLoginCallback {
        void iScanLoginCallback(boolean isSuccess);
    }
}
