// Stand-in for Tencent ACE (anti-cheat SDK, no public Maven coordinate): the receiver type of its
// detection reports.
package com.tencent.tp;

public class TssInfoPublisher {
    public interface TssInfoReceiver {
        void onReceive(int type, String info);
    }
}
