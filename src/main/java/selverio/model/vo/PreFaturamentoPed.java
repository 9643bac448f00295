/*
 * Maps one row of table PRE_FATUR_PED as a JPA/Hibernate entity, reading and writing it through
 * its getters and setters. It joins one Expedicao through a column on this table and points to
 * many shared lookup records (nature of operation, payment terms, carriers, company, currency,
 * stock centre, state) through lazy foreign-key columns. It owns three child collections (items,
 * observations and fiscal observations) that are saved, updated and deleted with it. Every getter
 * carries a DinamycReportMethods label, so each mapped property also has a display name.
 */
package selverio.model.vo;

import java.io.Serializable;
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "PRE_FATUR_PED")
@DinamycReportClass(name = "Pre Faturamento Pedido")
public class PreFaturamentoPed implements Serializable {

    private Long identificador;
    private Expedicao expedicao;
    /**
     * This list starts empty, so a new instance can take items at once. The two observation lists
     * start null and must be set before anything is added to them.
     */
    private List<PreFaturamentoPedItem> preFaturamentoPedItem = new ArrayList<PreFaturamentoPedItem>();
    private NaturezaOperacao naturezaOperacao;
    /**
     * Defaults to 0, so a new row stores 0 in centro_estoque_nat_op unless a value is set. The
     * other Short flags below start null and are stored as null.
     */
    private Short respeitarCentroEstoqueNaturezaOperacao = (short) 0;
    private UnidadeFatCliente unidadeFatCliente;
    private CondicoesPagamento condicoesPagamento;
    private String condPagMutante;
    private Short tipoConsumidor;
    private Date dataPrevisaoSaida;
    private Transportador transportador;
    private TipoFrete tipoFrete;
    private TransportadorRedespacho transportadorRedespacho;
    private Empresa empresa;
    private CotacaoMoeda cotacaoMoeda;
    private Moeda moeda;
    private Short destacarDesconto;
    private Short destacarFrete;
    private Short destacarSeguro;
    private Short destacarDespAcessoria;
    private Double percDescFinanceiro;
    private Short reservarEstoque;
    private CentroEstoque centroEstoqueReserva;
    private String localEmbarque;
    private UnidadeFederativa ufEmbarque;
    private List<ObservacaoPreFaturamentoPed> observacoes;
    private List<ObsIntFiscoPreFaturamentoPed> observacaoIntFisco;

