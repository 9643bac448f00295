/*
 * Carries one product row of a person price table. It links the row to a product and to a person
 * table by id, and holds three percentage values as Double and an active flag as Short. Each field
 * is bound by annotation to an XML element and a JSON key of the same name. The accessors only
 * store and return values and never validate them, so nulls and any numeric range pass through
 * unchanged.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Value object sent to the mobile app for TabelaPrecoPessoaProd. Ids of related records travel as plain ids
 * and dates as epoch milliseconds.
 */
@XStreamAlias("tabelaPrecoPessoaProd")
public class TabelaPrecoPessoaProdLocal {

	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;

	@XStreamAlias("idProduto")
	@JsonProperty("idProduto")
	private Long idProduto;

	@XStreamAlias("idTabelaPrecoPessoa")
	@JsonProperty("idTabelaPrecoPessoa")
	private Long idTabelaPrecoPessoa;

	/**
	 * No range is enforced here, so the scale of this percentage (fraction or 0–100) is whatever
	 * the code filling it uses.
	 */
	@XStreamAlias("percReajuste")
	@JsonProperty("percReajuste")
	private Double percReajuste;

	/**
	 * The spelling in the annotation values is the name the other side of the exchange receives in
	 * both XML and JSON. Renaming the Java field alone leaves the wire name unchanged, but editing
	 * the annotations changes it.
	 */
	@XStreamAlias("percComisao")
	@JsonProperty("percComisao")
	private Double percComisao;

	/**
	 * This flag is a Short, not a boolean, and it may be null when never set.
	 */
	@XStreamAlias("ativo")
	@JsonProperty("ativo")
	private Short ativo;

	@XStreamAlias("percBonusRep")
	@JsonProperty("percBonusRep")
	private Double percBonusRep;

	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public Long getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}

	public Long getIdTabelaPrecoPessoa() {
		return idTabelaPrecoPessoa;
	}

	public void setIdTabelaPrecoPessoa(Long idTabelaPrecoPessoa) {
		this.idTabelaPrecoPessoa = idTabelaPrecoPessoa;
	}

	public Double getPercReajuste() {
		return percReajuste;
	}

	public void setPercReajuste(Double percReajuste) {
		this.percReajuste = percReajuste;
	}

	public Double getPercComisao() {
		return percComisao;
	}

	public void setPercComisao(Double percComisao) {
		this.percComisao = percComisao;
	}

	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	public Double getPercBonusRep() {
		return percBonusRep;
	}

	public void setPercBonusRep(Double percBonusRep) {
		this.percBonusRep = percBonusRep;
	}

}
