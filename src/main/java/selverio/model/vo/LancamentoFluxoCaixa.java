/*
 * JPA entity for the LANCAMENTO_FLUXO_CAIXA table: one cash-flow entry with an amount, issue and
 * registration dates, a due-date window with a base day, and three short code fields, linked
 * lazily to an Empresa and a PlanoContaGerencial. All mapping annotations sit on the getters, so
 * the provider reads and writes state through the accessor pairs and not the fields directly. The
 * query-finder and dynamic-report annotations give fields their display labels. Identity rests on
 * identificador alone: equals and hashCode compare only that value.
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
@Table(name = "LANCAMENTO_FLUXO_CAIXA")
@QueryClassFinder(name = "Lancamento de Fluxo de Caixa")
@DinamycReportClass(name = "Lancamento de Fluxo de Caixa")
public class LancamentoFluxoCaixa implements Serializable {

    /**
     * Stays null until the provider assigns a value from the GEN_LANCAMENTO_FLUXO_CAIXA sequence
     * on persist.
     */
    private Long identificador;
    private Empresa empresa;
    private Timestamp dataAtualizacao;
    private Date dataEmissao;
    private Date dataCadastro;
    private String descricao;
    private String observacao;
    private Date dataVencimentoInicial;
    private Date dataVencimentoFinal;
    /**
     * Coded as 0 for a determined due date and 1 for an indeterminate one, per the query label on
     * its getter.
     */
    private Short tipoDataVencimento;
    /**
     * Coded as 0 for a payment and 1 for a receipt, per the query label on its getter.
     */
    private Short pagRec;
    /**
     * Coded as 0 for a provisioned entry and 1 for a realized one, per the query label on its
     * getter.
     */
    private Short provisao;
    /**
     * Starts at 0.0 because the VALOR column is declared not nullable, so a new entry has a value
     * even if setValor is never called.
     */
    private Double valor = 0.0;
    private PlanoContaGerencial contaGerencial;
    private Integer diaBaseVencimento;

    // Constructors
    /**
     * default constructor
     */
    public LancamentoFluxoCaixa() {
	// New entries start with every code at 0, meaning a determined due date, a payment and a
	// provisioned entry, and the base day starts at 0.
	tipoDataVencimento = 0;
	pagRec = 0;
	provisao = 0;
	diaBaseVencimento = 0;
    }

    // Property accessors
    @Id
    @Column(name = "ID_LANCAMENTO_FLUXO_CAIXA", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_LANCAMENTO_FLUXO_CAIXA")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    /**
     * Lazy fetch means the Empresa may be a proxy that loads on first access, which needs an open
     * persistence session.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "ID_EMPRESA")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_LANCAMENTO_FLUXO_CAIXA_EMPRE")
    public Empresa getEmpresa() {
	return empresa;
    }

    public void setEmpresa(Empresa empresa) {
	this.empresa = empresa;
    }

    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "data de atualização")
    public Timestamp getDataAtualizacao() {
	return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * TemporalType.DATE keeps only the calendar date, so any time of day on the Date is not
     * stored.
     */
    @Column(name = "DATA_EMISSAO")
    @DinamycReportMethods(name = "Data de Emissão")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data de Emissao") })
    @Temporal(TemporalType.DATE)
    public Date getDataEmissao() {
	return this.dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
	this.dataEmissao = dataEmissao;
    }

    @Column(name = "DATA_CADASTRO")
    @DinamycReportMethods(name = "Data de Cadastro")
    @Temporal(TemporalType.DATE)
    public Date getDataCadastro() {
	return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
	this.dataCadastro = dataCadastro;
    }

    @Column(name = "DESCRICAO", length = 60)
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
	return this.descricao;
    }

    public void setDescricao(String descricao) {
	this.descricao = descricao;
    }

    @Column(name = "OBSERVACAO", length = 150)
    @DinamycReportMethods(name = "Observacao")
    public String getObservacao() {
	return this.observacao;
    }

    public void setObservacao(String observacao) {
	this.observacao = observacao;
    }

    @Column(name = "DATA_VENCIMENTO_INICIAL")
    @DinamycReportMethods(name = "Data de Vencimento Inicial")
    @Temporal(TemporalType.DATE)
    public Date getDataVencimentoInicial() {
	return this.dataVencimentoInicial;
    }

    public void setDataVencimentoInicial(Date dataVencimentoInicial) {
	this.dataVencimentoInicial = dataVencimentoInicial;
    }

    @Column(name = "DATA_VENCIMENTO_FINAL")
    @DinamycReportMethods(name = "Data de Vencimento Final")
    @Temporal(TemporalType.DATE)
    public Date getDataVencimentoFinal() {
	return this.dataVencimentoFinal;
    }

    public void setDataVencimentoFinal(Date dataVencimentoFinal) {
	this.dataVencimentoFinal = dataVencimentoFinal;
    }

    @Column(name = "TIPO_DATA_VENCIMENTO")
    @DinamycReportMethods(name = "Tipo Data de Vencimento")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "tipoDataVencimento", name = "Tipo Data Venc. 0-Determinado / 1-indeterminado") })
    public Short getTipoDataVencimento() {
	return this.tipoDataVencimento;
    }

    public void setTipoDataVencimento(Short tipoDataVencimento) {
	this.tipoDataVencimento = tipoDataVencimento;
    }

    @Column(name = "PAG_REC")
    @DinamycReportMethods(name = "Pagamento / Recebimento")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "pagRec", name = "Tipo Fluxo Caixa (0-Pagamento / 1-Recebimento)") })
    public Short getPagRec() {
	return this.pagRec;
    }

    public void setPagRec(Short pagRec) {
	this.pagRec = pagRec;
    }

    @Column(name = "PROVISAO")
    @DinamycReportMethods(name = "Provisao")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "provisao", name = "Fluxo de Caixa (0-Provisionado / 1-Realizado)") })
    public Short getProvisao() {
	return this.provisao;
    }

    public void setProvisao(Short provisao) {
	this.provisao = provisao;
    }

    @Column(name = "VALOR", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Valor")
    public Double getValor() {
	return this.valor;
    }

    public void setValor(Double valor) {
	this.valor = valor;
    }

    /**
     * Lazy like empresa: the account is loaded only when first accessed.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
    @JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
    @DinamycReportMethods(name = "Plano de Conta Gerencial")
    @ForeignKey(name = "FK_LANCAMENTO_FLUXO_CAIXA_CONTA")
    public PlanoContaGerencial getContaGerencial() {
	return contaGerencial;
    }

    public void setContaGerencial(PlanoContaGerencial contaGerencial) {
	this.contaGerencial = contaGerencial;
    }

    @Column(name = "DIA_BASE_VENCIMENTO")
    @DinamycReportMethods(name = "Dia Base Vencimento")
    public Integer getDiaBaseVencimento() {
	return diaBaseVencimento;
    }

    public void setDiaBaseVencimento(Integer diaBaseVencimento) {
	this.diaBaseVencimento = diaBaseVencimento;
    }

    public boolean equals(Object other) {
	if (!(other instanceof LancamentoFluxoCaixa)) {
	    return false;
	}
	LancamentoFluxoCaixa castOther = (LancamentoFluxoCaixa) other;
	// Only identificador is compared, so two instances with the same id are equal even if other
	// fields differ. Two unsaved instances, each with a null id, also compare equal.
	return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    public int hashCode() {
	// Built from the same single value as equals, so equal instances always share a hash code.
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    public String toString() {
	// Never returns null: an entry with no descricao shows as an empty string.
	return descricao != null ? descricao : "";
    }

}
