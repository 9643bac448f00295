/*
 * Maps one row of the opcoes_faturamento table to a Hibernate entity that only stores
 * configuration values: many Short-coded options, a few numbers and strings, many-to-one links to
 * other entities, and one child collection. The mapping annotations sit on the getters, so the
 * provider reads and writes state through each getter and setter pair rather than through the
 * fields. A new instance takes its defaults from the field initializers. A loaded instance is
 * built with the no-arg constructor and then filled through the setters, which replace those
 * defaults with the stored column values. Equality and hashing depend only on the generated
 * identifier.
 */
package selverio.model.vo;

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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "opcoes_faturamento")
@DinamycReportClass(name = "Opcoes Faturamento")
public class OpcoesFaturamento implements Serializable {

    /**
     * Stays null until the sequence generator assigns a value when the entity is persisted. equals
     * and hashCode read it through the getter, so their results change at that moment.
     */
    private Long identificador;
    /**
     * Owning company of this options row, resolved through the id_empresa join column declared on
     * the getter.
     */
    private Empresa empresa;
    private Date dataCadastro;
    private NaturezaOperacao natPrefFaturamento;
    /**
     * Most Short options start at 0 in a freshly constructed object. The only Short initializer
     * with a different value is bloqSalvarNFVlrDifTitulo, which starts at 1. These initializers
     * matter only for new objects: on load, each setter receives the column value, including null
     * from a nullable column, and that value replaces the default.
     */
    private Short tipoFaturamento = (short) 0;
    private Short opcaoVolume = (short) 0;
    private Short permitirAlterarTranspPed = (short) 0;
    private Short permitirAlterarRepPed = (short) 0;
    private Short permitirAlterarSitPedExp = (short) 0;
    /**
     * Each SituacaoPedidos reference has its own join column and foreign key. Any two of them may
     * point to the same status row or to different rows, independently of each other.
     */
    private SituacaoPedidos situacaoPedidos;
    private SituacaoPedidos situacaoPedidosFat;
    private SituacaoPedidos situacaoPedidosEnv;
    private SituacaoPedidos situacaoPedidosSai;
    private SituacaoPedidos situacaoPedidosCanc;
    private SituacaoPedidos situacaoPedidosUnif;
    private Short ratearPesoVolumesExp = (short) 0;
    private Short usarCodigoAuxProduto = (short) 0;
    private Short usarIdProduto = (short) 0;
    private Short printEtiquetaExpedicao = (short) 0;
    private Short usarCodAuxNfe = (short) 0;
    private Short permitirAltRepPedidoItem = (short) 0;
    private Short verValidadeNFeEntSefaz = (short) 0;
    private Short permitirDescFinanceiro = (short) 0;
    private Short exibirQtdeEstoque = (short) 0;
    private Short verificarIMA = (short) 0;
    private Short usarGradeUnica = (short) 0;
    private Short tipoTabelaPreco = (short) 0;
    private Short calcularFreteFatPed = (short) 0;
    private Cor cor;
    private String textoCompEntrega;
    private Short permitirAlterarComissao = (short) 0;
    private Short arredondarVlrItem = (short) 0;
    private Short agruparEmbalagensExp = (short) 0;
    private Embalagem embalagem;
    private ObsFaturamento obsFaturamentoRedespacho;
    private ObsFaturamento obsFaturamentoEndEntrega;
    private Short recalcularTitPedFat = (short) 0;
    private Short setarDataAtualPedFat = (short) 0;
    private Short mostrarUltPrecosVenda = (short) 0;
    private Short faturamentoPeps = (short) 0;
    private Short bloquearDatasTitulos = (short) 0;
    private Short permitirVrDescPedido = (short) 0;
    private Short usarClassificacaoVendas = (short) 0;
    private ClassificacaoVendas classificacaoVendasPadrao;
    private Short tipoCodigoBarras = (short) 0;
    private Short trabReservaEstPed = (short) 0;
    private CentroEstoque centroEstoqueFat;
    private Timestamp dataAtualizacao;
    private SituacaoCotacaoVendas situacaoCotVendasPedido;
    private Short destacarDesconto = (short) 0;
    private Short destacarFrete = (short) 0;
    private Short destacarSeguro = (short) 0;
    private Short destacarDespAcessoria = (short) 0;
    private Short bloquearItemPedidoSemEstoque = (short) 0;
    private Short permitirSalvarSemModFiscal = (short) 0;
    private Short calcularImpPrevPedido = (short) 0;
    private CentroEstoque centroEstoqueReserva;
    private Short tipoCalculoST = (short) 0;
    private Short alterarNrSeqItemPedidoNaEdicaoDivisao = (short) 0;
    private Short destacarCentroEstoqueItemPedido = (short) 0;
    private Short bloquearAlteracaoTitulosFaturamento = (short) 0;
    private Short exibirLocalizacaoItemPedido = (short) 0;
    private Short usarCategoriaST = (short) 0;
    /**
     * Starts at 0.0 because its column is declared nullable = false, so a new instance can be
     * inserted without the caller setting it first.
     */
    private Double aliquotaProdutosImportados = 0.0;
    private ConfiguracaoCertificado configuracaoCertificado;
    private Short tipoImpressao = (short) 0;
    private Short tipoAmbiente = (short) 0;
    private VersaoNFe versaoNFe;
    private Short liberarFaturamentoParcial = (short) 0;
    private Short utilizaGradePrincipal = (short) 0;
    private Short gerarLogPedidos = (short) 0;
    private String obsLoteFabItemNota;
    private Short nrCasasDecimaisQtdLoteObs = (short) 0;
    /**
     * Starts as an empty ArrayList, so getOpcoesFatNFeDownXML never returns null on a new
     * instance. After a load, Hibernate puts its own persistent collection in this field through
     * the setter.
     */
    private List<OpcoesFatNFeAutDownXML> opcoesFatNFeDownXML = new ArrayList<OpcoesFatNFeAutDownXML>();
    private Short buscarCentroEstoqueNatureza = (short) 0;
    private Short bloquearExpedicaoSemLoteFabricacao = (short) 0;
    private Short usarValorOriginalItemPedido = (short) 0;
    private Moeda moeda;
    private Short ordenarOrdemAlfabetica = (short) 0;
    private Short permitirMultiplasComissoes = (short) 0;
    private SituacaoPedidos situacaoPedidosBloqueio;
    private SituacaoPedidos situacaoPedidosLiberacao;
    private Transportador transportador;
    private TipoFrete tipoFrete;
    private BusinessIntelligence businessIntelligenceRomaneio;
    /**
     * Declared as Integer while the other small option codes are Short. Its column is read and
     * written as an integer type, and its default is 0.
     */
    private Integer formatoImpressaoRomaneio = 0;
    private Short utilizarLocalizacaoProdutoCentroEstoque = (short) 0;
    private Short alterarDataEmissaoDivisaoPedidos = (short) 0;
    private Short recalcPrecoSalvarPedido = (short) 0;
    private Short tipoDataTituloPedido = (short) 0;
    private ConfigValPedidos confValidacaoPedidos;
    private BusinessIntelligence busIntelligenceEtqExp;
    /**
     * Starts at 1, unlike the other Short options. A new record therefore has this option set
     * unless the caller changes it before saving.
     */
    private Short bloqSalvarNFVlrDifTitulo = (short) 1;

    /**
     * JPA needs a no-arg constructor to instantiate the entity when loading rows. It is left
     * empty, so the field initializers are the only setup that runs.
     */
    public OpcoesFaturamento() {
        
    }

