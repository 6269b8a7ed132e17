package unnamed;

/**
 * The observer's place, given in whole arc minutes, north and east positive, e.g. 41 degrees 18
 * minutes is 2478.
 */
public final class Location {

    // in degrees
    final double latitude;
    final double longitude;

    public Location(int latitude, int longitude) {
        this.latitude = latitude / 60.0;
        this.longitude = longitude / 60.0;
    }
}
