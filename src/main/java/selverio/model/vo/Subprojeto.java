/*
 * Maps a Subprojeto to table sub_projeto, holding a lazy reference to its Projeto and owning its
 * SubprojetoTarefas, which are saved and deleted along with it. The dataAtualizacao timestamp
 * serves as the optimistic-locking version. Equality, hashing and toString all key on the
 * generated identifier, with object identity used while it is unset.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "sub_projeto")
@QueryClassFinder(name = "Subprojeto")
@DinamycReportClass(name = "Subprojeto")
public class Subprojeto implements Serializable {
	private Long identificador;
	private String descricao;
	private Projeto projeto;
	private List<SubprojetoTarefas> subprojetoTarefas = new ArrayList<SubprojetoTarefas>();
	private Timestamp dataAtualizacao;
	/**
	 * Defaults to 0 so the nullable = false column has a value when no percentage is set.
	 */
	private Double percentualSubprojeto = 0d;
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * New instances start with index 0.
	 */
	private Integer indice = 0;
	
	@Id
	@Column(name = "id_sub_projeto", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_sub_projeto")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 200)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Loaded lazily: getProjeto may return an uninitialized proxy that reads from the database on
	 * first use, which needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Projeto.class)
	@JoinColumn(name = "id_projeto")
	@DinamycReportMethods(name = "Projeto")
	@ForeignKey(name = "FK_SUB_PROJETO_PROJETO")
	public Projeto getProjeto() {
		return projeto;
	}

	public void setProjeto(Projeto projeto) {
		this.projeto = projeto;
	}

	/**
	 * Tasks link back through SubprojetoTarefas.setSubprojeto, which writes the foreign key
	 * id_subprojeto; Cascade ALL with DELETE_ORPHAN saves and deletes tasks with this subproject
	 * and deletes any task removed from the list.
	 */
	@OneToMany(mappedBy = "subprojeto")
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Tarefas")
	public List<SubprojetoTarefas> getSubprojetoTarefas() {
		return subprojetoTarefas;
	}

	public void setSubprojetoTarefas(List<SubprojetoTarefas> subprojetoTarefas) {
		this.subprojetoTarefas = subprojetoTarefas;
	}
	
	/**
	 * The provider sets this timestamp on each insert and update and checks it in the update
	 * condition, so saving a copy loaded before another change was committed fails instead of
	 * overwriting that change; it is not meant to be set by hand.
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

	@Override
	public String toString() {
		// A saved instance with identifier 42 prints 42; an unsaved one falls back to the class
		// name and hash from Object.toString.
		return this.getIdentificador() != null ? this.getIdentificador().toString() :  super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Subprojeto))
			return false;
		Subprojeto castOther = (Subprojeto) other;
		// If either side lacks an identifier, only the same object is equal; otherwise two objects
		// with identifier 7 are equal even when loaded separately.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null)
			return super.equals(other);
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// All null identifiers hash alike and the hash changes once the identifier is assigned;
		// equal saved objects share an identifier, so they hash equally.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "percentual_subprojeto", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Percentual Subprojeto")
	public Double getPercentualSubprojeto() {
		return percentualSubprojeto;
	}

	public void setPercentualSubprojeto(Double percentualSubprojeto) {
		this.percentualSubprojeto = percentualSubprojeto;
	}

	@Column(name="DATA_INICIAL")
	@DinamycReportMethods(name = "Data Inicial")
	@Temporal(value = TemporalType.DATE)
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}
	
	@Column(name="DATA_FINAL")
	@DinamycReportMethods(name = "Data Final")
	@Temporal(value = TemporalType.DATE)
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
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
