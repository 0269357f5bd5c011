// Stand-in for a third-party directions client: with no directions server here, it answers a straight-line route computed locally.
package com.akexorcist.googledirection;

import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public final class GoogleDirection {

    /** The server key is ignored: no server is contacted. */
    public static Request withServerKey(String serverKey) {
        return new Request();
    }

    public static final class Request {
        private static final int STEPS = 10;

        private LatLng origin;
        private LatLng destination;

        public Request from(LatLng origin) {
            this.origin = origin;
            return this;
        }

        public Request to(LatLng destination) {
            this.destination = destination;
            return this;
        }

        /** Ignored: the local answer carries no distances. */
        public Request unit(String unit) {
            return this;
        }

        /** Ignored: every mode gets the same straight line. */
        public Request transportMode(String transportMode) {
            return this;
        }

        /**
         * Answers synchronously with onDirectionSuccess: status "OK", one route of one leg whose
         * points run in a straight line from the origin to the destination in STEPS equal steps
         * (both ends included), and a null raw body.
         */
        public void execute(DirectionCallback callback) {
            ArrayList<LatLng> points = new ArrayList<LatLng>();
            points.add(origin);
            for (int i = 1; i < STEPS; i++) {
                double f = (double) i / STEPS;
                points.add(new LatLng(
                        origin.latitude + f * (destination.latitude - origin.latitude),
                        origin.longitude + f * (destination.longitude - origin.longitude)));
            }
            points.add(destination);
            ArrayList<Leg> legs = new ArrayList<Leg>();
            legs.add(new Leg(points));
            ArrayList<Route> routes = new ArrayList<Route>();
            routes.add(new Route(legs));
            callback.onDirectionSuccess(new Direction("OK", routes), null);
        }
    }
}