    /**
     * The id stays null until Hibernate persists the row and takes the next value from sequence
     * GEN_PRE_FATUR_PED through the generator named "sequence". Code that needs the id must run
     * after save or flush.
     */
    @Id
    @Column(name = "ID_PRE_FATUR_PED", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_PRE_FATUR_PED")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * This side owns the link, because the ID_EXPEDICAO column is on PRE_FATUR_PED. Being lazy,
     * the getter may return an uninitialised proxy, and touching it after the session closes
     * throws Hibernate's LazyInitializationException.
     */
    @OneToOne(targetEntity = Expedicao.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EXPEDICAO")
    @DinamycReportMethods(name = "Expedicao")
    @ForeignKey(name = "FK_PRE_FATUR_PED_EXPEDICAO")
    public Expedicao getExpedicao() {
        return expedicao;
    }

    public void setExpedicao(Expedicao expedicao) {
        this.expedicao = expedicao;
    }

    /**
     * The item's preFaturamentoPed property owns the foreign key. An item added here without that
     * back-reference set is cascaded to save but not linked to this row. With ALL plus
     * DELETE_ORPHAN, an item removed from this list is deleted from the database. On a loaded
     * entity, change the list in place rather than passing a new list to the setter, because
     * Hibernate tracks the original collection instance. FetchMode.SELECT loads the items with
     * their own query the first time the list is read.
     */
    @OneToMany(mappedBy = "preFaturamentoPed", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
    @Fetch(value = org.hibernate.annotations.FetchMode.SELECT)
    @DinamycReportMethods(name = "Pre Faturamento Pedido Item")
    public List<PreFaturamentoPedItem> getPreFaturamentoPedItem() {
        return preFaturamentoPedItem;
    }

    public void setPreFaturamentoPedItem(List<PreFaturamentoPedItem> preFaturamentoPedItem) {
        this.preFaturamentoPedItem = preFaturamentoPedItem;
    }

    /**
     * Every many-to-one below is lazy in the same way: only the foreign key is read with the row,
     * and the referenced record is loaded when first accessed inside an open session.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = NaturezaOperacao.class)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO")
    @DinamycReportMethods(name = "Natureza Operacao")
    @ForeignKey(name = "FK_PRE_FATUR_PED_NAT_OP")
    public NaturezaOperacao getNaturezaOperacao() {
        return naturezaOperacao;
    }

    public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
        this.naturezaOperacao = naturezaOperacao;
    }

    /**
     * Holds a Short flag rather than a Boolean. Only the default 0 is set in this class, and no
     * other values are checked here.
     */
    @Column(name = "centro_estoque_nat_op")
    @DinamycReportMethods(name = "Respeitar Centro Estoque Nat. Operacao")
    public Short getRespeitarCentroEstoqueNaturezaOperacao() {
        return respeitarCentroEstoqueNaturezaOperacao;
    }

    public void setRespeitarCentroEstoqueNaturezaOperacao(Short respeitarCentroEstoqueNaturezaOperacao) {
        this.respeitarCentroEstoqueNaturezaOperacao = respeitarCentroEstoqueNaturezaOperacao;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FAT_CLIENTE")
    @DinamycReportMethods(name = "Unidade Faturamento cliente")
    @ForeignKey(name = "FK_PRE_FATUR_PED_UN_f_cli")
    public UnidadeFatCliente getUnidadeFatCliente() {
        return unidadeFatCliente;
    }

    public void setUnidadeFatCliente(UnidadeFatCliente unidadeFatCliente) {
        this.unidadeFatCliente = unidadeFatCliente;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
    @DinamycReportMethods(name = "Condicoes Pagamento")
    @ForeignKey(name = "FK_PRE_FATUR_PED_COND_PAG")
    public CondicoesPagamento getCondicoesPagamento() {
        return condicoesPagamento;
    }

    public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
        this.condicoesPagamento = condicoesPagamento;
    }

    /**
     * Stored as free text in cond_pag_mutante, alongside the condicoesPagamento link. Nothing here
     * keeps the two consistent with each other.
     */
    @Column(name = "cond_pag_mutante")
    @DinamycReportMethods(name = "Condicao Pagamento mutante")
    public String getCondPagMutante() {
        return condPagMutante;
    }

    public void setCondPagMutante(String condPagMutante) {
        this.condPagMutante = condPagMutante;
    }

    @Column(name = "tipo_consumidor")
    @DinamycReportMethods(name = "Tipo Consumidor")
    public Short getTipoConsumidor() {
        return tipoConsumidor;
    }

    public void setTipoConsumidor(Short tipoConsumidor) {
        this.tipoConsumidor = tipoConsumidor;
    }

    /**
     * TemporalType.DATE keeps only the calendar day. A value set to a day at 15:30 reads back as
     * midnight of that day after a reload.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_prev_saida")
    @DinamycReportMethods(name = "Data Prev Saida")
    public Date getDataPrevisaoSaida() {
        return dataPrevisaoSaida;
    }

    public void setDataPrevisaoSaida(Date dataPrevisaoSaida) {
        this.dataPrevisaoSaida = dataPrevisaoSaida;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Transportador.class)
    @JoinColumn(name = "ID_TRANSPORTADOR")
    @DinamycReportMethods(name = "Transportadpr")
    @ForeignKey(name = "FK_PRE_FATUR_PED_TRANSP")
    public Transportador getTransportador() {
        return transportador;
    }

    public void setTransportador(Transportador transportador) {
        this.transportador = transportador;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_FRETE")
    @DinamycReportMethods(name = "Tipo Frete")
    @ForeignKey(name = "FK_PRE_FATUR_PED_TP_FRETE")
    public TipoFrete getTipoFrete() {
        return tipoFrete;
    }

    public void setTipoFrete(TipoFrete tipoFrete) {
        this.tipoFrete = tipoFrete;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TRANSP_REDESPACHI")
    @DinamycReportMethods(name = "Transportador Redespacho")
    @ForeignKey(name = "FK_PRE_FATUR_PED_TP_REDES")
    public TransportadorRedespacho getTransportadorRedespacho() {
        return transportadorRedespacho;
    }

    public void setTransportadorRedespacho(TransportadorRedespacho transportadorRedespacho) {
        this.transportadorRedespacho = transportadorRedespacho;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_PRE_FATUR_PED_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COTACAO_MOEDA")
    @DinamycReportMethods(name = "Cotacao Moeda")
    @ForeignKey(name = "FK_PRE_FATUR_PED_COT_MOEDA")
    public CotacaoMoeda getCotacaoMoeda() {
        return cotacaoMoeda;
    }

    public void setCotacaoMoeda(CotacaoMoeda cotacaoMoeda) {
        this.cotacaoMoeda = cotacaoMoeda;
    }

    /**
     * Each destacar* property is a Short flag, stored as given and null unless set; this class
     * neither validates nor interprets it.
     */
    @Column(name = "destacar_desconto")
    @DinamycReportMethods(name = "Destacar desconto")
    public Short getDestacarDesconto() {
        return destacarDesconto;
    }

    public void setDestacarDesconto(Short destacarDesconto) {
        this.destacarDesconto = destacarDesconto;
    }

    @Column(name = "destacar_frete")
    @DinamycReportMethods(name = "Destacar frete")
    public Short getDestacarFrete() {
        return destacarFrete;
    }

    public void setDestacarFrete(Short destacarFrete) {
        this.destacarFrete = destacarFrete;
    }

    @Column(name = "destacar_seguro")
    @DinamycReportMethods(name = "Destacar seguro")
    public Short getDestacarSeguro() {
        return destacarSeguro;
    }

    public void setDestacarSeguro(Short destacarSeguro) {
        this.destacarSeguro = destacarSeguro;
    }

    @Column(name = "destacar_desp_acess")
    @DinamycReportMethods(name = "Destacar despesas acessorias")
    public Short getDestacarDespAcessoria() {
        return destacarDespAcessoria;
    }

    public void setDestacarDespAcessoria(Short destacarDespAcessoria) {
        this.destacarDespAcessoria = destacarDespAcessoria;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOEDA")
    @DinamycReportMethods(name = "Moeda")
    @ForeignKey(name = "FK_PRE_FATUR_PED_MOEDA")
    public Moeda getMoeda() {
        return moeda;
    }

    public void setMoeda(Moeda moeda) {
        this.moeda = moeda;
    }

    /**
     * Stored as a plain Double with no range check. Whether 5 means 5% or 500% is decided by the
     * code that reads it.
     */
    @Column(name = "perc_desc_financeiro")
    @DinamycReportMethods(name = "Perc Desc Financeiro")
    public Double getPercDescFinanceiro() {
        return percDescFinanceiro;
    }

    public void setPercDescFinanceiro(Double percDescFinanceiro) {
        this.percDescFinanceiro = percDescFinanceiro;
    }

    /**
     * Kept separately from centroEstoqueReserva below. Setting this flag does not require or fill
     * in a reserve centre in this class.
     */
    @Column(name = "reservar_estoque")
    @DinamycReportMethods(name = "Reservar Estoque")
    public Short getReservarEstoque() {
        return reservarEstoque;
    }

    public void setReservarEstoque(Short reservarEstoque) {
        this.reservarEstoque = reservarEstoque;
    }

    /**
     * Lazy link to the stock centre in column ID_CC_EST_RESERVA. It may be null, whatever the
     * reservarEstoque flag holds.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CC_EST_RESERVA")
    @DinamycReportMethods(name = "Centro Estoque Reserva")
    @ForeignKey(name = "FK_PRE_FATUR_PED_CE_RESERV")
    public CentroEstoque getCentroEstoqueReserva() {
        return centroEstoqueReserva;
    }

    public void setCentroEstoqueReserva(CentroEstoque centroEstoqueReserva) {
        this.centroEstoqueReserva = centroEstoqueReserva;
    }

    @Column(name = "local_embarque")
    @DinamycReportMethods(name = "Local Embarque")
    public String getLocalEmbarque() {
        return localEmbarque;
    }

    public void setLocalEmbarque(String localEmbarque) {
        this.localEmbarque = localEmbarque;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UF_EMBARQUE")
    @DinamycReportMethods(name = "UF Embarque")
    @ForeignKey(name = "FK_PRE_FATUR_PED_UF_EMB")
    public UnidadeFederativa getUfEmbarque() {
        return ufEmbarque;
    }

    public void setUfEmbarque(UnidadeFederativa ufEmbarque) {
        this.ufEmbarque = ufEmbarque;
    }

    /**
     * FetchMode.SUBSELECT differs from the items' SELECT. The first time one entity's observations
     * are read, Hibernate loads the observations of every PreFaturamentoPed returned by the same
     * query in a single subselect. The same DELETE_ORPHAN rule as the items applies, and the
     * observation's preFaturamentoPed property must be set for the row to be linked.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "preFaturamentoPed", cascade = CascadeType.ALL)
    @Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
    @Fetch(value = FetchMode.SUBSELECT)
    @DinamycReportMethods(name = "Observacoes")
    public List<ObservacaoPreFaturamentoPed> getObservacoes() {
        return observacoes;
    }

    public void setObservacoes(List<ObservacaoPreFaturamentoPed> observacoes) {
        this.observacoes = observacoes;
    }

    /**
     * Mapped like the observations: the fiscal observation's preFaturamentoPed owns the link,
     * orphans are deleted, and they are batch-loaded by subselect. The list also starts null here.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "preFaturamentoPed", cascade = CascadeType.ALL)
    @Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
    @Fetch(value = FetchMode.SUBSELECT)
    @DinamycReportMethods(name = "Observacoes Int Fisco")
    public List<ObsIntFiscoPreFaturamentoPed> getObservacaoIntFisco() {
        return observacaoIntFisco;
    }

    public void setObservacaoIntFisco(List<ObsIntFiscoPreFaturamentoPed> observacaoIntFisco) {
        this.observacaoIntFisco = observacaoIntFisco;
    }

}
