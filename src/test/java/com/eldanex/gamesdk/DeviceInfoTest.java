package com.eldanex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldanex.bridge.WLCGGame;
import com.eldanex.bridge.listener.DeviceDecodeWhiteListListener;
import com.obrevo.bussiness.config.service.WLCGPingConfigProtocol;
import com.obrevo.utils.prototol.WLCGProtocolService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    /** Without a ready game, biz data is this device's info with the container version. */
    @Test
    public void bizDataWithoutTheGameIsDeviceInfo() {
        CloudGameService service = SdkTestSupport.installed();
        // Robolectric's package manager answers null for the system feature list, which a device
        // never does; the TV answer is fixed to "not a TV" instead.
        com.obrevo.utils.WLCGDeviceUtil.INSTANCE.setModelIsTv(false);
        WLCGGame game = service.game;
        String bizData;
        try {
            service.game = null;
            service.pluginHost.game = null;
            bizData = WLCGConfig.getBizData();
        } finally {
            service.pluginHost.game = game;
            service.game = game;
        }
        assertTrue(bizData, bizData.contains("\"clientVer\":\"container_5160-20260804\""));
        assertTrue(bizData.contains("\"osCategory\":\"ANDROID\""));
    }

    /** The cached decode white list is answered at once, before any download. */
    @Test
    public void cachedWhiteListIsAnsweredFirst() {
        CloudGameService service = SdkTestSupport.installed();
        service.getStorage().save(WLCGPingConfigProtocol.DEVICE_DECODE_WHITE_LIST, "{\"H265\":[]}");
        List<String> lists = new ArrayList<>();
        WLCGProtocolService.getService(WLCGPingConfigProtocol.class).requestDeviceDecodeWhiteList(service.application, "tenant-test",
                new DeviceDecodeWhiteListListener() {
                    @Override
                    public void onSuccess(String whiteList) {
                        lists.add(whiteList);
                    }
                });
        assertEquals(List.of("{\"H265\":[]}"), lists);
        service.getStorage().remove(WLCGPingConfigProtocol.DEVICE_DECODE_WHITE_LIST);
    }

    /** A device on the H265 list that has an HEVC decoder gets H265. */
    @Test
    public void listedDeviceWithHevcDecoderGetsH265() {
        CloudGameService service = SdkTestSupport.installed();
        android.media.MediaFormat hevc = android.media.MediaFormat.createVideoFormat("video/hevc", 1920, 1080);
        org.robolectric.shadows.ShadowMediaCodecList.addCodec(org.robolectric.shadows.MediaCodecInfoBuilder.newBuilder()
                .setName("hevc.decoder").setCapabilities(org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder
                        .newBuilder().setMediaFormat(hevc).setColorFormats(new int[] {android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build()).build());
        service.getStorage().save(WLCGPingConfigProtocol.DEVICE_DECODE_WHITE_LIST,
                "{\"H265\":[{\"brand\":\"" + android.os.Build.BRAND + "\",\"model\":\"" + android.os.Build.MODEL + "\"}]}");
        assertEquals(com.obrevo.solid.entity._enum.CodecTypeEnum.H265.value, WLCGConfig.getMediaCodecType());
        service.getStorage().remove(WLCGPingConfigProtocol.DEVICE_DECODE_WHITE_LIST);
    }
}
