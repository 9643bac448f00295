/*
 * Holds one persisted record of Short flags and account links tied to an Empresa. Every mapping
 * annotation sits on a getter, so JPA uses property access and Hibernate reads and writes state
 * through the getter and setter pairs. The flags and the lazy many-to-one links to PlanoConta and
 * HistoricoPadrao are columns of this same row. The two child lists hold
 * OpcoesPatrimonioIncidenciaIcmsTotal and OpcoesPatrimonioIncidenciaIcmsTrib rows, which own the
 * foreign key back to this record. Saving or deleting this entity cascades to both lists, and a
 * child dropped from a list is deleted.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "OPCOES_PATRIMONIO")
@QueryClassFinder(name = "Opcoes Patrimonio")
@DinamycReportClass(name = "Opcoes Patrimonio")
public class OpcoesPatrimonio implements Serializable {

	/**
	 * Null until Hibernate assigns it from the sequence on first persist; equals and hashCode both
	 * depend on it.
	 */
	private Long identificador;
	private Date dataCadastro;
	/**
	 * Managed by Hibernate as the optimistic-lock version (see getDataAtualizacao), not by
	 * application code.
	 */
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private PlanoConta planoContaLucro;
	private PlanoConta planoContaPrejuizo;

	/**
	 * Both lists start empty rather than null, so callers can add to them on a new instance
	 * without a null check; the getters hand out these same list instances.
	 */
	private List<OpcoesPatrimonioIncidenciaIcmsTotal> incidenciaIcmsTotais = new ArrayList<OpcoesPatrimonioIncidenciaIcmsTotal>();
	private List<OpcoesPatrimonioIncidenciaIcmsTrib> incidenciaIcmsTrib = new ArrayList<OpcoesPatrimonioIncidenciaIcmsTrib>();

	/**
	 * All eleven Short flags start at 0, so a newly built record writes 0 to each column unless a
	 * setter changes it; the setters also accept null, which is then written as NULL.
	 */
	private Short abaterIcmsStTotal = 0;
	private Short abaterIpiTotal = 0;
	private Short abaterDevolucaoVendasTotal = 0;
	private Short naoIncluirIndustrializacaoTotal = 0;
	private Short naoIncluirTransferenciaTotal = 0;

	/**
	 * The Trib group mirrors the Total group flag for flag, plus incluirExportacoesTrib, which has
	 * no Total counterpart.
	 */
	private Short abaterIcmsStTrib = 0;
	private Short abaterIpiTrib = 0;
	private Short abaterDevolucaoVendasTrib = 0;
	private Short naoIncluirIndustrializacaoTrib = 0;
	private Short naoIncluirTransferenciaTrib = 0;

	private Short incluirExportacoesTrib = 0;

	public OpcoesPatrimonio() {
	}

	/**
	 * GenerationType.AUTO with the named SequenceGenerator draws ids from GEN_OPCOES_PATRIMONIO at
	 * persist time, so a new instance reports a null id until it is saved.
	 */
	@Id
	@Column(name = "ID_OPCOES_PATRIMONIO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_PATRIMONIO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * TemporalType.DATE stores only the calendar date, so any time of day in the Date is dropped
	 * on save.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	/**
	 * LAZY means a loaded record usually holds an uninitialized proxy here; reading its fields
	 * after the session has closed fails with a lazy initialization error.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_OPCOES_PATRIMONIO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	/**
	 * The search path planoContaLucro.identificador points at the related account's id rather than
	 * at the object itself.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PLANO_CONTA_LUCRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "planoContaLucro.identificador", name = "Plano Conta Lucro") })
	@DinamycReportMethods(name = "Plano Conta Lucro")
	@ForeignKey(name = "FK_OPCOES_PATRIMONIO_PC_LUCRO")
	public PlanoConta getPlanoContaLucro() {
		return planoContaLucro;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PLANO_CONTA_PREJUIZO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "planoContaPrejuizo.identificador", name = "Plano Conta Prejuizo") })
	@DinamycReportMethods(name = "Plano Conta Prejuizo")
	@ForeignKey(name = "FK_OPCOES_PATRIMONIO_PC_PREJUI")
	public PlanoConta getPlanoContaPrejuizo() {
		return planoContaPrejuizo;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setPlanoContaLucro(PlanoConta planoContaLucro) {
		this.planoContaLucro = planoContaLucro;
	}

	public void setPlanoContaPrejuizo(PlanoConta planoContaPrejuizo) {
		this.planoContaPrejuizo = planoContaPrejuizo;
	}

	/**
	 * When both ids are present, equality is id equality; if either id is null it falls back to
	 * Object identity, so two unsaved copies holding the same data are never equal. The ids are
	 * read through the getters, so a proxy subclass, whose own fields stay empty, still yields its
	 * id.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof OpcoesPatrimonio))
			return false;
		OpcoesPatrimonio castOther = (OpcoesPatrimonio) other;
		if (this.getIdentificador() != null && castOther.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		else
			return super.equals(other);
	}

	/**
	 * The hash uses only the id: every unsaved instance hashes alike, and the hash changes once
	 * the id is assigned, so an instance put into a hash-based collection before saving sits under
	 * its old hash afterwards.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * mappedBy makes the child's opcoesPatrimonio property the owner of ID_OPCOES_PATRIMONIO, so
	 * adding a child here does not set that column; the child's setOpcoesPatrimonio must point
	 * back at this record too. CascadeType.ALL carries save, update and delete to the children,
	 * and DELETE_ORPHAN deletes a child removed from the list.
	 */
	@OneToMany(mappedBy = "opcoesPatrimonio", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Incidencia Icms Totais")
	public List<OpcoesPatrimonioIncidenciaIcmsTotal> getIncidenciaIcmsTotais() {
		return incidenciaIcmsTotais;
	}

	/**
	 * With orphan deletion, Hibernate tracks the loaded collection instance; on a loaded entity,
	 * replacing it through this setter instead of clearing and refilling the returned list can
	 * make the flush fail.
	 */
	public void setIncidenciaIcmsTotais(List<OpcoesPatrimonioIncidenciaIcmsTotal> incidenciaIcmsTotais) {
		this.incidenciaIcmsTotais = incidenciaIcmsTotais;
	}

	/**
	 * Same ownership and cascade rules as the Total list; the child table's unique constraint
	 * allows each IncidenciaIcms only once per record.
	 */
	@OneToMany(mappedBy = "opcoesPatrimonio", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Incidencia Icms Tributadas")
	public List<OpcoesPatrimonioIncidenciaIcmsTrib> getIncidenciaIcmsTrib() {
		return incidenciaIcmsTrib;
	}

	public void setIncidenciaIcmsTrib(List<OpcoesPatrimonioIncidenciaIcmsTrib> incidenciaIcmsTrib) {
		this.incidenciaIcmsTrib = incidenciaIcmsTrib;
	}

	/**
	 * Like every flag getter, this carries DinamycReportMethods but no QueryFieldsFinder entry.
	 */
	@Column(name = "abater_icms_st_total")
	@DinamycReportMethods(name = "Abater ICMS ST Total Saidas")
	public Short getAbaterIcmsStTotal() {
		return abaterIcmsStTotal;
	}

	public void setAbaterIcmsStTotal(Short abaterIcmsStTotal) {
		this.abaterIcmsStTotal = abaterIcmsStTotal;
	}

	@Column(name = "abater_ipi_total")
	@DinamycReportMethods(name = "Abater IPI Total Saidas")
	public Short getAbaterIpiTotal() {
		return abaterIpiTotal;
	}

	public void setAbaterIpiTotal(Short abaterIpiTotal) {
		this.abaterIpiTotal = abaterIpiTotal;
	}

	@Column(name = "abater_dev_vendas_total")
	@DinamycReportMethods(name = "Abater Devolucao Vendas Total Saidas")
	public Short getAbaterDevolucaoVendasTotal() {
		return abaterDevolucaoVendasTotal;
	}

	public void setAbaterDevolucaoVendasTotal(Short abaterDevolucaoVendasTotal) {
		this.abaterDevolucaoVendasTotal = abaterDevolucaoVendasTotal;
	}

	@Column(name = "nao_incluir_indust_total")
	@DinamycReportMethods(name = "Nao incluir industrializacao Total Saidas")
	public Short getNaoIncluirIndustrializacaoTotal() {
		return naoIncluirIndustrializacaoTotal;
	}

	public void setNaoIncluirIndustrializacaoTotal(Short naoIncluirIndustrializacaoTotal) {
		this.naoIncluirIndustrializacaoTotal = naoIncluirIndustrializacaoTotal;
	}

	@Column(name = "nao_incluir_transf_total")
	@DinamycReportMethods(name = "Nao incluir transferencia Total Saidas")
	public Short getNaoIncluirTransferenciaTotal() {
		return naoIncluirTransferenciaTotal;
	}

	public void setNaoIncluirTransferenciaTotal(Short naoIncluirTransferenciaTotal) {
		this.naoIncluirTransferenciaTotal = naoIncluirTransferenciaTotal;
	}

	@Column(name = "abater_icms_st_trib")
	@DinamycReportMethods(name = "Abater ICMS ST Total Saidas Tributadas")
	public Short getAbaterIcmsStTrib() {
		return abaterIcmsStTrib;
	}

	public void setAbaterIcmsStTrib(Short abaterIcmsStTrib) {
		this.abaterIcmsStTrib = abaterIcmsStTrib;
	}

	@Column(name = "abater_ipi_trib")
	@DinamycReportMethods(name = "Abater IPI Total Saidas Tributadas")
	public Short getAbaterIpiTrib() {
		return abaterIpiTrib;
	}

	public void setAbaterIpiTrib(Short abaterIpiTrib) {
		this.abaterIpiTrib = abaterIpiTrib;
	}

	@Column(name = "abater_dev_vendas_trib")
	@DinamycReportMethods(name = "Abater Devolucao Vendas Total Saidas Tributadas")
	public Short getAbaterDevolucaoVendasTrib() {
		return abaterDevolucaoVendasTrib;
	}

	public void setAbaterDevolucaoVendasTrib(Short abaterDevolucaoVendasTrib) {
		this.abaterDevolucaoVendasTrib = abaterDevolucaoVendasTrib;
	}

	@Column(name = "nao_incluir_indust_trib")
	@DinamycReportMethods(name = "Nao incluir Industrializacao Total Saidas Tributadas")
	public Short getNaoIncluirIndustrializacaoTrib() {
		return naoIncluirIndustrializacaoTrib;
	}

	public void setNaoIncluirIndustrializacaoTrib(Short naoIncluirIndustrializacaoTrib) {
		this.naoIncluirIndustrializacaoTrib = naoIncluirIndustrializacaoTrib;
	}

	@Column(name = "nao_incluir_transf_trib")
	@DinamycReportMethods(name = "Nao incluir Transferencia Total Saidas Tributadas")
	public Short getNaoIncluirTransferenciaTrib() {
		return naoIncluirTransferenciaTrib;
	}

	public void setNaoIncluirTransferenciaTrib(Short naoIncluirTransferenciaTrib) {
		this.naoIncluirTransferenciaTrib = naoIncluirTransferenciaTrib;
	}

	@Column(name = "incluir_exportacao_trib")
	@DinamycReportMethods(name = "Incluir Exportacao Total Saidas Tributadas")
	public Short getIncluirExportacoesTrib() {
		return incluirExportacoesTrib;
	}

	public void setIncluirExportacoesTrib(Short incluirExportacoesTrib) {
		this.incluirExportacoesTrib = incluirExportacoesTrib;
	}
	

	/**
	 * These six links are lazy many-to-one join columns on this row with no cascade, so each
	 * referenced HistoricoPadrao or PlanoConta must already be persisted when this record is
	 * flushed.
	 */
	private HistoricoPadrao historicoCofins;
	private HistoricoPadrao historicoPis;
	private PlanoConta planoContaCofinsCred;
	private PlanoConta planoContaCofinsDeb;
	private PlanoConta planoContaPisCred;
	private PlanoConta planoContaPisDeb;

	/**
	 * No targetEntity is given here; Hibernate takes the type from the getter's return type.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HISTORICO_COFINS")
	@ForeignKey(name = "FK_OPCOES_PATRIM_HISTORI_COFINS")
	@DinamycReportMethods(name = "Historico Cofins")
	public HistoricoPadrao getHistoricoCofins() {
		return historicoCofins;
	}

	public void setHistoricoCofins(HistoricoPadrao historicoCofins) {
		this.historicoCofins = historicoCofins;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HISTORICO_PIS")
	@ForeignKey(name = "FK_OPCOES_PATRIMON_HISTORI_PIS")
	@DinamycReportMethods(name = "Historico Pis")
	public HistoricoPadrao getHistoricoPis() {
		return historicoPis;
	}

	public void setHistoricoPis(HistoricoPadrao historicoPis) {
		this.historicoPis = historicoPis;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_COFINS_CRED")
	@ForeignKey(name = "FK_OPC_PAT_PLANO_CONTA_COF_CRED")
	@DinamycReportMethods(name = "Plano Conta Cofins Cred")
	public PlanoConta getPlanoContaCofinsCred() {
		return planoContaCofinsCred;
	}

	public void setPlanoContaCofinsCred(PlanoConta planoContaCofinsCred) {
		this.planoContaCofinsCred = planoContaCofinsCred;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_COFINS_DEB")
	@ForeignKey(name = "FK_OPC_PAT_PLANO_CONTA_COF_DEB")
	@DinamycReportMethods(name = "Plano Conta Cofins Deb")
	public PlanoConta getPlanoContaCofinsDeb() {
		return planoContaCofinsDeb;
	}

	public void setPlanoContaCofinsDeb(PlanoConta planoContaCofinsDeb) {
		this.planoContaCofinsDeb = planoContaCofinsDeb;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_PIS_CRED")
	@ForeignKey(name = "FK_OPC_PAT_PLANO_CONTA_PIS_CRED")
	@DinamycReportMethods(name = "Plano Conta Pis Cred")
	public PlanoConta getPlanoContaPisCred() {
		return planoContaPisCred;
	}

	public void setPlanoContaPisCred(PlanoConta planoContaPisCred) {
		this.planoContaPisCred = planoContaPisCred;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_PIS_DEB")
	@ForeignKey(name = "FK_OPC_PAT_PLANO_CONTA_PIS_DEB")
	@DinamycReportMethods(name = "Plano Conta Pis Deb")
	public PlanoConta getPlanoContaPisDeb() {
		return planoContaPisDeb;
	}

	public void setPlanoContaPisDeb(PlanoConta planoContaPisDeb) {
		this.planoContaPisDeb = planoContaPisDeb;
	}
}
