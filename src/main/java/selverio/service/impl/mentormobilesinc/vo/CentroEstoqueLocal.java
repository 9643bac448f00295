/*
 * Carries four boxed fields through plain accessors with no validation, so nulls pass through
 * unchanged. Each field's XStream alias and Jackson property repeat the field name, and
 * "centroEstoque" names the XML root.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Value object sent to the mobile app for CentroEstoque. Ids of related records travel as plain ids
 * and dates as epoch milliseconds.
 */
@XStreamAlias("centroEstoque")
public class CentroEstoqueLocal {

	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;

	/**
	 * A bare Long, so serializing this object never pulls in a company record; it stays null until
	 * set.
	 */
	@XStreamAlias("idEmpresa")
	@JsonProperty("idEmpresa")
	private Long idEmpresa;

	@XStreamAlias("descricao")
	@JsonProperty("descricao")
	private String descricao;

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

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

}
