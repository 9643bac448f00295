/*
 * Holds one entry as a mutable bean: codIncidenciaIcms and cfop strings, five Double amounts that
 * start at 0.0 through their field initializers, and an initially empty list of RegC321 entries.
 * There is no constructor, so the two strings are null until set.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blococ;

import java.util.ArrayList;
import java.util.List;

/**
 * equals and hashCode are not overridden, so two entries with the same codIncidenciaIcms, cfop and
 * aliquotaIcms count as different objects in list lookups and hash sets, unlike RegC190.
 */
public class RegC320 {
		
	private String codIncidenciaIcms;
	private String cfop;
	private Double aliquotaIcms = Double.valueOf(0);
	private Double valorTotal = Double.valueOf(0);
	private Double valorBCIcms = Double.valueOf(0);
	private Double valorIcms = Double.valueOf(0);
	private Double valorNaoTributado = Double.valueOf(0);
	/**
	 * getRegistrosC321 hands out this same list rather than a copy, so callers add RegC321 entries
	 * through it.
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
