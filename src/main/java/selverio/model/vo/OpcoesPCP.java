/*
 * Holds one row of production-planning settings from table opcoes_pcp, tied to a company, as a JPA
 * entity that the persistence provider fills and saves through its getters and setters rather than
 * its fields. Most settings are Short codes or flags, a few are bounded free text, and the rest
 * are many-to-one links to other entities such as order situations, a stock center and a
 * production type. A new instance starts with every Short setting at zero, while loading a row
 * replaces those values through the setters. Identity rests only on the generated identifier,
 * which equals and hashCode both read, and a timestamp version column guards concurrent updates.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "opcoes_pcp")
@QueryClassFinder(name = "Opções PCP")
@DinamycReportClass(name = "Opcoes PCP")
public class OpcoesPCP implements Serializable {

    /**
     * Stays null until the entity is persisted; equals and hashCode depend on this value alone.
     */
    private Long identificador;
    private Empresa empresa;
    /**
     * Only the date part reaches the database, because its getter is mapped with the DATE temporal
     * type.
     */
    private Date dataCadastro;
    /**
     * The version value is managed by the persistence provider: it is written on each update and
     * checked against the stored row, so a save based on a stale copy fails instead of overwriting
     * newer settings.
     */
    private Timestamp dataAtualizacao;
    /**
     * The Short settings carry numeric codes whose meaning is decided by the code that reads them;
     * this class puts no limit on their range, and after loading a row with an empty column a
     * setting can be null.
     */
    private Short bloquearEvtForaDia;
    private Short obrigarInformarColEvtProd;
    private Short informarCodOsManual;
    private Short fecharOSQndoApontadoLP;
    private Short sugCentroEstApAnteriorLP;
    private SituacaoPedidos sitPedidosPlanProd;
    private SituacaoPedidos sitPedidosPlanProdParcial;
    private SituacaoPedidos sitPedidosComProd;
    private Short naoGerarSubOS;
    private Short naoGerarEventoEmbOS;
    /**
     * Zeroed at declaration instead of in the constructor; the effect is the same, since field
     * initializers run before the constructor body.
     */
    private Short naoGerarReqAutEvt = (short) 0;
    /**
     * Kept as plain text, declared up to 1000 characters in the column mapping; this class does no
     * parsing of the content.
     */
    private String excecaoGerarReqAuto;
    private String excecaoGerarEvtAuto;
    private Short naoAtDtPorDtSubOS;
    private Short naoAtDtPorDtSubOSSobEnc;
    private Short infLoteProdEvt;
    private Short cadastrarAutRotForm;
    private BusinessIntelligence businessIntelligence;
    private Short validarQTDOSSubosLP;
    private Short tipoAnalNecCompraLP;
    private Short tipoAnalNecCompraSE;
    private Short tipoPesqSubosQualLP;
    private Short bloquearAptContQuaLP;
    private Short bloquearFechOSContQualLP;
    private Short tipoPesqCustoHoraCel;
    private CentroEstoque centroEstoqueSE;
    private Short usarFormulacaoLivreSE;
    private TipoComunicadoProducao tipoComunicadoProducao;
    private Short dataAutomatica;
    private Short pesquisarGradeCor;
    private Short tipoPontoEstoque;
    /**
     * Formula texts are stored as written, declared up to 500 characters; this class neither
     * validates nor evaluates them.
     */
    private String formulaCalculoQtdeProduzida;
    private String formulaCalculoPrevisaoConsumo;
    private Short utlizarColaboradorEmpresasDiferentes;
    private Short tipoPesquisaEmbOS;

    /**
     * JPA requires this no-argument constructor to instantiate the entity. It zeroes the remaining
     * Short settings so a fresh, unsaved configuration holds defined values rather than nulls.
     * When a row is loaded, this constructor runs first and the setters follow, so stored values,
     * nulls included, replace these zeros.
     */
    public OpcoesPCP() {
	naoGerarEventoEmbOS = (short) 0;
	naoGerarSubOS = (short) 0;
	sugCentroEstApAnteriorLP = (short) 0;
	fecharOSQndoApontadoLP = (short) 0;
	informarCodOsManual = (short) 0;
	obrigarInformarColEvtProd = (short) 0;
	bloquearEvtForaDia = (short) 0;
	tipoPesqCustoHoraCel = (short) 0;
	pesquisarGradeCor = (short) 0;
	tipoPontoEstoque = (short) 0;
	utlizarColaboradorEmpresasDiferentes = (short) 0;
	naoAtDtPorDtSubOS = (short) 0;
	naoAtDtPorDtSubOSSobEnc = (short) 0;
	infLoteProdEvt = (short) 0;
	cadastrarAutRotForm = (short) 0;
	validarQTDOSSubosLP = (short) 0;
	tipoAnalNecCompraLP = (short) 0;
	tipoAnalNecCompraSE = (short) 0;
	tipoPesqSubosQualLP = (short) 0;
	bloquearAptContQuaLP = (short) 0;
	bloquearFechOSContQualLP = (short) 0;
	usarFormulacaoLivreSE = (short) 0;
	dataAutomatica = (short) 0;
	tipoPesquisaEmbOS = (short) 0;

    }

    /**
     * The identifier comes from the generator named sequence, which maps to database sequence
     * GEN_Opcoes_pcp and is assigned on persist, so code must not rely on it before then. The
     * finder and report annotations expose this property under the labels given.
     */
    @Id
    @Column(name = "ID_Opcoes_pcp")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_Opcoes_pcp")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Opcoes PCP")
    public Long getIdentificador() {
	return identificador;
    }

    /**
     * Changing the identifier of a stored instance changes both its equality and its hash code, so
     * only the persistence layer is expected to set it.
     */
    public void setIdentificador(final Long identificador) {
	this.identificador = identificador;
    }

    /**
     * Links the settings to a company through column id_empresa; the finder annotation reaches the
     * company's person name through the path empresa.pessoa.nome.
     */
    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "empresa.pessoa.nome", name = "Empresa") })
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_OPCOES_PCP_EMPRESA")
    public Empresa getEmpresa() {
	return empresa;
    }

    /**
     * Accepts null; the mapping declares no required company.
     */
    public void setEmpresa(final Empresa empresa) {
	this.empresa = empresa;
    }

    /**
     * Setting a value with a time of day keeps only the day once the row is written and read back.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
	return dataCadastro;
    }

    public void setDataCadastro(final Date dataCadastro) {
	this.dataCadastro = dataCadastro;
    }

    /**
     * Because this is the version property, application code should not set it by hand on a
     * managed instance; the provider compares it on update to detect that another session changed
     * the row first.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
	return dataAtualizacao;
    }

    /**
     * Used by the provider to restore the stored version when the row is loaded.
     */
    public void setDataAtualizacao(final Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }

    @Column(name = "obrigar_inf_col_evt_prod")
    @DinamycReportMethods(name = "Obrigar Informar Colaborado Evento Producao")
    public Short getObrigarInformarColEvtProd() {
	return obrigarInformarColEvtProd;
    }

    public void setObrigarInformarColEvtProd(final Short obrigarInformarColEvtProd) {
	this.obrigarInformarColEvtProd = obrigarInformarColEvtProd;
    }

    /**
     * Equality is by identifier only, so two loaded copies of the same row are equal even if their
     * settings differ. Ids 7 and 7 give true, 7 and 8 give false, and when either side is unsaved
     * the result is false unless both references are the same object.
     */
    @Override
    public boolean equals(final Object other) {

	if (this == other) {
	    return true;
	}
	// instanceof rejects null and admits subclass instances, so a subclass of this entity with the
	// same identifier compares equal.
	if (!(other instanceof OpcoesPCP)) {
	    return false;
	}
	// The getter is read rather than the field, so a subclass overriding getIdentificador is
	// compared by what it returns.
	final OpcoesPCP castOther = (OpcoesPCP) other;
	// Two distinct unsaved objects are never equal when the other side has no
	// identifier. With both ids null, comparing them would otherwise make every new instance equal
	// to every other.
	if (castOther.getIdentificador() == null) {
	    return false;
	}

	// EqualsBuilder compares the two Long values with equals, so distinct Long objects holding the
	// same number still match; a null identifier on this side against a set one gives false.
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Consistent with equals because it hashes the same identifier. With HashCodeBuilder's default
     * seed 17 and multiplier 37, identifier 5 gives 17 * 37 + 5 = 634, and a null identifier gives
     * 17 * 37 = 629. The hash therefore changes when the identifier is assigned on persist, so an
     * unsaved instance placed in a hash-based collection sits under a different hash afterwards.
     */
    @Override
    public int hashCode() {
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Column(name = "informar_cod_os_manual")
    @DinamycReportMethods(name = "Informar Cod. O.S. Manual")
    public Short getInformarCodOsManual() {
	return informarCodOsManual;
    }

    public void setInformarCodOsManual(final Short informarCodOsManual) {
	this.informarCodOsManual = informarCodOsManual;
    }

    /**
     * This getter has a column mapping but, unlike its neighbours, no report annotation.
     */
    @Column(name = "bloquear_evt_fora_dia")
    public Short getBloquearEvtForaDia() {
	return bloquearEvtForaDia;
    }

    public void setBloquearEvtForaDia(final Short bloquearEvtForaDia) {
	this.bloquearEvtForaDia = bloquearEvtForaDia;
    }

    @Column(name = "fechar_os_qndo_apontado_lp")
    @DinamycReportMethods(name = "Fechar OS automatico qndo apontado(Linha Produção)")
    public Short getFecharOSQndoApontadoLP() {
	return fecharOSQndoApontadoLP;
    }

    public void setFecharOSQndoApontadoLP(final Short fecharOSQndoApontadoLP) {
	this.fecharOSQndoApontadoLP = fecharOSQndoApontadoLP;
    }

    /**
     * Three links point to the same order-situation entity type through separate columns, this
     * one, the communication one and the partial-planning one, each with its own named foreign
     * key, so they can hold different situations or the same one.
     */
    @ManyToOne
    @JoinColumn(name = "id_sit_pedidos_plan_prod")
    @DinamycReportMethods(name = "Situacao Pedidos ao planejar producao")
    @ForeignKey(name = "FK_OPCOES_PCP_SIT_PEDIDOS")
    public SituacaoPedidos getSitPedidosPlanProd() {
	return sitPedidosPlanProd;
    }

    public void setSitPedidosPlanProd(final SituacaoPedidos sitPedidosPlanProd) {
	this.sitPedidosPlanProd = sitPedidosPlanProd;
    }

    /**
     * Accepts null; as with the other links, this class sets no default here, unlike the Short
     * settings.
     */
    @ManyToOne
    @JoinColumn(name = "id_sit_pedidos_com_prod")
    @DinamycReportMethods(name = "Situacao Pedidos ao comunicar producao")
    @ForeignKey(name = "FK_OPCOES_PCP_SIT_PED_COM_P")
    public SituacaoPedidos getSitPedidosComProd() {
	return sitPedidosComProd;
    }

    public void setSitPedidosComProd(final SituacaoPedidos sitPedidosComProd) {
	this.sitPedidosComProd = sitPedidosComProd;
    }

    @Column(name = "sug_centro_est_ap_ant")
    @DinamycReportMethods(name = "Sugerir centro estoque Ap. Anterior")
    public Short getSugCentroEstApAnteriorLP() {
	return sugCentroEstApAnteriorLP;
    }

    public void setSugCentroEstApAnteriorLP(final Short sugCentroEstApAnteriorLP) {
	this.sugCentroEstApAnteriorLP = sugCentroEstApAnteriorLP;
    }

    @Column(name = "nao_gerar_subos")
    @DinamycReportMethods(name = "Nao gerar subos")
    public Short getNaoGerarSubOS() {
	return naoGerarSubOS;
    }

    public void setNaoGerarSubOS(final Short naoGerarSubOS) {
	this.naoGerarSubOS = naoGerarSubOS;
    }

    @Column(name = "nao_gerar_evento_emb_os")
    @DinamycReportMethods(name = "Nao Gerar Evento Emb. OS")
    public Short getNaoGerarEventoEmbOS() {
	return naoGerarEventoEmbOS;
    }

    public void setNaoGerarEventoEmbOS(final Short naoGerarEventoEmbOS) {
	this.naoGerarEventoEmbOS = naoGerarEventoEmbOS;
    }

    /**
     * Its zero default comes from the field declaration, not the constructor.
     */
    @Column(name = "nao_gerar_req_aut_evt")
    @DinamycReportMethods(name = "Nao gerar requisicao automatica no evento")
    public Short getNaoGerarReqAutEvt() {
	return naoGerarReqAutEvt;
    }

    public void setNaoGerarReqAutEvt(final Short naoGerarReqAutEvt) {
	this.naoGerarReqAutEvt = naoGerarReqAutEvt;
    }

    /**
     * The setter parameter has a different spelling from the property, but the property name comes
     * from the getter, so the mapping is unaffected.
     */
    @ManyToOne
    @JoinColumn(name = "id_business_intelligence")
    @DinamycReportMethods(name = "Business Intelligence")
    @ForeignKey(name = "FK_OPCOES_PCP_BUSINESS_INTE")
    public BusinessIntelligence getBusinessIntelligence() {
	return businessIntelligence;
    }

    public void setBusinessIntelligence(final BusinessIntelligence businessInteligente) {
	this.businessIntelligence = businessInteligente;
    }

    @Column(name = "inf_lote_prod_evt")
    @DinamycReportMethods(name = "Informar Lote Produzido Evento")
    public Short getInfLoteProdEvt() {
	return infLoteProdEvt;
    }

    public void setInfLoteProdEvt(final Short infLoteProdEvt) {
	this.infLoteProdEvt = infLoteProdEvt;
    }

    /**
     * Separate from the full-planning situation above; this class applies no rule between the two
     * values.
     */
    @ManyToOne
    @JoinColumn(name = "id_sit_ped_plan_p_parcial")
    @DinamycReportMethods(name = "Situação de Pedidos Plan. Producao parcial")
    @ForeignKey(name = "FK_OPCOES_PCP_SIT_PED_PARCIAL")
    public SituacaoPedidos getSitPedidosPlanProdParcial() {
	return sitPedidosPlanProdParcial;
    }

    public void setSitPedidosPlanProdParcial(final SituacaoPedidos sitPedidosPlanProdParcial) {
	this.sitPedidosPlanProdParcial = sitPedidosPlanProdParcial;
    }

    @Column(name = "nao_at_dt_por_dt_subos")
    @DinamycReportMethods(name = "Nao atualizar data por data OS")
    public Short getNaoAtDtPorDtSubOS() {
	return naoAtDtPorDtSubOS;
    }

    public void setNaoAtDtPorDtSubOS(final Short naoAtDtPorDtSubOS) {
	this.naoAtDtPorDtSubOS = naoAtDtPorDtSubOS;
    }

    @Column(name = "cadastar_aut_rot_form")
    @DinamycReportMethods(name = "Cadastrar Aut. Roteiro e Formulacao de fases")
    public Short getCadastrarAutRotForm() {
	return cadastrarAutRotForm;
    }

    public void setCadastrarAutRotForm(final Short cadastrarAutRotForm) {
	this.cadastrarAutRotForm = cadastrarAutRotForm;
    }

    @Column(name = "nao_at_dt_subos_sob_enc")
    @DinamycReportMethods(name = "Nao atualizar data por data OS Sob Enc.")
    public Short getNaoAtDtPorDtSubOSSobEnc() {
	return naoAtDtPorDtSubOSSobEnc;
    }

    public void setNaoAtDtPorDtSubOSSobEnc(final Short naoAtDtPorDtSubOSSobEnc) {
	this.naoAtDtPorDtSubOSSobEnc = naoAtDtPorDtSubOSSobEnc;
    }

    @Column(name = "validar_qtd_ossubos_lp")
    @DinamycReportMethods(name = "Validar Quantidade OS SubOS LP")
    public Short getValidarQTDOSSubosLP() {
	return validarQTDOSSubosLP;
    }

    public void setValidarQTDOSSubosLP(final Short validarQTDOSSubosLP) {
	this.validarQTDOSSubosLP = validarQTDOSSubosLP;
    }

    @Column(name = "tipo_anal_nec_compra_lp")
    @DinamycReportMethods(name = "Tipo Analise Necessidade Compra LP")
    public Short getTipoAnalNecCompraLP() {
	return tipoAnalNecCompraLP;
    }

    public void setTipoAnalNecCompraLP(final Short tipoAnalNecCompraLP) {
	this.tipoAnalNecCompraLP = tipoAnalNecCompraLP;
    }

    @Column(name = "tipo_anal_nec_compra_se")
    @DinamycReportMethods(name = "Tipo Analise Necessidade Compra SE")
    public Short getTipoAnalNecCompraSE() {
	return tipoAnalNecCompraSE;
    }

    public void setTipoAnalNecCompraSE(final Short tipoAnalNecCompraSE) {
	this.tipoAnalNecCompraSE = tipoAnalNecCompraSE;
    }

    @Column(name = "tipo_pesq_subos_qual_lp")
    @DinamycReportMethods(name = "Tipo Pesquisa Subos para qualidade linha producao")
    public Short getTipoPesqSubosQualLP() {
	return tipoPesqSubosQualLP;
    }

    public void setTipoPesqSubosQualLP(final Short tipoPesqSubosQualLP) {
	this.tipoPesqSubosQualLP = tipoPesqSubosQualLP;
    }

    @Column(name = "bloquear_apt_cont_qual_lp")
    @DinamycReportMethods(name = "Bloquear apontamento cont qualidade LP")
    public Short getBloquearAptContQuaLP() {
	return bloquearAptContQuaLP;
    }

    public void setBloquearAptContQuaLP(final Short bloquearAptContQuaLP) {
	this.bloquearAptContQuaLP = bloquearAptContQuaLP;
    }

    @Column(name = "bloquear_fech_os_cont_qual_lp")
    @DinamycReportMethods(name = "Bloquear fehcamento OS cont qualidadeLP")
    public Short getBloquearFechOSContQualLP() {
	return bloquearFechOSContQualLP;
    }

    public void setBloquearFechOSContQualLP(final Short bloquearFechOSContQualLP) {
	this.bloquearFechOSContQualLP = bloquearFechOSContQualLP;
    }

    @Column(name = "tipo_pesq_custo_hora_cel")
    @DinamycReportMethods(name = "Tipo pesquisa custo hora da celula")
    public Short getTipoPesqCustoHoraCel() {
	return tipoPesqCustoHoraCel;
    }

    public void setTipoPesqCustoHoraCel(final Short tipoPesqCustoHoraCel) {
	this.tipoPesqCustoHoraCel = tipoPesqCustoHoraCel;
    }

    /**
     * Maps to column id_centro_estoque_padrao_se with named foreign key
     * FK_OPCOES_PCP_CENTRO_ESTOQUE; null means no stock center is linked.
     */
    @ManyToOne
    @JoinColumn(name = "id_centro_estoque_padrao_se")
    @DinamycReportMethods(name = "Centro Estoque Padrao Sob Encomenda")
    @ForeignKey(name = "FK_OPCOES_PCP_CENTRO_ESTOQUE")
    public CentroEstoque getCentroEstoqueSE() {
	return centroEstoqueSE;
    }

    public void setCentroEstoqueSE(final CentroEstoque centroEstoqueSE) {
	this.centroEstoqueSE = centroEstoqueSE;
    }

    /**
     * Like the other flags, starts at zero in a new instance, and any value a caller sets is
     * stored unchanged.
     */
    @Column(name = "usar_formulacao_livre")
    @DinamycReportMethods(name = "Usar formulação Livre")
    public Short getUsarFormulacaoLivreSE() {
	return usarFormulacaoLivreSE;
    }

    public void setUsarFormulacaoLivreSE(final Short usarFormulacaoLivreSE) {
	this.usarFormulacaoLivreSE = usarFormulacaoLivreSE;
    }

    @ManyToOne
    @JoinColumn(name = "id_tipo_comunicado_producao")
    @DinamycReportMethods(name = "Tipo Comunicado Producao")
    @ForeignKey(name = "FK_OPCOES_PCP_TIPO_COMUNICADO")
    public TipoComunicadoProducao getTipoComunicadoProducao() {
	return tipoComunicadoProducao;
    }

    public void setTipoComunicadoProducao(final TipoComunicadoProducao tipoComunicadoProducao) {
	this.tipoComunicadoProducao = tipoComunicadoProducao;
    }

    @Column(name = "DATA_AUTOMATICA")
    @DinamycReportMethods(name = "Data automatica")
    public Short getDataAutomatica() {
	return dataAutomatica;
    }

    public void setDataAutomatica(final Short dataAutomatica) {
	this.dataAutomatica = dataAutomatica;
    }

    @Column(name = "PESQUISAR_GRADE_COR")
    @DinamycReportMethods(name = "Pesquisar Grade/Cor")
    public Short getPesquisarGradeCor() {
	return pesquisarGradeCor;
    }

    public void setPesquisarGradeCor(final Short pesquisarGradeCor) {
	this.pesquisarGradeCor = pesquisarGradeCor;
    }

    /**
     * The length attribute only shapes the column definition; nothing here stops a longer string
     * from being set, so an overlong value is left for the database to handle when the row is
     * written.
     */
    @Column(name = "excecao_gerar_req_auto", length = 1000)
    @DinamycReportMethods(name = "Excecao Gerar requisicao automatico")
    public String getExcecaoGerarReqAuto() {
	return excecaoGerarReqAuto;
    }

    public void setExcecaoGerarReqAuto(final String excecaoGerarReqAuto) {
	this.excecaoGerarReqAuto = excecaoGerarReqAuto;
    }

    @Column(name = "excecao_gerar_evt_auto", length = 1000)
    @DinamycReportMethods(name = "Excecao Gerar Evento Automatico")
    public String getExcecaoGerarEvtAuto() {
	return excecaoGerarEvtAuto;
    }

    public void setExcecaoGerarEvtAuto(final String excecaoGerarEvtAuto) {
	this.excecaoGerarEvtAuto = excecaoGerarEvtAuto;
    }

    @Column(name = "tipo_ponto_estoque")
    @DinamycReportMethods(name = "Tipo Ponto Estoque")
    public Short getTipoPontoEstoque() {
	return tipoPontoEstoque;
    }

    public void setTipoPontoEstoque(final Short tipoPontoEstoque) {
	this.tipoPontoEstoque = tipoPontoEstoque;
    }

    /**
     * Same 500-character column declaration as the consumption formula below; the two are
     * independent values.
     */
    @Column(name = "formula_calc_qtde_produz", length = 500)
    @DinamycReportMethods(name = "Formula Calculo Qtde Produzida")
    public String getFormulaCalculoQtdeProduzida() {
	return formulaCalculoQtdeProduzida;
    }

    public void setFormulaCalculoQtdeProduzida(final String formulaCalculoQtdeProduzida) {
	this.formulaCalculoQtdeProduzida = formulaCalculoQtdeProduzida;
    }

    @Column(name = "formula_calc_previsao_consumo", length = 500)
    @DinamycReportMethods(name = "Formula Calculo Previsao Consumo")
    public String getFormulaCalculoPrevisaoConsumo() {
	return formulaCalculoPrevisaoConsumo;
    }

    public void setFormulaCalculoPrevisaoConsumo(final String formulaCalculoPrevisaoConsumo) {
	this.formulaCalculoPrevisaoConsumo = formulaCalculoPrevisaoConsumo;
    }

    /**
     * The property name follows the getter spelling utlizar, so renaming this getter and setter
     * pair changes the property name used by the mapping and by any code that refers to it by
     * name, while the column name stays as written.
     */
    @Column(name = "utilizar_colaborador_emp_difer")
    @DinamycReportMethods(name = "Utilizar Colaborador Empresas Diferentes")
    public Short getUtlizarColaboradorEmpresasDiferentes() {
	return utlizarColaboradorEmpresasDiferentes;
    }

    public void setUtlizarColaboradorEmpresasDiferentes(final Short utlizarColaboradorEmpresasDiferentes) {
	this.utlizarColaboradorEmpresasDiferentes = utlizarColaboradorEmpresasDiferentes;
    }

    /**
     * Starts at zero in a new instance; the code that reads it decides how the value is
     * interpreted.
     */
    @Column(name = "tipo_pesquisa_emb_os")
    @DinamycReportMethods(name = "Tipo Pesquisa Preferencial Emb. OS")
    public Short getTipoPesquisaEmbOS() {
	return tipoPesquisaEmbOS;
    }

    public void setTipoPesquisaEmbOS(final Short tipoPesquisaEmbOS) {
	this.tipoPesquisaEmbOS = tipoPesquisaEmbOS;
    }

	/**
	 * Declared after the methods, yet mapped like the other properties because the mapping is read
	 * from the getter below.
	 */
	private TipoProducaoSped tipoProducaoSpedPadrao;

	/**
	 * Optional link to a default production type through column id_tipo_producao_sped_padrao;
	 * being many-to-one, several settings rows may share one production type, and null means none
	 * is chosen.
	 */
	@ManyToOne
	@JoinColumn(name = "id_tipo_producao_sped_padrao")
	@DinamycReportMethods(name = "Tipo Producao Sped Padrao")
	@ForeignKey(name = "FK_OPCOES_PCP_TP_PROD_SPED")
	public TipoProducaoSped getTipoProducaoSpedPadrao() {
		return tipoProducaoSpedPadrao;
	}

	public void setTipoProducaoSpedPadrao(TipoProducaoSped tipoProducaoSpedPadrao) {
		this.tipoProducaoSpedPadrao = tipoProducaoSpedPadrao;
	}
}
