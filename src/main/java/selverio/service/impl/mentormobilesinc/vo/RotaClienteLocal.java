/*
 * Carries one RotaCliente record as a flat bean for XStream XML and Jackson JSON under matching
 * names. It holds no list of items; each RotaClienteItemLocal points back to it through
 * idRotaCliente.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Value object sent to the mobile app for RotaCliente. Ids of related records travel as plain ids
 * and dates as epoch milliseconds.
 */
@XStreamAlias("rotaCliente")
public class RotaClienteLocal {

	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;

	@XStreamAlias("descricao")
	@JsonProperty("descricao")
	private String descricao;

	/**
	 * idRepresentante and idPessoaRepresentante are two separate ids, set independently; neither
	 * is derived from the other here, and either may be null.
	 */
	@XStreamAlias("idRepresentante")
	@JsonProperty("idRepresentante")
	private Long idRepresentante;

	@XStreamAlias("idPessoaRepresentante")
	@JsonProperty("idPessoaRepresentante")
	private Long idPessoaRepresentante;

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

	public Long getIdRepresentante() {
		return idRepresentante;
	}

	public void setIdRepresentante(Long idRepresentante) {
		this.idRepresentante = idRepresentante;
	}

	public Long getIdPessoaRepresentante() {
		return idPessoaRepresentante;
	}

	public void setIdPessoaRepresentante(Long idPessoaRepresentante) {
		this.idPessoaRepresentante = idPessoaRepresentante;
	}

}
