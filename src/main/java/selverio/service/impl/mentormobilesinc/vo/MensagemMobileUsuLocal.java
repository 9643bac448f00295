/*
 * Pairs a message identifier with a user identifier under its own record id, for XStream and
 * Jackson 1.x field mapping.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * No class-level XStream alias is set, so by default XStream uses the fully qualified class name
 * as the element name.
 */
public class MensagemMobileUsuLocal {
	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;
	@XStreamAlias("identificadorMensagem")
	@JsonProperty("identificadorMensagem")
	private Long identificadorMensagem;
	@XStreamAlias("idUsuario")
	@JsonProperty("idUsuario")
	private Long idUsuario;
	
	
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	public Long getIdentificadorMensagem() {
		return identificadorMensagem;
	}
	public void setIdentificadorMensagem(Long identificadorMensagem) {
		this.identificadorMensagem = identificadorMensagem;
	}
	public Long getIdUsuario() {
		return idUsuario;
	}
	public void setIdUsuario(Long idUsuario) {
		this.idUsuario = idUsuario;
	}	
}
