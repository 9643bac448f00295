/*
 * JPA entity for the lancamento_sped_pis_cofins table: one PIS/COFINS record tied one-to-one to a
 * Lancamento. It holds the participant, product, operation date and value, a CST reference for
 * each tax, the bases, rates and tax amounts, the credit nature and origin indicator, a
 * chart-of-accounts entry, a cost centre, a fiscal process and the company. No tax amount is
 * computed here: vrPis and vrCofins are stored exactly as set, not derived from base times rate.
 * Dotted QueryFieldFinder paths such as lancamento.loteContabil.numeroLote reach through the
 * associations for searching. Equality uses identificador only once both sides have one, and
 * otherwise falls back to object identity.
 */
package selverio.model.vo;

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
import javax.persistence.OneToOne;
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
@Table(name = "lancamento_sped_pis_cofins")
@DinamycReportClass(name = "Lancamento SPED PIS Cofins")
public class LancamentoSpedPisCofins implements Serializable {
    
    private Long identificador;
    private Lancamento lancamento;
    /**
     * Starts at 0 so a new record has an operation indicator before one is set.
     */
    private Short indOper = 0;
    private Pessoa participante;
    private Produto produto;
    private Date dataOper;
    /**
     * Every numeric amount and rate starts at 0.0, so columns declared not nullable, such as
     * aliq_pis, aliq_cofins and vr_cofins, can be written before the caller fills them in.
     */
    private Double vrOper = 0.0;
    private IncidenciaPisCofins cstPis;
    private IncidenciaPisCofins cstCofins;
    private Double vrBcPis = 0.0;
    private Double vrBcCofins = 0.0;
    private Double aliqPis = 0.0;
    private Double aliqCofins = 0.0;
    private Double vrPis = 0.0;
    private Double vrCofins = 0.0;
    private NaturezaBCCredito natBcCredito;
    /**
     * Starts at 0 like indOper, so the credit-origin column is never null on a new record.
     */
    private Short indOrigCred = 0;
    private PlanoConta planoConta;
    private CentroCusto centroCusto;
    private String descDocOper;
    private ProcessoFiscal processoFiscal;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    
    /**
     * The no-argument constructor is what JPA uses to build instances. All defaults come from the
     * field initializers above.
     */
    public LancamentoSpedPisCofins() {
    }
    
