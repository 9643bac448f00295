/*
 * Carries one ModeloCheckList record as a flat bean for XStream XML and Jackson JSON under
 * matching names. It holds no collection of items; ModeloCheckListItemLocal refers back to it by
 * id instead.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Value object sent to the mobile app for ModeloCheckList. Ids of related records travel as plain ids
 * and dates as epoch milliseconds.
 */
@XStreamAlias("modeloCheckList")
public class ModeloCheckListLocal {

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
	 * A boxed Short with no range check; it is null until set, and unboxing null throws
	 * NullPointerException.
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

	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

}
