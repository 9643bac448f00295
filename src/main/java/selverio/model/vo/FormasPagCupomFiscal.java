/*
 * Maps each row of formas_pag_cupom_fiscal to a JPA entity. The mapping annotations sit on the
 * getters, so the persistence provider reads and writes state through the accessors. Scalar
 * settings (percentages, a card fee, day counts and several Short flags) sit beside nine
 * many-to-one links to other entities. Identity rests only on the sequence-generated
 * identificador, a @Version timestamp guards concurrent updates, and toString yields the
 * description.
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
import javax.persistence.FetchType;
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
@Table(name = "formas_pag_cupom_fiscal")
@QueryClassFinder(name = "Formas Pagamento - Cupom Fiscal")
@DinamycReportClass(name = "Formas Pagamento - Cupom Fiscal")
public class FormasPagCupomFiscal implements Serializable {

    private Long identificador;
    private String descricao;
    /**
     * The numeric and flag fields start at zero, so a freshly built instance writes zeros rather
     * than nulls unless a setter is later passed null.
     */
    private Double percDesconto = 0D;
    private Double percAcrescimo = 0D;
    private Date dataCadastro;
    private Empresa empresa;
    private Short nrViasCupTEF = 0;
    private Timestamp dataAtualizacao;
    /**
     * condicoesPagamento and the other entity-typed fields are each joined through their own
     * foreign-key column declared on the matching getter.
     */
    private CondicoesPagamento condicoesPagamento;
    private Double percEncargosFinanceiros = 0D;
    private PlanoConta planoConta;
    private Long codigoAuxiliar;
    private Pessoa pessoa;
    private Double taxaCartao = 0D;
    private Integer diasDeslocamento = 0;
    private Short deducaoTaxa = 0;
    private Integer diaFechamento = 0;
    private Integer diaPagamento = 0;
    private Short opcaoPadrao = 0;
    private TipoPagamento tipoPagamento;
    private Short tipoDebito = 0;
    private Short tipoCredito = 0;
    private CarteiraCobranca carteiraCobranca;
    private GrupoFormaPagamentoCPFiscal grupoFormaPagamentoCPFiscal;
    /**
     * ativo defaults to 1, unlike every other Short field here, which starts at 0.
     */
    private Short ativo = 1;
    private Short nrParcelas = 0;
    private CentroCusto centroCusto;
    private PlanoContaGerencial planoContaGerencial;
    private Short excluiSabado = 0;
    private Short excluiDomingo = 0;
    private Short excluiFeriado = 0;
    private Short dataFixa = 0;
    private Integer diaFixo = 0;
    private Integer diaVariavel = 0;


    /**
     * JPA instantiates rows through this no-argument constructor, so loaded instances first
     * receive the field defaults above and are then overwritten with the column values.
     */
    public FormasPagCupomFiscal() {
    }

    /**
     * Stays null until persist, when the provider draws a value from the GEN_Formas_pag_cp_fiscal
     * sequence; equals and hashCode depend on it, so it should not be changed once the row exists.
     */
    @Id
    @Column(name = "ID_Formas_pag_cp_fiscal", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_Formas_pag_cp_fiscal")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * descricao is one of the four properties with a finder entry, alongside identificador,
     * codigoAuxiliar and tipoPagamento.
     */
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descrição")})
    @DinamycReportMethods(name = "Descrição")
    @Column(name = "DESCRICAO", length = 60)
    public String getDescricao() {
        return this.descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Column(name = "perc_desconto", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Perc. Desconto")
    public Double getPercDesconto() {
        return percDesconto;
    }

    public void setPercDesconto(Double valorDesconto) {
        this.percDesconto = valorDesconto;
    }

    @Column(name = "perc_acrescimo", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Perc. Acréscimo")
    public Double getPercAcrescimo() {
        return percAcrescimo;
    }

    public void setPercAcrescimo(Double valorAcrescimo) {
        this.percAcrescimo = valorAcrescimo;
    }

    /**
     * TemporalType.DATE stores only the calendar date, so any time of day in the Date passed to
     * the setter is dropped when written and does not come back on read.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return this.dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    @org.hibernate.annotations.ForeignKey(name = "FK_FORMAS_PAG_CUPOM_FISCAL_EMP")
    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    public Empresa getEmpresa() {
        return this.empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
        return this.dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * Compares only the identificadores, reading them through getters so a lazy proxy subclass
     * answers with its real id; instanceof also lets subclasses match, and two unsaved instances
     * with null ids count as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FormasPagCupomFiscal)) {
            return false;
        }
        FormasPagCupomFiscal castOther = (FormasPagCupomFiscal) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Hashes only the id, to match equals. With the builder's defaults a null id gives 17 × 37 =
     * 629, so the hash changes when persist assigns the id, and an unsaved instance put into a
     * hash set beforehand will not be found there afterwards.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Override
    public String toString() {
        return this.descricao;
    }

    @Column(name = "NR_VIAS_CUP_TEF")
    @DinamycReportMethods(name = "Nr. Vias Cup TEF")
    public Short getNrViasCupTEF() {
        return nrViasCupTEF;
    }

    public void setNrViasCupTEF(Short nrViasCupTEF) {
        this.nrViasCupTEF = nrViasCupTEF;
    }

    @ManyToOne()
    @JoinColumn(name = "id_condicoes_pagamento")
    @DinamycReportMethods(name = "Condições de Pagamento")
    @org.hibernate.annotations.ForeignKey(name = "FK_FORMAS_PAG_CUPOM_FISCAL_CPAG")
    public CondicoesPagamento getCondicoesPagamento() {
        return condicoesPagamento;
    }

    public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
        this.condicoesPagamento = condicoesPagamento;
    }

    @Column(name = "perc_encargos_financeiros", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Perc. Encargos Financeiros")
    public Double getPercEncargosFinanceiros() {
        return percEncargosFinanceiros;
    }

    public void setPercEncargosFinanceiros(Double percEncargosFinanceiros) {
        this.percEncargosFinanceiros = percEncargosFinanceiros;
    }

    /**
     * Also eager by default; the PlanoConta row is read whenever this entity is loaded.
     */
    @ManyToOne()
    @JoinColumn(name = "id_plano_conta")
    @DinamycReportMethods(name = "Plano Conta")
    @org.hibernate.annotations.ForeignKey(name = "FK_FORMAS_PAG_CUPOM_FISCAL_1")
    public PlanoConta getPlanoConta() {
        return planoConta;
    }

    public void setPlanoConta(PlanoConta planoConta) {
        this.planoConta = planoConta;
    }

    /**
     * codigoAuxiliar is a plain Long column that can be searched through its finder entry,
     * separate from the generated identificador.
     */
    @Column(name = "codigo_auxiliar")
    @DinamycReportMethods(name = "Código Auxiliar")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "codigoAuxiliar", name = "Codigo Auxiliar")})
    public Long getCodigoAuxiliar() {
        return codigoAuxiliar;
    }

    public void setCodigoAuxiliar(Long codigoAuxiliar) {
        this.codigoAuxiliar = codigoAuxiliar;
    }

    /**
     * The explicit EAGER fetch loads the Pessoa with every row, as the default would, and
     * targetEntity repeats the declared return type.
     */
    @ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.EAGER)
    @JoinColumn(name = "ID_PESSOA")
    @DinamycReportMethods(name = "Pessoa")
    @ForeignKey(name = "FK_FORMAS_PAG_CUPOM_FISCAL_2")
    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    /**
     * The mapping declares this column not null. The 0 default satisfies that for a new instance,
     * but passing null to the setter leaves a value the column cannot hold when the row is
     * flushed.
     */
    @Column(name = "taxa_cartao", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Taxa Cartão")
    public Double getTaxaCartao() {
        return taxaCartao;
    }

    public void setTaxaCartao(Double taxaCartao) {
        this.taxaCartao = taxaCartao;
    }

    @Column(name = "dias_deslocamento")
    @DinamycReportMethods(name = "Dias Deslocamento")
    public Integer getDiasDeslocamento() {
        return diasDeslocamento;
    }

    public void setDiasDeslocamento(Integer diasDeslocamento) {
        this.diasDeslocamento = diasDeslocamento;
    }

    @Column(name = "deducao_taxa")
    @DinamycReportMethods(name = "Dedução Taxa")
    public Short getDeducaoTaxa() {
        return deducaoTaxa;
    }

    public void setDeducaoTaxa(Short deducaoTaxa) {
        this.deducaoTaxa = deducaoTaxa;
    }

    @Column(name = "dia_fechamento")
    @DinamycReportMethods(name = "Dia Fechamento")
    public Integer getDiaFechamento() {
        return diaFechamento;
    }

    public void setDiaFechamento(Integer diaFechamento) {
        this.diaFechamento = diaFechamento;
    }

    @Column(name = "dia_pagamento")
    @DinamycReportMethods(name = "Dia Pagamento")
    public Integer getDiaPagamento() {
        return diaPagamento;
    }

    public void setDiaPagamento(Integer diaPagamento) {
        this.diaPagamento = diaPagamento;
    }

    @Column(name = "opcao_padrao")
    @DinamycReportMethods(name = "Opcao Padrao")
    public Short getOpcaoPadrao() {
        return opcaoPadrao;
    }


    public void setOpcaoPadrao(Short opcaoPadrao) {
        this.opcaoPadrao = opcaoPadrao;
    }

    /**
     * Eager by default. Its finder entry is a dotted path into the related TipoPagamento's
     * descricao rather than the association itself, and unlike most properties here it has no
     * report label.
     */
    @ManyToOne
    @JoinColumn(name = "id_tipo_pagamento")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "tipoPagamento.descricao", name = "Tipo Pagamento")})
    @ForeignKey(name = "FK_FORMAS_PAG_CP_TIPO_PAGAMENTO")
    public TipoPagamento getTipoPagamento() {
        return tipoPagamento;
    }

    public void setTipoPagamento(TipoPagamento tipoPagamento) {
        this.tipoPagamento = tipoPagamento;
    }

    @Column(name = "tipo_Debito")
    @DinamycReportMethods(name = "Tipo Debito")
    public Short getTipoDebito() {
        return tipoDebito;
    }

    public void setTipoDebito(Short tipoDebito) {
        this.tipoDebito = tipoDebito;
    }

    @Column(name = "tipo_credito")
    @DinamycReportMethods(name = "Tipo de Crédito")
    public Short getTipoCredito() {
        return tipoCredito;
    }

    public void setTipoCredito(Short tipoCredito) {
        this.tipoCredito = tipoCredito;
    }

    /**
     * Lazy, so the CarteiraCobranca is fetched on first access, which needs an open session; this
     * property has neither a report label nor a finder entry.
     */
    @ManyToOne(targetEntity = CarteiraCobranca.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CARTEIRA_COBRANCA")
    @org.hibernate.annotations.ForeignKey(name = "FK_FORMAS_PAG_CUPOM_FISCAL_CC")
    public CarteiraCobranca getCarteiraCobranca() {
        return carteiraCobranca;
    }

    public void setCarteiraCobranca(CarteiraCobranca carteiraCobranca) {
        this.carteiraCobranca = carteiraCobranca;
    }

    /**
     * Eager by default, so the group row is loaded together with this entity.
     */
    @ManyToOne
    @JoinColumn(name = "id_grupo_forma_pag_cp_fiscal")
    @DinamycReportMethods(name = "Grupo Forma Pagamento CP fiscal")
    @ForeignKey(name = "FK_FORMAS_PAG_CUPOM_FISCAL_GR")
    public GrupoFormaPagamentoCPFiscal getGrupoFormaPagamentoCPFiscal() {
        return grupoFormaPagamentoCPFiscal;
    }

    public void setGrupoFormaPagamentoCPFiscal(GrupoFormaPagamentoCPFiscal grupoFormaPagamentoCPFiscal) {
        this.grupoFormaPagamentoCPFiscal = grupoFormaPagamentoCPFiscal;
    }

    @Column(name = "ativo")
    @DinamycReportMethods(name = "Ativo")
    public Short getAtivo() {
        return ativo;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }

    @Column(name = "nr_parcelas")
    @DinamycReportMethods(name = "Numero de Parcelas")
    public Short getNrParcelas() {
        return nrParcelas;
    }

    public void setNrParcelas(Short nrParcelas) {
        this.nrParcelas = nrParcelas;
    }

    /**
     * Lazy like the collection portfolio link, so reading the CentroCusto after the session has
     * closed cannot load it.
     */
    @ManyToOne(targetEntity = CentroCusto.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_centro_custo")
    @DinamycReportMethods(name = "Centro de Custo")
    @ForeignKey(name = "FK_FORMAS_PAG_CUPOM_FISCAL_3")
    public CentroCusto getCentroCusto() {
        return centroCusto;
    }

    public void setCentroCusto(CentroCusto centroCusto) {
        this.centroCusto = centroCusto;
    }

    /**
     * Lazy as well; the PlanoContaGerencial is only loaded on first access inside an open session.
     */
    @ManyToOne(targetEntity = PlanoContaGerencial.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_plano_conta_gerencial")
    @DinamycReportMethods(name = "Plano Conta Gerencial")
    @ForeignKey(name = "FK_FORMAS_PAG_CUPOM_FISCAL_4")
    public PlanoContaGerencial getPlanoContaGerencial() {
        return planoContaGerencial;
    }

    public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
        this.planoContaGerencial = planoContaGerencial;
    }

    /**
     * excluiSabado and the excluiDomingo, excluiFeriado and dataFixa flags after it are Short
     * columns that start at 0; nothing in this class reads them.
     */
    @Column(name = "exclui_sabado")
    @DinamycReportMethods(name = "Exclui Sabado")
    public Short getExcluiSabado() {
        return excluiSabado;
    }

    public void setExcluiSabado(Short excluiSabado) {
        this.excluiSabado = excluiSabado;
    }

    @Column(name = "exclui_domingo")
    @DinamycReportMethods(name = "Exclui Domingo")
    public Short getExcluiDomingo() {
        return excluiDomingo;
    }

    public void setExcluiDomingo(Short excluiDomingo) {
        this.excluiDomingo = excluiDomingo;
    }

    @Column(name = "exclui_feriado")
    @DinamycReportMethods(name = "Exclui Feriado")
    public Short getExcluiFeriado() {
        return excluiFeriado;
    }

    public void setExcluiFeriado(Short excluiFeriado) {
        this.excluiFeriado = excluiFeriado;
    }

    @Column(name = "data_fixa")
    @DinamycReportMethods(name = "Data Fixa")
    public Short getDataFixa() {
        return dataFixa;
    }

    public void setDataFixa(Short dataFixa) {
        this.dataFixa = dataFixa;
    }

    /**
     * diaFixo and diaVariavel are stored as given; this class applies no range checks to either
     * day value.
     */
    @Column(name = "dia_fixo")
    @DinamycReportMethods(name = "Dia Fixo")
    public Integer getDiaFixo() {
        return diaFixo;
    }

    public void setDiaFixo(Integer diaFixo) {
        this.diaFixo = diaFixo;
    }

    @Column(name = "dia_variavel")
    @DinamycReportMethods(name = "Dia Variavel")
    public Integer getDiaVariavel() {
        return diaVariavel;
    }

    public void setDiaVariavel(Integer diaVariavel) {
        this.diaVariavel = diaVariavel;
    }
}
