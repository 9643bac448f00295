/*
 * Stores the settings of one DAPI generation as a JPA entity in table geracao_dapi: the company, a
 * date range, a payment date, a linked DapiRegimeRecolhimento, two Double incentive balances and a
 * long run of Short options. Because @Id sits on a getter, the persistence provider reads and
 * writes each column through these getter and setter pairs rather than through the fields. Apart
 * from equals and hashCode, which both go by the identifier alone, no method computes anything.
 * dataAtualizacao serves as the optimistic-lock version, and ressarcimentoST is carried in memory
 * only.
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
import java.util.List;
import javax.persistence.Transient;

@Entity
@Table(name = "geracao_dapi")
@QueryClassFinder(name = "Geracao DAPI")
@DinamycReportClass(name = "Geracao DAPI")
public class GeracaoDapi implements Serializable {

    /**
     * Null on a new instance until the provider assigns it from the sequence on persist; equals
     * and hashCode read it, so both change meaning at that moment.
     */
    private Long identificador;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    private Date dataInicial;
    private Date dataFinal;
    /**
     * Each Short option starts at 0, so a new record saved without touching it writes 0 rather
     * than null; a setter can still store null, since nothing here checks the value.
     */
    private Short tipoArquivo = 0;
    private DapiRegimeRecolhimento regimeRecolhimento;
    private Short regimeEspecialFiscalizacao = 0;
    private Date dataPagamento;
    private Short optanteFundese = 0;
    private Short dapiMovimento = 0;
    private Short movimentoCafe = 0;
	private Short termoAceite = 0;
	private Short linhaOutrosCreditos = 0;
	private Short linhaAjusteCredito = 0;
	private Short linhaAjusteDebito = 0;
	private Short outrosCreditosLinha71 = 0;
	private Short outrosDebitosLinha74 = 0;
	/**
	 * Amounts are kept as Double, so a value such as 0.1 is a binary approximation in memory even
	 * though the column asks for two decimal places.
	 */
	private Double saldoIncentivoCultura = 0.0;
	private Double saldoIncentivoEsporte = 0.0;
	private Short somarIcmsRecolherSubApuracao = 0;
	/**
	 * Raw List with no initializer, so it stays null until setRessarcimentoST is called, and its
	 * elements are unchecked.
	 */
	private List ressarcimentoST;
	private Short arquivoRetificacao = 0;
	private Short declaracaoBaixaEmpresa = 0;
	private Date dataFechamentoBalanco;
   
	/**
	 * The generator named sequence, declared just below, draws values from database sequence
	 * GEN_GERACAO_DAPI. In this class only this getter and those for dataCadastro, dataInicial and
	 * dataFechamentoBalanco carry QueryFieldsFinder.
	 */
	@Id
    @Column(name = "ID_GERACAO_DAPI", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence",strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_GERACAO_DAPI")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }
    
    /**
     * TemporalType.DATE keeps only the calendar day, so any time of day on the Date is dropped
     * when written and comes back as midnight when read.
     */
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data de Cadastro")
    @Column(name = "data_cadastro")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro")})
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data de Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
    
    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * LAZY means the Empresa is fetched only when first accessed, which needs the owning session
     * still open; the link is stored in id_empresa.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_1496068046938")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Temporal(TemporalType.DATE)
    @Column(name = "data_inicial")
    @DinamycReportMethods(name = "Data Inicial")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataInicial", name = "Data Inicial")})
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}
	
	@Temporal(TemporalType.DATE)
    @Column(name = "data_final")
    @DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	 @Column(name = "tipo_arquivo")
	 @DinamycReportMethods(name = "Tipo de Arquivo")
	public Short getTipoArquivo() {
		return tipoArquivo;
	}

	public void setTipoArquivo(Short tipoArquivo) {
		this.tipoArquivo = tipoArquivo;
	}

	/**
	 * Same lazy rule as empresa, joined through id_regime_recolhimento.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = DapiRegimeRecolhimento.class)
	@JoinColumn(name = "id_regime_recolhimento")
	@DinamycReportMethods(name = "Regime ")
	@ForeignKey(name = "FK_GERACAO_DAPI_1")
	public DapiRegimeRecolhimento getRegimeRecolhimento() {
		return regimeRecolhimento;
	}

	public void setRegimeRecolhimento(DapiRegimeRecolhimento regimeRecolhimento) {
		this.regimeRecolhimento = regimeRecolhimento;
	}
	   
	 @Column(name = "regime_especial_fiscalizacao")
	 @DinamycReportMethods(name = "Regime Especial Fiscalizacao")
	public Short getRegimeEspecialFiscalizacao() {
		return regimeEspecialFiscalizacao;
	}

	public void setRegimeEspecialFiscalizacao(Short regimeEspecialFiscalizacao) {
		this.regimeEspecialFiscalizacao = regimeEspecialFiscalizacao;
	}

	@Temporal(TemporalType.DATE)
    @Column(name = "data_pagamento")
    @DinamycReportMethods(name = "Data de Pagamento")
	public Date getDataPagamento() {
		return dataPagamento;
	}

	public void setDataPagamento(Date dataPagamento) {
		this.dataPagamento = dataPagamento;
	}

	@Column(name = "optante_fundese")
	@DinamycReportMethods(name = "Optante Fundese")
	public Short getOptanteFundese() {
		return optanteFundese;
	}

	public void setOptanteFundese(Short optanteFundese) {
		this.optanteFundese = optanteFundese;
	}
	
	@Column(name = "dapi_movimento")
	@DinamycReportMethods(name = "Dapi com Movimentos")
	public Short getDapiMovimento() {
		return dapiMovimento;
	}
	
	public void setDapiMovimento(Short dapiMovimento) {
		this.dapiMovimento = dapiMovimento;
	}
	
	@Column(name = "movimento_cafe")
	@DinamycReportMethods(name = "Movimento Cafe")
	public Short getMovimentoCafe() {
		return movimentoCafe;
	}
	
	public void setMovimentoCafe(Short movimentoCafe) {
		this.movimentoCafe = movimentoCafe;
	}

	/**
	 * Equality ignores every column but the identifier: two records with the same id are equal
	 * whatever their other values, and two unsaved ones with null ids are also equal, because
	 * EqualsBuilder treats a pair of nulls as a match.
	 */
	@Override
    public boolean equals(Object other) {
        // instanceof also rejects null, so equals(null) returns false without a separate check.
        if (!(other instanceof GeracaoDapi)) {
            return false;
        }
        GeracaoDapi castOther = (GeracaoDapi) other;
        return new EqualsBuilder()
        .append(this.getIdentificador(), castOther.getIdentificador())
        .isEquals();
    }

    /**
     * Built from the same single value as equals, which keeps the two consistent; an unsaved
     * instance hashes differently once its id is set, so it should not sit in a hash-based set or
     * map across persist.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
        .append(getIdentificador())
        .toHashCode();
    }

	@Column(name = "TERMO_ACEITE")
	@DinamycReportMethods(name = "Termo Aceite")
	public Short getTermoAceite() {
		return termoAceite;
	}

	public void setTermoAceite(Short termoAceite) {
		this.termoAceite = termoAceite;
	}

	@Column(name = "LINHA_OUTROS_CREDITOS")
	@DinamycReportMethods(name = "Linha Outros Creditos")
	public Short getLinhaOutrosCreditos() {
		return linhaOutrosCreditos;
	}

	public void setLinhaOutrosCreditos(Short linhaOutrosCreditos) {
		this.linhaOutrosCreditos = linhaOutrosCreditos;
	}

	@Column(name = "LINHA_AJUSTE_CREDITO")
	@DinamycReportMethods(name = "Linha Ajuste Credito")
	public Short getLinhaAjusteCredito() {
		return linhaAjusteCredito;
	}

	public void setLinhaAjusteCredito(Short linhaAjusteCredito) {
		this.linhaAjusteCredito = linhaAjusteCredito;
	}

	@Column(name = "LINHA_AJUSTE_DEBITO")
	@DinamycReportMethods(name = "Linha Ajuste Debito")
	public Short getLinhaAjusteDebito() {
		return linhaAjusteDebito;
	}

	public void setLinhaAjusteDebito(Short linhaAjusteDebito) {
		this.linhaAjusteDebito = linhaAjusteDebito;
	}

	@Column(name = "OUTROS_CREDITOS_LINHA71")
	@DinamycReportMethods(name = "Outros Creditos Linha71")
	public Short getOutrosCreditosLinha71() {
		return outrosCreditosLinha71;
	}

	public void setOutrosCreditosLinha71(Short outrosCreditosLinha71) {
		this.outrosCreditosLinha71 = outrosCreditosLinha71;
	}

	@Column(name = "OUTROS_DEBITOS_LINHA74")
	@DinamycReportMethods(name = "Outros Debitos Linha74")
	public Short getOutrosDebitosLinha74() {
		return outrosDebitosLinha74;
	}

	public void setOutrosDebitosLinha74(Short outrosDebitosLinha74) {
		this.outrosDebitosLinha74 = outrosDebitosLinha74;
	}

	/**
	 * Precision 15 and scale 2 describe the column, allowing up to 13 digits before the decimal
	 * point and 2 after.
	 */
	@Column(name = "SALDO_INCENTIVO_CULTURA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Saldo Incentivo Cultura")
	public Double getSaldoIncentivoCultura() {
		return saldoIncentivoCultura;
	}

	public void setSaldoIncentivoCultura(Double saldoIncentivoCultura) {
		this.saldoIncentivoCultura = saldoIncentivoCultura;
	}

	@Column(name = "SALDO_INCENTIVO_ESPORTE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Saldo Incentivo Esporte")
	public Double getSaldoIncentivoEsporte() {
		return saldoIncentivoEsporte;
	}

	public void setSaldoIncentivoEsporte(Double saldoIncentivoEsporte) {
		this.saldoIncentivoEsporte = saldoIncentivoEsporte;
	}

	@Column(name = "SOMAR_ICMS_RECOLH_SUB_APURACAO")
	@DinamycReportMethods(name = "Somar Icms Recolher Sub Apuracao")
	public Short getSomarIcmsRecolherSubApuracao() {
		return somarIcmsRecolherSubApuracao;
	}

	public void setSomarIcmsRecolherSubApuracao(Short somarIcmsRecolherSubApuracao) {
		this.somarIcmsRecolherSubApuracao = somarIcmsRecolherSubApuracao;
	}

	/**
	 * Working value, not persisted.
	 */
	@Transient
	public List getRessarcimentoST() {
		return ressarcimentoST;
	}

	/**
	 * Stores the caller's list reference as is, so later changes to that list show through the
	 * getter.
	 */
	public void setRessarcimentoST(List ressarcimentoST) {
		this.ressarcimentoST = ressarcimentoST;
	}

	@Column(name = "ARQUIVO_RETIFICACAO")
	@DinamycReportMethods(name = "Arquivo Retificacao")
	public Short getArquivoRetificacao() {
		return arquivoRetificacao;
	}

	public void setArquivoRetificacao(Short arquivoRetificacao) {
		this.arquivoRetificacao = arquivoRetificacao;
	}

	@Column(name = "DECLARACAO_BAIXA_EMPRESA")
	@DinamycReportMethods(name = "Declaracao Baixa Empresa")
	public Short getDeclaracaoBaixaEmpresa() {
		return declaracaoBaixaEmpresa;
	}

	public void setDeclaracaoBaixaEmpresa(Short declaracaoBaixaEmpresa) {
		this.declaracaoBaixaEmpresa = declaracaoBaixaEmpresa;
	}

	/**
	 * Date-only like the other Temporal columns, so only the day of the balance closing is kept.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FECHAMENTO_BALANCO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFechamentoBalanco", name = "Data Fechamento Balanco") })
	@DinamycReportMethods(name = "Data Fechamento Balanco")
	public Date getDataFechamentoBalanco() {
		return dataFechamentoBalanco;
	}

	public void setDataFechamentoBalanco(Date dataFechamentoBalanco) {
		this.dataFechamentoBalanco = dataFechamentoBalanco;
	}

}
