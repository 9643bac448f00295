package selverio.service.impl.mentormobilesinc.voreceive;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Carries a billing unit of a client as received, readable both by XStream and by Jackson; each
 * field's XML alias and JSON property use the same name, so both formats share one set of keys.
 */
public class UnidadeFatClienteReceiveLocal {
	
	/**
	 * Every field is boxed, so a key missing from the payload leaves it null rather than zero.
	 */
	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;
	@XStreamAlias("nome")
	@JsonProperty("nome")
	private String nome;
	@XStreamAlias("inscEstadual")
	@JsonProperty("inscEstadual")
	private String inscEstadual;
	@XStreamAlias("idCliente")
	@JsonProperty("idCliente")
	private Long idCliente;
	@XStreamAlias("idUFUnidadeFat")
	@JsonProperty("idUFUnidadeFat")
	private Long idUFUnidadeFat;
	@XStreamAlias("idCidadeUnidadeFat")
	@JsonProperty("idCidadeUnidadeFat")
	private Long idCidadeUnidadeFat;

	/**
	 * @return the identificador
	 */
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * @param identificador
	 *            the identificador to set
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * @return the nome
	 */
	public String getNome() {
		return nome;
	}

	/**
	 * @param nome
	 *            the nome to set
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * @return the inscEstadual
	 */
	public String getInscEstadual() {
		return inscEstadual;
	}

	/**
	 * @param inscEstadual
	 *            the inscEstadual to set
	 */
	public void setInscEstadual(String inscEstadual) {
		this.inscEstadual = inscEstadual;
	}

	/**
	 * @return the idCliente
	 */
	public Long getIdCliente() {
		return idCliente;
	}

	/**
	 * @param idCliente
	 *            the idCliente to set
	 */
	public void setIdCliente(Long idCliente) {
		this.idCliente = idCliente;
	}

	/**
	 * @return the idUFUnidadeFat
	 */
	public Long getIdUFUnidadeFat() {
		return idUFUnidadeFat;
	}

	/**
	 * @param idUFUnidadeFat
	 *            the idUFUnidadeFat to set
	 */
	public void setIdUFUnidadeFat(Long idUFUnidadeFat) {
		this.idUFUnidadeFat = idUFUnidadeFat;
	}

	/**
	 * @return the idCidadeUnidadeFat
	 */
	public Long getIdCidadeUnidadeFat() {
		return idCidadeUnidadeFat;
	}

	/**
	 * @param idCidadeUnidadeFat
	 *            the idCidadeUnidadeFat to set
	 */
	public void setIdCidadeUnidadeFat(Long idCidadeUnidadeFat) {
		this.idCidadeUnidadeFat = idCidadeUnidadeFat;
	}

}
