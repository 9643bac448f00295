/*
 * Carries one TabelaPrecoBase record for XStream XML and Jackson JSON under matching names. The
 * validity bounds are Long values and the company is an id, and the class stores each as set.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Value object sent to the mobile app for TabelaPrecoBase. Ids of related records travel as plain ids
 * and dates as epoch milliseconds.
 */
@XStreamAlias("tabelaPrecoBase")
public class TabelaPrecoBaseLocal {

	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;

	/**
	 * dataInicial and dataFinal are plain Longs, so the receiver gets numbers rather than
	 * formatted dates. Nothing here requires dataInicial to be at or before dataFinal, and either
	 * may be null.
	 */
	@XStreamAlias("dataInicial")
	@JsonProperty("dataInicial")
	private Long dataInicial;

	@XStreamAlias("dataFinal")
	@JsonProperty("dataFinal")
	private Long dataFinal;

	@XStreamAlias("descricao")
	@JsonProperty("descricao")
	private String descricao;

	/**
	 * The company travels only as an id, not as a nested object.
	 */
	@XStreamAlias("idEmpresa")
	@JsonProperty("idEmpresa")
	private Long idEmpresa;

	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public Long getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Long dataInicial) {
		this.dataInicial = dataInicial;
	}

	public Long getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Long dataFinal) {
		this.dataFinal = dataFinal;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Long getIdEmpresa() {
		return idEmpresa;
	}

	public void setIdEmpresa(Long idEmpresa) {
		this.idEmpresa = idEmpresa;
	}

}
