/*
 * Holds one row of table OPCOES_locacao, a set of option values tied to an Empresa, mapped by
 * JPA/Hibernate through annotations on the getters. Because the annotations sit on getters, the
 * provider uses property access: it reads every column through the getters and writes it back
 * through the matching setters, so renaming one side alone breaks the mapping. Most options are
 * Short flags that a new instance starts at 0. The links to company, credit account, item type and
 * the standard-history list are loaded on demand, while the managerial account loads with the row.
 * Equality and hashing rest on the generated identifier alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "OPCOES_locacao")
@QueryClassFinder(name = "Opções Locacao")
@DinamycReportClass(name = "Opcoes Locacao")
public class OpcoesLocacao implements Serializable {

    /**
     * Null until the provider assigns a value from sequence GEN_OPCOES_locacao when the entity is
     * first persisted.
     */
    private Long identificador;
    private Date dataCadastro;
    private Empresa empresa;
    private PlanoConta planoContaCred;
    private PlanoContaGerencial planoContaGerencial;
    private Short gerarFinanceiro;
    private Short gerarContabil;
    private String observacao;
    /**
     * The field initializer runs before the constructor body, and the constructor leaves this
     * alone, so a new instance starts with day 1.
     */
    private Long diaPreferencialApuracao = 1l;
    /**
     * Starts at 0 through this initializer rather than the constructor; either place produces the
     * same default.
     */
    private Short editarData = 0;
    private List<HistoricoPadrao> historico;
    /**
     * Backs a column declared non-nullable, which is why the constructor starts it at 0.0 instead
     * of leaving it null.
     */
    private Double percBCComissaoRepresentante;
    private Short validarAtivos;
    private Short informarNumeroContrato;
    private Short gerarRequisicao;
    private Short gerarTransferencia;
    private Short opcoesAvisoCapacidade;
    private Short tipoCentroCustoLancGerencial;
    private TipoItemContratoLocacao tipoItemContratoLocacao;

    /**
     * Zeroes the flags so a freshly built instance is written with 0 rather than NULL in those
     * columns, and gives historico an empty list so callers can add entries without a null check.
     * The identifier, registration date, observation text and every many-to-one reference are left
     * null.
     */
    public OpcoesLocacao() {
        gerarFinanceiro = 0;
        gerarContabil = 0;
        gerarTransferencia = 0;
        gerarRequisicao = 0;
        historico = new ArrayList<HistoricoPadrao>();
        percBCComissaoRepresentante = 0.0;
        validarAtivos = 0;
        informarNumeroContrato = 0;
        opcoesAvisoCapacidade = 0;
        tipoCentroCustoLancGerencial = 0;
    }

    /**
     * The generator name "sequence" ties this id to database sequence GEN_OPCOES_locacao; the
     * value appears only after persist or flush.
     */
    @Id
    @Column(name = "ID_OPCOES_locacao", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_locacao")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    /**
     * TemporalType.DATE keeps only the calendar day, so a time of day set here is gone after the
     * entity is reloaded.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO")
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * Compares identifiers only, through the getters rather than the fields, which matters when
     * other is a Hibernate lazy proxy whose own fields stay unset while its getters delegate to
     * the loaded object. Because EqualsBuilder treats two nulls as equal, any two unsaved
     * instances compare equal.
     */
    public boolean equals(Object other) {
        if (!(other instanceof OpcoesLocacao))
            return false;

        OpcoesLocacao castOther = (OpcoesLocacao) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Hashes the identifier only, to stay consistent with equals; a new instance's hash changes
     * once persist assigns the id, so a hash-based collection that held it before then will not
     * find it afterwards.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * With LAZY fetch the provider may return an uninitialized proxy; reading anything beyond its
     * id after the session closes fails with a lazy-initialization error.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_OPCOES_LOCACAO_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_plano_conta_cred")
    @DinamycReportMethods(name = "Plano Conta Credito")
    @ForeignKey(name = "FK_OPCOES_LOCACAO_PC_CRED")
    public PlanoConta getPlanoContaCred() {
        return planoContaCred;
    }

    public void setPlanoContaCred(PlanoConta planoContaCred) {
        this.planoContaCred = planoContaCred;
    }

    /**
     * No fetch attribute, so the JPA default for many-to-one applies (eager): this account is
     * loaded together with every OpcoesLocacao.
     */
    @ManyToOne
    @JoinColumn(name = "id_plano_conta_ger")
    @DinamycReportMethods(name = "Plano Conta Gerencial")
    @ForeignKey(name = "FK_OPCOES_LOCACAO_PC_GER")
    public PlanoContaGerencial getPlanoContaGerencial() {
        return planoContaGerencial;
    }

    public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
        this.planoContaGerencial = planoContaGerencial;
    }

    @Column(name = "gerar_financeiro")
    @DinamycReportMethods(name = "Gerar Financeiro")
    public Short getGerarFinanceiro() {
        return gerarFinanceiro;
    }

    public void setGerarFinanceiro(Short gerarFinanceiro) {
        this.gerarFinanceiro = gerarFinanceiro;
    }

    @Column(name = "gerar_contabil")
    @DinamycReportMethods(name = "Gerar Contabil")
    public Short getGerarContabil() {
        return gerarContabil;
    }

    public void setGerarContabil(Short gerarContabil) {
        this.gerarContabil = gerarContabil;
    }

    @Column(name = "observacao_padrao", length = 800)
    @DinamycReportMethods(name = "Observacao")
    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    @Column(name = "DIA_PREFERENCIAL")
    @DinamycReportMethods(name = "Dia Preferencial da apuração")
    public Long getDiaPreferencialApuracao() {
        return diaPreferencialApuracao;
    }

    public void setDiaPreferencialApuracao(Long diaPreferencialApuracao) {
        this.diaPreferencialApuracao = diaPreferencialApuracao;
    }

    @Column(name = "EDITAR_DATA")
    @DinamycReportMethods(name = "Editar datas")
    public Short getEditarData() {
        return editarData;
    }

    public void setEditarData(Short editarData) {
        this.editarData = editarData;
    }

    /**
     * Links rows through join table OPCOES_LOCACAO_HISTORICO. The PERSIST and SAVE_UPDATE cascades
     * make saving this entity also save new or changed HistoricoPadrao objects in the list. No
     * delete cascade is declared, so removing an entry drops only its join-table row, and the
     * HistoricoPadrao row itself remains.
     */
    @OneToMany(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
    @Cascade({ CascadeType.PERSIST, CascadeType.SAVE_UPDATE })
    @JoinTable(name = "OPCOES_LOCACAO_HISTORICO", joinColumns = { @JoinColumn(name = "ID_OPCOES_LOCACAO") }, inverseJoinColumns = { @JoinColumn(name = "ID_HISTORICO_PADRAO") })
    @DinamycReportMethods(name = "HistoricoPadrao")
    @ForeignKey(name = "FK_OP_LOC_HIST_OP_LOC", inverseName = "FK_OP_LOC_HIST_HISTORICO")
    public List<HistoricoPadrao> getHistorico() {
        return historico;
    }

    public void setHistorico(List<HistoricoPadrao> historico) {
        this.historico = historico;
    }

    /**
     * The mapping marks this column non-nullable, so a null set here conflicts with that
     * declaration when the row is written.
     */
    @Column(name = "perc_bc_comissao_repres", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Percentual BC Comissao Representante")
    public Double getPercBCComissaoRepresentante() {
        return percBCComissaoRepresentante;
    }

    public void setPercBCComissaoRepresentante(Double percBCComissaoRepresentante) {
        this.percBCComissaoRepresentante = percBCComissaoRepresentante;
    }

    @Column(name = "VALIDAR_ATIVOS")
    @DinamycReportMethods()
    public Short getValidarAtivos() {
        return validarAtivos;
    }

    public void setValidarAtivos(Short validarAtivos) {
        this.validarAtivos = validarAtivos;
    }

    @Column(name = "INFORMAR_NUMERO_CONTRATO")
    public Short getInformarNumeroContrato() {
        return informarNumeroContrato;
    }

    public void setInformarNumeroContrato(Short informarNumeroContrato) {
        this.informarNumeroContrato = informarNumeroContrato;
    }

    @Column(name = "GERAR_REQUISICAO")
    @DinamycReportMethods(name = "Gerar Requisicao")
    public Short getGerarRequisicao() {
        return gerarRequisicao;
    }

    public void setGerarRequisicao(Short gerarRequisicao) {
        this.gerarRequisicao = gerarRequisicao;
    }

    @Column(name = "GERAR_TRANSFERENCIA")
    @DinamycReportMethods(name = "Gerar Transferencia")
    public Short getGerarTransferencia() {
        return gerarTransferencia;
    }

    public void setGerarTransferencia(Short gerarTransferencia) {
        this.gerarTransferencia = gerarTransferencia;
    }

    @Column(name = "OPCOES_AVISO_CAPACIDADE")
    @DinamycReportMethods(name = "Opcoes Aviso Capacidade")
    public Short getOpcoesAvisoCapacidade() {
        return opcoesAvisoCapacidade;
    }

    public void setOpcoesAvisoCapacidade(Short opcoesAvisoCapacidade) {
        this.opcoesAvisoCapacidade = opcoesAvisoCapacidade;
    }

    @Column(name = "tipo_centro_custo_lanc_ger")
    @DinamycReportMethods(name = "Tipo Centro Custo Lancamento Gerencial")
    public Short getTipoCentroCustoLancGerencial() {
        return tipoCentroCustoLancGerencial;
    }

    public void setTipoCentroCustoLancGerencial(Short tipoCentroCustoLancGerencial) {
        this.tipoCentroCustoLancGerencial = tipoCentroCustoLancGerencial;
    }

    /**
     * Lazy like the company link: the referenced type is fetched only when its data is first read
     * inside an open session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_tipo_item_contrato_locacao")
    @DinamycReportMethods(name = "Tipo Item Contrato Locacao")
    @ForeignKey(name = "FK_OPCOES_LOCACAO_TIPO_ITEM_CON")
    public TipoItemContratoLocacao getTipoItemContratoLocacao() {
        return tipoItemContratoLocacao;
    }

    public void setTipoItemContratoLocacao(TipoItemContratoLocacao tipoItemContratoLocacao) {
        this.tipoItemContratoLocacao = tipoItemContratoLocacao;
    }
}
