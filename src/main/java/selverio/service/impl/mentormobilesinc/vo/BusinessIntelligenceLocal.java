/*
 * Describes one report definition together with its parameter list, mapped for both XStream and
 * Jackson. Each liberar flag is a separate Short, one per output format, and formatoGeracao is a
 * further Short code; none of them is checked against the others here. The class has no
 * class-level XStream alias, unlike the asset and city beans, and is not Serializable.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class BusinessIntelligenceLocal {

	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;
	@XStreamAlias("descricao")
	@JsonProperty("descricao")
	private String descricao;
	@XStreamAlias("observacao")
	@JsonProperty("observacao")
	private String observacao;
	/**
	 * The setter keeps the very list it is given and the getter returns that same reference, so
	 * changes a caller makes to the list show up in this object. Null is stored as-is, so readers
	 * must allow for a missing list. Each element is a BusinessIntelligenceParamLocal, which
	 * carries its own XStream and Jackson names.
	 */
	@XStreamAlias("parametros")
	@JsonProperty("parametros")
	private List<BusinessIntelligenceParamLocal> parametros;
	/**
	 * Short flags, not booleans: JSON carries them as numbers, and an absent flag stays null
	 * rather than zero.
	 */
	@XStreamAlias("liberarPDF")
	@JsonProperty("liberarPDF")
	private Short liberarPDF;
	@XStreamAlias("liberarWord")
	@JsonProperty("liberarWord")
	private Short liberarWord;
	@XStreamAlias("liberarExcel")
	@JsonProperty("liberarExcel")
	private Short liberarExcel;
	@XStreamAlias("liberarExcelDireto")
	@JsonProperty("liberarExcelDireto")
	private Short liberarExcelDireto;
	@XStreamAlias("liberarHtml")
	@JsonProperty("liberarHtml")
	private Short liberarHtml;
	@XStreamAlias("liberarODT")
	@JsonProperty("liberarODT")
	private Short liberarODT;
	@XStreamAlias("formatoGeracao")
	@JsonProperty("formatoGeracao")
	private Short formatoGeracao;
	/**
	 * Company and user are referenced by id only, and no object graph is built.
	 */
	@XStreamAlias("idEmpresa")
	@JsonProperty("idEmpresa")
	private Long idEmpresa;
	@XStreamAlias("idUsuario")
	@JsonProperty("idUsuario")
	private Long idUsuario;

	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public List<BusinessIntelligenceParamLocal> getParametros() {
		return parametros;
	}

	public void setParametros(List<BusinessIntelligenceParamLocal> parametros) {
		this.parametros = parametros;
	}

	public Short getLiberarPDF() {
		return liberarPDF;
	}

	public void setLiberarPDF(Short liberarPDF) {
		this.liberarPDF = liberarPDF;
	}

	public Short getLiberarWord() {
		return liberarWord;
	}

	public void setLiberarWord(Short liberarWord) {
		this.liberarWord = liberarWord;
	}

	public Short getLiberarExcel() {
		return liberarExcel;
	}

	public void setLiberarExcel(Short liberarExcel) {
		this.liberarExcel = liberarExcel;
	}

	public Short getLiberarExcelDireto() {
		return liberarExcelDireto;
	}

	public void setLiberarExcelDireto(Short liberarExcelDireto) {
		this.liberarExcelDireto = liberarExcelDireto;
	}

	public Short getLiberarHtml() {
		return liberarHtml;
	}

	public void setLiberarHtml(Short liberarHtml) {
		this.liberarHtml = liberarHtml;
	}

	public Short getLiberarODT() {
		return liberarODT;
	}

	public void setLiberarODT(Short liberarODT) {
		this.liberarODT = liberarODT;
	}

	public Short getFormatoGeracao() {
		return formatoGeracao;
	}

	public void setFormatoGeracao(Short formatoGeracao) {
		this.formatoGeracao = formatoGeracao;
	}

	public Long getIdEmpresa() {
		return idEmpresa;
	}

	public void setIdEmpresa(Long idEmpresa) {
		this.idEmpresa = idEmpresa;
	}

	public Long getIdUsuario() {
		return idUsuario;
	}

	public void setIdUsuario(Long idUsuario) {
		this.idUsuario = idUsuario;
	}

}
