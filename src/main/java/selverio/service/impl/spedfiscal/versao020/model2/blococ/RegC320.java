/*
 * Holds one summary row with two codes, a rate, four Double totals that start at zero, and a list
 * of RegC321 children that starts empty. Unlike RegC190, it does not override equals or hashCode.
 * Two rows with the same codes and rate are therefore distinct objects as set members or map keys.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC320 {
	private String codIncidenciaIcms;
	private String cfop;
	private Double aliquotaIcms = 0D;
	private Double valorTotal = 0D;
	private Double valorBCIcms = 0D;
	private Double valorIcms = 0D;
	private Double valorNaoTributado = 0D;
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

	/**
	 * Returns the stored list, so adding to the result adds children to this row. setRegistrosC321
	 * swaps in another list, and that list may be null.
	 */
	public List<RegC321> getRegistrosC321() {
		return registrosC321;
	}

	public void setRegistrosC321(List<RegC321> registrosC321) {
		this.registrosC321 = registrosC321;
	}

}
