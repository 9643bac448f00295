/*
 * Holds one Y620 record as a mutable bean: a Short type code, two dates, eight text fields and
 * five Double values, each behind its own getter and setter. Unlike the other Y record classes
 * here, none of its fields has a default, so a fresh instance reads null everywhere until the
 * setters run.
 */
package selverio.service.impl.spedecf.versao011.model.blocoy;

import java.util.Date;

public class RegY620 {

	/**
	 * Boxed Short, so it can hold null; unboxing it to short while it is unset throws
	 * NullPointerException.
	 */
	private Short tipoRelacionamento;
	/**
	 * The setters store the given Date objects by reference, so later changes to a passed-in Date
	 * are seen through the getters.
	 */
	private Date dataEvento;
	private Date dataAquisicao;
	private String nomeEmpresa;
	private String cnpjEmpresa;
	private String codPais;
	/**
	 * These five Doubles have no 0.0 default, so code that sums, compares or formats them must
	 * treat null as a possible value.
	 */
	private Double valorTotalReal;
	private Double valorTotalMoedaExt;
	private Double percCapitalTotal;
	private Double percCapitalVotante;
	private Double resultadoEquivalencia;
	/**
	 * The cartorio and RFB groups are each an indicator plus process fields held as independent
	 * strings; nothing here requires the number to be set when the indicator is, or the reverse.
	 */
	private String indicadorProcessoCartorio;
	private String numeroProcessoCartorio;
	private String nomeCartorio;
	private String indicadorProcessoRFB;
	private String numeroProcessRFB;
	
	public Short getTipoRelacionamento() {
		return tipoRelacionamento;
	}
	public void setTipoRelacionamento(Short tipoRelacionamento) {
		this.tipoRelacionamento = tipoRelacionamento;
	}
	public Date getDataEvento() {
		return dataEvento;
	}
	public void setDataEvento(Date dataEvento) {
		this.dataEvento = dataEvento;
	}
	public Date getDataAquisicao() {
		return dataAquisicao;
	}
	public void setDataAquisicao(Date dataAquisicao) {
		this.dataAquisicao = dataAquisicao;
	}
	public String getNomeEmpresa() {
		return nomeEmpresa;
	}
	public void setNomeEmpresa(String nomeEmpresa) {
		this.nomeEmpresa = nomeEmpresa;
	}
	public String getCnpjEmpresa() {
		return cnpjEmpresa;
	}
	public void setCnpjEmpresa(String cnpjEmpresa) {
		this.cnpjEmpresa = cnpjEmpresa;
	}
	public String getCodPais() {
		return codPais;
	}
	public void setCodPais(String codPais) {
		this.codPais = codPais;
	}
	public Double getValorTotalReal() {
		return valorTotalReal;
	}
	public void setValorTotalReal(Double valorTotalReal) {
		this.valorTotalReal = valorTotalReal;
	}
	public Double getValorTotalMoedaExt() {
		return valorTotalMoedaExt;
	}
	public void setValorTotalMoedaExt(Double valorTotalMoedaExt) {
		this.valorTotalMoedaExt = valorTotalMoedaExt;
	}
	public Double getPercCapitalTotal() {
		return percCapitalTotal;
	}
	public void setPercCapitalTotal(Double percCapitalTotal) {
		this.percCapitalTotal = percCapitalTotal;
	}
	public Double getPercCapitalVotante() {
		return percCapitalVotante;
	}
	public void setPercCapitalVotante(Double percCapitalVotante) {
		this.percCapitalVotante = percCapitalVotante;
	}
	public Double getResultadoEquivalencia() {
		return resultadoEquivalencia;
	}
	public void setResultadoEquivalencia(Double resultadoEquivalencia) {
		this.resultadoEquivalencia = resultadoEquivalencia;
	}
	public String getIndicadorProcessoCartorio() {
		return indicadorProcessoCartorio;
	}
	public void setIndicadorProcessoCartorio(String indicadorProcessoCartorio) {
		this.indicadorProcessoCartorio = indicadorProcessoCartorio;
	}
	public String getNumeroProcessoCartorio() {
		return numeroProcessoCartorio;
	}
	public void setNumeroProcessoCartorio(String numeroProcessoCartorio) {
		this.numeroProcessoCartorio = numeroProcessoCartorio;
	}
	public String getNomeCartorio() {
		return nomeCartorio;
	}
	public void setNomeCartorio(String nomeCartorio) {
		this.nomeCartorio = nomeCartorio;
	}
	public String getIndicadorProcessoRFB() {
		return indicadorProcessoRFB;
	}
	public void setIndicadorProcessoRFB(String indicadorProcessoRFB) {
		this.indicadorProcessoRFB = indicadorProcessoRFB;
	}
	public String getNumeroProcessRFB() {
		return numeroProcessRFB;
	}
	public void setNumeroProcessRFB(String numeroProcessRFB) {
		this.numeroProcessRFB = numeroProcessRFB;
	}
	
}
