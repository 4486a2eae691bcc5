package com.brimemex.cloudgame.client_player;

/**
 * Resource ids this package reads, as aapt gives them in R.
 */
public final class R2 {
    private R2() {
    }

    public static final class string {
        private string() {
        }

        public static final int player_tips_image_enhancement_stuttering = R.string.player_tips_image_enhancement_stuttering;
    }
}
