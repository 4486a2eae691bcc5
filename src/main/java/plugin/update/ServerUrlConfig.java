/*
 * Holds two fixed collection endpoint URLs, one for the SDK and one for the producer, set in the
 * constructor; both fields stay writable.
 */
package plugin.update;

import com.obrevo.utils.WLCGTAGUtils;

public final class ServerUrlConfig {
   public String sdkUrl;
   public String producerUrl;

   public ServerUrlConfig() {
      WLCGTAGUtils.INSTANCE.buildLogTAG("ServerUrl");
      sdkUrl = "https://metrics-one.example/collect/mb/sdk";
      producerUrl = "https://metrics-two.example/collect/mb/producer";
   }
}
