package selverio.utilities.impl.google.model;

/**
 * A geographic point, latitude and longitude kept as the text the directions service returns
 * (decimal degrees, dot as separator), ready to be put in a maps URL.
 */
public class GooglePoint {

	/**
	 * Kept as strings, so no parsing or locale formatting happens here; the text goes into the URL
	 * as it stands.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Label of the marker drawn at the point on a static map; null draws the default label.
	 */
	private String labelPoint;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLabelPoint() {
		return labelPoint;
	}

	public void setLabelPoint(String labelPoint) {
		this.labelPoint = labelPoint;
	}

	/**
	 * Leaves latitude, longitude and label null.
	 */
	public GooglePoint() {
	}

	public GooglePoint(String latitude, String longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

}
