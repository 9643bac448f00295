/*
 * Maps a payroll financial parametrization to table parametrizacao_financeira_folha. It links one
 * record to a company, an accounting chart account, a management chart account and a standard
 * history entry. It also owns three child lists (cost centres, payroll types and collaborator
 * types), each saved, deleted and orphan-removed with the parent. A timestamp version guards
 * concurrent updates. Equality and hashing use only the identifier, and the getter annotations
 * feed the query finder and dynamic reports.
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

import javax.persistence.CascadeType;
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="parametrizacao_financeira_folha")
@QueryClassFinder(name = "Parametrizacao Financeira Folha")
@DinamycReportClass(name = "Parametrizacao Financeira Folha")
public class ParametrizacaoFinanceiraFolha implements Serializable {

	
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private PlanoConta planoContaContabil;
	private PlanoContaGerencial planoContaGerencial;
	private HistoricoPadrao historicoPadrao;
	private List<ParamFinanFolhaCentroCusto> centroCustos;
	private List<ParamFinanFolhaTipoFolha> tipoFolhas;
	private List<ParamFinanTipoColaborador> tipoColaboradores;
	private String descricao;
	
	/**
	 * Starts the three child lists empty so callers can add entries to a new record without null
	 * checks.
	 */
	public ParametrizacaoFinanceiraFolha() {
		centroCustos = new ArrayList<ParamFinanFolhaCentroCusto>();
		tipoFolhas = new ArrayList<ParamFinanFolhaTipoFolha>();
		tipoColaboradores = new ArrayList<ParamFinanTipoColaborador>();
	}

	/**
	 * Generated from the GEN_PARAMETRIZACAO_FINANCEIRA_F sequence on persist, so it is null on a
	 * new instance.
	 */
	@Id
	@Column(name="id_param_financeira_folha", nullable=false, unique=true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PARAMETRIZACAO_FINANCEIRA_F")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Mapped as a DATE, so any time-of-day part of the value is not kept in the column.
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
	 * The provider treats this timestamp as the optimistic-lock version. It writes a new value on
	 * each update and compares it on flush, so a concurrent change makes the stale save fail.
	 * Callers should not set it themselves.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = " Data de Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * This reference and the next three are lazy many-to-one links. Each is a proxy until first
	 * read, which needs an open session, and none cascades, so the referenced rows must already
	 * exist.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity=Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = " Empresa ")
	@ForeignKey(name="FK_PARAMETRIZACAO_FINAN_EM")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity=PlanoConta.class)
	@JoinColumn(name = "id_plano_conta_contabil")
	@DinamycReportMethods(name = " Plano Conta Contabil")
	@ForeignKey(name="FK_PARAMETRIZACAO_FINAN_CONTABI")
	public PlanoConta getPlanoContaContabil() {
		return planoContaContabil;
	}
	
	public void setPlanoContaContabil(PlanoConta planoContaContabil) {
		this.planoContaContabil = planoContaContabil;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity=PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_conta_gerencial")
	@DinamycReportMethods(name = " Plano Conta Gerencial")
	@ForeignKey(name="FK_PARAMETRIZACAO_FINAN_GERENCI")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}

	@JoinColumn(name = "id_historico_padrao")
	@DinamycReportMethods(name = "Historico Padrao")
    @ManyToOne(fetch = FetchType.LAZY, targetEntity=HistoricoPadrao.class)
	@ForeignKey(name="FK_PARAMETRIZACAO_FINAN_HISTO")
	public HistoricoPadrao getHistoricoPadrao() {
		return historicoPadrao;
	}

	public void setHistoricoPadrao(HistoricoPadrao historicoPadrao) {
		this.historicoPadrao = historicoPadrao;
	}
	
	/**
	 * The three child lists share this pattern. Each child holds the foreign key in its
	 * parametrizacao property and must point back to this record. Saving or deleting the record
	 * cascades to the children, and a child removed from a list is deleted on flush. Each list
	 * loads with its own select on first access.
	 */
	@OneToMany(mappedBy = "parametrizacao", fetch = FetchType.LAZY, cascade=CascadeType.ALL)
	@Cascade( { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Param. Finan. Centro Custo")
	public List<ParamFinanFolhaCentroCusto> getCentroCustos() {
		return centroCustos;
	}

	public void setCentroCustos(List<ParamFinanFolhaCentroCusto> centroCustos) {
		this.centroCustos = centroCustos;
	}

	@OneToMany(mappedBy="parametrizacao", fetch=FetchType.LAZY, cascade=CascadeType.ALL)
	@Cascade( { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Param. Financeira Tipo Folha")
	public List<ParamFinanFolhaTipoFolha> getTipoFolhas() {
		return tipoFolhas;
	}

	public void setTipoFolhas(List<ParamFinanFolhaTipoFolha> tipoFolhas) {
		this.tipoFolhas = tipoFolhas;
	}

	@OneToMany(mappedBy="parametrizacao", fetch=FetchType.LAZY, cascade=CascadeType.ALL)
	@Cascade( { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Param. Finan Tipo Colaborador")
	public List<ParamFinanTipoColaborador> getTipoColaboradores() {
		return tipoColaboradores;
	}

	public void setTipoColaboradores(List<ParamFinanTipoColaborador> tipoColaboradores) {
		this.tipoColaboradores = tipoColaboradores;
	}

	/**
	 * Unlike the other getters here, this is the only property besides the identifier exposed to
	 * the query finder.
	 */
	@Column(name="descricao", length=200)
	@DinamycReportMethods(name="descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Compares only identifiers, so two unsaved records with null identifiers are equal, and a
	 * saved copy differs from an unsaved one.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof ParametrizacaoFinanceiraFolha)) {
			return false;
		}
		ParametrizacaoFinanceiraFolha castOther = (ParametrizacaoFinanceiraFolha) obj;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only the identifier to agree with equals, so the hash of a new record changes once it
	 * is saved.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
