/*
 * Stores one task or observation line of an attendance log, linked to the log through
 * id_log_atendimento and saved or deleted along with it by the log's cascade.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LOCAL_TICKET_ATEND_T_LOG_TAR")
@DinamycReportClass(name = "Local Ticket Atendimento Touch Log Tarefas")
public class LocalTicketAtendTouchLogTar implements Serializable {

	private Long identificador;
	private String tarefa;
	private LocalTicketAtendTouchLog logAtendimento;

	/**
	 * No generator is declared, so each task needs its identificador set by the caller before it
	 * is saved.
	 */
	@Id
	@Column(name = "ID_LOCAL_TICKET_ATEND_T_LOG_TAR", unique = false, nullable = false, insertable = true, updatable = true)
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "tarefa", unique = false, nullable = true, length = 1000)
	@DinamycReportMethods(name = "Tarefa")
	public String getTarefa() {
		return tarefa;
	}

	
	public void setTarefa(String tarefa) {
		this.tarefa = tarefa;
	}

	/**
	 * Owning side of the log's tarefas list, fetched eagerly by default; a task not given its log
	 * here is stored without one.
	 */
	@ManyToOne
	@JoinColumn(name = "id_log_atendimento")
	@DinamycReportMethods(name = "Log Atendimento")
	@ForeignKey(name="FK_LOCAL_TI_ATEND_T_LOG_TAR_LOG")
	public LocalTicketAtendTouchLog getLogAtendimento() {
		return logAtendimento;
	}

	
	public void setLogAtendimento(LocalTicketAtendTouchLog logAtendimento) {
		this.logAtendimento = logAtendimento;
	}
}
