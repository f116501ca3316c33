package com.epages.configuration;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a helper class to convert content of the environment variable 'no_proxy' to the values
 * supported by Java
 *
 */
final class HttpProxyLinuxToJavaConverter {
    private static final Logger log = LoggerFactory.getLogger(HttpProxyLinuxToJavaConverter.class);
    /**
     * matches() must cover the whole entry, so only a dotted quad with an optional "/bits" suffix
     * counts as an IP; anything else goes to convertDomainName.
     */
    private static final Pattern REGULAR_EXPR_IPADDRESS = Pattern.compile("^\\d+\\.\\d+\\.\\d+\\.\\d+(/\\d+)?");
    private static final Pattern REGULAR_EXPR_SUBNET = Pattern.compile("^(\\d+\\.)(\\d+\\.)(\\d+\\.)(\\d+)/(\\d+)$");
    private static final Pattern COMMA_SPLIT = Pattern.compile(",");

    private HttpProxyLinuxToJavaConverter() {
        // don't instantiate me
    }

    /**
     * Entries are not trimmed, so each is matched exactly as written between the commas.
     */
    public static final String convert(final String noProxy) {
        String[] splitString = COMMA_SPLIT.split(noProxy);
        for (int i = 0; i < splitString.length; i++) {
            if (REGULAR_EXPR_IPADDRESS.matcher(splitString[i]).matches()) {
                // is an IP address
                splitString[i] = convertIPAddress(splitString[i]);
            } else {
                // is an domain name
                splitString[i] = convertDomainName(splitString[i]);
            }
        }
        return StringUtils.join(splitString, "|");
    }

    private static final String convertDomainName(final String host) {
        // A leading dot means "this domain and its subdomains", written as a wildcard, e.g.
        // ".example.com" becomes "*.example.com".
        if (host.startsWith(".")) {
            return "*" + host;
        }
        return host;
    }

    private static final String convertIPAddress(final String ipAddr) {
        final Matcher subnetMatcher = REGULAR_EXPR_SUBNET.matcher(ipAddr);
        if (subnetMatcher.matches()) {
            switch (subnetMatcher.group(5)) {
            case "8":
                return subnetMatcher.group(1) + "*";
            case "16":
                return subnetMatcher.group(1) + subnetMatcher.group(2) + "*";
            case "24":
                return subnetMatcher.group(1) + subnetMatcher.group(2) + subnetMatcher.group(3) + "*";
            default:
                // Other masks such as /12 fall out of the switch and keep the entry unchanged.
                log.error("Unsupported netmask. Ignoring: " + ipAddr);
            }
        }
        return ipAddr;
    }
}
