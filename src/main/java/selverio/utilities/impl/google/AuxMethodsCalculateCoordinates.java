package selverio.utilities.impl.google;

/**
 * Great-circle distance between two points given in decimal degrees (haversine formula on a
 * sphere of the Earth's mean radius).
 */
class AuxMethodsCalculateCoordinates {

	/**
	 * Mean Earth radius in meters; one degree of latitude is about 111.2 km on this sphere.
	 */
	private static final double RAIO_TERRA_METROS = 6371008.8;

	/**
	 * Arguments are in decimal degrees; a null argument throws on unboxing.
	 */
	double distanceBetween2PointsMeters(Double latitude, Double longitude, Double latitude2, Double longitude2) {
		double lat1 = Math.toRadians(latitude);
		double lat2 = Math.toRadians(latitude2);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(longitude2 - longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		// The atan2 form stays accurate for both very near and far-apart points.
		return RAIO_TERRA_METROS * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	double distanceBetween2PointsKM(Double latitude, Double longitude, Double latitude2, Double longitude2) {
		return distanceBetween2PointsMeters(latitude, longitude, latitude2, longitude2) / 1000.0;
	}
}
