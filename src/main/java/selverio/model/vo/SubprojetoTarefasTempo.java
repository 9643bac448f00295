/*
 * Records a time entry for a subproject task, stored in sub_projeto_tar_tempo. Each entry holds a
 * start date, an end date, an amount of time and a many-to-one link to the SubprojetoTarefas it
 * belongs to. Mapping annotations sit on the getters, so the provider uses property access and
 * every persisted value passes through these accessors. The tempo value is kept exactly as given
 * and is not derived from the two dates.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "sub_projeto_tar_tempo")
@QueryClassFinder(name = "Subprojeto Tarefas Tempo")
@DinamycReportClass(name="Subprojeto Tarefas Tempo")
public class SubprojetoTarefasTempo implements Serializable{

	private Long identificador;
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * Defaults to 0.0 because the tempo column is declared non-null, so saving a fresh entry
	 * without setting a time still succeeds.
	 */
	private Double tempo = 0.0;
	private SubprojetoTarefas subprojetoTarefas;
	
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_sub_projeto_tar_tempo")
	@Column(name = "id_sub_projeto_tar_tempo", nullable = false)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods (name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Stored as DATE only, so any time of day in the Date passed to the setter is dropped when
	 * persisted and is not recovered on load; the same holds for dataFinal.
	 */
	@Column(name = "data_inicial")
	@DinamycReportMethods (name = "Data Inicial")
	@Temporal(TemporalType.DATE)
	public Date getDataInicial() {
		return dataInicial;
	}
	
	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}
	
	@Column(name = "data_final")
	@DinamycReportMethods (name = "Data Final")
	@Temporal(TemporalType.DATE)	
	public Date getDataFinal() {
		return dataFinal;
	}
	
	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
	
	@Column(name = "tempo",  scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods (name = "Tempo")
	public Double getTempo() {
		return tempo;
	}
	
	public void setTempo(Double tempo) {
		this.tempo = tempo;
	}
	
	/**
	 * Lazily fetched: loading an entry does not load its task. The returned object may be a proxy
	 * that needs an open session the first time it is read.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SubprojetoTarefas.class)
	@JoinColumn(name = "id_sub_projeto_tar")
	@DinamycReportMethods (name = "Tarefas Subprojeto")
	@ForeignKey(name = "FK_SUB_PROJETO_TAR_TEMPO_TAR")
	public SubprojetoTarefas getSubprojetoTarefas() {
		return subprojetoTarefas;
	}
	
	public void setSubprojetoTarefas(SubprojetoTarefas subprojetoTarefas) {
		this.subprojetoTarefas = subprojetoTarefas;
	}
	
}
