/*
 * Mutable holder of codIncidenciaIcms, cfop, a rate and four amounts, plus a list of RegC321
 * records. That RegC321 is imported from the versao020 package, not this one, so changes to that
 * class reach this model too. Unlike RegC190, this class defines no equals or hashCode, so two
 * instances compare by identity.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blococ;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC321;

public class RegC320 {
	
	private String codIncidenciaIcms;
	private String cfop;
	private Double aliquotaIcms = 0.0;
	private Double valorTotal = 0.0;
	private Double valorBCIcms = 0.0;
	private Double valorIcms = 0.0;
	private Double valorNaoTributado = 0.0;
	
	/**
	 * Starts as an empty ArrayList, and the getter returns the list itself, so callers add
	 * children to it directly. setRegistrosC321 replaces the reference, even with null.
	 */
	private List<RegC321> registrosC321 = new ArrayList<RegC321>();

	public String getCodIncidenciaIcms() {
		return codIncidenciaIcms;
	}

	public void setCodIncidenciaIcms(String codIncidenciaIcms) {
		this.codIncidenciaIcms = codIncidenciaIcms;
	}

	public String getCfop() {
		return cfop;
	}

	public void setCfop(String cfop) {
		this.cfop = cfop;
	}

	public Double getAliquotaIcms() {
		return aliquotaIcms;
	}

	public void setAliquotaIcms(Double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}

	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public Double getValorBCIcms() {
		return valorBCIcms;
	}

	public void setValorBCIcms(Double valorBCIcms) {
		this.valorBCIcms = valorBCIcms;
	}

	public Double getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(Double valorIcms) {
		this.valorIcms = valorIcms;
	}
	
	public Double getValorNaoTributado() {
		return valorNaoTributado;
	}
	
	public void setValorNaoTributado(Double valorNaoTributado) {
		this.valorNaoTributado = valorNaoTributado;
	}	

	public List<RegC321> getRegistrosC321() {
		return registrosC321;
	}

	public void setRegistrosC321(List<RegC321> registrosC321) {
		this.registrosC321 = registrosC321;
	}
	
}
