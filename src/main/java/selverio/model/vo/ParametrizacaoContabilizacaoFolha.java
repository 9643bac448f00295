/*
 * Maps one row of parametrizacao_contabil_folha as a JPA entity. It holds a debit and a credit
 * PlanoConta, a HistoricoPadrao, a PlanoContaGerencial, an Empresa, a description, two Short flags
 * and four child lists. Annotations sit on the getters, so the provider reads and writes state
 * through them. Each child list is owned by its child entity through mappedBy, and cascade with
 * orphan removal makes saving or deleting this entity save or delete its children. Equality and
 * hashing rest on the generated identifier alone.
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "parametrizacao_contabil_folha")
@QueryClassFinder(name = "")
@DinamycReportClass(name = "Parametrização Contabil Folha")
public class ParametrizacaoContabilizacaoFolha implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private PlanoConta planoContaDebito;
	private PlanoConta planoContaCredito;
	private HistoricoPadrao historico;
	/**
	 * This and the three lists below start empty, so a new instance can take children before its
	 * first save and the cascade will persist them with it.
	 */
	private List<ParamContabilizacaoFolhaCentroCusto> paramCentroCusto = new ArrayList<ParamContabilizacaoFolhaCentroCusto>();
	private List<ParamContabilizacaoFolhaEventos> paramEventos = new ArrayList<ParamContabilizacaoFolhaEventos>();
	private List<ParamContabilizacaoFolhaTipoCalculo> paramTipoCalculo = new ArrayList<ParamContabilizacaoFolhaTipoCalculo>();
	private List<ParamContabilizacaoTipoColaborador> paramTipoColaborador = new ArrayList<ParamContabilizacaoTipoColaborador>();
	/**
	 * Both flags start at 0, so a new instance persists 0 rather than null unless a setter changes
	 * them. The code here gives no meaning to any other value.
	 */
	private Short buscarContaCreditoColaborador = 0;
	private Short buscarContaDebitoColaborador = 0;
	private PlanoContaGerencial planoContaGerencial;
	private String descricao;

	/**
	 * Filled from the GEN_PARAM_FOLHA sequence when the entity is persisted, and null until then.
	 */
	@Id
	@Column(name = "ID_PARAM_FOLHA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PARAM_FOLHA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Stored as a date without time of day. Unlike the version column, it is set only by callers,
	 * and the column allows null.
	 */
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCastastro) {
		this.dataCadastro = dataCastastro;
	}

	/**
	 * Version column: the provider checks and advances this timestamp on each update for
	 * optimistic locking, so callers normally leave it alone.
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
	 * Lazy reference stored in id_empresa, and it may be a proxy until first read inside a
	 * session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PARAMETR_CONTABIL_FOLH_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Lazy PlanoConta stored in id_plano_conta_debito. The two search entries reach into its
	 * descricao and codigo, each declared with length 60, so renaming those properties means
	 * updating these paths.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_plano_conta_debito")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "planoContaDebito.descricao", name = "Descricao Conta Debito", length = 60),
			@QueryFieldFinder(field = "planoContaDebito.codigo", name = "Codigo Conta Debito", length = 60) })
	@ForeignKey(name = "FK_PARAME_CONTABIL_FOLH_DEBITO")
	public PlanoConta getPlanoContaDebito() {
		return planoContaDebito;
	}

	public void setPlanoContaDebito(PlanoConta planoContaDebito) {
		this.planoContaDebito = planoContaDebito;
	}

	/**
	 * Points at the same PlanoConta type as the debit side but through its own column,
	 * id_plano_conta_credito. The two references are set independently, and nothing here stops
	 * both from naming the same account.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_plano_conta_credito")
	@DinamycReportMethods(name = "Plano Conta Credito")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "planoContaCredito.descricao", name = "Descricao Conta Credito", length = 60),
			@QueryFieldFinder(field = "planoContaCredito.codigo", name = "Codigo Conta Credito", length = 60) })
	@ForeignKey(name = "FK_PARAME_CONTABIL_FOLH_CREDITO")
	public PlanoConta getPlanoContaCredito() {
		return planoContaCredito;
	}

	public void setPlanoContaCredito(PlanoConta planoContaCredito) {
		this.planoContaCredito = planoContaCredito;
	}

	/**
	 * Lazy HistoricoPadrao stored in id_historico_padrao, and it may be a proxy until first read
	 * inside a session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "id_historico_padrao")
	@DinamycReportMethods(name = "Historico Padrão")
	@ForeignKey(name = "FK_PARAME_CONTABIL_FOLH_HISTORI")
	public HistoricoPadrao getHistorico() {
		return historico;
	}

	public void setHistorico(HistoricoPadrao historico) {
		this.historico = historico;
	}

	/**
	 * Owned by the child's parametrizacaoFolha field, so the foreign key is written from the
	 * child. Each entry added here must also have that field set to this object, or the link is
	 * not stored. CascadeType.ALL saves, merges and deletes children along with this entity, and
	 * DELETE_ORPHAN deletes a child row once it is removed from this list. FetchMode.SELECT loads
	 * the list with its own query on first access.
	 */
	@OneToMany(mappedBy = "parametrizacaoFolha", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Médias Férias Colaborador")
	public List<ParamContabilizacaoFolhaCentroCusto> getParamCentroCusto() {
		return paramCentroCusto;
	}

	public void setParamCentroCusto(List<ParamContabilizacaoFolhaCentroCusto> paramCentroCusto) {
		this.paramCentroCusto = paramCentroCusto;
	}

	/**
	 * Same ownership and cascade rules as paramCentroCusto, applied to
	 * ParamContabilizacaoFolhaEventos children through their parametrizacaoFolha field.
	 */
	@OneToMany(mappedBy = "parametrizacaoFolha", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Médias Férias Colaborador")
	public List<ParamContabilizacaoFolhaEventos> getParamEventos() {
		return paramEventos;
	}

	public void setParamEventos(List<ParamContabilizacaoFolhaEventos> paramEventos) {
		this.paramEventos = paramEventos;
	}

	/**
	 * Same ownership and cascade rules as paramCentroCusto, applied to
	 * ParamContabilizacaoFolhaTipoCalculo children through their parametrizacaoFolha field.
	 */
	@OneToMany(mappedBy = "parametrizacaoFolha", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Médias Férias Colaborador")
	public List<ParamContabilizacaoFolhaTipoCalculo> getParamTipoCalculo() {
		return paramTipoCalculo;
	}

	public void setParamTipoCalculo(List<ParamContabilizacaoFolhaTipoCalculo> paramTipoCalculo) {
		this.paramTipoCalculo = paramTipoCalculo;
	}

	/**
	 * Unlike the three lists above, the owning field on the child is contabilizacaoFolha. Code
	 * that sets back references for ParamContabilizacaoTipoColaborador entries must use that field
	 * for the link to be written.
	 */
	@OneToMany(mappedBy = "contabilizacaoFolha", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Médias Férias Colaborador")
	public List<ParamContabilizacaoTipoColaborador> getParamTipoColaborador() {
		return paramTipoColaborador;
	}

	public void setParamTipoColaborador(List<ParamContabilizacaoTipoColaborador> paramTipoColaborador) {
		this.paramTipoColaborador = paramTipoColaborador;
	}

	/**
	 * Compares identifiers only, through EqualsBuilder. The instanceof test returns false for null
	 * and for any other type before the cast. For example, two loaded instances with identifier 12
	 * are equal even if their descriptions differ.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ParametrizacaoContabilizacaoFolha))
			return false;
		ParametrizacaoContabilizacaoFolha castOther = (ParametrizacaoContabilizacaoFolha) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the identifier alone, the same value equals compares, so instances that are equal
	 * share a hash code.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Backed by the buscar_conta_credito_colaborado column, with no default declared on the
	 * column, so the 0 set in the field is what new rows receive.
	 */
	@Column(name = "buscar_conta_credito_colaborado")
	@DinamycReportMethods(name = "Buscar Conta Credito Colaborrador")
	public Short getBuscarContaCreditoColaborador() {
		return buscarContaCreditoColaborador;
	}

	public void setBuscarContaCreditoColaborador(Short buscarContaCreditoColaborador) {
		this.buscarContaCreditoColaborador = buscarContaCreditoColaborador;
	}

	/**
	 * Backed by buscar_conta_debito_colaborado, and it follows the same default of 0 as the credit
	 * flag.
	 */
	@Column(name = "buscar_conta_debito_colaborado")
	@DinamycReportMethods(name = "Buscar Conta Debito Colaborador")
	public Short getBuscarContaDebitoColaborador() {
		return buscarContaDebitoColaborador;
	}

	public void setBuscarContaDebitoColaborador(Short buscarContaDebitoColaborador) {
		this.buscarContaDebitoColaborador = buscarContaDebitoColaborador;
	}

	/**
	 * Lazy PlanoContaGerencial stored in id_plano_conta_gerencial, and it may be a proxy until
	 * first read inside a session.
	 */
	@JoinColumn(name = "id_plano_conta_gerencial")
	@DinamycReportMethods(name = "Plano Conta Gerencial")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@ForeignKey(name = "FK_PARAMETRIZACAO_CONTABIL_")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}

	/**
	 * The column holds at most 50 characters. Besides the identifier, this is the one plain column
	 * offered as a search field.
	 */
	@Column(name = "DESCRICAO", length = 50)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

}