    @Id
    @Column(name = "ID_Opcoes_faturamento")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_Opcoes_faturamento")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Opcoes Faturamento")
    public Long getIdentificador() {
        return identificador;
    }

    /**
     * Changing the identifier also changes what equals and hashCode return. An instance must not
     * have its id changed while it sits in a HashSet or is used as a HashMap key.
     */
    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_OPCOES_FATURAMENTO_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    /**
     * TemporalType.DATE keeps only the calendar date. A value set at 14:30 on some day is stored
     * as that day alone and reads back as midnight of it.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * The finder path "natPrefFaturamento.descricao" is a string built from this property name and
     * a property of NaturezaOperacao. Renaming either property requires updating the string by
     * hand, because the compiler does not check it.
     */
    @ManyToOne
    @JoinColumn(name = "id_natureza_operacao")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "natPrefFaturamento.descricao", name = "Natureza Operação") })
    @DinamycReportMethods(name = "Nat. Pref. Faturamento")
    @ForeignKey(name = "FK_OPCOES_FATURAMENTO_NAT_OPERA")
    public NaturezaOperacao getNatPrefFaturamento() {
        return natPrefFaturamento;
    }

    public void setNatPrefFaturamento(NaturezaOperacao natPrefFaturamento) {
        this.natPrefFaturamento = natPrefFaturamento;
    }

    /**
     * The setter stores any value, including null or codes no other code handles. The range of
     * accepted codes is enforced only by the code that reads these options.
     */
    @Column(name = "tipo_faturamento")
    @DinamycReportMethods(name = "Tipo Faturamento")
    public Short getTipoFaturamento() {
        return tipoFaturamento;
    }

    public void setTipoFaturamento(Short tipoFaturamento) {
        this.tipoFaturamento = tipoFaturamento;
    }

    @Column(name = "opcao_volume")
    @DinamycReportMethods(name = "Opcao Volume")
    public Short getOpcaoVolume() {
        return opcaoVolume;
    }

    public void setOpcaoVolume(Short opcaoVolume) {
        this.opcaoVolume = opcaoVolume;
    }

    /**
     * As with the other finder annotations, the path string names this property, situacaoPedidos,
     * and must follow any rename.
     */
    @ManyToOne
    @JoinColumn(name = "id_situacao_pedidos")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "situacaoPedidos.descricao", name = "Situação Cadastro Pedidos") })
    @DinamycReportMethods(name = "Situacao Pedidos")
    @ForeignKey(name = "FK_OPCOES_FATURAMENTO_SIT_PED")
    public SituacaoPedidos getSituacaoPedidos() {
        return situacaoPedidos;
    }

    public void setSituacaoPedidos(SituacaoPedidos situacaoPedidos) {
        this.situacaoPedidos = situacaoPedidos;
    }

    /**
     * The column name is shorter than the property name. HQL and criteria queries use the property
     * name, while native SQL and the schema use permitir_alterar_transp.
     */
    @Column(name = "permitir_alterar_transp")
    @DinamycReportMethods(name = "Permitir Alterar Transp.")
    public Short getPermitirAlterarTranspPed() {
        return permitirAlterarTranspPed;
    }

    public void setPermitirAlterarTranspPed(Short permitirAlterarTranspPed) {
        this.permitirAlterarTranspPed = permitirAlterarTranspPed;
    }

    @Column(name = "permitir_alterar_rep")
    @DinamycReportMethods(name = "Permitir Alterar Rep.")
    public Short getPermitirAlterarRepPed() {
        return permitirAlterarRepPed;
    }

    public void setPermitirAlterarRepPed(Short permitirAlterarRepPed) {
        this.permitirAlterarRepPed = permitirAlterarRepPed;
    }

    @Column(name = "RATEAR_PESO_VOLUMES_EXP")
    @DinamycReportMethods(name = "Ratear Peso Volumes Exp.")
    public Short getRatearPesoVolumesExp() {
        return ratearPesoVolumesExp;
    }

    public void setRatearPesoVolumesExp(Short ratearPesoVolumesExp) {
        this.ratearPesoVolumesExp = ratearPesoVolumesExp;
    }

    /**
     * Foreign key constraint names must be unique within the schema. Each status association
     * therefore carries its own suffix, and a new association needs a new name.
     */
    @ManyToOne
    @JoinColumn(name = "id_situacao_pedidos_fat")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "situacaoPedidosFat.descricao", name = "Situação Pedidos Faturamento") })
    @DinamycReportMethods(name = "Situacao Pedidos Faturamento")
    @ForeignKey(name = "FK_OPCOES_FATURAMENTO_SIT_PED_F")
    public SituacaoPedidos getSituacaoPedidosFat() {
        return situacaoPedidosFat;
    }

    public void setSituacaoPedidosFat(SituacaoPedidos situacaoPedidosFat) {
        this.situacaoPedidosFat = situacaoPedidosFat;
    }

    @ManyToOne
    @JoinColumn(name = "id_situacao_pedidos_sai")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "situacaoPedidosSai.descricao", name = "Situação Pedidos Saída") })
    @DinamycReportMethods(name = "Situacao Pedidos Saida")
    @ForeignKey(name = "FK_OPCOES_FATURAMENTO_SIT_PED_S")
    public SituacaoPedidos getSituacaoPedidosSai() {
        return situacaoPedidosSai;
    }

    public void setSituacaoPedidosSai(SituacaoPedidos situacaoPedidosSai) {
        this.situacaoPedidosSai = situacaoPedidosSai;
    }

    @ManyToOne
    @JoinColumn(name = "id_situacao_pedidos_env")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "situacaoPedidosEnv.descricao", name = "Situação Pedidos Envio") })
    @DinamycReportMethods(name = "Situacao Pedidos Envio")
    @ForeignKey(name = "FK_OPCOES_FATURAMENTO_SIT_PED_E")
    public SituacaoPedidos getSituacaoPedidosEnv() {
        return situacaoPedidosEnv;
    }

    public void setSituacaoPedidosEnv(SituacaoPedidos situacaoPedidosEnv) {
        this.situacaoPedidosEnv = situacaoPedidosEnv;
    }

    /**
     * Uses instanceof rather than a class comparison, and calls getIdentificador() rather than
     * reading the field. Both choices let a Hibernate proxy subclass of this entity compare equal
     * to the real instance holding the same id. Two unsaved instances whose ids are both null
     * compare as equal, because EqualsBuilder treats two null references as the same. An unsaved
     * instance never equals a saved one: id null against id 5 gives false.
     */
    public boolean equals(Object other) {
        if (!(other instanceof OpcoesFaturamento))
            return false;
        OpcoesFaturamento castOther = (OpcoesFaturamento) other;
        // Long values are compared with equals, not ==. Two separately boxed Long 5 objects
        // therefore still count as the same identifier.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Consistent with equals because both read only the identifier. With HashCodeBuilder's default
     * constants of 17 and 37, a null id hashes to 17 × 37 = 629, and id 5 hashes to 629 + 5 = 634.
     * The hash therefore changes when the id is assigned on save, so an instance placed in a
     * hash-based collection before saving must be re-added after saving.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Column(name = "usar_codigo_aux_produto")
    @DinamycReportMethods(name = "Usar Codigo Auxiliar Produto")
    public Short getUsarCodigoAuxProduto() {
        return usarCodigoAuxProduto;
    }

    public void setUsarCodigoAuxProduto(Short usarCodigoAuxProduto) {
        this.usarCodigoAuxProduto = usarCodigoAuxProduto;
    }

    @Column(name = "usar_id_produto")
    @DinamycReportMethods(name = "Usar ID Produto")
    public Short getUsarIdProduto() {
        return usarIdProduto;
    }

    public void setUsarIdProduto(Short usarIdProduto) {
        this.usarIdProduto = usarIdProduto;
    }

    @Column(name = "usar_cod_aux_nfe")
    @DinamycReportMethods(name = "Usar Cod. Auxiliar NFe")
    public Short getUsarCodAuxNfe() {
        return usarCodAuxNfe;
    }

    public void setUsarCodAuxNfe(Short usarCodAuxNfe) {
        this.usarCodAuxNfe = usarCodAuxNfe;
    }

    @Column(name = "quantidade_estoque")
    @DinamycReportMethods(name = "Exibir Quantidade Estoque")
    public Short getExibirQtdeEstoque() {
        return exibirQtdeEstoque;
    }

    public void setExibirQtdeEstoque(Short exibirQtdeEstoque) {
        this.exibirQtdeEstoque = exibirQtdeEstoque;
    }

    @Column(name = "permitir_alt_sit_ped_exp")
    @DinamycReportMethods(name = "Permitir Alterar Situacao Ped. Exp")
    public Short getPermitirAlterarSitPedExp() {
        return permitirAlterarSitPedExp;
    }

    public void setPermitirAlterarSitPedExp(Short permitirAlterarSitPedExp) {
        this.permitirAlterarSitPedExp = permitirAlterarSitPedExp;
    }

    @Column(name = "usar_grade_unica")
    @DinamycReportMethods(name = "Usar Grade Unica")
    public Short getUsarGradeUnica() {
        return usarGradeUnica;
    }

    public void setUsarGradeUnica(Short usarGradeUnica) {
        this.usarGradeUnica = usarGradeUnica;
    }

    @Column(name = "tipo_tabela_preco")
    @DinamycReportMethods(name = "Tipo Tabela Preco")
    public Short getTipoTabelaPreco() {
        return tipoTabelaPreco;
    }

    public void setTipoTabelaPreco(Short tipoTabelaPreco) {
        this.tipoTabelaPreco = tipoTabelaPreco;
    }

    @JoinColumn(name = "id_cor")
    @ManyToOne
    @DinamycReportMethods(name = "Cor")
    @ForeignKey(name = "FK_OPCOES_FATURAMENTO_COR")
    public Cor getCor() {
        return cor;
    }

    public void setCor(Cor cor) {
        this.cor = cor;
    }

    /**
     * Cancelled-order status. It has no finder annotation, so it is exposed only as a report
     * label.
     */
    @ManyToOne
    @JoinColumn(name = "id_sit_pedidos_canc")
    @DinamycReportMethods(name = "Situacao Pedidos Cancelados")
    @ForeignKey(name = "FK_OPCOES_FAT_SIT_PED_CANC")
    public SituacaoPedidos getSituacaoPedidosCanc() {
        return situacaoPedidosCanc;
    }

    public void setSituacaoPedidosCanc(SituacaoPedidos situacaoPedidosCanc) {
        this.situacaoPedidosCanc = situacaoPedidosCanc;
    }

    /**
     * The length of 2000 applies to generated DDL. A longer string passes through the setter
     * without a check and fails only when the database rejects the write.
     */
    @Column(name = "texto_comp_entrega", length = 2000)
    @DinamycReportMethods(name = "Texto Comp. Entrega")
    public String getTextoCompEntrega() {
        return textoCompEntrega;
    }

    public void setTextoCompEntrega(String textoCompEntrega) {
        this.textoCompEntrega = textoCompEntrega;
    }

    @Column(name = "verificar_ima")
    @DinamycReportMethods(name = "Verificar IMA")
    public Short getVerificarIMA() {
        return verificarIMA;
    }

    public void setVerificarIMA(Short verificarIMA) {
        this.verificarIMA = verificarIMA;
    }

    @Column(name = "calcular_frete_fat_ped")
    @DinamycReportMethods(name = "Calcular Frete Fat. Pedido")
    public Short getCalcularFreteFatPed() {
        return calcularFreteFatPed;
    }

    public void setCalcularFreteFatPed(Short calcularFreteFatPed) {
        this.calcularFreteFatPed = calcularFreteFatPed;
    }

    @Column(name = "permitir_alterar_comissao")
    @DinamycReportMethods(name = "Permitir Alterar Comissao")
    public Short getPermitirAlterarComissao() {
        return permitirAlterarComissao;
    }

    public void setPermitirAlterarComissao(Short permitirAlterarComissao) {
        this.permitirAlterarComissao = permitirAlterarComissao;
    }

    @Column(name = "permitir_alt_rep_pedido_item")
    @DinamycReportMethods(name = "Permitir Alterar Rep. Pedido Item")
    public Short getPermitirAltRepPedidoItem() {
        return permitirAltRepPedidoItem;
    }

    public void setPermitirAltRepPedidoItem(Short permitirAltRepPedido) {
        this.permitirAltRepPedidoItem = permitirAltRepPedido;
    }

    @Column(name = "permitir_desc_financeiro")
    @DinamycReportMethods(name = "Permitir Desc. Financeiro")
    public Short getPermitirDescFinanceiro() {
        return permitirDescFinanceiro;
    }

    public void setPermitirDescFinanceiro(Short permitirDescFinanceiro) {
        this.permitirDescFinanceiro = permitirDescFinanceiro;
    }

    @Column(name = "print_etiqueta_expedicao")
    @DinamycReportMethods(name = "Imprimir Etiqueta Expedicao")
    public Short getPrintEtiquetaExpedicao() {
        return printEtiquetaExpedicao;
    }

    public void setPrintEtiquetaExpedicao(Short printEtiquetaExpedicao) {
        this.printEtiquetaExpedicao = printEtiquetaExpedicao;
    }

    @Column(name = "arredondar_vlr_item")
    @DinamycReportMethods(name = "Arredondar Valor Item")
    public Short getArredondarVlrItem() {
        return arredondarVlrItem;
    }

    public void setArredondarVlrItem(Short arredondarVlrItem) {
        this.arredondarVlrItem = arredondarVlrItem;
    }

    @Column(name = "agrupar_embalagens_exp")
    @DinamycReportMethods(name = "Agrupar Embalagens Exp.")
    public Short getAgruparEmbalagensExp() {
        return agruparEmbalagensExp;
    }

    public void setAgruparEmbalagensExp(Short agruparEmbalagensExp) {
        this.agruparEmbalagensExp = agruparEmbalagensExp;
    }

    @ManyToOne
    @JoinColumn(name = "id_embalagem")
    @DinamycReportMethods(name = "Embalagem")
    @ForeignKey(name = "FK_OPCOES_FATURAMENTO_EMBALAGEM")
    public Embalagem getEmbalagem() {
        return embalagem;
    }

    public void setEmbalagem(Embalagem embalagem) {
        this.embalagem = embalagem;
    }

    /**
     * This property and obsFaturamentoEndEntrega both point to ObsFaturamento but use separate
     * join columns, so they can hold different observation texts.
     */
    @ManyToOne
    @JoinColumn(name = "id_obs_faturamento_redes")
    @DinamycReportMethods(name = "Obs. Faturamento Redespacho")
    @ForeignKey(name = "FK_OPCOES_FATURAMENTO_OBS")
    public ObsFaturamento getObsFaturamentoRedespacho() {
        return obsFaturamentoRedespacho;
    }

    public void setObsFaturamentoRedespacho(ObsFaturamento obsFaturamentoRedespacho) {
        this.obsFaturamentoRedespacho = obsFaturamentoRedespacho;
    }

    @Column(name = "recalcular_tit_ped_fat")
    @DinamycReportMethods(name = "Recalcular Tit. Pedido Fat.")
    public Short getRecalcularTitPedFat() {
        return recalcularTitPedFat;
    }

    public void setRecalcularTitPedFat(Short recalcularTitPedFat) {
        this.recalcularTitPedFat = recalcularTitPedFat;
    }

    @Column(name = "setar_data_atual_ped_fat")
    @DinamycReportMethods(name = "Definir Data Atual Pedido Fat.")
    public Short getSetarDataAtualPedFat() {
        return setarDataAtualPedFat;
    }

    public void setSetarDataAtualPedFat(Short setarDataAtualPedFat) {
        this.setarDataAtualPedFat = setarDataAtualPedFat;
    }

    @Column(name = "mostrar_ult_precos_venda")
    @DinamycReportMethods(name = "Mostrar Ult. Precos Venda")
    public Short getMostrarUltPrecosVenda() {
        return mostrarUltPrecosVenda;
    }

    public void setMostrarUltPrecosVenda(Short mostrarUltPrecosVenda) {
        this.mostrarUltPrecosVenda = mostrarUltPrecosVenda;
    }

    @Column(name = "faturamento_peps")
    @DinamycReportMethods(name = "Faturamento Peps.")
    public Short getFaturamentoPeps() {
        return faturamentoPeps;
    }

    public void setFaturamentoPeps(Short faturamentoPeps) {
        this.faturamentoPeps = faturamentoPeps;
    }

    @Column(name = "ver_val_sefaz_nfe_ent")
    @DinamycReportMethods(name = "Ver Validade NFe Ent. SEFAZ")
    public Short getVerValidadeNFeEntSefaz() {
        return verValidadeNFeEntSefaz;
    }

    public void setVerValidadeNFeEntSefaz(Short verValidadeNFeEntSefaz) {
        this.verValidadeNFeEntSefaz = verValidadeNFeEntSefaz;
    }

    @Column(name = "bloquear_datas_titulos")
    @DinamycReportMethods(name = "Bloquear Datas Titulos")
    public Short getBloquearDatasTitulos() {
        return bloquearDatasTitulos;
    }

    public void setBloquearDatasTitulos(Short bloquearDatasTitulos) {
        this.bloquearDatasTitulos = bloquearDatasTitulos;
    }

    @Column(name = "PERMITIR_VR_DESC_PED")
    @DinamycReportMethods(name = "Permitir Valor Desc. Ped.")
    public Short getPermitirVrDescPedido() {
        return permitirVrDescPedido;
    }

    public void setPermitirVrDescPedido(Short permitirVrDescPedido) {
        this.permitirVrDescPedido = permitirVrDescPedido;
    }

    @Column(name = "usar_classificacao_vendas")
    @DinamycReportMethods(name = "Usar Classificacao Vendas")
    public Short getUsarClassificacaoVendas() {
        return usarClassificacaoVendas;
    }

    public void setUsarClassificacaoVendas(Short usarClassificacaoVendas) {
        this.usarClassificacaoVendas = usarClassificacaoVendas;
    }

    @Transient
    @Column(name = "tipo_codigo_barras")
    @DinamycReportMethods(name = "Tipo Codigo Barras")
    public Short getTipoCodigoBarras() {
        return tipoCodigoBarras;
    }

    public void setTipoCodigoBarras(Short tipoCodigoBarras) {
        this.tipoCodigoBarras = tipoCodigoBarras;
    }

    @Column(name = "trab_reserva_est_ped")
    @DinamycReportMethods(name = "Trabalhar com reserva Est. pedidos")
    public Short getTrabReservaEstPed() {
        return trabReservaEstPed;
    }

    public void setTrabReservaEstPed(Short trabReservaEstPed) {
        this.trabReservaEstPed = trabReservaEstPed;
    }

    /**
     * Declared LAZY, so after a load this getter may return an uninitialized proxy. Reading that
     * proxy's state after the session has closed throws LazyInitializationException. Callers must
     * touch it inside the session or fetch it explicitly in the query.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE_FAT")
    @DinamycReportMethods(name = "Centro de Estoque para faturamento")
    @ForeignKey(name = "FK_OPCOES_FAT_CENTRO_EST_FAT")
    public CentroEstoque getCentroEstoqueFat() {
        return centroEstoqueFat;
    }

    public void setCentroEstoqueFat(CentroEstoque centroEstoqueFat) {
        this.centroEstoqueFat = centroEstoqueFat;
    }

    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * Default sales classification, loaded eagerly. usarClassificacaoVendas is a separate Short
     * column that the shown code does not tie to this reference.
     */
    @ManyToOne
    @JoinColumn(name = "ID_classificacao_vend_padrao")
    @DinamycReportMethods(name = "Classificacao vendas padrao")
    @ForeignKey(name = "FK_OPCOES_FAT_CLASS_VENDAS")
    public ClassificacaoVendas getClassificacaoVendasPadrao() {
        return classificacaoVendasPadrao;
    }

    public void setClassificacaoVendasPadrao(ClassificacaoVendas classificacaoVendasPadrao) {
        this.classificacaoVendasPadrao = classificacaoVendasPadrao;
    }

    /**
     * Points to SituacaoCotacaoVendas, a different entity type from the SituacaoPedidos
     * references, through its own join column.
     */
    @ManyToOne
    @JoinColumn(name = "id_situacao_cot_vendas_pedido")
    @DinamycReportMethods(name = "Situacao Pedidos Faturamento")
    @ForeignKey(name = "FK_OPCOES_FAT_SIT_COT_VENDA_PED")
    public SituacaoCotacaoVendas getSituacaoCotVendasPedido() {
        return situacaoCotVendasPedido;
    }

    public void setSituacaoCotVendasPedido(SituacaoCotacaoVendas situacaoCotVendasPedido) {
        this.situacaoCotVendasPedido = situacaoCotVendasPedido;
    }

    @Column(name = "destacar_frete")
    @DinamycReportMethods(name = "Destacar Frete")
    public Short getDestacarFrete() {
        return destacarFrete;
    }

    public void setDestacarFrete(Short destacarFrete) {
        this.destacarFrete = destacarFrete;
    }

    @Column(name = "destacar_seguro")
    @DinamycReportMethods(name = "Destacar Seguro")
    public Short getDestacarSeguro() {
        return destacarSeguro;
    }

    public void setDestacarSeguro(Short destacarSeguro) {
        this.destacarSeguro = destacarSeguro;
    }

    @Column(name = "destacar_desconto")
    @DinamycReportMethods(name = "Destacar Desconto")
    public Short getDestacarDesconto() {
        return destacarDesconto;
    }

    public void setDestacarDesconto(Short destacarDesconto) {
        this.destacarDesconto = destacarDesconto;
    }

    @Column(name = "destacar_desp_acessoria")
    @DinamycReportMethods(name = "Destacar Desp. Acessoria")
    public Short getDestacarDespAcessoria() {
        return destacarDespAcessoria;
    }

    public void setDestacarDespAcessoria(Short destacarDespAcessoria) {
        this.destacarDespAcessoria = destacarDespAcessoria;
    }

    /**
     * The column name is shortened from the property name to bloquear_item_ped_sem_estoque. Native
     * SQL must use that column name.
     */
    @Column(name = "bloquear_item_ped_sem_estoque")
    @DinamycReportMethods(name = "Bloquear Item Pedido Otimizado sem Estoque")
    public Short getBloquearItemPedidoSemEstoque() {
        return bloquearItemPedidoSemEstoque;
    }

    public void setBloquearItemPedidoSemEstoque(Short bloquearItemPedidoSemEstoque) {
        this.bloquearItemPedidoSemEstoque = bloquearItemPedidoSemEstoque;
    }

    @Column(name = "PERMITIR_SALVAR_SEM_MD_FISCAL")
    @DinamycReportMethods(name = "Permitir Salvar Sem Modelo Fiscal")
    public Short getPermitirSalvarSemModFiscal() {
        return permitirSalvarSemModFiscal;
    }

    public void setPermitirSalvarSemModFiscal(Short permitirSalvarSemModFiscal) {
        this.permitirSalvarSemModFiscal = permitirSalvarSemModFiscal;
    }

    @Column(name = "CALCULAR_IMP_PREV_PEDIDO")
    @DinamycReportMethods(name = "Calcular impostos previstos pedido")
    public Short getCalcularImpPrevPedido() {
        return calcularImpPrevPedido;
    }

    public void setCalcularImpPrevPedido(Short calcularImpPrevPedido) {
        this.calcularImpPrevPedido = calcularImpPrevPedido;
    }

    /**
     * A second CentroEstoque reference, also lazy, with its own join column. It can differ from
     * centroEstoqueFat and be loaded separately from it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_centro_estoque_reserva")
    @DinamycReportMethods(name = "Centro estoque reserva")
    @ForeignKey(name = "FK_OPCOES_FATURAMENTO_CEN_RESER")
    public CentroEstoque getCentroEstoqueReserva() {
        return centroEstoqueReserva;
    }

    public void setCentroEstoqueReserva(CentroEstoque centroEstoqueReserva) {
        this.centroEstoqueReserva = centroEstoqueReserva;
    }

    /**
     * Delivery-address observation, stored through id_obs_fat_end_entrega and independent of the
     * redispatch observation.
     */
    @ManyToOne
    @JoinColumn(name = "id_obs_fat_end_entrega")
    @DinamycReportMethods(name = "Observacao endereco entrega")
    @ForeignKey(name = "FK_OPCOES_FATURAMENTO_OBS_FAT")
    public ObsFaturamento getObsFaturamentoEndEntrega() {
        return obsFaturamentoEndEntrega;
    }

    public void setObsFaturamentoEndEntrega(ObsFaturamento obsFaturamentoEndEntrega) {
        this.obsFaturamentoEndEntrega = obsFaturamentoEndEntrega;
    }

    @Column(name = "tipo_calculo_st")
    @DinamycReportMethods(name = "Tipo Calculo ST")
    public Short getTipoCalculoST() {
        return tipoCalculoST;
    }

    public void setTipoCalculoST(Short tipoCalculoST) {
        this.tipoCalculoST = tipoCalculoST;
    }

    @Column(name = "alterar_nr_seq_item_pedido")
    @DinamycReportMethods(name = "Alterar Nr. Sequencial do Item Pedido na Edicao/Divisao")
    public Short getAlterarNrSeqItemPedidoNaEdicaoDivisao() {
        return alterarNrSeqItemPedidoNaEdicaoDivisao;
    }

    public void setAlterarNrSeqItemPedidoNaEdicaoDivisao(Short alterarNrSeqItemPedidoNaEdicaoDivisao) {
        this.alterarNrSeqItemPedidoNaEdicaoDivisao = alterarNrSeqItemPedidoNaEdicaoDivisao;
    }

    @Column(name = "destacar_centro_est_item_pedido")
    @DinamycReportMethods(name = "Alterar Nr. Sequencial do Item Pedido na Edicao/Divisao")
    public Short getDestacarCentroEstoqueItemPedido() {
        return destacarCentroEstoqueItemPedido;
    }

    public void setDestacarCentroEstoqueItemPedido(Short destacarCentroEstoqueItemPedido) {
        this.destacarCentroEstoqueItemPedido = destacarCentroEstoqueItemPedido;
    }

    @Column(name = "bloquear_alteracao_titulos_fat")
    @DinamycReportMethods(name = "Bloquear Alteracao Titulos ao gerar Pedido/Nota Própria")
    public Short getBloquearAlteracaoTitulosFaturamento() {
        return bloquearAlteracaoTitulosFaturamento;
    }

    public void setBloquearAlteracaoTitulosFaturamento(Short bloquearAlteracaoTitulosFaturamento) {
        this.bloquearAlteracaoTitulosFaturamento = bloquearAlteracaoTitulosFaturamento;
    }

    @Column(name = "localizacao_item_pedido")
    @DinamycReportMethods(name = "Exibir Localizacao Item Pedido")
    public Short getExibirLocalizacaoItemPedido() {
        return exibirLocalizacaoItemPedido;
    }

    public void setExibirLocalizacaoItemPedido(Short exibirLocalizacaoItemPedido) {
        this.exibirLocalizacaoItemPedido = exibirLocalizacaoItemPedido;
    }

    @Column(name = "usar_categoria_st")
    @DinamycReportMethods(name = "Usar Categoria ST")
    public Short getUsarCategoriaST() {
        return usarCategoriaST;
    }

    public void setUsarCategoriaST(Short usarCategoriaST) {
        this.usarCategoriaST = usarCategoriaST;
    }

    /**
     * Declared not-nullable. Passing null to the setter is accepted in memory, but the next insert
     * or update of the row fails, which is why the field starts at 0.0.
     */
    @Column(name = "aliquota_produtos_importados", scale = 15, precision = 6, nullable = false)
    @DinamycReportMethods(name = "Usar Categoria ST")
    public Double getAliquotaProdutosImportados() {
        return aliquotaProdutosImportados;
    }

    public void setAliquotaProdutosImportados(Double aliquotaProdutosImportados) {
        this.aliquotaProdutosImportados = aliquotaProdutosImportados;
    }

    /**
     * targetEntity names the same type as the return type. Together with FetchType.LAZY, the
     * certificate configuration is loaded only when first accessed inside a session.
     */
    @ManyToOne(targetEntity = ConfiguracaoCertificado.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_config_certificado")
    @DinamycReportMethods(name = "Configuracao Certificado")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "configuracaoCertificado", name = "Configuracao Certificado") })
    @ForeignKey(name = "FK_OPCOES_FATURAMENTO_CONF_CERT")
    public ConfiguracaoCertificado getConfiguracaoCertificado() {
        return configuracaoCertificado;
    }

    public void setConfiguracaoCertificado(ConfiguracaoCertificado configuracaoCertificado) {
        this.configuracaoCertificado = configuracaoCertificado;
    }

    @Column(name = "tipo_impressao")
    @DinamycReportMethods(name = "Tipo de Impressão")
    public Short getTipoImpressao() {
        return tipoImpressao;
    }

    public void setTipoImpressao(Short tipoImpressao) {
        this.tipoImpressao = tipoImpressao;
    }

    @Column(name = "tipo_ambiente")
    @DinamycReportMethods(name = "Tipo de Ambiente")
    public Short getTipoAmbiente() {
        return tipoAmbiente;
    }

    public void setTipoAmbiente(Short tipoAmbiente) {
        this.tipoAmbiente = tipoAmbiente;
    }

    /**
     * NFe version reference, loaded eagerly together with the options row.
     */
    @ManyToOne
    @JoinColumn(name = "id_versao_nfe")
    @DinamycReportMethods(name = "Versão NFe")
    @ForeignKey(name = "FK_OPCOES_FATURAMENTO_VER_NFE")
    public VersaoNFe getVersaoNFe() {
        return versaoNFe;
    }

    public void setVersaoNFe(VersaoNFe versaoNFe) {
        this.versaoNFe = versaoNFe;
    }

    /**
     * Mapped to liberar_fat_parcial like the other options but without a report label annotation,
     * so it carries no report name.
     */
    @Column(name = "liberar_fat_parcial")
    public Short getLiberarFaturamentoParcial() {
        return liberarFaturamentoParcial;
    }

    public void setLiberarFaturamentoParcial(Short liberarFaturamentoParcial) {
        this.liberarFaturamentoParcial = liberarFaturamentoParcial;
    }

    @Column(name = "utiliza_grade_principal")
    @DinamycReportMethods(name = "Utiliza Grade Principal")
    public Short getUtilizaGradePrincipal() {
        return utilizaGradePrincipal;
    }

    public void setUtilizaGradePrincipal(Short utilizaGradePrincipal) {
        this.utilizaGradePrincipal = utilizaGradePrincipal;
    }

    @Column(name = "gerar_log_pedidos")
    @DinamycReportMethods(name = "Gerar Log de Pedidos")
    public Short getGerarLogPedidos() {
        return gerarLogPedidos;
    }

    public void setGerarLogPedidos(Short gerarLogPedidos) {
        this.gerarLogPedidos = gerarLogPedidos;
    }

    /**
     * The length of 500 limits the generated column. The setter does not truncate, so longer text
     * fails at write time.
     */
    @Column(name = "obs_lote_fat_item_nota", length = 500)
    @DinamycReportMethods(name = "Obs Lote Fabricacao Item nota")
    public String getObsLoteFabItemNota() {
        return obsLoteFabItemNota;
    }

    public void setObsLoteFabItemNota(String obsLoteFabItemNota) {
        this.obsLoteFabItemNota = obsLoteFabItemNota;
    }

    /**
     * Stored as Short like the option flags, although it holds a count of decimal places. The
     * default is 0.
     */
    @Column(name = "nr_casas_dec_qtd_lote_obs")
    @DinamycReportMethods(name = "Nr. Casas Decimais Qtd Lotes Observacao item")
    public Short getNrCasasDecimaisQtdLoteObs() {
        return nrCasasDecimaisQtdLoteObs;
    }

    public void setNrCasasDecimaisQtdLoteObs(Short nrCasasDecimaisQtdLoteObs) {
        this.nrCasasDecimaisQtdLoteObs = nrCasasDecimaisQtdLoteObs;
    }

    /**
     * mappedBy makes each OpcoesFatNFeAutDownXML own the foreign key through its opcoesFaturamento
     * property. A child added to this list must also have that property set to this instance, or
     * its link column is not written. CascadeType.ALL saves and deletes children together with
     * this row, and DELETE_ORPHAN deletes a child once it is removed from the list.
     */
    @OneToMany(mappedBy = "opcoesFaturamento")
    @Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Autorizacao Download XML NFe")
    public List<OpcoesFatNFeAutDownXML> getOpcoesFatNFeDownXML() {
        return opcoesFatNFeDownXML;
    }

    /**
     * On a managed instance, change the list returned by the getter instead of passing a new list
     * here. With delete-orphan cascading, Hibernate throws when the collection it tracks is no
     * longer referenced by the entity.
     */
    public void setOpcoesFatNFeDownXML(List<OpcoesFatNFeAutDownXML> opcoesFatNFeDownXML) {
        this.opcoesFatNFeDownXML = opcoesFatNFeDownXML;
    }

    /**
     * Reads a field declared near the end of the class. Field order has no effect on the mapping,
     * because access goes through this getter and setter pair.
     */
    @Column(name = "informar_dados_reforma")
    @DinamycReportMethods(name = "Informar Dados Reforma Tributaria")
    public Short getInformarDadosReforma() {
        return informarDadosReforma;
    }

    public void setInformarDadosReforma(Short informarDadosReforma) {
        this.informarDadosReforma = informarDadosReforma;
    }

    @Column(name = "buscar_centro_estoque_natureza")
    @DinamycReportMethods(name = "Buscar Centro Estoque Natureza")
    public Short getBuscarCentroEstoqueNatureza() {
        return buscarCentroEstoqueNatureza;
    }

    public void setBuscarCentroEstoqueNatureza(Short buscarCentroEstoqueNatureza) {
        this.buscarCentroEstoqueNatureza = buscarCentroEstoqueNatureza;
    }

    @Column(name = "bloquear_exp_sem_lote_fab")
    @DinamycReportMethods(name = "Bloquear Expedicao sem Lote Fabricacao")
    public Short getBloquearExpedicaoSemLoteFabricacao() {
        return bloquearExpedicaoSemLoteFabricacao;
    }

    public void setBloquearExpedicaoSemLoteFabricacao(Short bloquearExpedicaoSemLoteFabricacao) {
        this.bloquearExpedicaoSemLoteFabricacao = bloquearExpedicaoSemLoteFabricacao;
    }

    @Column(name = "usar_valor_original_item_ped")
    @DinamycReportMethods(name = "Usar valor original item pedido")
    public Short getUsarValorOriginalItemPedido() {
        return usarValorOriginalItemPedido;
    }

    public void setUsarValorOriginalItemPedido(Short usarValorOriginalItemPedido) {
        this.usarValorOriginalItemPedido = usarValorOriginalItemPedido;
    }

    /**
     * Currency reference, lazy like the stock-centre references and subject to the same session
     * rule.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_moeda")
    @DinamycReportMethods(name = "Moeda")
    @ForeignKey(name = "FK_OPCOES_FATURAMENTO_MOEDA")
    public Moeda getMoeda() {
        return moeda;
    }

    public void setMoeda(Moeda moeda) {
        this.moeda = moeda;
    }

    @Column(name = "ordenar_ordem_alfabetica")
    @DinamycReportMethods(name = "Ordenar Ordem Alfabetica")
    public Short getOrdenarOrdemAlfabetica() {
        return ordenarOrdemAlfabetica;
    }

    public void setOrdenarOrdemAlfabetica(Short ordenarOrdemAlfabetica) {
        this.ordenarOrdemAlfabetica = ordenarOrdemAlfabetica;
    }

    @Column(name = "permitir_multiplas_comissoes")
    @DinamycReportMethods(name = "Permitir Multiplas Comissoes")
    public Short getPermitirMultiplasComissoes() {
        return permitirMultiplasComissoes;
    }

    public void setPermitirMultiplasComissoes(Short permitirMultiplasComissoes) {
        this.permitirMultiplasComissoes = permitirMultiplasComissoes;
    }

    /**
     * Blocking status. It has a finder path string that must follow renames of this property, like
     * the other searchable status references.
     */
    @ManyToOne
    @JoinColumn(name = "id_situacao_pedidos_bloqueio")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "situacaoPedidosBloqueio.descricao", name = "Situação Pedidos Bloqueio") })
    @DinamycReportMethods(name = "Situacao Pedidos Bloqueio")
    @ForeignKey(name = "FK_OPCOES_FAT_SIT_PED_BLOQUEIO")
    public SituacaoPedidos getSituacaoPedidosBloqueio() {
        return situacaoPedidosBloqueio;
    }

    public void setSituacaoPedidosBloqueio(SituacaoPedidos situacaoPedidosBloqueio) {
        this.situacaoPedidosBloqueio = situacaoPedidosBloqueio;
    }

    @ManyToOne
    @JoinColumn(name = "id_transportador")
    @DinamycReportMethods(name = "Transportador")
    @ForeignKey(name = "FK_OPCOES_FAT_TRANSPORTADOR")
    public Transportador getTransportador() {
        return transportador;
    }

    public void setTransportador(Transportador transportador) {
        this.transportador = transportador;
    }

    @ManyToOne
    @JoinColumn(name = "id_tipo_frete")
    @DinamycReportMethods(name = "Tipo Frete")
    @ForeignKey(name = "FK_OPCOES_FAT_TIPO_FRETE")
    public TipoFrete getTipoFrete() {
        return tipoFrete;
    }

    public void setTipoFrete(TipoFrete tipoFrete) {
        this.tipoFrete = tipoFrete;
    }

    /**
     * A lazily fetched BusinessIntelligence reference stored in ID_BI_ROMANEIO.
     * busIntelligenceEtqExp points to the same entity type through a different column and is
     * fetched eagerly.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = BusinessIntelligence.class)
    @JoinColumn(name = "ID_BI_ROMANEIO")
    @DinamycReportMethods(name = "Business Intelligence Romaneio")
    @ForeignKey(name = "FK_OPCOES_FAT_BI_ROMANEIO")
    public BusinessIntelligence getBusinessIntelligenceRomaneio() {
        return businessIntelligenceRomaneio;
    }

    public void setBusinessIntelligenceRomaneio(BusinessIntelligence businessIntelligenceRomaneio) {
        this.businessIntelligenceRomaneio = businessIntelligenceRomaneio;
    }

    /**
     * Integer column, so the setter accepts the full int range and null. The default of 0 is the
     * only value set here.
     */
    @Column(name = "FORMATO_IMPRESSAO_ROMANEIO")
    @DinamycReportMethods(name = "Formato Impressao Romaneio")
    public Integer getFormatoImpressaoRomaneio() {
        return formatoImpressaoRomaneio;
    }

    public void setFormatoImpressaoRomaneio(Integer formatoImpressaoRomaneio) {
        this.formatoImpressaoRomaneio = formatoImpressaoRomaneio;
    }

    @Column(name = "UTILIZAR_LOC_PROD_CENTRO_EST")
    @DinamycReportMethods(name = "Utilizar Localizacao Produto Centro Estoque")
    public Short getUtilizarLocalizacaoProdutoCentroEstoque() {
        return utilizarLocalizacaoProdutoCentroEstoque;
    }

    public void setUtilizarLocalizacaoProdutoCentroEstoque(Short utilizarLocalizacaoProdutoCentroEstoque) {
        this.utilizarLocalizacaoProdutoCentroEstoque = utilizarLocalizacaoProdutoCentroEstoque;
    }

    @Column(name = "alterar_data_div_ped")
    @DinamycReportMethods(name = "Alterar Data Emissao Divisao Pedidos")
    public Short getAlterarDataEmissaoDivisaoPedidos() {
        return alterarDataEmissaoDivisaoPedidos;
    }

    public void setAlterarDataEmissaoDivisaoPedidos(Short alterarDataEmissaoDivisaoPedidos) {
        this.alterarDataEmissaoDivisaoPedidos = alterarDataEmissaoDivisaoPedidos;
    }

    /**
     * Release status, lazy unlike most of the status references, so it is not loaded with the
     * options row unless it is accessed or fetched.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_PED_LIBERACAO")
    @DinamycReportMethods(name = "Situacao Pedidos Liberacao")
    @ForeignKey(name = "FK_OPCOES_FAT_SIT_PED")
    public SituacaoPedidos getSituacaoPedidosLiberacao() {
        return situacaoPedidosLiberacao;
    }

    public void setSituacaoPedidosLiberacao(SituacaoPedidos situacaoPedidosLiberacao) {
        this.situacaoPedidosLiberacao = situacaoPedidosLiberacao;
    }

    @Column(name = "recalc_preco_salvar_ped")
    @DinamycReportMethods(name = "Recalcular Preco salvar Pedidos")
    public Short getRecalcPrecoSalvarPedido() {
        return recalcPrecoSalvarPedido;
    }

    public void setRecalcPrecoSalvarPedido(Short recalcPrecoSalvarPedido) {
        this.recalcPrecoSalvarPedido = recalcPrecoSalvarPedido;
    }

    @Column(name = "tipo_data_titulo_pedido")
    @DinamycReportMethods(name = "Gerar Titulo pelo Pedido por data de Emissão")
    public Short getTipoDataTituloPedido() {
        return tipoDataTituloPedido;
    }

    public void setTipoDataTituloPedido(Short tipoDataTituloPedido) {
        this.tipoDataTituloPedido = tipoDataTituloPedido;
    }

    /**
     * Order-validation configuration, loaded eagerly through id_conf_validacao_pedidos.
     */
    @ManyToOne
    @JoinColumn(name = "id_conf_validacao_pedidos")
    @DinamycReportMethods(name = "Configuracao Validacao Pedidos")
    @ForeignKey(name = "FK_OPCOES_FAT_CONF_VAL_PED")
    public ConfigValPedidos getConfValidacaoPedidos() {
        return confValidacaoPedidos;
    }

    public void setConfValidacaoPedidos(ConfigValPedidos confValidacaoPedidos) {
        this.confValidacaoPedidos = confValidacaoPedidos;
    }

    /**
     * Loaded eagerly, unlike businessIntelligenceRomaneio, even though both reference
     * BusinessIntelligence.
     */
    @ManyToOne
    @JoinColumn(name = "id_bus_intelligence_etq_exp")
    @DinamycReportMethods(name = "Business Intelligence Etq Expedicao")
    @ForeignKey(name = "FK_OPCOES_FAT_bus_etq_exp")
    public BusinessIntelligence getBusIntelligenceEtqExp() {
        return busIntelligenceEtqExp;
    }

    public void setBusIntelligenceEtqExp(BusinessIntelligence busIntelligenceEtqExp) {
        this.busIntelligenceEtqExp = busIntelligenceEtqExp;
    }

    /**
     * Maps the option whose field starts at 1, so a new row saved without a call to this setter
     * stores 1.
     */
    @Column(name = "bloq_salvar_nf_vlr_dif_tit")
    @DinamycReportMethods(name = "Bloquear Salvar NF Valor dos Titulos difere Total NF")
    public Short getBloqSalvarNFVlrDifTitulo() {
        return bloqSalvarNFVlrDifTitulo;
    }

    public void setBloqSalvarNFVlrDifTitulo(Short bloqSalvarNFVlrDifTitulo) {
        this.bloqSalvarNFVlrDifTitulo = bloqSalvarNFVlrDifTitulo;
    }

    /**
     * Unified-order status, stored in its own id_sit_pedidos_unif column and foreign key.
     */
    @ManyToOne
    @JoinColumn(name = "id_sit_pedidos_unif")
    @DinamycReportMethods(name = "Situacao Pedidos Unificados")
    @ForeignKey(name = "FK_OPCOES_FAT_SIT_PED_UNIF")
    public SituacaoPedidos getSituacaoPedidosUnif() {
        return situacaoPedidosUnif;
    }

    public void setSituacaoPedidosUnif(SituacaoPedidos situacaoPedidosUnif) {
        this.situacaoPedidosUnif = situacaoPedidosUnif;
    }

	/**
	 * This field and the Short fields declared below it without an initializer start as null, not
	 * 0. Code that unboxes one of them to a primitive, for example by comparing it to a short
	 * literal with ==, throws NullPointerException until a value has been set or loaded.
	 */
	private Short aplicarMajoracaoPrecoFechamentoPedido;
	/**
	 * Starts at 0, unlike its null neighbours, so a new instance persists a definite value for
	 * this column.
	 */
	private Short criarNecessidadeCompra = 0;
	/**
	 * Whether new invoices carry the tax reform (CBS/IBS) data (1) or not (0).
	 */
	private Short informarDadosReforma = 0;
	/**
	 * No initializer, so the value stays null on a new instance until the caller or a load sets
	 * it.
	 */
	private Short indicadorPresencaConsumidor;
	private Short informarDadosReceituario;
	private Short informarDadosRespTecnico;
	/**
	 * Third ObsFaturamento reference, lazy unlike the two declared earlier, with its own join
	 * column.
	 */
	private ObsFaturamento obsClienteFaturamento;
	private SituacaoPedidos situacaoPedidosInutExc;
	private SituacaoPedidos situacaoPedidosNecessidade;
	private Short tipoIntermediadorComercial;
	private Short tipoReservaEstoquePedido;
	private Short usarCategoriaPessoa;
	/**
	 * Starts at 0.0, so a new instance holds a definite threshold instead of null.
	 */
	private Double valorMinBloqTit = 0.0;
	/**
	 * Plain String with no length set, so the generated column uses the provider's default string
	 * length.
	 */
	private String codigoCSRT;
	private Short concCodBarrasItensNfDanfe;
	private Short naoImpMarcaDanfe;

	/**
	 * The column name is abbreviated from the property name, so native SQL must use
	 * APLIC_MAJOR_PRECO_FECHAM_PEDIDO.
	 */
	@Column(name = "APLIC_MAJOR_PRECO_FECHAM_PEDIDO")
	@DinamycReportMethods(name = "Aplicar Majoracao Preco Fechamento Pedido")
	public Short getAplicarMajoracaoPrecoFechamentoPedido() {
		return aplicarMajoracaoPrecoFechamentoPedido;
	}

	public void setAplicarMajoracaoPrecoFechamentoPedido(Short aplicarMajoracaoPrecoFechamentoPedido) {
		this.aplicarMajoracaoPrecoFechamentoPedido = aplicarMajoracaoPrecoFechamentoPedido;
	}

	@Column(name = "CRIAR_NECESSIDADE_COMPRA")
	@DinamycReportMethods(name = "Criar Necessidade Compra")
	public Short getCriarNecessidadeCompra() {
		return criarNecessidadeCompra;
	}

	public void setCriarNecessidadeCompra(Short criarNecessidadeCompra) {
		this.criarNecessidadeCompra = criarNecessidadeCompra;
	}

	@Column(name = "INDICADOR_PRESENCA_CONSUMIDOR")
	@DinamycReportMethods(name = "Indicador Presenca Consumidor")
	public Short getIndicadorPresencaConsumidor() {
		return indicadorPresencaConsumidor;
	}

	public void setIndicadorPresencaConsumidor(Short indicadorPresencaConsumidor) {
		this.indicadorPresencaConsumidor = indicadorPresencaConsumidor;
	}

	@Column(name = "INFORMAR_DADOS_RECEITUARIO")
	@DinamycReportMethods(name = "Informar Dados Receituario")
	public Short getInformarDadosReceituario() {
		return informarDadosReceituario;
	}

	public void setInformarDadosReceituario(Short informarDadosReceituario) {
		this.informarDadosReceituario = informarDadosReceituario;
	}

	@Column(name = "INFORMAR_DADOS_RESP_TECNICO")
	@DinamycReportMethods(name = "Informar Dados Resp Tecnico")
	public Short getInformarDadosRespTecnico() {
		return informarDadosRespTecnico;
	}

	public void setInformarDadosRespTecnico(Short informarDadosRespTecnico) {
		this.informarDadosRespTecnico = informarDadosRespTecnico;
	}

	/**
	 * Lazy, so the returned value may be a proxy that needs an open session before its state is
	 * read.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_OBS_CLIENTE_FATURAMENTO")
	@ForeignKey(name = "FK_OPCOES_FATUR_OBS_CLIEN_FATUR")
	@DinamycReportMethods(name = "Obs Cliente Faturamento")
	public ObsFaturamento getObsClienteFaturamento() {
		return obsClienteFaturamento;
	}

	public void setObsClienteFaturamento(ObsFaturamento obsClienteFaturamento) {
		this.obsClienteFaturamento = obsClienteFaturamento;
	}

	/**
	 * Lazy SituacaoPedidos reference in ID_SIT_PEDIDOS_INUT_EXC, separate from every other status
	 * column.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SIT_PEDIDOS_INUT_EXC")
	@ForeignKey(name = "FK_OPC_FATUR_SIT_PEDID_INUT_EXC")
	@DinamycReportMethods(name = "Situacao Pedidos Inut Exc")
	public SituacaoPedidos getSituacaoPedidosInutExc() {
		return situacaoPedidosInutExc;
	}

	public void setSituacaoPedidosInutExc(SituacaoPedidos situacaoPedidosInutExc) {
		this.situacaoPedidosInutExc = situacaoPedidosInutExc;
	}

	/**
	 * Lazy SituacaoPedidos reference with its own join column and constraint name.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SIT_PEDIDOS_NECESSIDADE")
	@ForeignKey(name = "FK_OPC_FATUR_SITUAC_PEDID_NECES")
	@DinamycReportMethods(name = "Situacao Pedidos Necessidade")
	public SituacaoPedidos getSituacaoPedidosNecessidade() {
		return situacaoPedidosNecessidade;
	}

	public void setSituacaoPedidosNecessidade(SituacaoPedidos situacaoPedidosNecessidade) {
		this.situacaoPedidosNecessidade = situacaoPedidosNecessidade;
	}

	@Column(name = "TIPO_INTERMEDIADOR_COMERCIAL")
	@DinamycReportMethods(name = "Tipo Intermediador Comercial")
	public Short getTipoIntermediadorComercial() {
		return tipoIntermediadorComercial;
	}

	public void setTipoIntermediadorComercial(Short tipoIntermediadorComercial) {
		this.tipoIntermediadorComercial = tipoIntermediadorComercial;
	}

	@Column(name = "TIPO_RESERVA_ESTOQUE_PEDIDO")
	@DinamycReportMethods(name = "Tipo Reserva Estoque Pedido")
	public Short getTipoReservaEstoquePedido() {
		return tipoReservaEstoquePedido;
	}

	public void setTipoReservaEstoquePedido(Short tipoReservaEstoquePedido) {
		this.tipoReservaEstoquePedido = tipoReservaEstoquePedido;
	}

	@Column(name = "USAR_CATEGORIA_PESSOA")
	@DinamycReportMethods(name = "Usar Categoria Pessoa")
	public Short getUsarCategoriaPessoa() {
		return usarCategoriaPessoa;
	}

	public void setUsarCategoriaPessoa(Short usarCategoriaPessoa) {
		this.usarCategoriaPessoa = usarCategoriaPessoa;
	}

	/**
	 * Precision 15 and scale 2 describe the column for schema generation. In memory the value is a
	 * binary Double, so amounts with cents are held only approximately until the database stores
	 * them.
	 */
	@Column(name = "VALOR_MIN_BLOQ_TIT", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Min Bloq Tit")
	public Double getValorMinBloqTit() {
		return valorMinBloqTit;
	}

	public void setValorMinBloqTit(Double valorMinBloqTit) {
		this.valorMinBloqTit = valorMinBloqTit;
	}

	/**
	 * No report label annotation. Under property access the pair is still persisted to
	 * CODIGO_CSRT.
	 */
	@Column(name = "CODIGO_CSRT")
	public String getCodigoCSRT() {
		return codigoCSRT;
	}

	public void setCodigoCSRT(String codigoCSRT) {
		this.codigoCSRT = codigoCSRT;
	}

	/**
	 * No initializer and no report label, so a new instance holds null here until it is set.
	 */
	@Column(name = "CONC_COD_BARRAS_ITENS_NF_DANFE")
	public Short getConcCodBarrasItensNfDanfe() {
		return concCodBarrasItensNfDanfe;
	}

	public void setConcCodBarrasItensNfDanfe(Short concCodBarrasItensNfDanfe) {
		this.concCodBarrasItensNfDanfe = concCodBarrasItensNfDanfe;
	}

	/**
	 * Like the previous option, null on a new instance and persisted without a report label.
	 */
	@Column(name = "NAO_IMP_MARCA_DANFE")
	public Short getNaoImpMarcaDanfe() {
		return naoImpMarcaDanfe;
	}

	public void setNaoImpMarcaDanfe(Short naoImpMarcaDanfe) {
		this.naoImpMarcaDanfe = naoImpMarcaDanfe;
	}
}
