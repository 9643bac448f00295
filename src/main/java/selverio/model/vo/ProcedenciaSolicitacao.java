/*
 * Maps a row of table procedencia_solicitacao as a Hibernate entity: a company-scoped record with
 * a unique description, suggested subject and solution texts, two flag-like short codes, links to
 * ClassificacaoMarketing and PrioridadeMarketing, and a cascaded list of
 * ProcedenciaSolicitacaoSetorUsuario children. The generated identificador alone decides equals
 * and hashCode, and dataAtualizacao is the optimistic-lock version. Every to-one link is lazy and
 * loaded by its own select, so these links must be read while the persistence session is open.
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * Mapping annotations sit on the getters, so Hibernate uses property access and reads and writes
 * state through these getter and setter pairs rather than the fields directly.
 */
@Entity
@Table(name = "procedencia_solicitacao")
@QueryClassFinder(name = "Procedencia Solicitacao")
@DinamycReportClass(name = "Procedencia Solicitacao")
public class ProcedenciaSolicitacao implements Serializable {

	private Long identificador;
	private String descricao;
	private Date dataCadastro;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private Short assistenciaTecnica;
	private String assuntoSugerido;
	private String solucaoSugerido;
	private ClassificacaoMarketing classificacaoMarketing;
	private PrioridadeMarketing prioridadeMarketing;
	private Short solucionarAtend;
	/**
	 * Starts empty rather than null so children can be added to a new instance at once; when a row
	 * is loaded, Hibernate passes its own collection in through the setter.
	 */
	private List<ProcedenciaSolicitacaoSetorUsuario> procedenciaSolicitacaoSetorUsuario = new ArrayList<ProcedenciaSolicitacaoSetorUsuario>();

	/**
	 * Sets assistenciaTecnica to 0 so a new row stores 0 unless the caller changes it;
	 * solucionarAtend gets no default and stays null until set.
	 */
	public ProcedenciaSolicitacao() {
		assistenciaTecnica = (short) 0;
	}

	/**
	 * Null until the entity is saved and the sequence GEN_PROCEDENCIA_solicitacao supplies a
	 * value; equals and hashCode both read it.
	 */
	@Id
	@Column(name = "ID_PROCEDENCIA_solicitacao", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PROCEDENCIA_solicitacao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Procedencia Solicitacao")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The mapping declares NOME not null and unique with at most 40 characters, so a second row
	 * with the same description, or one with none, is rejected where the schema follows this
	 * mapping.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição", size = 40, length = 40) })
	@Column(name = "NOME", length = 40, nullable = false, unique = true)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Lazy to-one link: until it is read inside an open session the value may be an uninitialized
	 * proxy, and FetchMode.SELECT loads it with a separate query rather than a join.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PROC_SOLICITACAO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empreasa) {
		this.empresa = empreasa;
	}

	/**
	 * Acts as the optimistic-lock version: Hibernate sets it on insert and update and checks it in
	 * the update's where clause, so saving a stale copy fails instead of overwriting newer data.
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
	 * Returns the description as is, so it is null until a description is set.
	 */
	public String toString() {
		return descricao;
	}

	/**
	 * Compares only identificador through EqualsBuilder; two unsaved instances, both with null
	 * keys, therefore compare equal, and a Hibernate proxy of this class passes the instanceof
	 * test.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ProcedenciaSolicitacao))
			return false;
		ProcedenciaSolicitacao castOther = (ProcedenciaSolicitacao) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only identificador with HashCodeBuilder's seed 17 and multiplier 37: a null key gives
	 * 17*37 = 629 and key 5 gives 629 + 5 = 634, so the hash changes once the entity is saved, and
	 * an instance put in a hash set beforehand is not found there afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "assistencia_tecnica")
	@DinamycReportMethods(name = "Assistencia Tecnica")
	public Short getAssistenciaTecnica() {
		return assistenciaTecnica;
	}

	public void setAssistenciaTecnica(Short assistenciaTecnica) {
		this.assistenciaTecnica = assistenciaTecnica;
	}

	/**
	 * Both suggested texts map to columns declared with length 1000; the getter below is backed by
	 * column solucao_sugerida.
	 */
	@Column(name = "assunto_sugerido",length = 1000)
	@DinamycReportMethods(name = "Assunto Sugerido")
	public String getAssuntoSugerido() {
		return assuntoSugerido;
	}

	public void setAssuntoSugerido(String assuntoSugerido) {
		this.assuntoSugerido = assuntoSugerido;
	}

	@Column(name = "solucao_sugerida",length = 1000)
	@DinamycReportMethods(name = "Solucao sugerida")
	public String getSolucaoSugerido() {
		return solucaoSugerido;
	}

	public void setSolucaoSugerido(String solucaoSugerido) {
		this.solucaoSugerido = solucaoSugerido;
	}

	/**
	 * Same lazy, separately selected loading as empresa; the join column sets no nullable limit,
	 * so the link may be null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_classificacao_marketing")
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Classificacao Marketing")
	@ForeignKey(name = "FK_PROC_SOLICITACAO_class_mark")
	public ClassificacaoMarketing getClassificacaoMarketing() {
		return classificacaoMarketing;
	}

	public void setClassificacaoMarketing(ClassificacaoMarketing classificacaoMarketing) {
		this.classificacaoMarketing = classificacaoMarketing;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_prioridade_marketing")
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Prioridade Marketing")
	@ForeignKey(name = "FK_PROC_SOLICITACAO_prio_mark")
	public PrioridadeMarketing getPrioridadeMarketing() {
		return prioridadeMarketing;
	}

	public void setPrioridadeMarketing(PrioridadeMarketing prioridadeMarketing) {
		this.prioridadeMarketing = prioridadeMarketing;
	}

	/**
	 * Has no constructor default, unlike assistenciaTecnica.
	 */
	@Column(name = "SOLUCIONAR_ATENDIMENTO")
	@DinamycReportMethods(name = "Solucionar Atendimento")
	public Short getSolucionarAtend() {
		return solucionarAtend;
	}

	public void setSolucionarAtend(Short solucionarAtend) {
		this.solucionarAtend = solucionarAtend;
	}

	/**
	 * The sectors the procedence is offered to; each child's procedencia owns the foreign key.
	 */
	@OneToMany(mappedBy = "procedencia", fetch = FetchType.LAZY)
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Setores Usuario")
	public List<ProcedenciaSolicitacaoSetorUsuario> getProcedenciaSolicitacaoSetorUsuario() {
		// With Cascade ALL and DELETE_ORPHAN, saving or deleting this entity does the same to its
		// children, and a child removed from this list is deleted at flush.
		return procedenciaSolicitacaoSetorUsuario;
	}

	/**
	 * Replaces the list reference itself; the database link still follows each child's
	 * procedencia, not membership in this list.
	 */
	public void setProcedenciaSolicitacaoSetorUsuario(List<ProcedenciaSolicitacaoSetorUsuario> procedenciaSolicitacaoSetorUsuario) {
		this.procedenciaSolicitacaoSetorUsuario = procedenciaSolicitacaoSetorUsuario;
	}

}
