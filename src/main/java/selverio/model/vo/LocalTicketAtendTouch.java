/*
 * Persists a support ticket and acts as the hub the other entities point to. It references a user,
 * company and node lazily, and holds a rating row through its own foreign key. It also exposes
 * files, attendance logs and forecast logs as inverse one-to-many lists whose foreign keys sit in
 * the child tables. Saving or deleting a ticket cascades to its files, logs and rating, and
 * dropping an element from the files or logs list deletes that row. Identity for equals and
 * hashCode is the generated identificador alone.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

@Entity
@Table(name = "LOCAL_ticket_atend_touch")
@DinamycReportClass(name = "Local Ticket Atendimento Touch")
public class LocalTicketAtendTouch implements Serializable {

	private Long identificador;
	private Long nrProtocolo;
	private Usuario usuario;
	private Empresa empresa;
	private String email;
	private String observacao;
	private Date dataCadastro;
	private Nodo nodo;
	private Short status;
	private Date dataPrevista;
	private String dadosAtendimento;
	private String codigoVersao;
	/**
	 * Initialized here and again in the constructor, so a new ticket starts with an empty,
	 * non-null files list.
	 */
	private List<LocalTicketAtendTouchFile> arquivos = new ArrayList<LocalTicketAtendTouchFile>();
	private List<LocalTicketAtendTouchLog> logsAtendimento;
	private String solucao;
	private Short versaoTicket;
	private LocalTicketAtendNotaTouch notaAtendimento;
	private Date dataFechamento;
	/**
	 * Gets an empty list at creation, but unlike files and logs it has no cascade, so each
	 * forecast entry must be saved on its own.
	 */
	private List<LocalTicketAtendPrevisoes> logsPrevisoes = new ArrayList<LocalTicketAtendPrevisoes>();

	/**
	 * Sets the defaults a fresh ticket is saved with: status 0, versaoTicket 0 and empty files and
	 * logs lists, so callers can add children without a null check.
	 */
	public LocalTicketAtendTouch() {
		status = 0;
		logsAtendimento = new ArrayList<LocalTicketAtendTouchLog>();
		arquivos = new ArrayList<LocalTicketAtendTouchFile>();
		versaoTicket = 0;
	}

	@Id
	@Column(name = "ID_LOCAL_ticket_atend_touch", unique = false, nullable = false, insertable = true, updatable = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOCAL_ticket_atend_touch")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "Nr_protocolo", unique = false, nullable = true)
	@DinamycReportMethods(name = "Nr Protocolo")
	public Long getNrProtocolo() {
		return nrProtocolo;
	}
	
	public void setNrProtocolo(Long nrProtocolo) {
		this.nrProtocolo = nrProtocolo;
	}

	/**
	 * Lazy, so the user is fetched on first access, which needs the ticket to still be attached to
	 * an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name="FK_LOCAL_TICKET_ATEND_TOUCH_USE")
	public Usuario getUsuario() {
		return usuario;
	}

	
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_LOCAL_TICKET_ATEND_TOUCH_EM")
	public Empresa getEmpresa() {
		return empresa;
	}

	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "Email", unique = false, nullable = true, length = 300)
	@DinamycReportMethods(name = "Email")
	public String getEmail() {
		return email;
	}

	
	public void setEmail(String email) {
		this.email = email;
	}

	@Column(name = "Observacao", unique = false, nullable = true, length = 5000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_nodo")
	@DinamycReportMethods(name = "Nodo")
	@ForeignKey(name="FK_LOCAL_TICKET_ATEND_TOUCH_NDO")
	public Nodo getNodo() {
		return nodo;
	}

	
	public void setNodo(Nodo nodo) {
		this.nodo = nodo;
	}

	@Column(name = "Status", unique = false, nullable = true)
	@DinamycReportMethods(name = "Status")
	public Short getStatus() {
		return status;
	}

	
	public void setStatus(Short status) {
		this.status = status;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_previsao")
	@DinamycReportMethods(name = "Data Previsao")
	public Date getDataPrevista() {
		return dataPrevista;
	}

	
	public void setDataPrevista(Date dataPrevista) {
		this.dataPrevista = dataPrevista;
	}

	@Column(name = "dados_atendimento", unique = false, nullable = true, length = 5000)
	@DinamycReportMethods(name = "Dados Atendimento")
	public String getDadosAtendimento() {
		return dadosAtendimento;
	}

	
	public void setDadosAtendimento(String dadosAtendimento) {
		this.dadosAtendimento = dadosAtendimento;
	}

	@Column(name = "codigo_versao", unique = false, nullable = true, length = 50)
	@DinamycReportMethods(name = "Codigo Versao")
	public String getCodigoVersao() {
		return codigoVersao;
	}

	
	public void setCodigoVersao(String codigoVersao) {
		this.codigoVersao = codigoVersao;
	}

	/**
	 * mappedBy makes each file's localTicketAtendTouch the owner of the link, so a file added here
	 * must also get setLocalTicketAtendTouch(this) or it is saved with no ticket; removing it from
	 * the list deletes its row through DELETE_ORPHAN.
	 */
	@OneToMany(mappedBy = "localTicketAtendTouch")
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Arquivos")
	public List<LocalTicketAtendTouchFile> getArquivos() {
		return arquivos;
	}

	
	public void setArquivos(List<LocalTicketAtendTouchFile> arquivos) {
		this.arquivos = arquivos;
	}

	/**
	 * Returns observacao as is, so a ticket without a remark prints as null.
	 */
	public String toString() {
		return this.observacao;
	}

	/**
	 * Compares only identificador. Two unsaved tickets both have null ids, and EqualsBuilder
	 * treats null against null as equal, so they count as the same object. A ticket is never equal
	 * to a non-ticket or to null, since instanceof is false for null.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof LocalTicketAtendTouch))
			return false;

		if (other == null)
			return false;

		LocalTicketAtendTouch castOther = (LocalTicketAtendTouch) other;
		return new EqualsBuilder().append(this.getIdentificador(),castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the same single field that equals uses. The value changes when the id is assigned on
	 * save, so a ticket placed in a hash set before persisting may not be found there once its id
	 * is set.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Same ownership and cascade rules as arquivos: each log must point back to this ticket, and
	 * the log's own tasks cascade further through the log.
	 */
	@OneToMany(mappedBy = "localTicketAtendTouch")
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Logs Atendimento")
	public List<LocalTicketAtendTouchLog> getLogsAtendimento() {
		return logsAtendimento;
	}

	
	public void setLogsAtendimento(List<LocalTicketAtendTouchLog> logsAtendimento) {
		this.logsAtendimento = logsAtendimento;
	}

	@Column(name = "solucao", unique = false, nullable = true, length = 5000)
	@DinamycReportMethods(name = "Solucao")
	public String getSolucao() {
		return solucao;
	}
	
	
	public void setSolucao(String solucao) {
		this.solucao = solucao;
	}

	
	@Column(name = "versao_ticket", unique = false, nullable = true)
	@DinamycReportMethods(name = "Versao Ticket")
	public Short getVersaoTicket() {
		return versaoTicket;
	}

	
	
	public void setVersaoTicket(Short versaoTicket) {
		this.versaoTicket = versaoTicket;
	}

	/**
	 * Setting a rating here is what writes the link, since this side holds the id_nota_atendimento
	 * column.
	 */
	public void setNotaAtendimento(LocalTicketAtendNotaTouch notaAtendimento) {
		this.notaAtendimento = notaAtendimento;
	}
	
	/**
	 * The cascade means saving or deleting the ticket carries over to the rating row it points to.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_nota_atendimento")
	@DinamycReportMethods(name = "Nota Atendimento")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@ForeignKey(name="FK_LOCAL_TICKET_ATEND_TOUCH_NOT")
	public LocalTicketAtendNotaTouch getNotaAtendimento() {
		return notaAtendimento;
	}

	/**
	 * Stored as DATE, so only the day is kept and any time of day set here is lost on reload,
	 * unlike the TIMESTAMP columns.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FECHAMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFechamento", name = "Data Fechamento") })
	@DinamycReportMethods(name = "Data Fechamento")
	public Date getDataFechamento() {
		return dataFechamento;
	}

	public void setDataFechamento(Date dataFechamento) {
		this.dataFechamento = dataFechamento;
	}

	@OneToMany(mappedBy = "localTicketAtendTouch", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Logs Previsoes")
	public List<LocalTicketAtendPrevisoes> getLogsPrevisoes() {
		return logsPrevisoes;
	}

	public void setLogsPrevisoes(List<LocalTicketAtendPrevisoes> logsPrevisoes) {
		this.logsPrevisoes = logsPrevisoes;
	}

}
