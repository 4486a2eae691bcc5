/*
 * Integer communication codes, all distinct, in the 30001–30015 range plus SEND_CMD_PARAMS at
 * 31000.
 */
package com.obrevo.solid.entity.constant;

public interface WLCGSDKCommunicationCode {
    int AUDIO_VIDEO_STATE_FROM_GS = 30001;

    //视频超分失败
    int SUPER_RESOLUTION_FAILED_20 = 30013;
    /**
     * Declared after 30013 but numbered lower, so source order carries no meaning.
     */
    int SUPER_RESOLUTION_FORMAT_CHANGED = 30012;
    int SUPER_RESOLUTION_INIT_OPENGL_ERROR = 30015;
    int SEND_CMD_PARAMS = 31000;
    /*
        手柄/键盘鼠标连接信息，{"deviceType": "joystick", state:true}
     */
    int DEVICE_STATE_FROM_GS = 30002;
    int RESIZE_CALLBACK = 30010;
    int RESIZE_NOT_RESPONSE = 30011;
}
