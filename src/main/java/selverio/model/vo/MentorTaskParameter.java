/*
 * Maps one named parameter of a MentorTask, stored in mentor_task_parameter, with a value, a
 * description and a required flag. The parent task builds its paramConf map from these rows, keyed
 * by nomeParametro and joined through id_mentor_task.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@SuppressWarnings("serial")
@Entity
@Table(name = "mentor_task_parameter")
@DinamycReportClass(name = "Tarefas Mentor Parametros")
public class MentorTaskParameter implements Serializable {

	private Long identificador;
	/**
	 * Serves as the key in the parent's paramConf map. Two parameters of one task with the same
	 * name share one key, so only one of them can be reached there. The column limits it to 50
	 * characters.
	 */
	private String nomeParametro;
	private String descricaoParametro;
	/**
	 * The report label reads 1 as yes and 0 as no; the initializer sets 0.
	 */
	private Short obrigatorio = 0;
	private String valorParametro;
	private MentorTask mentorTask;

	public MentorTaskParameter() {
	}

	@Id
	@Column(name = "ID_mentor_task_param", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Tarefas Mentor parametro")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "nome_parametro", length = 50)
	@DinamycReportMethods(name = "Nome Parametro")
	public String getNomeParametro() {
		return nomeParametro;
	}

	public void setNomeParametro(String nomeParametro) {
		this.nomeParametro = nomeParametro;
	}

	@Column(name = "valor_parametro", length = 500)
	@DinamycReportMethods(name ="Valor Parametro")
	public String getValorParametro() {
		return valorParametro;
	}

	public void setValorParametro(String valorParametro) {
		this.valorParametro = valorParametro;
	}

	/**
	 * Owning side of the task link: the row appears in a task's map only when this property points
	 * at that task, because the map is mapped by it.
	 */
	@ManyToOne
	@JoinColumn(name = "id_mentor_task")
	@DinamycReportMethods(name = "Tarefa Mentor")
	@ForeignKey(name ="FK_MENTOR_TASK_PARA_MENTOR_TASK")
	public MentorTask getMentorTask() {
		return mentorTask;
	}

	public void setMentorTask(MentorTask mentorTask) {
		this.mentorTask = mentorTask;
	}

	/**
	 * Returns the parameter name, which may be null.
	 */
	@Override
	public String toString() {
		return this.getNomeParametro();
	}

	/**
	 * Compares only identifiers, so two instances with the same caller-assigned id are equal even
	 * when their other fields differ.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof MentorTaskParameter))
			return false;
		MentorTaskParameter castOther = (MentorTaskParameter) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "obrigatorio")
	@DinamycReportMethods(name = "Obrigatorio - 1 Sim, 0 Nao")
	public Short getObrigatorio() {
		return obrigatorio;
	}

	public void setObrigatorio(Short obrigatorio) {
		this.obrigatorio = obrigatorio;
	}

	@Column(name = "descricao_parametro", length = 500)
	@DinamycReportMethods(name ="Descricao Parametro")
	public String getDescricaoParametro() {
		return descricaoParametro;
	}

	public void setDescricaoParametro(String descricaoParametro) {
		this.descricaoParametro = descricaoParametro;
	}
}
