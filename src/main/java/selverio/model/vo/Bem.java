/*
 * Maps table BEM as a JPA entity describing an asset: purchase data, ICMS amounts and installment
 * counts, useful-life months, and lazy links to company, asset type, cost center, equipment and a
 * parent Bem. Its three lists and its BemSpedPisCofins link are inverse sides owned by the other
 * entity's bem or bemPrincipal property, so only those owning references write the foreign keys.
 * dataAtualizacao serves as the optimistic-lock version. Equality keys on the generated
 * identificador.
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
import javax.persistence.OneToOne;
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
import org.hibernate.annotations.ForeignKey;

/**
 * Fixed asset of a company: its ICMS credit (CIAP) installments, PIS/COFINS data, depreciation
 * types and fiscal documents. A component asset points at its principal through bemPrincipal.
 */
@Entity
@Table(name = "BEM")
@QueryClassFinder(name = "Bem")
@DinamycReportClass(name = "Bem")
public class Bem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until insert, then filled from sequence GEN_BEM.
	 */
	private Long identificador;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private String descricao;
	private String descricaoFuncional;
	private Date dataCompra;
	private TipoBem tipoBem;
	private CentroCusto centroCusto;
	/**
	 * A component stores its principal here; the principal's componentes list is the read-side
	 * view of these pointers.
	 */
	private Bem bemPrincipal;
	/**
	 * Counters start at 0 and amounts at 0.0, so a new asset persists zeros instead of NULL unless
	 * a setter passes null.
	 */
	private Integer nrMesesVidaUtil = 0;
	private Integer nrParcelasIcms = 0;
	private Integer nrParcelaIcmsInicial = 0;
	private Double valorIcms = 0.0;
	private Double valorIcmsSt = 0.0;
	private Double valorIcmsFrete = 0.0;
	private Double valorIcmsDifAliquota = 0.0;
	private Double valorOutrasDepreciacoes = 0.0;
	private Short bemUsadoPisCofins = 0;
	private Equipamento equipamento;
	private BemSpedPisCofins bemSpedPisCofins;
	private String codigo;
	private Double valorCompra = 0.0;
	/**
	 * The lists start empty, so their getters never return null on a new instance; on load
	 * Hibernate replaces them with its own collections.
	 */
	private List<BemTipoDepreciacao> bensTipoDepreciacao = new ArrayList<BemTipoDepreciacao>();
	private List<Bem> componentes = new ArrayList<Bem>();
	private List<DocFiscalBem> docFiscaisBem = new ArrayList<DocFiscalBem>();

	@Id
	@Column(name = "ID_BEM", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_BEM")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Hibernate manages this version value: it is set on insert and renewed on each update. An
	 * update whose value is older than the row's current one fails with an optimistic-lock error.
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
	 * This and the other many-to-one links are lazy, so reading them outside an open session may
	 * fail on an uninitialised proxy.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_BEM_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "DESCRICAO", length = 200)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "DESCRICAO_FUNCIONAL", length = 500)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricaoFuncional", name = "Descricao Funcional") })
	@DinamycReportMethods(name = "Descricao Funcional")
	public String getDescricaoFuncional() {
		return descricaoFuncional;
	}

	public void setDescricaoFuncional(String descricaoFuncional) {
		this.descricaoFuncional = descricaoFuncional;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_COMPRA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCompra", name = "Data Compra") })
	@DinamycReportMethods(name = "Data Compra")
	public Date getDataCompra() {
		return dataCompra;
	}

	public void setDataCompra(Date dataCompra) {
		this.dataCompra = dataCompra;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoBem.class)
	@JoinColumn(name = "ID_TIPO_BEM")
	@ForeignKey(name = "FK_BEM_TIPO_BEM")
	@DinamycReportMethods(name = "Tipo Bem")
	public TipoBem getTipoBem() {
		return tipoBem;
	}

	public void setTipoBem(TipoBem tipoBem) {
		this.tipoBem = tipoBem;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
	@JoinColumn(name = "ID_CENTRO_CUSTO")
	@ForeignKey(name = "FK_BEM_CENTRO_CUSTO")
	@DinamycReportMethods(name = "Centro Custo")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	/**
	 * This self-join on ID_BEM_PRINCIPAL is the owning side of the component relation, so setting
	 * it is what links a component to its principal.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Bem.class)
	@JoinColumn(name = "ID_BEM_PRINCIPAL")
	@ForeignKey(name = "FK_BEM_BEM_PRINCIPAL")
	@DinamycReportMethods(name = "Bem Principal")
	public Bem getBemPrincipal() {
		return bemPrincipal;
	}

	public void setBemPrincipal(Bem bemPrincipal) {
		this.bemPrincipal = bemPrincipal;
	}

	@Column(name = "NR_MESES_VIDA_UTIL")
	@DinamycReportMethods(name = "Nr Meses Vida Util")
	public Integer getNrMesesVidaUtil() {
		return nrMesesVidaUtil;
	}

	public void setNrMesesVidaUtil(Integer nrMesesVidaUtil) {
		this.nrMesesVidaUtil = nrMesesVidaUtil;
	}

	@Column(name = "NR_PARCELAS_ICMS")
	@DinamycReportMethods(name = "Nr Parcelas Icms")
	public Integer getNrParcelasIcms() {
		return nrParcelasIcms;
	}

	public void setNrParcelasIcms(Integer nrParcelasIcms) {
		this.nrParcelasIcms = nrParcelasIcms;
	}

	@Column(name = "NR_PARCELA_ICMS_INICIAL")
	@DinamycReportMethods(name = "Nr Parcela Icms Inicial")
	public Integer getNrParcelaIcmsInicial() {
		return nrParcelaIcmsInicial;
	}

	public void setNrParcelaIcmsInicial(Integer nrParcelaIcmsInicial) {
		this.nrParcelaIcmsInicial = nrParcelaIcmsInicial;
	}

	@Column(name = "VALOR_ICMS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Icms")
	public Double getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(Double valorIcms) {
		this.valorIcms = valorIcms;
	}

	@Column(name = "VALOR_ICMS_ST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Icms St")
	public Double getValorIcmsSt() {
		return valorIcmsSt;
	}

	public void setValorIcmsSt(Double valorIcmsSt) {
		this.valorIcmsSt = valorIcmsSt;
	}

	@Column(name = "VALOR_ICMS_FRETE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Icms Frete")
	public Double getValorIcmsFrete() {
		return valorIcmsFrete;
	}

	public void setValorIcmsFrete(Double valorIcmsFrete) {
		this.valorIcmsFrete = valorIcmsFrete;
	}

	@Column(name = "VALOR_ICMS_DIF_ALIQUOTA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Icms Dif Aliquota")
	public Double getValorIcmsDifAliquota() {
		return valorIcmsDifAliquota;
	}

	public void setValorIcmsDifAliquota(Double valorIcmsDifAliquota) {
		this.valorIcmsDifAliquota = valorIcmsDifAliquota;
	}

	@Column(name = "VALOR_OUTRAS_DEPRECIACOES", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Outras Depreciacoes")
	public Double getValorOutrasDepreciacoes() {
		return valorOutrasDepreciacoes;
	}

	public void setValorOutrasDepreciacoes(Double valorOutrasDepreciacoes) {
		this.valorOutrasDepreciacoes = valorOutrasDepreciacoes;
	}

	@Column(name = "BEM_USADO_PIS_COFINS")
	@DinamycReportMethods(name = "Bem Usado Pis Cofins")
	public Short getBemUsadoPisCofins() {
		return bemUsadoPisCofins;
	}

	public void setBemUsadoPisCofins(Short bemUsadoPisCofins) {
		this.bemUsadoPisCofins = bemUsadoPisCofins;
	}

	/**
	 * This side owns the one-to-one through column ID_EQUIPAMENTO, so setting it here writes the
	 * link.
	 */
	@OneToOne(fetch = FetchType.LAZY, targetEntity = Equipamento.class)
	@JoinColumn(name = "ID_EQUIPAMENTO")
	@ForeignKey(name = "FK_BEM_EQUIPAMENTO")
	@DinamycReportMethods(name = "Equipamento")
	public Equipamento getEquipamento() {
		return equipamento;
	}

	public void setEquipamento(Equipamento equipamento) {
		this.equipamento = equipamento;
	}

	/**
	 * Inverse side: the BemSpedPisCofins row holds the key in its bem property, so calling only
	 * this setter writes nothing. Hibernate may load a non-owning one-to-one eagerly despite LAZY.
	 */
	@OneToOne(fetch = FetchType.LAZY, mappedBy = "bem")
	@DinamycReportMethods(name = "Bem Sped Pis Cofins")
	public BemSpedPisCofins getBemSpedPisCofins() {
		return bemSpedPisCofins;
	}

	public void setBemSpedPisCofins(BemSpedPisCofins bemSpedPisCofins) {
		this.bemSpedPisCofins = bemSpedPisCofins;
	}

	/**
	 * Inverse of bemPrincipal, with no cascade: adding an asset to this list alone stores no key,
	 * and components must be saved on their own with bemPrincipal set.
	 */
	@OneToMany(mappedBy = "bemPrincipal", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Componentes")
	public List<Bem> getComponentes() {
		return componentes;
	}

	public void setComponentes(List<Bem> componentes) {
		this.componentes = componentes;
	}

	/**
	 * Holds the DocFiscalBem rows whose bem is this asset. As an inverse list without cascade,
	 * changes to it are not written.
	 */
	@OneToMany(mappedBy = "bem", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Doc Fiscais Bem")
	public List<DocFiscalBem> getDocFiscaisBem() {
		return docFiscaisBem;
	}

	public void setDocFiscaisBem(List<DocFiscalBem> docFiscaisBem) {
		this.docFiscaisBem = docFiscaisBem;
	}

	@Override
	public String toString() {
		// Id 12 with descricao "Torno" gives "12 - Torno"; a null descricao prints as "null".
		return identificador == null ? super.toString() : identificador + " - " + descricao;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Bem)) {
			return false;
		}
		Bem castOther = (Bem) other;
		// If either asset is unsaved, Object identity decides, so a new Bem equals only itself.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		// With both ids set only they are compared; descricao, codigo and the amounts are ignored.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash comes from the id alone, in line with equals, and changes when the id is
		// assigned on insert.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * This getter sits after equals but maps like the others, because property access reads every
	 * annotated getter. The column holds up to 30 characters.
	 */
	@Column(name = "CODIGO", length = 30)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Codigo") })
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Inverse of BemTipoDepreciacao.bem, lazy and without cascade, so depreciation types are
	 * linked and saved through their own bem property.
	 */
	@OneToMany(mappedBy = "bem", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Bens Tipo Depreciacao")
	public List<BemTipoDepreciacao> getBensTipoDepreciacao() {
		return bensTipoDepreciacao;
	}

	public void setBensTipoDepreciacao(List<BemTipoDepreciacao> bensTipoDepreciacao) {
		this.bensTipoDepreciacao = bensTipoDepreciacao;
	}

	/**
	 * Purchase value, 0.0 by default, stored exactly as set; nothing here derives it from the ICMS
	 * amounts.
	 */
	@Column(name = "VALOR_COMPRA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Compra")
	public Double getValorCompra() {
		return valorCompra;
	}

	public void setValorCompra(Double valorCompra) {
		this.valorCompra = valorCompra;
	}

}
