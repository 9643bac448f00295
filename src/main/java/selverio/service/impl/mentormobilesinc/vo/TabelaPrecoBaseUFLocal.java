/*
 * Carries one link between a base price table and a federative unit, plus an active flag, as four
 * wrapper-typed fields. Each field has the same name as an XStream XML element and as a Jackson
 * JSON key, so both formats use identical names. The accessors only store and return values, with
 * no checks or defaults.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Value object sent to the mobile app for TabelaPrecoBaseUF. Ids of related records travel as plain ids
 * and dates as epoch milliseconds.
 */
@XStreamAlias("tabelaPrecoBaseUF")
public class TabelaPrecoBaseUFLocal {

	/**
	 * Every field is a wrapper type, so each one stays null until its setter is called.
	 */
	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;

	@XStreamAlias("idUnidadeFederativa")
	@JsonProperty("idUnidadeFederativa")
	private Long idUnidadeFederativa;

	@XStreamAlias("idTabelaPrecoBase")
	@JsonProperty("idTabelaPrecoBase")
	private Long idTabelaPrecoBase;

	/**
	 * This flag is a Short rather than a boolean, so it travels as a number and nothing here
	 * limits which values it may hold.
	 */
	@XStreamAlias("ativo")
	@JsonProperty("ativo")
	private Short ativo;

	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public Long getIdUnidadeFederativa() {
		return idUnidadeFederativa;
	}

	public void setIdUnidadeFederativa(Long idUnidadeFederativa) {
		this.idUnidadeFederativa = idUnidadeFederativa;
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

}
