/*
 * Holds six boxed fields, each behind a plain getter and setter with no checks, so any field can
 * be null and setters store any value. Every field's XStream alias and Jackson property repeat the
 * field name, so the XML element and the JSON key both match the Java name; "ativos" names the XML
 * root.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Value object sent to the mobile app for Ativos. Ids of related records travel as plain ids
 * and dates as epoch milliseconds.
 */
@XStreamAlias("ativos")
public class AtivosLocal {

	/**
	 * "identificador" is the key in both XML and JSON, so the two annotations must be changed
	 * together or the formats will disagree on it.
	 */
	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;

	@XStreamAlias("idEmpresa")
	@JsonProperty("idEmpresa")
	private Long idEmpresa;

	@XStreamAlias("descricao")
	@JsonProperty("descricao")
	private String descricao;

	@XStreamAlias("modelo")
	@JsonProperty("modelo")
	private String modelo;

	@XStreamAlias("placa")
	@JsonProperty("placa")
	private String placa;

	@XStreamAlias("codigo")
	@JsonProperty("codigo")
	private String codigo;

	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public Long getIdEmpresa() {
		return idEmpresa;
	}

	public void setIdEmpresa(Long idEmpresa) {
		this.idEmpresa = idEmpresa;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getModelo() {
		return modelo;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}

	public String getPlaca() {
		return placa;
	}

	public void setPlaca(String placa) {
		this.placa = placa;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

}
