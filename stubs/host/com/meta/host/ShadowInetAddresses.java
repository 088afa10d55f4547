// Stand-in for the Android host's numeric-address check under Robolectric (registered in
// robolectric.properties): Robolectric's libcore answers it by resolving the name, so that a host
// name such as "localhost" counts as an IP address. The object storage SDK (OSS) then addresses a
// bucket by IP with a Host header it was never given. This answers as Android does: only an IPv4
// or IPv6 literal is numeric.
package com.meta.host;

import android.net.InetAddresses;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.matches("[0-9A-Fa-f:.]*:[0-9A-Fa-f:.]*");
    }
}
