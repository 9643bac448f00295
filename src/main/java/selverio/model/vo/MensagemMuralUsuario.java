/*
 * Records one user's link to a mural message: which Usuario, which MensagemMural, when it was read
 * and an inactivation flag. The class is the child side of the mensagemMuralMsgUsuario list in
 * MensagemMural, so its mensagemMural property writes the foreign key that the list is loaded
 * from.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@SuppressWarnings("serial")
@Entity
@Table(name = "mensagem_mural_usuario")
@QueryClassFinder(name = "Mensagem Mural Usuario")
@DinamycReportClass(name = "Mensagem Mural Usuario")
public class MensagemMuralUsuario implements Serializable {

	/**
	 * Null until GEN_Mensagem_mural_usuario supplies it on save.
	 */
	private Long identificador;
	private Usuario usuario;
	/**
	 * Stays null until a caller sets it; nothing in this class fills it in.
	 */
	private Date dataLeitura;
	private MensagemMural mensagemMural;
	/**
	 * Defaults to 0 through its initializer, so a new row is saved with 0 unless it is changed.
	 */
	private Short inativarMensagem = 0;

	@Id
	@Column(name = "id_mensagem_mural_usuario", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_Mensagem_mural_usuario")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Marca")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Writes id_usuario. No cascade is declared, so the Usuario must already be persisted or be
	 * saved separately before flush.
	 */
	@ManyToOne
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_MENSAGEM_MURAL_USUARIO_USU")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@DinamycReportMethods(name = "Data Leitura")
	@Column(name = "data_leitura")
	public Date getDataLeitura() {
		return dataLeitura;
	}

	public void setDataLeitura(Date dataLeitura) {
		this.dataLeitura = dataLeitura;
	}

	/**
	 * Join column id_mensagem_mural. The parent's list is mapped by this property, and the
	 * parent's cascade saves and deletes rows of this class along with the message.
	 */
	@ManyToOne
	@JoinColumn(name = "id_mensagem_mural")
	@ForeignKey(name = "FK_MENSAGEM_MURAL_USUARIO_MSG_M")
	public MensagemMural getMensagemMural() {
		return mensagemMural;
	}

	public void setMensagemMural(MensagemMural mensagemMural) {
		this.mensagemMural = mensagemMural;
	}

	@DinamycReportMethods(name = "Inativar Mensagem")
	@Column(name = "inativar_mensagem")
	public Short getInativarMensagem() {
		return inativarMensagem;
	}

	public void setInativarMensagem(Short inativarMensagem) {
		this.inativarMensagem = inativarMensagem;
	}

	/**
	 * Equality and hashCode both use the identifier, so equal objects hash alike.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof MensagemMuralUsuario))
			return false;
		MensagemMuralUsuario castOther = (MensagemMuralUsuario) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses the same identifier as equals, so an unsaved instance hashes differently before and
	 * after its id is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
