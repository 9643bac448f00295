/*
 * Maps one task of a Subprojeto to table sub_projeto_tar, with lazy links to its parent and to a
 * SubprojetoTarefasStat. Each task owns three lazily loaded child lists, SubprojetoTarefasResp,
 * SubprojetoTarefasTempo and SubprojetoTarefasRel, which are saved and deleted with it. Like
 * Subprojeto, it carries a timestamp version for optimistic locking. equals and hashCode are not
 * overridden, so two task objects are equal only when they are the same instance, which is what
 * list operations such as remove on the parent's subprojetoTarefas rely on.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "sub_projeto_tar")
@QueryClassFinder(name = "Subprojeto tarefas")
@DinamycReportClass(name = "Subprojeto tarefas")
public class SubprojetoTarefas implements Serializable {
	private Long identificador;
	private Subprojeto subprojeto;
	private String descricaoTarefa;
	private String localExecucao;
	/**
	 * Empty lists let a new task collect children before it is saved.
	 */
	private List<SubprojetoTarefasResp> responsaveis = new ArrayList<SubprojetoTarefasResp>();
	private List<SubprojetoTarefasTempo> temposExecucao = new ArrayList<SubprojetoTarefasTempo>();
	private List<SubprojetoTarefasRel> relacionamentosVinculados = new ArrayList<SubprojetoTarefasRel>();
	private SubprojetoTarefasStat subprojetoTarefasStat;
	private Timestamp dataAtualizacao;
	private String observacao;
	/**
	 * New tasks start at index 0.
	 */
	private Integer indice = 0;
	
	@Id
	@Column(name = "id_sub_projeto_tar", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_sub_projeto_tar")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Owning side of Subprojeto.getSubprojetoTarefas: the id_subprojeto column is written from
	 * this reference, so it must be set for the task to be stored under its subproject.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Subprojeto.class)
	@JoinColumn(name = "id_subprojeto")
	@DinamycReportMethods(name = "Subprojeto")
	@ForeignKey(name = "FK_SUB_PROJETO_TAR_SUB_PROJ")
	public Subprojeto getSubprojeto() {
		return subprojeto;
	}

	public void setSubprojeto(Subprojeto subprojeto) {
		this.subprojeto = subprojeto;
	}

	@Column(name = "descricao_tarefa", length = 200)
	@DinamycReportMethods(name = "Descricao Tarefa")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricaoTarefa", name = "Descricao Tarefa") })
	public String getDescricaoTarefa() {
		return descricaoTarefa;
	}

	public void setDescricaoTarefa(String descricaoTarefa) {
		this.descricaoTarefa = descricaoTarefa;
	}

	@Column(name = "local_execucao", length = 100)
	@DinamycReportMethods(name = "Local Execucao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "localExecucao", name = "Local Execucao") })
	public String getLocalExecucao() {
		return localExecucao;
	}

	public void setLocalExecucao(String localExecucao) {
		this.localExecucao = localExecucao;
	}

	/**
	 * Lazy like the parent link; the status may be a proxy that is loaded on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SubprojetoTarefasStat.class)
	@JoinColumn(name = "id_sub_projeto_tar_stat")
	@DinamycReportMethods(name = "Status")
	@ForeignKey(name = "FK_SUB_PROJETO_TAR_SUB_PRO")
	public SubprojetoTarefasStat getSubprojetoTarefasStat() {
		return subprojetoTarefasStat;
	}

	public void setSubprojetoTarefasStat(SubprojetoTarefasStat subprojetoTarefasStat) {
		this.subprojetoTarefasStat = subprojetoTarefasStat;
	}
	
	/**
	 * Managed by the provider as the version: each update compares and refreshes it, and saving a
	 * stale copy fails.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")	
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * All three child lists follow one pattern: mappedBy subprojetoTarefas puts the foreign key on
	 * the child, so each child needs setSubprojetoTarefas with this task to be linked. Cascade ALL
	 * saves and deletes children with the task, DELETE_ORPHAN deletes a child removed from its
	 * list, and lazy loading means reading them needs an open session.
	 */
	@OneToMany(mappedBy = "subprojetoTarefas", fetch = FetchType.LAZY)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Tempo Execução")	
	public List<SubprojetoTarefasTempo> getTemposExecucao() {
		return temposExecucao;
	}

	public void setTemposExecucao(List<SubprojetoTarefasTempo> temposExecucao) {
		this.temposExecucao = temposExecucao;
	}
	
	/**
	 * A SubprojetoTarefasResp removed from this list is deleted. Because its equals compares only
	 * identifiers, removing by an unsaved instance matches the first other unsaved one in the
	 * list.
	 */
	@OneToMany(mappedBy = "subprojetoTarefas", fetch = FetchType.LAZY)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Responsaveis")	
	public List<SubprojetoTarefasResp> getResponsaveis() {
		return responsaveis;
	}

	public void setResponsaveis(List<SubprojetoTarefasResp> responsaveis) {
		this.responsaveis = responsaveis;
	}

	/**
	 * The contacts (protocols) linked to this task, kept in SubprojetoTarefasRel.
	 */
	@OneToMany(mappedBy = "subprojetoTarefas", fetch = FetchType.LAZY)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Relacionamentos Vinculados")
	public List<SubprojetoTarefasRel> getRelacionamentosVinculados() {
		return relacionamentosVinculados;
	}

	public void setRelacionamentosVinculados(List<SubprojetoTarefasRel> relacionamentosVinculados) {
		this.relacionamentosVinculados = relacionamentosVinculados;
	}
	
	/**
	 * Free text of up to 2000 characters, against 200 for descricaoTarefa.
	 */
	@Column(name="observacao", length=2000)
	@DinamycReportMethods(name = "Observação")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}	
	
	@Column(name="INDICE")
	@DinamycReportMethods(name = "Indice")	
	public Integer getIndice() {
		return indice;
	}

	public void setIndice(Integer indice) {
		this.indice = indice;
	}
}
