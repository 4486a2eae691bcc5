package app.plugin.callbacks;

import game.plugin.GameConstants;

import com.eldanex.bridge.IGetNode;
import com.eldanex.bridge.listener.ResultCallBackListener;

/**
 * Wraps a result listener so that, on error and on success alike, the result is forwarded first
 * and the pending node fetch is then ended.
 */
public final class ResultCallbackDelegate implements ResultCallBackListener {
    public final ResultCallBackListener delegate;

    public ResultCallbackDelegate(ResultCallBackListener listener) {
        delegate = listener;
    }
    
    @Override
    public final void error(int code, String msg) {
        // A null delegate only skips forwarding; callGetNodeEnd still runs whenever a node getter
        // is set.
        if (delegate != null) {
            delegate.error(code, msg);
        }
        IGetNode getNode = GameConstants.shared.getNode;
        if (getNode != null) {
            getNode.callGetNodeEnd();
        }
    }

    @Override
    public final void success(String data) {
        if (delegate != null) {
            delegate.success(data);
        }
        IGetNode getNode = GameConstants.shared.getNode;
        if (getNode != null) {
            getNode.callGetNodeEnd();
        }
        
    }
}
