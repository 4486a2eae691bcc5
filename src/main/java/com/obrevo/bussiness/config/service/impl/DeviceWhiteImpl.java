/*
 * Picks the stream codec from a cached white list and the device's own decoders. The list is read
 * as JSON from local storage, its H265 entries are matched against Build.MODEL and Build.BRAND,
 * and only then is the codec list scanned for an HEVC decoder. Every path that cannot confirm both
 * falls back to H264.
 */
package com.obrevo.bussiness.config.service.impl;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.text.TextUtils;

import com.eldanex.gamesdk.CloudGameService;
import com.obrevo.bussiness.config.service.DeviceWhiteProtocol;
import com.obrevo.bussiness.config.service.WLCGPingConfigProtocol;
import com.obrevo.solid.entity.DeviceModeEntity;
import com.obrevo.solid.entity.DeviceWhiteEntity;
import com.obrevo.solid.entity._enum.CodecTypeEnum;
import com.obrevo.storage.StorageProtol;
import com.obrevo.storage.WLStorageFactory;
import com.obrevo.utils.WLCGGsonUtils;
import com.obrevo.utils.log.WLLog;

import java.util.List;

/**
 * H265 when this device is on the H265 list of the cached decode white list and has an HEVC
 * decoder; H264 otherwise.
 */
public class DeviceWhiteImpl implements DeviceWhiteProtocol {
    private static final String TAG = "DeviceWhiteImpl";

    @Override
    public CodecTypeEnum getCodecType() {
        // Without the application object no storage can be opened, so the choice falls back to
        // H264.
        if (CloudGameService.getInstance().application == null) {
            return CodecTypeEnum.H264;
        }
        StorageProtol storage = WLStorageFactory.getInstance()
                .getStorageProtocol(CloudGameService.getInstance().application, "wl_hotfix_sdk");
        String json = storage.getString(WLCGPingConfigProtocol.DEVICE_DECODE_WHITE_LIST);
        // An empty or missing string skips parsing and counts as having no list.
        DeviceWhiteEntity entity = TextUtils.isEmpty(json) ? null : WLCGGsonUtils.parseObject(json, DeviceWhiteEntity.class);
        // The && order means the MediaCodecList scan runs only for devices already on the list.
        if (entity != null && listed(entity.getH265()) && hasDecoder(CodecTypeEnum.H265.mimeType)) {
            WLLog.d(TAG, "device is on the H265 white list");
            return CodecTypeEnum.H265;
        }
        return CodecTypeEnum.H264;
    }

    private static boolean listed(List<DeviceModeEntity> devices) {
        if (devices == null) {
            return false;
        }
        for (DeviceModeEntity device : devices) {
            // The model must be equal exactly, case included; a null brand matches any brand, and
            // otherwise the brand is compared ignoring case, so an entry with model "X1" and brand
            // null matches every "X1".
            if (device != null && TextUtils.equals(device.model, Build.MODEL)
                    && (device.brand == null || device.brand.equalsIgnoreCase(Build.BRAND))) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasDecoder(String mimeType) {
        // Encoders are skipped because only decoding matters here; MIME types are compared
        // ignoring case.
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    return true;
                }
            }
        }
        return false;
    }
}
