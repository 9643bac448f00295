/*
 * Carries one RotaClienteItem record for XStream XML and Jackson JSON under matching names. It is
 * tied to its RotaClienteLocal only through idRotaCliente and to another record through
 * idUnidadeFatCliente, and it stores values as set.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Value object sent to the mobile app for RotaClienteItem. Ids of related records travel as plain ids
 * and dates as epoch milliseconds.
 */
@XStreamAlias("rotaClienteItem")
public class RotaClienteItemLocal {

	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;

	@XStreamAlias("idUnidadeFatCliente")
	@JsonProperty("idUnidadeFatCliente")
	private Long idUnidadeFatCliente;

	/**
	 * nrSequencial is an Integer, so it can be null. Nothing here keeps it unique or gap-free
	 * within one idRotaCliente, so any ordering by it has to cope with ties and nulls.
	 */
	@XStreamAlias("nrSequencial")
	@JsonProperty("nrSequencial")
	private Integer nrSequencial;

	@XStreamAlias("observacao")
	@JsonProperty("observacao")
	private String observacao;

	/**
	 * The parent is referenced only by id; no RotaClienteLocal object is nested here.
	 */
	@XStreamAlias("idRotaCliente")
	@JsonProperty("idRotaCliente")
	private Long idRotaCliente;

	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public Long getIdUnidadeFatCliente() {
		return idUnidadeFatCliente;
	}

	public void setIdUnidadeFatCliente(Long idUnidadeFatCliente) {
		this.idUnidadeFatCliente = idUnidadeFatCliente;
	}

	public Integer getNrSequencial() {
		return nrSequencial;
	}

	public void setNrSequencial(Integer nrSequencial) {
		this.nrSequencial = nrSequencial;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Long getIdRotaCliente() {
		return idRotaCliente;
	}

	public void setIdRotaCliente(Long idRotaCliente) {
		this.idRotaCliente = idRotaCliente;
	}

}
