package segurancainteligentestratum.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

/**
 * Body of a tracking request sent as JSON to the cargo-tracking (risk management) service:
 * {"tracking_request": {...}}.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE)
public class tracking {

	/**
	 * Jackson reads this field directly and ignores getters, so the field name is the JSON key.
	 */
	private tracking_request tracking_request;

	/**
	 * The setter name plays no part in the JSON, which takes its key from the field.
	 */
	public void setTrancking_request(tracking_request tracking_request) {
		this.tracking_request = tracking_request;
	}
}
