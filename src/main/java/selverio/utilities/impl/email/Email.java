/*
 * Holds the data of one outgoing e-mail in mutable fields with getters and setters. Whether the
 * body is HTML is the only field fixed at construction. Collections start empty and the recipient
 * type starts as TO, so a new instance can be filled piece by piece. The getters return the live
 * collections, so adding to them changes this e-mail directly.
 */
package selverio.utilities.impl.email;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.mail.Message;

import selverio.model.vo.ModeloEmail;
import selverio.model.vo.Proxy;
import selverio.model.vo.ServidorEmail;

/**
 * An e-mail to be sent by UtilityEmail: the server it goes through (and an optional SOCKS proxy),
 * the recipients (TO unless recipientType says otherwise), subject, body, attached files and the
 * files referenced from the body (inline images of the template).
 */
public class Email {

	/**
	 * Set once by the constructor; the no-argument constructor chooses true.
	 */
	private final boolean html;

	private String remetente;
	private String assunto;
	private String corpoMensagem;
	private String descricao;
	/**
	 * As a HashSet, it drops an address repeated with exactly the same text and keeps no order.
	 */
	private HashSet<String> destinatarios = new HashSet<String>();
	/**
	 * One type applies to every address in destinatarios; there is no per-address type.
	 */
	private Message.RecipientType recipientType = Message.RecipientType.TO;
	private List<File> anexos = new ArrayList<File>();
	private List<File> anexosCorpoEmail = new ArrayList<File>();
	/**
	 * A Boolean object starting at FALSE; the setter also accepts null.
	 */
	private Boolean ziparAnexos = Boolean.FALSE;
	private ModeloEmail modeloEmail;
	private ServidorEmail servidor;
	private Proxy proxy;

	/**
	 * Delegates to the other constructor with an HTML body.
	 */
	public Email() {
		this(true);
	}

	/**
	 * @param html true when the body is HTML
	 */
	public Email(boolean html) {
		this.html = html;
	}

	public boolean isHtml() {
		return html;
	}

	public String getRemetente() {
		return remetente;
	}

	public void setRemetente(String remetente) {
		this.remetente = remetente;
	}

	public String getAssunto() {
		return assunto;
	}

	public void setAssunto(String assunto) {
		this.assunto = assunto;
	}

	public String getCorpoMensagem() {
		return corpoMensagem;
	}

	public void setCorpoMensagem(String corpoMensagem) {
		this.corpoMensagem = corpoMensagem;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public HashSet<String> getDestinatarios() {
		return destinatarios;
	}

	/**
	 * Replaces the whole set rather than adding to it; passing null leaves the e-mail with no set
	 * at all.
	 */
	public void setDestinatarios(HashSet<String> destinatarios) {
		this.destinatarios = destinatarios;
	}

	public Message.RecipientType getRecipientType() {
		return recipientType;
	}

	public void setRecipientType(Message.RecipientType recipientType) {
		this.recipientType = recipientType;
	}

	public List<File> getAnexos() {
		return anexos;
	}

	public void setAnexos(List<File> anexos) {
		this.anexos = anexos;
	}

	public List<File> getAnexosCorpoEmail() {
		return anexosCorpoEmail;
	}

	public void setAnexosCorpoEmail(List<File> anexosCorpoEmail) {
		this.anexosCorpoEmail = anexosCorpoEmail;
	}

	public Boolean getZiparAnexos() {
		return ziparAnexos;
	}

	public void setZiparAnexos(Boolean ziparAnexos) {
		this.ziparAnexos = ziparAnexos;
	}

	public ModeloEmail getModeloEmail() {
		return modeloEmail;
	}

	public void setModeloEmail(ModeloEmail modeloEmail) {
		this.modeloEmail = modeloEmail;
	}

	public ServidorEmail getServidor() {
		return servidor;
	}

	public void setServidor(ServidorEmail servidor) {
		this.servidor = servidor;
	}

	public Proxy getProxy() {
		return proxy;
	}

	public void setProxy(Proxy proxy) {
		this.proxy = proxy;
	}

}
