/*
 * Carries the result of building a report: the row maps, the parameters used to produce them and
 * the report definition they belong to.
 */
package selverio.service.impl.buildbusinessintelligence.model;

import java.util.List;
import java.util.Map;

import selverio.model.vo.BusinessIntelligence;

public class DataResult {

	private List<Map> data;
	private DataParams params;
	private BusinessIntelligence businessIntelligence;
	
	public DataResult(List<Map> data,DataParams params,BusinessIntelligence businessIntelligence) {
		super();
		this.data = data;
		this.params = params;
		this.businessIntelligence = businessIntelligence;
	}
	
	

	/**
	 * This constructor leaves params and businessIntelligence null, so their getters return null
	 * unless the setters are called.
	 */
	public DataResult(List<Map> data) {
		super();
		this.data = data;
	}



	/**
	 * @return the data
	 */
	public List<Map> getData() {
		return data;
	}
	/**
	 * @param data the data to set
	 */
	public void setData(List<Map> data) {
		this.data = data;
	}
	/**
	 * @return the params
	 */
	public DataParams getParameters() {
		return params;
	}
	/**
	 * @param params the params to set
	 */
	public void setParameters(DataParams params) {
		this.params = params;
	}



	public BusinessIntelligence getBusinessIntelligence() {
		return businessIntelligence;
	}



	public void setBusinessIntelligence(BusinessIntelligence businessIntelligence) {
		this.businessIntelligence = businessIntelligence;
	}
}
