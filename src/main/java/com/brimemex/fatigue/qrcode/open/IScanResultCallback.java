package com.brimemex.fatigue.qrcode.open;

/**
 * 快速扫码的结果回调
 */
public interface IScanResultCallback {
    /**
     * 扫码的结果
     * @param qrValue 扫码识别的二维码字符串
     * @param msg 接口返回的消息
     */
    void onScanResult(String qrValue, String msg);
}
