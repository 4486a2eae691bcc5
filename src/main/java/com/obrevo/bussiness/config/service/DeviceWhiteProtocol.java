package com.obrevo.bussiness.config.service;

import com.obrevo.solid.entity._enum.CodecTypeEnum;

/** Chooses the video codec this device decodes the stream with. */
public interface DeviceWhiteProtocol {
    CodecTypeEnum getCodecType();
}
