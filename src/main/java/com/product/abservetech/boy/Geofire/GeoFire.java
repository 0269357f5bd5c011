/*
 * Builds one map per call from a position and a bearing and writes it as the whole value of the
 * key's child, so fields that were stored there before are replaced. The database's completion is
 * then passed on to an optional listener, together with the key that was written.
 */
package com.product.abservetech.boy.Geofire;

import com.firebase.geofire.GeoLocation;
import com.firebase.geofire.core.GeoHash;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes a key's position under its database reference: the geohash "g", the position "l" as
 * [latitude, longitude] and the bearing.
 */
public class GeoFire {

    /**
     * Told the outcome of one write; error is null when the write succeeded.
     */
    public interface CompletionListener {
        void onComplete(String key, DatabaseError error);
    }

    private final DatabaseReference databaseReference;

    public GeoFire(DatabaseReference databaseReference) {
        this.databaseReference = databaseReference;
    }

    public void setLocation(final String key, GeoLocation location, float bearing, final CompletionListener completionListener) {
        Map<String, Object> value = new HashMap<>();
        value.put("g", new GeoHash(location).getGeoHashString());
        value.put("l", Arrays.asList(location.latitude, location.longitude));
        value.put("bearing", bearing);
        databaseReference.child(key).setValue(value, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError error, DatabaseReference reference) {
                // A null listener is allowed: the write still happens, and its outcome is simply
                // not reported.
                if (completionListener != null) {
                    completionListener.onComplete(key, error);
                }
            }
        });
    }
}
