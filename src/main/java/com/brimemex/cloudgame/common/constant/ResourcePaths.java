/*
 * Asset directory and file names of the custom skin and font files.
 */
package com.brimemex.cloudgame.common.constant;

public class ResourcePaths {
    public static final String SKIN_DIR = "skins";
    public static final String SKIN_FILE = "wm_custom_ui.skin";
    public static final String FONT_DIR = "fonts";
    public static final String FONT_FILE = "wm_custom_font.ttf";
}
