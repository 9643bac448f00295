/*
 * Maps the CTE table, one freight document per row, versioned by its update timestamp for
 * optimistic locking. Most references are lazy many-to-one links whose foreign keys live in CTE.
 * The one-to-one links to tax values, CTRC, cargo info and aggregate payment note are owned by the
 * other table through a cte field, and titulos likewise belongs to Titulo. Fiscal books sit in the
 * join table CTE_LV_FISCAL and form the only association that cascades, including orphan removal.
 * Equality, hashing and toString follow the id, as in the sibling entities.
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
import javax.persistence.JoinTable;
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * Electronic freight bill (CT-e) issued by a company: its number and series, the paying client
 * (tomador), the fiscal model that drives its accounting, its tax values, fiscal books and titles.
 */
@Entity
@Table(name = "CTE")
@QueryClassFinder(name = "CTe")
@DinamycReportClass(name = "CTe")
public class Cte implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Long numero;
	private String serie;
	private String chaveCte;
	private Date dataEmissao;
	private UnidadeFatCliente clienteTomador;
	private Representante representante;
	private UnidadeFatTransporte unidadeFatTransporteExpedidor;
	private UnidadeFatTransporte unidadeFatTransporteRecebedor;
	private TipoOperacaoCte tipoOperacaoCte;
	private RemetenteDestinatarioFrete remetenteDestinatario;
	private ModeloFiscalCte modeloFiscalCte;
	private ModeloDocFiscal modeloDocFiscal;
	private SituacaoDocumento situacaoDocumento;
	private TipoOperacao tipoOperacaoFrete;
	private LoteContabil loteContabilFat;
	private FaturaCte faturaCte;
	private LoteFaturamentoCTe loteFaturamentoCTe;
	private CteVlrImpostos cteVlrImpostos;
	private Ctrc ctrc;
	/**
	 * Starts as an empty list, so a new Cte can add books directly without creating the collection
	 * first.
	 */
	private List<LivroFiscal> livrosFiscais = new ArrayList<LivroFiscal>();
	private List<Titulo> titulos = new ArrayList<Titulo>();
	private TipoCTE tipoCte;
	private CTeInfo cteInfo;
	private PlanoConta planoContaDevedor;
	/**
	 * Defaults to 0 on a new instance and is stored as a plain numeric column. Setting null stores
	 * a null column.
	 */
	private Short indicadorTipoFrete = 0;
	private Cfop cfop;
	private CteInfCarga cteInfCarga;
	private ConjuntoTransportador conjuntoTransportador;
	private CteNfPagtoTranspAgregado cteNfTranspAgregado;
	private Cte cteComplementar;
	private Date dataPrevViagem;
	/**
	 * Starts at 0.0. Nothing in this class sums the NF-e weights, so it holds whatever value
	 * callers store.
	 */
	private Double pesoTotalNfes = 0.0;
	private NaturezaOperacao naturezaOperacao;

	@Id
	@Column(name = "ID_CTE", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CTE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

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
	 * This link is lazy, so getEmpresa may return a proxy that needs an open session on first use.
	 * The same holds for every LAZY link below.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_CTE_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "NUMERO")
	@DinamycReportMethods(name = "Numero")
	public Long getNumero() {
		return numero;
	}

	public void setNumero(Long numero) {
		this.numero = numero;
	}

	@Column(name = "SERIE", length = 3)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "serie", name = "Serie") })
	@DinamycReportMethods(name = "Serie")
	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	@Column(name = "CHAVE_CTE", length = 44)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "chaveCte", name = "Chave Cte") })
	@DinamycReportMethods(name = "Chave Cte")
	public String getChaveCte() {
		return chaveCte;
	}

	public void setChaveCte(String chaveCte) {
		this.chaveCte = chaveCte;
	}

	/**
	 * TemporalType.TIMESTAMP keeps both the date and the time of issue, unlike the date-only field
	 * of CorrecaoApontamentos.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATA_EMISSAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data Emissao") })
	@DinamycReportMethods(name = "Data Emissao")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	/**
	 * The shipper (expedidor) of the cargo, when other than the sender.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_UNIDADE_FAT_TRANSP_EXPEDIDOR")
	@ForeignKey(name = "FK_CTE_EXPEDIDOR")
	@DinamycReportMethods(name = "Expedidor")
	public UnidadeFatTransporte getUnidadeFatTransporteExpedidor() {
		return unidadeFatTransporteExpedidor;
	}

	public void setUnidadeFatTransporteExpedidor(UnidadeFatTransporte unidadeFatTransporteExpedidor) {
		this.unidadeFatTransporteExpedidor = unidadeFatTransporteExpedidor;
	}

	/**
	 * The receiver (recebedor) of the cargo, when other than the recipient.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_UNIDADE_FAT_TRANSP_RECEBEDOR")
	@ForeignKey(name = "FK_CTE_RECEBEDOR")
	@DinamycReportMethods(name = "Recebedor")
	public UnidadeFatTransporte getUnidadeFatTransporteRecebedor() {
		return unidadeFatTransporteRecebedor;
	}

	public void setUnidadeFatTransporteRecebedor(UnidadeFatTransporte unidadeFatTransporteRecebedor) {
		this.unidadeFatTransporteRecebedor = unidadeFatTransporteRecebedor;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_OPERACAO_CTE")
	@ForeignKey(name = "FK_CTE_TIPO_OPERACAO_CTE")
	@DinamycReportMethods(name = "Tipo Operacao CTe")
	public TipoOperacaoCte getTipoOperacaoCte() {
		return tipoOperacaoCte;
	}

	public void setTipoOperacaoCte(TipoOperacaoCte tipoOperacaoCte) {
		this.tipoOperacaoCte = tipoOperacaoCte;
	}

	/**
	 * The representative of the freight sale (listing of CT-e by representative).
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_REPRESENTANTE")
	@ForeignKey(name = "FK_CTE_REPRESENTANTE")
	@DinamycReportMethods(name = "Representante")
	public Representante getRepresentante() {
		return representante;
	}

	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}

	/**
	 * The paying client is a UnidadeFatCliente, while expedidor and recebedor are
	 * UnidadeFatTransporte rows. The three use separate columns and may all be null at the mapping
	 * level.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = UnidadeFatCliente.class)
	@JoinColumn(name = "ID_CLIENTE_TOMADOR")
	@ForeignKey(name = "FK_CTE_CLIENTE_TOMADOR")
	@DinamycReportMethods(name = "Cliente Tomador")
	public UnidadeFatCliente getClienteTomador() {
		return clienteTomador;
	}

	public void setClienteTomador(UnidadeFatCliente clienteTomador) {
		this.clienteTomador = clienteTomador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = RemetenteDestinatarioFrete.class)
	@JoinColumn(name = "ID_REMETENTE_DESTINATARIO")
	@ForeignKey(name = "FK_CTE_REMETENTE_DESTINATARIO")
	@DinamycReportMethods(name = "Remetente Destinatario")
	public RemetenteDestinatarioFrete getRemetenteDestinatario() {
		return remetenteDestinatario;
	}

	public void setRemetenteDestinatario(RemetenteDestinatarioFrete remetenteDestinatario) {
		this.remetenteDestinatario = remetenteDestinatario;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ModeloFiscalCte.class)
	@JoinColumn(name = "ID_MODELO_FISCAL_CTE")
	@ForeignKey(name = "FK_CTE_MODELO_FISCAL_CTE")
	@DinamycReportMethods(name = "Modelo Fiscal Cte")
	public ModeloFiscalCte getModeloFiscalCte() {
		return modeloFiscalCte;
	}

	public void setModeloFiscalCte(ModeloFiscalCte modeloFiscalCte) {
		this.modeloFiscalCte = modeloFiscalCte;
	}

	/**
	 * modeloDocFiscal and modeloFiscalCte are separate references, and nothing in this class ties
	 * one to the other.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ModeloDocFiscal.class)
	@JoinColumn(name = "ID_MODELO_DOC_FISCAL")
	@ForeignKey(name = "FK_CTE_MODELO_DOC_FISCAL")
	@DinamycReportMethods(name = "Modelo Doc Fiscal")
	public ModeloDocFiscal getModeloDocFiscal() {
		return modeloDocFiscal;
	}

	public void setModeloDocFiscal(ModeloDocFiscal modeloDocFiscal) {
		this.modeloDocFiscal = modeloDocFiscal;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SituacaoDocumento.class)
	@JoinColumn(name = "ID_SITUACAO_DOCUMENTO")
	@ForeignKey(name = "FK_CTE_SITUACAO_DOCUMENTO")
	@DinamycReportMethods(name = "Situacao Documento")
	public SituacaoDocumento getSituacaoDocumento() {
		return situacaoDocumento;
	}

	public void setSituacaoDocumento(SituacaoDocumento situacaoDocumento) {
		this.situacaoDocumento = situacaoDocumento;
	}

	/**
	 * tipoOperacaoFrete is a TipoOperacao, a different type from the TipoOperacaoCte above, and it
	 * is stored in its own column.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoOperacao.class)
	@JoinColumn(name = "ID_TIPO_OPERACAO_FRETE")
	@ForeignKey(name = "FK_CTE_TIPO_OPERACAO_FRETE")
	@DinamycReportMethods(name = "Tipo Operacao Frete")
	public TipoOperacao getTipoOperacaoFrete() {
		return tipoOperacaoFrete;
	}

	public void setTipoOperacaoFrete(TipoOperacao tipoOperacaoFrete) {
		this.tipoOperacaoFrete = tipoOperacaoFrete;
	}

	/**
	 * loteContabilFat, faturaCte and loteFaturamentoCTe are independent links. Nothing here keeps
	 * them consistent with one another or with titulos.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LoteContabil.class)
	@JoinColumn(name = "ID_LOTE_CONTABIL_FAT")
	@ForeignKey(name = "FK_CTE_LOTE_CONTABIL_FAT")
	@DinamycReportMethods(name = "Lote Contabil Fat")
	public LoteContabil getLoteContabilFat() {
		return loteContabilFat;
	}

	public void setLoteContabilFat(LoteContabil loteContabilFat) {
		this.loteContabilFat = loteContabilFat;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = FaturaCte.class)
	@JoinColumn(name = "ID_FATURA_CTE")
	@ForeignKey(name = "FK_CTE_FATURA_CTE")
	@DinamycReportMethods(name = "Fatura Cte")
	public FaturaCte getFaturaCte() {
		return faturaCte;
	}

	public void setFaturaCte(FaturaCte faturaCte) {
		this.faturaCte = faturaCte;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LoteFaturamentoCTe.class)
	@JoinColumn(name = "ID_LOTE_FATURAMENTO_CTE")
	@ForeignKey(name = "FK_CTE_LOTE_FATURAMENTO_CTE")
	@DinamycReportMethods(name = "Lote Faturamento CTe")
	public LoteFaturamentoCTe getLoteFaturamentoCTe() {
		return loteFaturamentoCTe;
	}

	public void setLoteFaturamentoCTe(LoteFaturamentoCTe loteFaturamentoCTe) {
		this.loteFaturamentoCTe = loteFaturamentoCTe;
	}

	/**
	 * This is the inverse side: CteVlrImpostos holds the foreign key in its cte field, so calling
	 * this setter alone writes nothing to the database. Set cte on the CteVlrImpostos and save it
	 * for the link to persist. Ctrc, CteInfCarga and CteNfPagtoTranspAgregado below follow the
	 * same rule.
	 */
	@OneToOne(fetch = FetchType.LAZY, mappedBy = "cte")
	@DinamycReportMethods(name = "Cte Vlr Impostos")
	public CteVlrImpostos getCteVlrImpostos() {
		return cteVlrImpostos;
	}

	public void setCteVlrImpostos(CteVlrImpostos cteVlrImpostos) {
		this.cteVlrImpostos = cteVlrImpostos;
	}

	@OneToOne(fetch = FetchType.LAZY, mappedBy = "cte")
	@DinamycReportMethods(name = "Ctrc")
	public Ctrc getCtrc() {
		return ctrc;
	}

	public void setCtrc(Ctrc ctrc) {
		this.ctrc = ctrc;
	}

	/**
	 * The join table CTE_LV_FISCAL holds the pairs. CascadeType.ALL saves, updates and deletes
	 * books together with the Cte, and DELETE_ORPHAN deletes a book once it leaves this list, so
	 * removing an entry here erases that LivroFiscal row.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "CTE_LV_FISCAL", joinColumns = { @JoinColumn(name = "ID_CTE") }, inverseJoinColumns = { @JoinColumn(name = "ID_LIVRO_FISCAL") })
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@ForeignKey(name = "FK_CTE_CTE_LV_FISCAL_A", inverseName = "FK_CTE_CTE_LV_FISCAL_B")
	@DinamycReportMethods(name = "Livros Fiscais")
	public List<LivroFiscal> getLivrosFiscais() {
		return livrosFiscais;
	}

	/**
	 * Passing a different list replaces the collection Hibernate tracks for orphan removal, and on
	 * a loaded Cte that can make the next flush fail. Clear and refill the existing list instead.
	 */
	public void setLivrosFiscais(List<LivroFiscal> livrosFiscais) {
		this.livrosFiscais = livrosFiscais;
	}

	/**
	 * Titulo owns this relation through its cte field and nothing cascades, so titles are saved on
	 * their own. Adding one here without setting its cte leaves it unlinked in the database.
	 */
	@OneToMany(mappedBy = "cte", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Titulos")
	public List<Titulo> getTitulos() {
		return titulos;
	}

	public void setTitulos(List<Titulo> titulos) {
		this.titulos = titulos;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCTE.class)
	@JoinColumn(name = "ID_TIPO_CTE")
	@ForeignKey(name = "FK_CTE_TIPO_CTE")
	@DinamycReportMethods(name = "Tipo Cte")
	public TipoCTE getTipoCte() {
		return tipoCte;
	}

	public void setTipoCte(TipoCTE tipoCte) {
		this.tipoCte = tipoCte;
	}

	/**
	 * Unlike the inverse one-to-one links, this side owns the foreign key ID_CTE_INFO, so setting
	 * cteInfo here is what stores the link. No cascade is declared, so the CTeInfo itself has to
	 * be saved separately.
	 */
	@OneToOne(fetch = FetchType.LAZY, targetEntity = CTeInfo.class)
	@JoinColumn(name = "ID_CTE_INFO")
	@ForeignKey(name = "FK_CTE_CTE_INFO")
	@DinamycReportMethods(name = "Cte Info")
	public CTeInfo getCteInfo() {
		return cteInfo;
	}

	public void setCteInfo(CTeInfo cteInfo) {
		this.cteInfo = cteInfo;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PLANO_CONTA_DEVEDOR")
	@ForeignKey(name = "FK_CTE_PLANO_CONTA_DEVEDOR")
	@DinamycReportMethods(name = "Plano Conta Devedor")
	public PlanoConta getPlanoContaDevedor() {
		return planoContaDevedor;
	}

	public void setPlanoContaDevedor(PlanoConta planoContaDevedor) {
		this.planoContaDevedor = planoContaDevedor;
	}

	@Column(name = "INDICADOR_TIPO_FRETE")
	@DinamycReportMethods(name = "Indicador Tipo Frete")
	public Short getIndicadorTipoFrete() {
		return indicadorTipoFrete;
	}

	public void setIndicadorTipoFrete(Short indicadorTipoFrete) {
		this.indicadorTipoFrete = indicadorTipoFrete;
	}

	/**
	 * The Cfop and the NaturezaOperacao further down are independent lazy links. This class does
	 * not check them against the operation types.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Cfop.class)
	@JoinColumn(name = "ID_CFOP")
	@ForeignKey(name = "FK_CTE_CFOP")
	@DinamycReportMethods(name = "Cfop")
	public Cfop getCfop() {
		return cfop;
	}

	public void setCfop(Cfop cfop) {
		this.cfop = cfop;
	}

	@OneToOne(fetch = FetchType.LAZY, mappedBy = "cte")
	@DinamycReportMethods(name = "Cte Inf Carga")
	public CteInfCarga getCteInfCarga() {
		return cteInfCarga;
	}

	public void setCteInfCarga(CteInfCarga cteInfCarga) {
		this.cteInfCarga = cteInfCarga;
	}

	/**
	 * The transport set is only referenced here and is loaded lazily on first use.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ConjuntoTransportador.class)
	@JoinColumn(name = "ID_CONJUNTO_TRANSPORTADOR")
	@ForeignKey(name = "FK_CTE_CONJUNTO_TRANSPORTADOR")
	@DinamycReportMethods(name = "Conjunto Transportador")
	public ConjuntoTransportador getConjuntoTransportador() {
		return conjuntoTransportador;
	}

	public void setConjuntoTransportador(ConjuntoTransportador conjuntoTransportador) {
		this.conjuntoTransportador = conjuntoTransportador;
	}

	@OneToOne(fetch = FetchType.LAZY, mappedBy = "cte")
	@DinamycReportMethods(name = "Cte Nf Transp Agregado")
	public CteNfPagtoTranspAgregado getCteNfTranspAgregado() {
		return cteNfTranspAgregado;
	}

	public void setCteNfTranspAgregado(CteNfPagtoTranspAgregado cteNfTranspAgregado) {
		this.cteNfTranspAgregado = cteNfTranspAgregado;
	}

	/**
	 * This is a self-reference: ID_CTE_COMPLEMENTAR points at another CTE row. It is loaded lazily
	 * like the other links, so following a chain of complements reads one row per step.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Cte.class)
	@JoinColumn(name = "ID_CTE_COMPLEMENTAR")
	@ForeignKey(name = "FK_CTE_CTE_COMPLEMENTAR")
	@DinamycReportMethods(name = "Cte Complementar")
	public Cte getCteComplementar() {
		return cteComplementar;
	}

	public void setCteComplementar(Cte cteComplementar) {
		this.cteComplementar = cteComplementar;
	}

	/**
	 * Keeps the time of day, like dataEmissao, and both are registered as search fields.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATA_PREV_VIAGEM")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataPrevViagem", name = "Data Prev Viagem") })
	@DinamycReportMethods(name = "Data Prev Viagem")
	public Date getDataPrevViagem() {
		return dataPrevViagem;
	}

	public void setDataPrevViagem(Date dataPrevViagem) {
		this.dataPrevViagem = dataPrevViagem;
	}

	@Column(name = "PESO_TOTAL_NFES", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Peso Total Nfes")
	public Double getPesoTotalNfes() {
		return pesoTotalNfes;
	}

	public void setPesoTotalNfes(Double pesoTotalNfes) {
		this.pesoTotalNfes = pesoTotalNfes;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = NaturezaOperacao.class)
	@JoinColumn(name = "ID_NATUREZA_OPERACAO")
	@ForeignKey(name = "FK_CTE_NATUREZA_OPERACAO")
	@DinamycReportMethods(name = "Natureza Operacao")
	public NaturezaOperacao getNaturezaOperacao() {
		return naturezaOperacao;
	}

	public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
		this.naturezaOperacao = naturezaOperacao;
	}

	/**
	 * Once saved, this prints the document number rather than the id. Id 10 with numero 1234 gives
	 * "CTe numero: 1234", a saved row with a null numero gives "CTe numero: null", and an unsaved
	 * instance gets Object.toString.
	 */
	@Override
	public String toString() {
		return identificador == null ? super.toString() : "CTe numero: " + numero;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Cte)) {
			return false;
		}
		Cte castOther = (Cte) other;
		// If either id is null the check becomes a plain reference comparison, so a new Cte never
		// equals a loaded one. Using instanceof rather than getClass lets subclass instances
		// compare by id too.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash comes from the id only. HashCodeBuilder starts at 17 and multiplies by 37, so id 3
	 * hashes to 629 + 3 = 632 and a null id to 629. Because the value changes when the id is
	 * assigned, add a Cte to hash-based sets only after saving.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
