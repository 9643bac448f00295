/*
 * Maps a GrupoAnaliseEstoque to the grupo_analise_estoque table for JPA and Hibernate, with the
 * mapping on the getters so state flows through the getter and setter pairs. Its analysis settings
 * are simple columns. It points to existing Empresa, SubEspecie and TipoItemSped rows through
 * three join tables without cascading to them. It owns its GrupoAnaliseEstoqueGC children and
 * references one ClassificacaoAnaliseEstoque. Identity rests on the generated identifier alone,
 * and a version timestamp guards against concurrent updates.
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
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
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
import org.hibernate.annotations.ForeignKey;

@Entity

@Table(name = "grupo_analise_estoque")
@QueryClassFinder(name = "Grupo Analise Estoque")
@DinamycReportClass(name = "Grupo Analise Estoque")
public class GrupoAnaliseEstoque implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private String descricao;
	private Date dataBaseAnalise;
	/**
	 * These numeric settings start at 0 or 0.0 on new instances rather than null; rows loaded from
	 * the database replace them with the stored values.
	 */
	private Short numeroInteiro = 0;
	private Integer leadTimeBase = 0;
	private Integer diasCobertura = 0;
	private Integer diasAnalise = 0;
	private Double fatorSeguranca = 0.0;
	private List<Empresa> empresas = new ArrayList<Empresa>();
	private List<SubEspecie> subespecies = new ArrayList<SubEspecie>();
	private List<TipoItemSped> tiposItemSped = new ArrayList<TipoItemSped>();
	private List<GrupoAnaliseEstoqueGC> gradesAnalise = new ArrayList<GrupoAnaliseEstoqueGC>();
	private Short tipoPrazoLeadTime = 0;
	private Timestamp dataAtualizacao;
	private Date dataAnalise; 
	private ClassificacaoAnaliseEstoque classificacaoAnaliseEstoque;

	@Id
	@Column(name = "ID_grupo_analise_estoque")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_grupo_analise_estoque")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador Grupo")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The DATE temporal type keeps only the calendar day, so a value set at 15:30 comes back at
	 * midnight of that day after a reload. The same holds for dataBaseAnalise and dataAnalise.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * The schema allows up to 150 characters. Unlike Grupo, no unique or non-null constraint is
	 * declared, so duplicate or missing descriptions are allowed.
	 */
	@Column(name = "descricao", length = 150)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;

	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_base_analise")
	@DinamycReportMethods(name = "Data Base de analise")
	public Date getDataBaseAnalise() {
		return dataBaseAnalise;
	}

	public void setDataBaseAnalise(Date dataBaseAnalise) {
		this.dataBaseAnalise = dataBaseAnalise;
	}

	@Column(name = "numero_inteiro")
	@DinamycReportMethods(name = "Numero Inteiro")
	public Short getNumeroInteiro() {
		return numeroInteiro;
	}

	public void setNumeroInteiro(Short numeroInteiro) {
		this.numeroInteiro = numeroInteiro;
	}

	@Column(name = "lead_time_base")
	@DinamycReportMethods(name = "Lead Time Base")
	public Integer getLeadTimeBase() {
		return leadTimeBase;
	}

	public void setLeadTimeBase(Integer leadTimeBase) {
		this.leadTimeBase = leadTimeBase;
	}

	@Column(name = "dias_cobertura")
	@DinamycReportMethods(name = "Dias Cobertura")
	public Integer getDiasCobertura() {
		return diasCobertura;
	}

	public void setDiasCobertura(Integer diasCobertura) {
		this.diasCobertura = diasCobertura;
	}

	/**
	 * The column is declared non-null, which the 0.0 default satisfies for new instances; setting
	 * null through the setter conflicts with this constraint when the group is saved.
	 */
	@Column(name = "fator_seguranca", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Fator Seguranca")
	public Double getFatorSeguranca() {
		return fatorSeguranca;
	}

	public void setFatorSeguranca(Double fatorSeguranca) {
		this.fatorSeguranca = fatorSeguranca;
	}

	/**
	 * No cascade is set, so each Empresa must already be persistent before the group is saved. The
	 * list loads lazily, so reading it outside an open session fails.
	 */
	@OneToMany()
	@DinamycReportMethods(name = "Empresas")
	@JoinTable(name="grupo_anal_estoque_emp", inverseJoinColumns = @JoinColumn(name = "id_empresa"), joinColumns = @JoinColumn(name = "id_grupo_analise_estoque"))
	@ForeignKey (name="FK_grupo_anal_es_emp_gr_a_est", inverseName="FK_grupo_anal_es_emp_empr")
	public List<Empresa> getEmpresas() {
		return empresas;
	}

	public void setEmpresas(List<Empresa> empresas) {
		this.empresas = empresas;
	}

	/**
	 * Mapped like empresas: a lazy, non-cascading link to existing SubEspecie rows through its own
	 * join table.
	 */
	@OneToMany()
	@DinamycReportMethods(name = "Subespecies")
	@JoinTable(name = "grupo_anal_estoque_sub", inverseJoinColumns = @JoinColumn(name = "id_subespecie"), joinColumns = @JoinColumn(name = "id_grupo_analise_estoque"))
	@ForeignKey (name="FK_grupo_anal_es_sub_gr_an_est", inverseName="FK_grupo_anal_es_sub_subesp")
	public List<SubEspecie> getSubespecies() {
		return subespecies;
	}

	public void setSubespecies(List<SubEspecie> subespecies) {
		this.subespecies = subespecies;
	}

	/**
	 * Follows the same pattern for TipoItemSped, through grupo_anal_estoque_tp_item.
	 */
	@OneToMany()
	@DinamycReportMethods(name = "Tipo Item Sped")
	@JoinTable(name = "grupo_anal_estoque_tp_item", inverseJoinColumns = @JoinColumn(name = "id_tipo_item_sped"), joinColumns = @JoinColumn(name = "id_grupo_analise_estoque"))
	@ForeignKey (name="FK_grupo_anal_es_tp_item_gr_an", inverseName="FK_grupo_anal_es_tp_item_tp_it")
	public List<TipoItemSped> getTiposItemSped() {
		return tiposItemSped;
	}

	public void setTiposItemSped(List<TipoItemSped> tiposItemSped) {
		this.tiposItemSped = tiposItemSped;
	}

	/**
	 * Returns the description, which may be null.
	 */
	public String toString() {
		return this.descricao;
	}

	/**
	 * Uses only the identifier, matching equals, so equal objects share a hash code.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.identificador)
				.hashCode();
	}

	/**
	 * Compares identifiers only, with null matching null. Two unsaved groups therefore count as
	 * equal whatever their descriptions, and a hash-based set keeps just one of them. A null or
	 * other-typed argument returns false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof GrupoAnaliseEstoque))
			return false;
		GrupoAnaliseEstoque compareTo = (GrupoAnaliseEstoque) obj;
		return new EqualsBuilder().append(this.identificador,compareTo.getIdentificador()).isEquals();
	}
	
	@Column(name="dias_analise")
	@DinamycReportMethods(name="Dias Analise")
	public Integer getDiasAnalise() {
		return diasAnalise;
	}

	public void setDiasAnalise(Integer diasAnalise) {
		this.diasAnalise = diasAnalise;
	}

	/**
	 * Each GrupoAnaliseEstoqueGC holds the foreign key in its grupoAnaliseEstoque property, which
	 * must point to this group for the link to be stored. Saving or deleting the group cascades to
	 * these children, and a child removed from the list is deleted on flush.
	 */
	@OneToMany(mappedBy="grupoAnaliseEstoque")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name="Grupo de analise grade cor")
	public List<GrupoAnaliseEstoqueGC> getGradesAnalise() {
		return gradesAnalise;
	}

	public void setGradesAnalise(List<GrupoAnaliseEstoqueGC> gradesAnalise) {
		this.gradesAnalise = gradesAnalise;
	}

	@Column(name="tipo_prazo_lead_time")
	@DinamycReportMethods(name="Tipo Prazo Lead Time")
	public Short getTipoPrazoLeadTime() {
		return tipoPrazoLeadTime;
	}

	public void setTipoPrazoLeadTime(Short tipoPrazoLeadTime) {
		this.tipoPrazoLeadTime = tipoPrazoLeadTime;
	}

	/**
	 * Hibernate refreshes this timestamp on each insert and update and compares it on update. A
	 * stale copy therefore fails with an optimistic-lock error rather than overwriting newer data.
	 */
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_analise")
	@DinamycReportMethods(name = "Data Analise")
	public Date getDataAnalise() {
		return dataAnalise;
	}

	public void setDataAnalise(Date dataAnalise) {
		this.dataAnalise = dataAnalise;
	}

	/**
	 * The classification the replenishment needs filter the groups by.
	 */
	@ManyToOne(targetEntity = ClassificacaoAnaliseEstoque.class)
	@JoinColumn(name = "id_classifi_analise_estoque")
	@ForeignKey(name = "FK_grupo_anal_est_classif")
	@DinamycReportMethods(name = "Classificacao Analise Estoque")
	public ClassificacaoAnaliseEstoque getClassificacaoAnaliseEstoque() {
		return classificacaoAnaliseEstoque;
	}

	public void setClassificacaoAnaliseEstoque(ClassificacaoAnaliseEstoque classificacaoAnaliseEstoque) {
		this.classificacaoAnaliseEstoque = classificacaoAnaliseEstoque;
	}

}
