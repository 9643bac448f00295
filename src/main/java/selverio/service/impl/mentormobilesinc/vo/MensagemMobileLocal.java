/*
 * Holds one message record with posting and expiry times and an owning company id, mapped for
 * XStream and Jackson 1.x; the accessors store and return values without checks.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The XML element for this class is named pais, taken from this alias rather than the class name,
 * so XML producers and consumers must use that name.
 */
@XStreamAlias("pais")
public class MensagemMobileLocal{
	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;
	@XStreamAlias("descricao")
	@JsonProperty("descricao")
	private String descricao;
	@XStreamAlias("dataPostagem")
	@JsonProperty("dataPostagem")
	private Long dataPostagem;
	/**
	 * Stored as a Long like dataPostagem. Nothing here ensures the expiry comes after posting, so
	 * any such filtering happens in the caller.
	 */
	@XStreamAlias("dataExpira")
	@JsonProperty("dataExpira")
	private Long dataExpira;
	@XStreamAlias("mensagem")
	@JsonProperty("mensagem")
	private String mensagem;
	@XStreamAlias("idEmpresa")
	@JsonProperty("idEmpresa")
	private Long idEmpresa;
	
	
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
	public Long getDataPostagem() {
		return dataPostagem;
	}
	public void setDataPostagem(Long dataPostagem) {
		this.dataPostagem = dataPostagem;
	}
	public Long getDataExpira() {
		return dataExpira;
	}
	public void setDataExpira(Long dataExpira) {
		this.dataExpira = dataExpira;
	}
	public String getMensagem() {
		return mensagem;
	}
	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}
	public Long getIdEmpresa() {
		return idEmpresa;
	}
	public void setIdEmpresa(Long idEmpresa) {
		this.idEmpresa = idEmpresa;
	}
}
