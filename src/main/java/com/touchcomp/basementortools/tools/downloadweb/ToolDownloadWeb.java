package com.touchcomp.basementortools.tools.downloadweb;

/**
 * Web download support: the proxy settings a download goes through.
 */
public class ToolDownloadWeb {

    private ToolDownloadWeb() {
    }

    /**
     * Proxy host and port, with user and password when the proxy asks for them.
     */
    public static class InternalProxy {

        /**
         * All fields are final and set only in the constructor, so a proxy cannot change after it
         * is built.
         */
        private final String host;
        private final int port;
        private final String user;
        private final String password;

        /**
         * User and password both null mark a proxy that asks for no login.
         */
        public InternalProxy(String host, int port) {
            this(host, port, null, null);
        }

        public InternalProxy(String host, int port, String user, String password) {
            this.host = host;
            this.port = port;
            this.user = user;
            this.password = password;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        public String getUser() {
            return user;
        }

        public String getPassword() {
            return password;
        }
    }
}
