// Stand-in for Google Play services' API token: names a service a client asks for.
package com.google.android.gms.common.api;

public final class Api {
}