    @Id
    @Column(name = "ID_lancamento_sped_pis_cofins", unique = true, nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_lancamento_sped_pis_cofins")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Lancamento SPED PIS COFINS")
    public Long getIdentificador() {
	// Null until the provider assigns a value from the GEN_lancamento_sped_pis_cofins sequence on
	// persist. The null case drives the fallback in equals.
	return this.identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

   /**
    * One-to-one and lazy through ID_LANCAMENTO. The query fields here follow lancamento, then
    * loteContabil, to search by batch number and batch date, so those lookups need a join through
    * both.
    */
   @OneToOne(targetEntity = Lancamento.class, fetch = FetchType.LAZY)
   @JoinColumn(name = "ID_LANCAMENTO")
   @QueryFieldsFinder(fields = { 
       @QueryFieldFinder(field = "lancamento.loteContabil.numeroLote", name="Nr. Lote Contábil"),
       @QueryFieldFinder(field = "lancamento.loteContabil.dataLote", name="Data Lote Contábil") })
   @DinamycReportMethods(name = "Lancamento")
   @ForeignKey(name="FK_LANC_SPED_PIS_COFINS_LANC")
    public Lancamento getLancamento() {
        return this.lancamento;
    }

    public void setLancamento(Lancamento lancamento) {
        this.lancamento = lancamento;
    }

    @Column(name = "ind_oper")
    @DinamycReportMethods(name = "Indice de Operacao")    
    public Short getIndOper() {
	return this.indOper;
    }

    public void setIndOper(Short indOper) {
	this.indOper = indOper;
    }

    /**
     * The participant is searched by its nome through the dotted path participante.nome.
     */
    @ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "participante.nome", name = "Nome Participante") })
    @DinamycReportMethods(name = "Participante")
    @ForeignKey(name = "FK_LANC_SPED_PIS_COFINS_PESS")
    public Pessoa getParticipante() {
	return this.participante;
    }

    public void setParticipante(Pessoa participante) {
	this.participante = participante;
    }

    @ManyToOne(targetEntity = Produto.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "produto.nome", name = "Produto") })
    @DinamycReportMethods(name = "Produto")
    @ForeignKey(name = "FK_LANC_SPED_PIS_COFINS_PROD")
    public Produto getProduto() {
	return this.produto;
    }

    public void setProduto(Produto produto) {
	this.produto = produto;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_oper")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataOper", name = "Data Operaçao") })
    @DinamycReportMethods(name = "Data de Operacao")
    public Date getDataOper() {
	return this.dataOper;
    }

    public void setDataOper(Date dataOper) {
	this.dataOper = dataOper;
    }

    @Column(name = "vr_oper", scale = 15, precision = 2)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "vrOper", name = "Valor Operaçao") })
    @DinamycReportMethods(name = "Valor da Operacao")
    public Double getVrOper() {
	return this.vrOper;
    }

    public void setVrOper(Double vrOper) {
	this.vrOper = vrOper;
    }

    /**
     * cstPis and cstCofins both point at IncidenciaPisCofins but through separate join columns,
     * CST_PIS and CST_COFINS, so each tax can carry a different code.
     */
    @ManyToOne(targetEntity = IncidenciaPisCofins.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "CST_PIS")
    @DinamycReportMethods(name = "CST PIS")
    @ForeignKey(name = "FK_LANC_SPED_PIS_COFINS_CTS_PIS")
    public IncidenciaPisCofins getCstPis() {
	return this.cstPis;
    }

    public void setCstPis(IncidenciaPisCofins cstPis) {
	this.cstPis = cstPis;
    }

    @ManyToOne(targetEntity = IncidenciaPisCofins.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "CST_COFINS")
    @DinamycReportMethods(name = "CST COFINS")
    @ForeignKey(name = "FK_LANC_SPED_PIS_COFINS_CST_COF")
    public IncidenciaPisCofins getCstCofins() {
	return this.cstCofins;
    }

    public void setCstCofins(IncidenciaPisCofins cstCofins) {
	this.cstCofins = cstCofins;
    }

    @Column(name = "vr_bc_pis", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Base de Calculo do PIS")
    public Double getVrBcPis() {
	return this.vrBcPis;
    }

    public void setVrBcPis(Double vrBcPis) {
	this.vrBcPis = vrBcPis;
    }

    @Column(name = "vr_bc_cofins", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Base de Calculo do Cofins")
    public Double getVrBcCofins() {
	return this.vrBcCofins;
    }

    public void setVrBcCofins(Double vrBcCofins) {
	this.vrBcCofins = vrBcCofins;
    }

    @Column(name = "aliq_pis", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Aliquota PIS")
    public Double getAliqPis() {
	return this.aliqPis;
    }

    public void setAliqPis(Double aliqPis) {
	this.aliqPis = aliqPis;
    }

    @Column(name = "aliq_cofins", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Aliquota COFINS")
    public Double getAliqCofins() {
	return this.aliqCofins;
    }

    public void setAliqCofins(Double aliqCofins) {
	this.aliqCofins = aliqCofins;
    }

    @Column(name = "vr_pis", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor do PIS")
    public Double getVrPis() {
	return this.vrPis;
    }

    public void setVrPis(Double vrPis) {
	this.vrPis = vrPis;
    }

    @Column(name = "vr_cofins", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Valor do COFINS")
    public Double getVrCofins() {
	return this.vrCofins;
    }

    public void setVrCofins(Double vrCofins) {
	this.vrCofins = vrCofins;
    }

    @ManyToOne(targetEntity = NaturezaBCCredito.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_BC_CREDITO")
    @DinamycReportMethods(name = "Natureza Base de Calculo Credito")
    @ForeignKey(name = "FK_LANC_SPED_PIS_COFINS_NAT_CRE")
    public NaturezaBCCredito getNatBcCredito() {
	return this.natBcCredito;
    }

    public void setNatBcCredito(NaturezaBCCredito natBcCredito) {
	this.natBcCredito = natBcCredito;
    }

    @Column(name = "ind_orig_cred")
    @DinamycReportMethods(name = "Indice Origem Credito")
    public Short getIndOrigCred() {
	return this.indOrigCred;
    }

    public void setIndOrigCred(Short indOrigCred) {
	this.indOrigCred = indOrigCred;
    }

    /**
     * Three query paths, reduzida, descricao and codigo, let a search match the linked account by
     * any of them.
     */
    @ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "planoConta.reduzida", name = "Reduzida Plano Conta"),
	    @QueryFieldFinder(field = "planoConta.descricao", name = "Descrição Plano Conta"),
	    @QueryFieldFinder(field = "planoConta.codigo", name = "Código Plano Conta") })
    @DinamycReportMethods(name = "Plano de Conta")
    @ForeignKey(name = "FK_LANC_SPED_PIS_COFINS_PC")
    public PlanoConta getPlanoConta() {
	return this.planoConta;
    }

    public void setPlanoConta(PlanoConta planoConta) {
	this.planoConta = planoConta;
    }

    @ManyToOne(targetEntity = CentroCusto.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    @DinamycReportMethods(name = "Centro de Custo")
    @ForeignKey(name = "FK_LANC_SPED_PIS_COFINS_CC")
    public CentroCusto getCentroCusto() {
	return this.centroCusto;
    }

    public void setCentroCusto(CentroCusto centroCusto) {
	this.centroCusto = centroCusto;
    }

    @Column(name = "desc_doc_oper", length = 500)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descDocOper", name = "Descrição Operaçao") })
    @DinamycReportMethods(name = "Descricao da Operacao")
    public String getDescDocOper() {
	return this.descDocOper;
    }

    public void setDescDocOper(String descDocOper) {
	this.descDocOper = descDocOper;
    }

    /**
     * No fetch type is given, so JPA's default for many-to-one applies: eager, and the process is
     * loaded with the record.
     */
    @ManyToOne
    @JoinColumn(name = "ID_PROCESSO_FISCAL")
    @DinamycReportMethods(name = "Processo Fiscal")
    @ForeignKey(name = "FK_LANC_SPED_PIS_COFINS_PR_F")
    public ProcessoFiscal getProcessoFiscal() {
	return processoFiscal;
    }

    public void setProcessoFiscal(ProcessoFiscal processoFiscal) {
	this.processoFiscal = processoFiscal;
    }

    @Override
    public String toString() {
	// Falls back to Object.toString when there is no description, which prints the class name and
	// the hex form of hashCode(). Since hashCode is overridden, that text reflects identificador.
	return (getDescDocOper() != null) ? getDescDocOper() : super.toString();
    }

    @Override
    public boolean equals(Object other) {
	if (!(other instanceof LancamentoSpedPisCofins)) {
	    return false;
	}

	// If either side has no identificador yet, Object.equals decides, which is reference identity.
	// Two distinct unsaved records are therefore unequal even with identical fields, while a
	// record is still equal to itself.
	if ((this.getIdentificador() == null) || (((LancamentoSpedPisCofins) other).getIdentificador() == null)) {
	    return super.equals(other);
	}
	LancamentoSpedPisCofins castOther = (LancamentoSpedPisCofins) other;
	// Once both ids exist, equality is by id alone. For example, records with id 42 loaded in two
	// sessions are equal.
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	// Uses only identificador, so every unsaved record shares the one hash HashCodeBuilder gives
	// for null, and the hash changes once an id is assigned.
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data Cadastro")    
    public Date getDataCadastro() {
	return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
	this.dataCadastro = dataCadastro;
    }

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
     * Eager by the many-to-one default. Searches can filter on empresa.identificador through the
     * query field.
     */
    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "empresa.identificador", name = "Id. Empresa") })
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_LANC_SPED_PIS_COFINS_EMP")
    public Empresa getEmpresa() {
	return empresa;
    }

    public void setEmpresa(Empresa empresa) {
	this.empresa = empresa;
    }
}
