/*
 * Maps a configured task: a name, a class name held as text, an interval, an active flag and a map
 * of parameters keyed by parameter name. The parameters are MentorTaskParameter rows whose
 * mentorTask property carries the foreign key, and they are saved, loaded and deleted together
 * with the task. Identifiers are not generated, so each task needs its id set before it is saved.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@SuppressWarnings("serial")
@Entity
@Table(name = "mentor_task")
@QueryClassFinder(name = "Tarefas Mentor")
@DinamycReportClass(name = "Tarefas Mentor")
public class MentorTask implements Serializable {

	private Long identificador;
	private Long intervalo;
	private String taskClass;
	private String taskName;
	/**
	 * Raw Map, null until a setter or the persistence provider fills it, because no constructor or
	 * initializer creates one.
	 */
	private Map paramConf;
	/**
	 * Defaults to 1, so a new task is saved with 1 unless it is changed.
	 */
	private Short ativo = 1;

	public MentorTask() {

	}

	@Id
	@Column(name = "ID_mentor_task", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Tarefas Mentor")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name ="Intervalo")
	public Long getIntervalo() {
		return intervalo;
	}

	public void setIntervalo(Long interval) {
		this.intervalo = interval;
	}

	@Column(name = "task_class", length = 500)
	@DinamycReportMethods(name ="Classe responsavel pela tarefa")
	public String getTaskClass() {
		return taskClass;
	}

	public void setTaskClass(String taskClass) {
		this.taskClass = taskClass;
	}

	@Column(name = "task_name", length = 500)
	@DinamycReportMethods(name = "Nome Tarefa")
	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	/**
	 * Each value is a MentorTaskParameter keyed by its nomeParametro. FetchMode.SELECT loads the
	 * map with a separate query right after the task rather than through a join, and DELETE_ORPHAN
	 * deletes a parameter row once its entry leaves the map.
	 */
	@OneToMany(fetch = FetchType.EAGER, cascade = javax.persistence.CascadeType.ALL, mappedBy = "mentorTask", targetEntity = MentorTaskParameter.class)
	@Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@MapKey(name = "nomeParametro")
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Parametro Conf.")
	public Map getParamConf() {
		return paramConf;
	}

	public void setParamConf(Map paramConf) {
		this.paramConf = paramConf;
	}

	/**
	 * Returns taskName as it is, so a task without a name yields null.
	 */
	@Override
	public String toString() {
		return this.getTaskName();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof MentorTask))
			return false;
		MentorTask castOther = (MentorTask) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only the caller-assigned identifier, consistent with equals.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@DinamycReportMethods(name = "Ativo")
	@Column(name="ATIVO")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

}
