/*
 * Maps one text message tied to a VersaoMentor row through id_versao_mentor, with an identifier
 * generated from a sequence. The class does not override equals or hashCode, so instances compare
 * by object identity, not by identifier as the mural entities do.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@SuppressWarnings("serial")
@Entity
@Table(name = "mensagens_versao_mentor")
@QueryClassFinder(name = "Mensagens Versao Mentor")
@DinamycReportClass(name = "Mensagens Versao Mentor")
public class MensagensVersaoMentor implements Serializable {

	/**
	 * Generated from the GEN_mensagens_versao_mentor sequence on save; null before that.
	 */
	private Long identificador;
	private String mensagem;

	private VersaoMentor versaoMentor;

	@Id
	@Column(name = "ID_mensagens_versao_mentor")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_mensagens_versao_mentor")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The 1000-character length exists only in the column mapping; the setter accepts a string of
	 * any length.
	 */
	@Column(name = "mensagem", length = 1000)
	@DinamycReportMethods(name = "Mensagem")
	public String getMensagem() {
		return this.mensagem;
	}

	public void setMensagem(final String mensagem) {
		this.mensagem = mensagem;
	}

	/**
	 * Owning link with no cascade, so the VersaoMentor must be persisted apart from this message.
	 */
	@ManyToOne
	@JoinColumn(name = "id_versao_mentor")
	@DinamycReportMethods(name = "Versao Mentor")
	@ForeignKey(name = "FK_mensag_versao_mentor_ver")
	public VersaoMentor getVersaoMentor() {
		return this.versaoMentor;
	}

	public void setVersaoMentor(final VersaoMentor versaoMentor) {
		this.versaoMentor = versaoMentor;
	}

}
