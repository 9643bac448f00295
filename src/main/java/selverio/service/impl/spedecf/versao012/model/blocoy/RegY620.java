/*
 * Holds one row made of a Short type code, two dates, eight text fields and five Double values,
 * each with a direct getter and setter. The Double fields of RegY570, RegY600, RegY612 and RegY671
 * start at 0.0, but no field here has a default. Every value, numbers included, is null until its
 * setter runs.
 */
package selverio.service.impl.spedecf.versao012.model.blocoy;

import java.util.Date;

public class RegY620 {

	/**
	 * Boxed Short that stays null until set. Compare two values with equals, since == on Short
	 * objects only matches reliably within the cached range -128 to 127.
	 */
	private Short tipoRelacionamento;
	/**
	 * Both dates start null and are stored by reference, so changing a Date after passing it in
	 * also changes this record.
	 */
	private Date dataEvento;
	private Date dataAquisicao;
	private String nomeEmpresa;
	private String cnpjEmpresa;
	private String codPais;
	/**
	 * These five Double fields have no 0.0 default. On a fresh object, double v =
	 * getValorTotalReal() throws NullPointerException while unboxing, so callers summing these
	 * values must test for null first.
	 */
	private Double valorTotalReal;
	private Double valorTotalMoedaExt;
	private Double percCapitalTotal;
	private Double percCapitalVotante;
	private Double resultadoEquivalencia;
	/**
	 * The indicator and number for each process are independent fields, and nothing here requires
	 * a number when an indicator is set.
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
