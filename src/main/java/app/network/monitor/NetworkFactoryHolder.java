package app.network.monitor;

import com.obrevo.utils.network.NetworkFactory;

/**
 * One shared factory, created at class load with a null argument.
 */
public abstract class NetworkFactoryHolder { public static final NetworkFactory factory = new NetworkFactory(null);
}
