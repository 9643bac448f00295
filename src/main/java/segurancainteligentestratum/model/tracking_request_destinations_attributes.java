/*
 * Holds one destination of a tracking request. Jackson writes it from its private fields under
 * their own names, and callers can only fill it through setters, since the class has no getters.
 */
package segurancainteligentestratum.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

/**
 * One destination of a trip: recipient, address, expected delivery date (yyyy-MM-ddTHH:mm:ss),
 * weight, value and the invoice numbers delivered there.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE)
public class tracking_request_destinations_attributes {

	private String name;
	private String address;
	private String district;
	private String city_name;
	private String state;
	private String zip_code;
	/**
	 * Float wrappers let the coordinates, weight and value stay null when unknown instead of
	 * becoming 0. Single precision keeps only about seven significant digits, so near 23 degrees
	 * the gap between representable values is about 0.0000019.
	 */
	private Float latitude;
	private Float longitude;
	private String date;
	private Float weight;
	private Float value;
	private String ctrcs;
	private String invoices;

	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setZip_code(String zip_code) {
		this.zip_code = zip_code;
	}

	public void setLatitude(Float latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Float longitude) {
		this.longitude = longitude;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setWeight(Float weight) {
		this.weight = weight;
	}

	public void setValue(Float value) {
		this.value = value;
	}

	public void setCtrcs(String ctrcs) {
		this.ctrcs = ctrcs;
	}

	public void setInvoices(String invoices) {
		this.invoices = invoices;
	}
}
