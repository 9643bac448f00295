package com.touchcomp.basementorservice.components.proxy;

import com.touchcomp.basementortools.tools.downloadweb.ToolDownloadWeb;
import selverio.model.vo.Proxy;

/**
 * Converts the stored proxy settings (Proxy) into the download tool's proxy.
 */
public class CompProxy {

    private CompProxy() {
    }

    /**
     * Null for no proxy (or one without a host); user and password only when the proxy requires
     * authentication.
     */
    public static ToolDownloadWeb.InternalProxy getProxy(Proxy proxy) {
        // A blank host counts as no proxy, just like a missing one.
        if (proxy == null || proxy.getHost() == null || proxy.getHost().trim().isEmpty()) {
            return null;
        }
        // A missing port becomes 0.
        int port = proxy.getPort() != null ? proxy.getPort() : 0;
        // A null flag counts as no authentication.
        if (proxy.getRequerAutenticacao() != null && proxy.getRequerAutenticacao() == 1) {
            return new ToolDownloadWeb.InternalProxy(proxy.getHost().trim(), port, proxy.getUsuario(), proxy.getSenha());
        }
        return new ToolDownloadWeb.InternalProxy(proxy.getHost().trim(), port);
    }
}
