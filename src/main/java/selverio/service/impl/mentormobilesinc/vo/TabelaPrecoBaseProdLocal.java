/*
 * Carries one TabelaPrecoBaseProd row, which joins a product id to a price table id and adds price
 * and percentage bounds, for XStream XML and Jackson JSON under matching names. Every numeric
 * field is a boxed Double, Long or Short that may be null. The class checks no relation between
 * the bounds and stores each value as set.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Value object sent to the mobile app for TabelaPrecoBaseProd. Ids of related records travel as plain ids
 * and dates as epoch milliseconds.
 */
@XStreamAlias("tabelaPrecoBaseProd")
public class TabelaPrecoBaseProdLocal {

	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;

	@XStreamAlias("idProduto")
	@JsonProperty("idProduto")
	private Long idProduto;

	/**
	 * percMinimo and percMaximo are independent fields, and the class does not keep percMinimo at
	 * or below percMaximo.
	 */
	@XStreamAlias("percMaximo")
	@JsonProperty("percMaximo")
	private Double percMaximo;

	@XStreamAlias("percMinimo")
	@JsonProperty("percMinimo")
	private Double percMinimo;

	/**
	 * valorSugerido is not compared with valorMinimo or valorMaximo, which are declared below.
	 */
	@XStreamAlias("valorSugerido")
	@JsonProperty("valorSugerido")
	private Double valorSugerido;

	@XStreamAlias("percComissaoPadrao")
	@JsonProperty("percComissaoPadrao")
	private Double percComissaoPadrao;

	/**
	 * The owning price table is referenced by id only, matching the identificador of a
	 * TabelaPrecoBaseLocal rather than nesting one.
	 */
	@XStreamAlias("idTabelaPrecoBase")
	@JsonProperty("idTabelaPrecoBase")
	private Long idTabelaPrecoBase;

	/**
	 * A boxed Short with no range check; unboxing it while null throws NullPointerException.
	 */
	@XStreamAlias("ativo")
	@JsonProperty("ativo")
	private Short ativo;

	@XStreamAlias("percBonusRep")
	@JsonProperty("percBonusRep")
	private Double percBonusRep;

	/**
	 * The commission bounds are set independently of each other and of percComissaoPadrao, so a
	 * default outside the min–max range is stored and sent as given.
	 */
	@XStreamAlias("percMinimoComissao")
	@JsonProperty("percMinimoComissao")
	private Double percMinimoComissao;

	@XStreamAlias("percMaximoComissao")
	@JsonProperty("percMaximoComissao")
	private Double percMaximoComissao;

	/**
	 * No ordering is enforced between the two bounds: for example, valorMinimo 12.0 with
	 * valorMaximo 10.0 is stored and serialized unchanged.
	 */
	@XStreamAlias("valorMinimo")
	@JsonProperty("valorMinimo")
	private Double valorMinimo;

	@XStreamAlias("valorMaximo")
	@JsonProperty("valorMaximo")
	private Double valorMaximo;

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

	public Double getPercMaximo() {
		return percMaximo;
	}

	public void setPercMaximo(Double percMaximo) {
		this.percMaximo = percMaximo;
	}

	public Double getPercMinimo() {
		return percMinimo;
	}

	public void setPercMinimo(Double percMinimo) {
		this.percMinimo = percMinimo;
	}

	public Double getValorSugerido() {
		return valorSugerido;
	}

	public void setValorSugerido(Double valorSugerido) {
		this.valorSugerido = valorSugerido;
	}

	public Double getPercComissaoPadrao() {
		return percComissaoPadrao;
	}

	public void setPercComissaoPadrao(Double percComissaoPadrao) {
		this.percComissaoPadrao = percComissaoPadrao;
	}

	public Long getIdTabelaPrecoBase() {
		return idTabelaPrecoBase;
	}

	public void setIdTabelaPrecoBase(Long idTabelaPrecoBase) {
		this.idTabelaPrecoBase = idTabelaPrecoBase;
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

	public Double getPercMinimoComissao() {
		return percMinimoComissao;
	}

	public void setPercMinimoComissao(Double percMinimoComissao) {
		this.percMinimoComissao = percMinimoComissao;
	}

	public Double getPercMaximoComissao() {
		return percMaximoComissao;
	}

	public void setPercMaximoComissao(Double percMaximoComissao) {
		this.percMaximoComissao = percMaximoComissao;
	}

	public Double getValorMinimo() {
		return valorMinimo;
	}

	public void setValorMinimo(Double valorMinimo) {
		this.valorMinimo = valorMinimo;
	}

	public Double getValorMaximo() {
		return valorMaximo;
	}

	public void setValorMaximo(Double valorMaximo) {
		this.valorMaximo = valorMaximo;
	}

}
