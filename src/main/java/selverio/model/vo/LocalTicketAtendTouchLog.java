/*
 * Records one attendance session of a ticket: scheduling, start and end times, time spent, a
 * finished flag, and the attending and scheduling users. The users are stored as plain id and name
 * columns rather than foreign keys. Each log belongs to one ticket and owns a list of task notes;
 * the ticket's cascade saves the log, and the log's cascade saves its tasks. No id generator is
 * declared, so identificador has to be assigned before the log is persisted.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LOCAL_ticket_atend_t_log")
@DinamycReportClass(name = "Local Ticket Atendimento Touch Log")
public class LocalTicketAtendTouchLog implements Serializable {

	private Long identificador;
	private Date dataAgendamento;
	private Short finalizado;
	private Double tempoDispendido;
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * Kept as a bare number with the name text stored beside it in usuario, so the log keeps
	 * whatever name was written at the time.
	 */
	private Long idUsuarioAtendimento;
	private String usuario;
	private Long idUsuarioAgendamento;
	private String usuarioAgendamento;
	private LocalTicketAtendTouch localTicketAtendTouch;
	/**
	 * Starts empty so tasks can be added to a fresh log; each task must also point back here
	 * through setLogAtendimento.
	 */
	private List<LocalTicketAtendTouchLogTar> tarefas = new ArrayList<LocalTicketAtendTouchLogTar>();

	/**
	 * finalizado defaults to 0 and tempoDispendido to 0.0. The latter column is non-null, so a log
	 * saved before any time is recorded still inserts.
	 */
	public LocalTicketAtendTouchLog() {
		finalizado = 0;
		tempoDispendido = 0.0;
	}

	@Id	
	@Column(name = "ID_LOCAL_ticket_atend_t_log", unique = false, nullable = false, insertable = true, updatable = true)
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Scheduling time is kept apart from the start and end times below, and all three are full
	 * timestamps.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_agendamento")
	@DinamycReportMethods(name = "Data Agendamento")
	public Date getDataAgendamento() {
		return dataAgendamento;
	}

	
	public void setDataAgendamento(Date dataAgendamento) {
		this.dataAgendamento = dataAgendamento;
	}

	@Column(name = "finalizado", unique = false, nullable = true)
	@DinamycReportMethods(name = "Finalizado")
	public Short getFinalizado() {
		return finalizado;
	}

	
	public void setFinalizado(Short finalizado) {
		this.finalizado = finalizado;
	}

	@Column(name = "tempo_dispendido", unique = false, nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Tempo Dispendido")
	public Double getTempoDispendido() {
		return tempoDispendido;
	}

	
	public void setTempoDispendido(Double tempoDispendido) {
		this.tempoDispendido = tempoDispendido;
	}

	/**
	 * dataInicial and dataFinal are independent values; this class does not compare them or derive
	 * tempoDispendido from them.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_inicial")
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	
	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_final")
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	
	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Column(name = "id_usuario_atendimento", unique = false, nullable = true)
	@DinamycReportMethods(name = "Id Usuario Atendimento")
	public Long getIdUsuarioAtendimento() {
		return idUsuarioAtendimento;
	}

	
	public void setIdUsuarioAtendimento(Long idUsuarioAtendimento) {
		this.idUsuarioAtendimento = idUsuarioAtendimento;
	}

	@Column(name = "usuario_atendimento", unique = false, nullable = true, length = 500)
	@DinamycReportMethods(name = "Usuario Atendimento")
	public String getUsuario() {
		return usuario;
	}

	
	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	@Column(name = "id_usuario_agendamento", unique = false, nullable = true)
	@DinamycReportMethods(name = "Id Usuario Agendamento")
	public Long getIdUsuarioAgendamento() {
		return idUsuarioAgendamento;
	}

	
	public void setIdUsuarioAgendamento(Long idUsuarioAgendamento) {
		this.idUsuarioAgendamento = idUsuarioAgendamento;
	}

	@Column(name = "usuario_Agendamento", unique = false, nullable = true, length = 500)
	@DinamycReportMethods(name = "Usuario Agendamento")
	public String getUsuarioAgendamento() {
		return usuarioAgendamento;
	}

	
	public void setUsuarioAgendamento(String usuarioAgendamento) {
		this.usuarioAgendamento = usuarioAgendamento;
	}


	/**
	 * Owning side of the ticket's logsAtendimento list; without this reference the log row has no
	 * ticket.
	 */
	@ManyToOne
	@JoinColumn(name = "id_local_ticket_atend_touch")
	@DinamycReportMethods(name = "Local ticket Atendimento")
	@ForeignKey(name="FK_LOCAL_TICKET_ATEND_T_LOG_ATE")
	public LocalTicketAtendTouch getLocalTicketAtendTouch() {
		return localTicketAtendTouch;
	}

	
	public void setLocalTicketAtendTouch(
			LocalTicketAtendTouch localTicketAtendTouch) {
		this.localTicketAtendTouch = localTicketAtendTouch;
	}

	/**
	 * mappedBy points at LocalTicketAtendTouchLogTar.logAtendimento. Removing a task from this
	 * list deletes it through DELETE_ORPHAN, and deleting the log deletes all its tasks.
	 */
	@OneToMany(mappedBy = "logAtendimento")
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Tarefas/Observacoes")
	public List<LocalTicketAtendTouchLogTar> getTarefas() {
		return tarefas;
	}

	
	public void setTarefas(List<LocalTicketAtendTouchLogTar> tarefas) {
		this.tarefas = tarefas;
	}
}
