/*
 * Maps a row of ticket_atend_touch: a ticket with a protocol number, a local attendance id, a
 * contact e-mail, free-text notes, a version code and a timestamp. Each ticket links to a user, a
 * Nodo, a RelPessoaContato and an ArquivamentoDoc. The identifier comes from the
 * GEN_ticket_atend_touch sequence on first persist, and all mapping sits on the getters, so JPA
 * reads and writes through the accessors. No equals or hashCode is declared, so two instances
 * compare by object identity even when they hold the same row.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ticket_atend_touch")
@DinamycReportClass(name = "Ticket Atendimento Touch")
public class TicketAtendTouch implements Serializable {

	private Long identificador;
	private Long localIDAtendimento;
	private Long nrProtocolo;
	private UsuarioClienteContSistemas usuario;
	private String email;
	private String observacao;
	private Date dataCadastro;
	private RelPessoaContato relPessoaContato;
	private Nodo nodo;
	private ArquivamentoDoc arquivamentoDoc;
	private String codigoVersao;

	@Id
	@Column(name = "ID_ticket_atend_touch", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ticket_atend_touch")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "Nr_protocolo")
	@DinamycReportMethods(name = "Nr Protocolo")
	public Long getNrProtocolo() {
		return nrProtocolo;
	}

	public void setNrProtocolo(Long nrProtocolo) {
		this.nrProtocolo = nrProtocolo;
	}

	/**
	 * Each many-to-one in this class fetches eagerly by default and has a nullable join column.
	 * Loading a ticket therefore also loads its user, Nodo and ArquivamentoDoc, and any of them
	 * may be absent.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_TICKET_ATEND_TOUCH_USU")
	public UsuarioClienteContSistemas getUsuario() {
		return usuario;
	}

	public void setUsuario(UsuarioClienteContSistemas usuario) {
		this.usuario = usuario;
	}

	/**
	 * The lengths 500 and 1000 for e-mail and notes are column sizes only; nothing in this class
	 * checks them before the database does.
	 */
	@Column(name = "Email", length = 500)
	@DinamycReportMethods(name = "Email")
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Column(name = "Observacao", length = 1000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * TIMESTAMP keeps both date and time, unlike the date-only data_cadastro column of
	 * TecnicoAgricola.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * This side holds ID_rel_pessoa_contato, so it owns the one-to-one link, which loads eagerly
	 * by default. The column declares no unique constraint, so the schema alone does not stop two
	 * tickets from referencing the same RelPessoaContato.
	 */
	@OneToOne
	@JoinColumn(name = "ID_rel_pessoa_contato")
	@DinamycReportMethods(name = "Relacionamento")
	@ForeignKey(name = "FK_TICKET_ATEND_TOUCH_REL")
	public RelPessoaContato getRelPessoaContato() {
		return relPessoaContato;
	}

	public void setRelPessoaContato(RelPessoaContato relPessoaContato) {
		this.relPessoaContato = relPessoaContato;
	}

	@ManyToOne
	@JoinColumn(name = "ID_nodo")
	@DinamycReportMethods(name = "Nodo")
	@ForeignKey(name = "FK_TICKET_ATEND_TOUCH_NODO")
	public Nodo getNodo() {
		return nodo;
	}

	public void setNodo(Nodo nodo) {
		this.nodo = nodo;
	}

	@Column(name = "local_id_atendimento")
	@DinamycReportMethods(name = "Local Identificador Atendimento")
	public Long getLocalIDAtendimento() {
		return localIDAtendimento;
	}

	public void setLocalIDAtendimento(Long localIDAtendimento) {
		this.localIDAtendimento = localIDAtendimento;
	}

	@ManyToOne
	@JoinColumn(name = "id_arquivamento_doc")
	@DinamycReportMethods(name = "Arquivamento Documentos")
	@ForeignKey(name = "FK_TICKET_ATEND_TOUCH_ARQ_DOC")
	public ArquivamentoDoc getArquivamentoDoc() {
		return arquivamentoDoc;
	}

	public void setArquivamentoDoc(ArquivamentoDoc arquivamentoDoc) {
		this.arquivamentoDoc = arquivamentoDoc;
	}

	@Column(name = "codigo_versao", length = 50)
	@DinamycReportMethods(name = "Codigo Versao")
	public String getCodigoVersao() {
		return codigoVersao;
	}

	public void setCodigoVersao(String codigoVersao) {
		this.codigoVersao = codigoVersao;
	}

}
