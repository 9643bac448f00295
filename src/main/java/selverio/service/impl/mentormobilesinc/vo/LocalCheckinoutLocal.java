/*
 * Carries one LocalCheckinout record as a flat bean that XStream serializes to XML and Jackson to
 * JSON under matching names. Besides text and address parts it holds a coordinate pair and a
 * distanciaLimite value. The class stores these as given and does no geometry, range or format
 * checking.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Value object sent to the mobile app for LocalCheckinout. Ids of related records travel as plain ids
 * and dates as epoch milliseconds.
 */
@XStreamAlias("localCheckinout")
public class LocalCheckinoutLocal {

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
	 * Longitude is declared before latitude. XStream by default writes fields in declaration
	 * order, so the XML lists longitude first, and reordering these fields changes that order.
	 */
	@XStreamAlias("longitude")
	@JsonProperty("longitude")
	private Double longitude;

	/**
	 * Both coordinates are boxed Doubles with no bounds check, so null or out-of-range values pass
	 * through unchanged.
	 */
	@XStreamAlias("latitude")
	@JsonProperty("latitude")
	private Double latitude;

	/**
	 * distanciaLimite is a whole number, so fractions cannot be stored; this class fixes no unit
	 * for it.
	 */
	@XStreamAlias("distanciaLimite")
	@JsonProperty("distanciaLimite")
	private Long distanciaLimite;

	/**
	 * logradouro, cep, bairro, numero and complemento are all text, so leading zeros and non-digit
	 * characters are kept.
	 */
	@XStreamAlias("logradouro")
	@JsonProperty("logradouro")
	private String logradouro;

	@XStreamAlias("cep")
	@JsonProperty("cep")
	private String cep;

	@XStreamAlias("bairro")
	@JsonProperty("bairro")
	private String bairro;

	@XStreamAlias("numero")
	@JsonProperty("numero")
	private String numero;

	@XStreamAlias("complemento")
	@JsonProperty("complemento")
	private String complemento;

	/**
	 * The city travels only as an id, not as a nested object.
	 */
	@XStreamAlias("idCidade")
	@JsonProperty("idCidade")
	private Long idCidade;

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

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Long getDistanciaLimite() {
		return distanciaLimite;
	}

	public void setDistanciaLimite(Long distanciaLimite) {
		this.distanciaLimite = distanciaLimite;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public Long getIdCidade() {
		return idCidade;
	}

	public void setIdCidade(Long idCidade) {
		this.idCidade = idCidade;
	}

}
