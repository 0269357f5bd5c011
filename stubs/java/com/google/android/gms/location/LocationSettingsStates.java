// Stand-in for Google Play services' location settings states: which location sources are usable (nothing reads them here).
package com.google.android.gms.location;

public final class LocationSettingsStates {
}
