/*
 * Holds one tracking request. The annotation below turns on field detection and turns off getter
 * detection, so Jackson writes the JSON straight from the private fields, each under its own name.
 * Callers fill the scalar fields through the setters and add destinations to the list that
 * getTracking_request_destinations_attributes returns. That getter is the only one the class
 * offers.
 */
package segurancainteligentestratum.model;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

/**
 * One trip to be tracked: credentials, origin, vehicle (veiculo, carts), driver (motorista) and
 * its destinations, under the JSON names of the tracking service.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE)
public class tracking_request {

	/**
	 * The field names are the JSON keys, so renaming a field changes the message the service
	 * receives; the setter names have no effect on the output.
	 */
	private String auth_token;
	private String client_id;
	/**
	 * This is boxed, so a type that was never set stays null instead of defaulting to 0.
	 */
	private Integer tracking_request_type_id;
	private String mobile_tracker_number;
	private String mobile_equipment_id;
	private String origin_name;
	private String origin_address;
	private String origin_address_complement;
	private String origin_district;
	private String origin_city_name;
	private String origin_state;
	private String origin_date;
	private String transporter;
	private String ddr;
	private String veiculo;
	private String carts;
	private String motorista;
	private String travel_id;
	private String route;
	/**
	 * The list starts empty, so a request with no destinations holds an empty list rather than
	 * null. It has no setter, so destinations can only be added through the getter.
	 */
	private List<tracking_request_destinations_attributes> tracking_request_destinations_attributes = new ArrayList<tracking_request_destinations_attributes>();

	public void setAuth_token(String auth_token) {
		this.auth_token = auth_token;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	public void setTracking_request_type_id(Integer tracking_request_type_id) {
		this.tracking_request_type_id = tracking_request_type_id;
	}

	public void setMobile_tracker_number(String mobile_tracker_number) {
		this.mobile_tracker_number = mobile_tracker_number;
	}

	public void setMobile_equipment_id(String mobile_equipment_id) {
		this.mobile_equipment_id = mobile_equipment_id;
	}

	public void setOrigin_name(String origin_name) {
		this.origin_name = origin_name;
	}

	public void setOrigin_address(String origin_address) {
		this.origin_address = origin_address;
	}

	public void setOrigin_address_complement(String origin_address_complement) {
		this.origin_address_complement = origin_address_complement;
	}

	public void setOrigin_district(String origin_district) {
		this.origin_district = origin_district;
	}

	public void setOrigin_city_name(String origin_city_name) {
		this.origin_city_name = origin_city_name;
	}

	public void setOrigin_state(String origin_state) {
		this.origin_state = origin_state;
	}

	public void setOrigin_date(String origin_date) {
		this.origin_date = origin_date;
	}

	public void setTransporter(String transporter) {
		this.transporter = transporter;
	}

	public void setDdr(String ddr) {
		this.ddr = ddr;
	}

	public void setVeiculo(String veiculo) {
		this.veiculo = veiculo;
	}

	public void setCarts(String carts) {
		this.carts = carts;
	}

	public void setMotorista(String motorista) {
		this.motorista = motorista;
	}

	public void setTravel_id(String travel_id) {
		this.travel_id = travel_id;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	/**
	 * Returns the live list, so adding to it changes what gets serialized. Jackson itself ignores
	 * this getter and reads the field.
	 */
	public List<tracking_request_destinations_attributes> getTracking_request_destinations_attributes() {
		return tracking_request_destinations_attributes;
	}
}
