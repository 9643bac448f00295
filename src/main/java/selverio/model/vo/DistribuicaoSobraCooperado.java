/*
 * Maps a row of DISTRIBUIC_SOBRA_COOPERADO that heads a list of ItemDistribuicaoSobraCooperado
 * rows. It also carries several dates, two free-text notes, a Short flag, and lazy many-to-one
 * links to Empresa, CarteiraCobranca, PlanoConta, TipoDoc, LancContAdicDocFinanceiro,
 * PlanoContaGerencial, CentroCusto and a Titulo. The item list is the inverse side of a
 * one-to-many owned by each item's distribuicaoSobraCooperado property and cascades every
 * operation, orphan removal included, so the header governs the items' lifecycle. The provider
 * uses property access through the annotated getters, assigns identificador from a sequence on
 * insert and versions updates with dataAtualizacao.
 */
package selverio.model.vo;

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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * Distribuicao Sobra Cooperado.
 */
@Entity
@Table(name = "DISTRIBUIC_SOBRA_COOPERADO")
@QueryClassFinder(name = "Distribuicao Sobra Cooperado")
@DinamycReportClass(name = "Distribuicao Sobra Cooperado")
public class DistribuicaoSobraCooperado implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * Starts as an empty ArrayList, so a new header returns an empty list rather than null before
	 * any items are added.
	 */
	private List<ItemDistribuicaoSobraCooperado> itensDistribuicaoSobraCooperado = new ArrayList<ItemDistribuicaoSobraCooperado>();
	private Date dataEmissao;
	private Date dataCompetencia;
	private Date dataVencimento;
	private Date dataLimiteDesconto;
	private Empresa empresa;
	private CarteiraCobranca carteiraCobranca;
	private PlanoConta planoConta;
	private TipoDoc tipoDoc;
	private LancContAdicDocFinanceiro lancContAdicDocFinanc;
	private String observacao;
	private PlanoContaGerencial planoContaGerencial;
	private CentroCusto centroCusto;
	/**
	 * Starts at 0, so a new header persists 0 in DESCONTAR_IRRF unless set otherwise; any other
	 * Short value is stored unchanged.
	 */
	private Short descontarIrrf = 0;
	private Titulo tituloIrrf;
	private String obsTitulo;
	private Date dataFinal;

	/**
	 * identificador is null until the insert takes a value from GEN_DISTRIBUIC_SOBRA_COOPERADO;
	 * cascaded items are saved along with the header.
	 */
	@Id
	@Column(name = "ID_DISTRIBUIC_SOBRA_COOPERADO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DISTRIBUIC_SOBRA_COOPERADO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Version stamp rewritten on each update of this row; an update made from a stale copy is
	 * rejected.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * mappedBy means the foreign key lives in the item table and is written from each item's
	 * distribuicaoSobraCooperado property, so an item added here must also point back to this
	 * header or its link is not stored. Cascade ALL saves, updates and deletes items with the
	 * header, and DELETE_ORPHAN deletes any item removed from the list. The list loads lazily, so
	 * reading it needs an open session.
	 */
	@OneToMany(mappedBy = "distribuicaoSobraCooperado", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens Distribuicao Sobra Cooperado")
	public List<ItemDistribuicaoSobraCooperado> getItensDistribuicaoSobraCooperado() {
		return itensDistribuicaoSobraCooperado;
	}

	/**
	 * On a loaded header, change the returned list in place: Hibernate rejects a delete-orphan
	 * collection whose instance was swapped for a different list.
	 */
	public void setItensDistribuicaoSobraCooperado(List<ItemDistribuicaoSobraCooperado> itensDistribuicaoSobraCooperado) {
		this.itensDistribuicaoSobraCooperado = itensDistribuicaoSobraCooperado;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day set here is lost on save;
	 * the same holds for dataCompetencia, dataVencimento, dataLimiteDesconto and dataFinal.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_EMISSAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data Emissao") })
	@DinamycReportMethods(name = "Data Emissao")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_COMPETENCIA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCompetencia", name = "Data Competencia") })
	@DinamycReportMethods(name = "Data Competencia")
	public Date getDataCompetencia() {
		return dataCompetencia;
	}

	public void setDataCompetencia(Date dataCompetencia) {
		this.dataCompetencia = dataCompetencia;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_VENCIMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVencimento", name = "Data Vencimento") })
	@DinamycReportMethods(name = "Data Vencimento")
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_LIMITE_DESCONTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataLimiteDesconto", name = "Data Limite Desconto") })
	@DinamycReportMethods(name = "Data Limite Desconto")
	public Date getDataLimiteDesconto() {
		return dataLimiteDesconto;
	}

	public void setDataLimiteDesconto(Date dataLimiteDesconto) {
		this.dataLimiteDesconto = dataLimiteDesconto;
	}

	/**
	 * This and the other single-entity links below load lazily and do not cascade, so each
	 * referenced row must already exist before this header is flushed, and reading any of them
	 * needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_DISTRI_SOBRA_COOPERA_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CarteiraCobranca.class)
	@JoinColumn(name = "ID_CARTEIRA_COBRANCA")
	@ForeignKey(name = "FK_DIST_SOBRA_COOPE_CART_COBRAN")
	@DinamycReportMethods(name = "Carteira Cobranca")
	public CarteiraCobranca getCarteiraCobranca() {
		return carteiraCobranca;
	}

	public void setCarteiraCobranca(CarteiraCobranca carteiraCobranca) {
		this.carteiraCobranca = carteiraCobranca;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PLANO_CONTA")
	@ForeignKey(name = "FK_DIST_SOBRA_COOPE_PLANO_CONTA")
	@DinamycReportMethods(name = "Plano Conta")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoDoc.class)
	@JoinColumn(name = "ID_TIPO_DOC")
	@ForeignKey(name = "FK_DISTRI_SOBRA_COOPE_TIPO_DOC")
	@DinamycReportMethods(name = "Tipo Doc")
	public TipoDoc getTipoDoc() {
		return tipoDoc;
	}

	public void setTipoDoc(TipoDoc tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LancContAdicDocFinanceiro.class)
	@JoinColumn(name = "ID_LANC_CONT_ADIC_DOC_FINANC")
	@ForeignKey(name = "FK_DIS_SOB_COO_LAN_CON_ADI_DOC")
	@DinamycReportMethods(name = "Lanc Cont Adic Doc Financ")
	public LancContAdicDocFinanceiro getLancContAdicDocFinanc() {
		return lancContAdicDocFinanc;
	}

	public void setLancContAdicDocFinanc(LancContAdicDocFinanceiro lancContAdicDocFinanc) {
		this.lancContAdicDocFinanc = lancContAdicDocFinanc;
	}

	/**
	 * One of two separate free-text fields: this column allows up to 255 characters, while
	 * obsTitulo allows up to 500.
	 */
	@Column(name = "OBSERVACAO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observacao") })
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
	@ForeignKey(name = "FK_DIST_SOB_COO_PLA_CONTA_GEREN")
	@DinamycReportMethods(name = "Plano Conta Gerencial")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
	@JoinColumn(name = "ID_CENTRO_CUSTO")
	@ForeignKey(name = "FK_DIST_SOBRA_COOPE_CENT_CUSTO")
	@DinamycReportMethods(name = "Centro Custo")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	@Column(name = "DESCONTAR_IRRF")
	@DinamycReportMethods(name = "Descontar Irrf")
	public Short getDescontarIrrf() {
		return descontarIrrf;
	}

	public void setDescontarIrrf(Short descontarIrrf) {
		this.descontarIrrf = descontarIrrf;
	}

	/**
	 * A Titulo link held in its own column, ID_TITULO_IRRF, apart from descontarIrrf; nothing in
	 * this class sets either one from the other.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Titulo.class)
	@JoinColumn(name = "ID_TITULO_IRRF")
	@ForeignKey(name = "FK_DIST_SOBRA_COOPE_TITULO_IRRF")
	@DinamycReportMethods(name = "Titulo Irrf")
	public Titulo getTituloIrrf() {
		return tituloIrrf;
	}

	public void setTituloIrrf(Titulo tituloIrrf) {
		this.tituloIrrf = tituloIrrf;
	}

	@Column(name = "OBS_TITULO", length = 500)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "obsTitulo", name = "Obs Titulo") })
	@DinamycReportMethods(name = "Obs Titulo")
	public String getObsTitulo() {
		return obsTitulo;
	}

	public void setObsTitulo(String obsTitulo) {
		this.obsTitulo = obsTitulo;
	}

	/**
	 * Another date-only column; nothing here orders it against dataEmissao, dataVencimento or
	 * dataLimiteDesconto.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FINAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Override
	public String toString() {
		// Built from the id field and Object.toString, so printing a header does not touch the
		// lazy item list.
		return identificador == null ? super.toString() : "Distribuicao Sobra Cooperado: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DistribuicaoSobraCooperado)) {
			return false;
		}
		DistribuicaoSobraCooperado castOther = (DistribuicaoSobraCooperado) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hash of the id only: 629 for an unsaved header, then 17 × 37 + id once saved, so id 10
		// gives 639. The items and other fields do not affect it, so hashing never reads the lazy
		// list.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
