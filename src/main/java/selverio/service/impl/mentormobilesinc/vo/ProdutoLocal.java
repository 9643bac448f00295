/*
 * Carries one Produto record as a flat bean that XStream and Jackson serialize under the same
 * field names. Measures and quantities are boxed Doubles, Short fields hold small numbers, and
 * related records appear only as ids. The class stores values as given and computes nothing from
 * them.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Value object sent to the mobile app for Produto. Ids of related records travel as plain ids
 * and dates as epoch milliseconds.
 */
@XStreamAlias("produto")
public class ProdutoLocal {

	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;

	@XStreamAlias("nome")
	@JsonProperty("nome")
	private String nome;

	/**
	 * Text, so leading zeros and letters are kept as set.
	 */
	@XStreamAlias("codigoAuxiliar")
	@JsonProperty("codigoAuxiliar")
	private String codigoAuxiliar;

	@XStreamAlias("siglaUN")
	@JsonProperty("siglaUN")
	private String siglaUN;

	@XStreamAlias("ativo")
	@JsonProperty("ativo")
	private Short ativo;

	/**
	 * pesoUnitario, qtdMinVenda, volume and qtdVolume are Doubles, so fractional values are kept.
	 * None of them is checked for sign or range here, and each may be null.
	 */
	@XStreamAlias("pesoUnitario")
	@JsonProperty("pesoUnitario")
	private Double pesoUnitario;

	@XStreamAlias("qtdMinVenda")
	@JsonProperty("qtdMinVenda")
	private Double qtdMinVenda;

	@XStreamAlias("volume")
	@JsonProperty("volume")
	private Double volume;

	@XStreamAlias("observacao")
	@JsonProperty("observacao")
	private String observacao;

	@XStreamAlias("qtdVolume")
	@JsonProperty("qtdVolume")
	private Double qtdVolume;

	/**
	 * A Short, not a Boolean, so whatever number the caller sets is sent; unboxing a null value
	 * into a short throws NullPointerException.
	 */
	@XStreamAlias("qtdeNaoFracionada")
	@JsonProperty("qtdeNaoFracionada")
	private Short qtdeNaoFracionada;

	/**
	 * Both idEspecie and idSubespecie are sent, and SubespecieLocal also carries its own
	 * idEspecie. Nothing here checks that they agree, so a product can name a subespecie whose
	 * idEspecie differs from its own.
	 */
	@XStreamAlias("idEspecie")
	@JsonProperty("idEspecie")
	private Long idEspecie;

	@XStreamAlias("idSubespecie")
	@JsonProperty("idSubespecie")
	private Long idSubespecie;

	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getCodigoAuxiliar() {
		return codigoAuxiliar;
	}

	public void setCodigoAuxiliar(String codigoAuxiliar) {
		this.codigoAuxiliar = codigoAuxiliar;
	}

	public String getSiglaUN() {
		return siglaUN;
	}

	public void setSiglaUN(String siglaUN) {
		this.siglaUN = siglaUN;
	}

	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	public Double getPesoUnitario() {
		return pesoUnitario;
	}

	public void setPesoUnitario(Double pesoUnitario) {
		this.pesoUnitario = pesoUnitario;
	}

	public Double getQtdMinVenda() {
		return qtdMinVenda;
	}

	public void setQtdMinVenda(Double qtdMinVenda) {
		this.qtdMinVenda = qtdMinVenda;
	}

	public Double getVolume() {
		return volume;
	}

	public void setVolume(Double volume) {
		this.volume = volume;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Double getQtdVolume() {
		return qtdVolume;
	}

	public void setQtdVolume(Double qtdVolume) {
		this.qtdVolume = qtdVolume;
	}

	public Short getQtdeNaoFracionada() {
		return qtdeNaoFracionada;
	}

	public void setQtdeNaoFracionada(Short qtdeNaoFracionada) {
		this.qtdeNaoFracionada = qtdeNaoFracionada;
	}

	public Long getIdEspecie() {
		return idEspecie;
	}

	public void setIdEspecie(Long idEspecie) {
		this.idEspecie = idEspecie;
	}

	public Long getIdSubespecie() {
		return idSubespecie;
	}

	public void setIdSubespecie(Long idSubespecie) {
		this.idSubespecie = idSubespecie;
	}

}
