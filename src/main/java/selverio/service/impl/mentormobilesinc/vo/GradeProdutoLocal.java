/*
 * Holds one grade entry of a product for XStream and Jackson 1.x mapping; the getters and setters
 * store values without checks.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

@XStreamAlias("grade")
public class GradeProdutoLocal {
	/**
	 * This field and idProduto carry only an XStream alias. Jackson still finds them through the
	 * public getter and setter, whose bean names give the same keys, identificador and idProduto.
	 */
	@XStreamAlias("identificador")
	private Long identificador;
	@XStreamAlias("descricao")
	@JsonProperty("descricao")
	private String descricao;
	@XStreamAlias("idProduto")
	private Long idProduto;
	/**
	 * This quantity is a Double and gradePreferencial is a Short, and both can be null, so readers
	 * must handle null when the source left them out.
	 */
	@XStreamAlias("qtdGradeRateio")
	@JsonProperty("qtdGradeRateio")
	private Double qtdGradeRateio;
	@XStreamAlias("gradePreferencial")
	@JsonProperty("gradePreferencial")
	private Short gradePreferencial;
	
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricaoGrade) {
		this.descricao = descricaoGrade;
	}
	public Long getIdProduto() {
		return idProduto;
	}
	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}
	public Double getQtdGradeRateio() {
		return qtdGradeRateio;
	}
	public void setQtdGradeRateio(Double qtdGradeRateio) {
		this.qtdGradeRateio = qtdGradeRateio;
	}
	public Short getGradePreferencial() {
		return gradePreferencial;
	}
	public void setGradePreferencial(Short gradePreferencial) {
		this.gradePreferencial = gradePreferencial;
	}

}
