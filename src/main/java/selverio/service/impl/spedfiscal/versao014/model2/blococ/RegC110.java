/*
 * Groups four independent lists of observation value objects from selverio.model.vo for a RegC110
 * record. Each list starts empty, and each accessor passes the same list object in or out without
 * copying, so the record has no derived state and needs no call order.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blococ;

import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;

import java.util.ArrayList;
import java.util.List;

public class RegC110 {
	/**
	 * Each list is created at construction, so getters return an empty list rather than null until
	 * a setter replaces it, and the four lists are never merged here.
	 */
	private List<ObservacaoIntFiscoNFTerceiros> obsIntFiscoNFTerceiros = new ArrayList<>();
	private List<ObservacaoNotaTerceiros> obsNotaTerceiros = new ArrayList<>();
	private List<ObservacaoIntFiscalNotaFiscalPropria> obsIntFiscoNFPropria = new ArrayList<>();
	private List<ObservacaoNotaPropria> obsNotaPropria = new ArrayList<>();
	public List<ObservacaoIntFiscoNFTerceiros> getObsIntFiscoNFTerceiros() {
		return obsIntFiscoNFTerceiros;
	}
	public void setObsIntFiscoNFTerceiros(List<ObservacaoIntFiscoNFTerceiros> obsIntFiscoNFTerceiros) {
		this.obsIntFiscoNFTerceiros = obsIntFiscoNFTerceiros;
	}
	public List<ObservacaoNotaTerceiros> getObsNotaTerceiros() {
		return obsNotaTerceiros;
	}
	public void setObsNotaTerceiros(List<ObservacaoNotaTerceiros> obsNotaTerceiros) {
		this.obsNotaTerceiros = obsNotaTerceiros;
	}
	public List<ObservacaoIntFiscalNotaFiscalPropria> getObsIntFiscoNFPropria() {
		return obsIntFiscoNFPropria;
	}
	public void setObsIntFiscoNFPropria(List<ObservacaoIntFiscalNotaFiscalPropria> obsIntFiscoNFPropria) {
		this.obsIntFiscoNFPropria = obsIntFiscoNFPropria;
	}
	public List<ObservacaoNotaPropria> getObsNotaPropria() {
		return obsNotaPropria;
	}
	/**
	 * Stores the caller's list as given: changing that list afterwards changes this record, and a
	 * null argument is kept and later returned by the getter.
	 */
	public void setObsNotaPropria(List<ObservacaoNotaPropria> obsNotaPropria) {
		this.obsNotaPropria = obsNotaPropria;
	}
	
	

}
