/*
 * Declares string option keys and a getOptions method whose raw Map returns option values as plain
 * Objects, so callers must cast them.
 */
package org.apache.commons.configuration;

import java.util.Map;

public interface FileOptionsProvider
{
    public static final String CURRENT_USER = "currentUser";

    public static final String MAX_HOST_CONNECTIONS = "maxHostConnections";

    public static final String VERSIONING = "versioning";

    public static final String PROXY_HOST = "proxyHost";

    public static final String PROXY_PORT = "proxyPort";

    public static final String MAX_TOTAL_CONNECTIONS = "maxTotalConnections";

    Map getOptions();
}
