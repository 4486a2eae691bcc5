/*
 * Subclasses AndroidX FileProvider unchanged and adds no members of its own.
 */
package com.brimemex.cloudgame.client_core.provider;

import androidx.core.content.FileProvider;

public class CloudGameProvider extends FileProvider {
}
