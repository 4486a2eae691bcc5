package app.network.monitor;

import com.obrevo.utils.network.NetworkFactory;

/**
 * One shared factory: the one NetworkFactory.getInstance() creates.
 */
public abstract class NetworkFactoryHolder { public static final NetworkFactory factory = NetworkFactory.getInstance();
}
