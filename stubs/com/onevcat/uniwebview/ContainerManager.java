// Stand-in for the UniWebView Unity plug-in's container registry (com.onevcat.uniwebview.ContainerManager):
// web views by name, as the plug-in keeps them.
package com.onevcat.uniwebview;

import java.util.HashMap;

public class ContainerManager {
    public static final Companion Companion = new Companion();
    private static final ContainerManager instance = new ContainerManager();
    private final HashMap<String, Container> containers = new HashMap<>();

    public ContainerManager() {
    }

    public static class Companion {
        public ContainerManager getInstance() {
            return instance;
        }
    }

    public static class Container {
        private final UniWebView webView;

        public Container(UniWebView webView) {
            this.webView = webView;
        }

        public UniWebView getWebView() {
            return webView;
        }
    }

    public void addContainer(String name, UniWebView webView) {
        containers.put(name, new Container(webView));
    }

    public Container getUniWebViewContainer(String name) {
        return containers.get(name);
    }
}
