package com.evdavan.sdk.auth;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evdavan.sdk.bean.FaceVerifyRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Face verification (account authentication by face): without a face service the SDK's login
 * fails and the caller gets that failure, once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudFaceVerifierTest {

    @Test
    public void unavailableFaceServiceReportsItsFailure() {
        Application app = RuntimeEnvironment.getApplication();
        FaceVerifyRequest request = new FaceVerifyRequest();
        request.faceId = "face-1";
        request.orderNo = "order-1";
        final List<String> results = new ArrayList<>();
        CloudFaceVerifier.startFaceVerify(app, request, new CloudFaceVerifier.FaceVerifyCallback() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFailure(String errCode, String msg) {
                results.add("failure " + errCode);
            }

            @Override
            public void onCancel() {
                results.add("cancel");
            }
        });
        assertEquals(1, results.size());
        assertEquals("failure -1", results.get(0));
    }
}
