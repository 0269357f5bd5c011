// Stand-in for Google Play services' connection outcome: only the type of the failure callback's argument, as no connection fails here.
package com.google.android.gms.common;

public final class ConnectionResult {
}
