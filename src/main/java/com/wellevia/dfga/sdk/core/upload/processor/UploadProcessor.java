/*
 * Base link of a chain of responsibility: a subclass handles its own type string and calls
 * super.process for any other, which forwards to the next link or, at the end of the chain, logs
 * the type as invalid.
 */
package com.wellevia.dfga.sdk.core.upload.processor;

import android.content.Context;

import com.wellevia.dfga.sdk.utils.Logger;

public abstract class UploadProcessor {
    private UploadProcessor nextProcessor;

    public UploadProcessor(UploadProcessor processor) {
        this.nextProcessor = processor;
    }

    public void process(Context context, String type) {
        if (nextProcessor != null) {
            nextProcessor.process(context, type);
        } else {
            Logger.w("the type is %s which is invalid.", type);
        }
    }
}
