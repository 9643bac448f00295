/*
 * Holds a title's current values next to new ones as a JPA entity row in ITEM_LOG_DADOS_TITULO.
 * The mapping annotations sit on the getters, so Hibernate reads and writes state through them.
 * Several values come in pairs: due date, collection portfolio and amount each appear next to a
 * "Novo" counterpart. Some fields exist only in the new form: base due date, new date, and the
 * financial discount percentage and value. Each row points to one LogTitulos and one Pessoa, both
 * loaded lazily, and equals and hashCode rest on the generated identificador alone.
 */
package selverio.model.vo;

import java.io.Serializable;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

@Entity
@Table(name = "ITEM_LOG_DADOS_TITULO")
@DinamycReportClass(name = "Item Log Dados Titulo")
public class ItemLogDadosTitulo implements Serializable {

	private Long identificador;
	/**
	 * Filled from the one-to-one join on ID_LOG_TITULOS. Because the fetch is lazy, a loaded row
	 * holds a proxy here until the LogTitulos is first read.
	 */
	private LogTitulos logTitulos;
	private Long numeroTitulo;
	private Pessoa pessoa;
	/**
	 * The short flags start at 0, so a new row has a defined value even if the caller never sets
	 * them.
	 */
	private Short pagRec = 0;
	private Short provisao = 0;
	private Date dataEmissao;
	private Date dataVencimento;
	private Date dataVencimentoNovo;
	private CarteiraCobranca carteiraCobranca;
	private CarteiraCobranca carteiraCobrancaNovo;
	/**
	 * Both amounts start at 0 because VALOR and VALOR_NOVO are mapped nullable = false. Passing
	 * null to the setters removes that default and leaves nothing for those columns.
	 */
	private Double valor = 0d;
	private Double valorNovo = 0d;
	private String observacao;
	private Date dataVencimentoBaseNovo;
	private Date dataNova;
	/**
	 * The discount fields also start at 0.0, although their columns are not marked non-null.
	 */
	private Double percentualDescontoFincanceiroNovo = 0.0;
	private Double valorDescontoFincanceiroNovo = 0.0;

	/**
	 * Stays null until the first persist, when Hibernate draws a value from the
	 * GEN_ITEM_LOG_DADOS_TITULO sequence. equals and hashCode depend on this value.
	 */
	@Id
	@Column(name = "ID_ITEM_LOG_DADOS_TITULO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_LOG_DADOS_TITULO")
	@DinamycReportMethods(name = "Id. Item Log Dados Titulo")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The join column sits on this table, so the foreign key FK_ITEM_LOG_DADOS_TITULO_LOG_TI lives
	 * in ITEM_LOG_DADOS_TITULO and points at the log header.
	 */
	@OneToOne(targetEntity = LogTitulos.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_LOG_TITULOS")
	@DinamycReportMethods(name = "Log Titulos")
	@ForeignKey(name = "FK_ITEM_LOG_DADOS_TITULO_LOG_TI")
	public LogTitulos getLogTitulos() {
		return logTitulos;
	}

	public void setLogTitulos(LogTitulos logTitulos) {
		this.logTitulos = logTitulos;
	}

	@Column(name = "NUMERO_TITULO")
	@DinamycReportMethods(name = "Numero Titulo")
	public Long getNumeroTitulo() {
		return numeroTitulo;
	}

	public void setNumeroTitulo(Long numeroTitulo) {
		this.numeroTitulo = numeroTitulo;
	}

	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_ITEM_LOG_DADOS_TITULO_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@Column(name = "PAG_REC")
	@DinamycReportMethods(name = "Pag. Rec.")
	public Short getPagRec() {
		return pagRec;
	}

	public void setPagRec(Short pagRec) {
		this.pagRec = pagRec;
	}

	@Column(name = "PROVISAO")
	@DinamycReportMethods(name = "Provisao")
	public Short getProvisao() {
		return provisao;
	}

	public void setProvisao(Short provisao) {
		this.provisao = provisao;
	}

	/**
	 * TemporalType.DATE stores only the calendar day, as in every date column here. A time of day
	 * set on the Date does not survive a save and reload.
	 */
	@Column(name = "DATA_EMISSAO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Emissao")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@Column(name = "DATA_VENCIMENTO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Vencimento")
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	@Column(name = "DATA_VENCIMENTO_NOVO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Vencimento Novo")
	public Date getDataVencimentoNovo() {
		return dataVencimentoNovo;
	}

	public void setDataVencimentoNovo(Date dataVencimentoNovo) {
		this.dataVencimentoNovo = dataVencimentoNovo;
	}

	/**
	 * The old and new portfolios use separate join columns and foreign keys, so they may point at
	 * different rows or at the same one.
	 */
	@ManyToOne(targetEntity = CarteiraCobranca.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CARTEIRA_COBRANCA")
	@DinamycReportMethods(name = "Carteira Cobranca")
	@ForeignKey(name = "FK_ITEM_LOG_DADOS_TITULO_CART_C")
	public CarteiraCobranca getCarteiraCobranca() {
		return carteiraCobranca;
	}

	public void setCarteiraCobranca(CarteiraCobranca carteiraCobranca) {
		this.carteiraCobranca = carteiraCobranca;
	}

	@ManyToOne(targetEntity = CarteiraCobranca.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CARTEIRA_COBRANCA_NOVO")
	@DinamycReportMethods(name = "Carteira Cobranca Novo")
	@ForeignKey(name = "FK_ITEM_LOG_DADOS_TITULO_CC_NOV")
	public CarteiraCobranca getCarteiraCobrancaNovo() {
		return carteiraCobrancaNovo;
	}

	public void setCarteiraCobrancaNovo(CarteiraCobranca carteiraCobrancaNovo) {
		this.carteiraCobrancaNovo = carteiraCobrancaNovo;
	}

	@Column(name = "VALOR", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@Column(name = "VALOR_NOVO", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Novo")
	public Double getValorNovo() {
		return valorNovo;
	}

	public void setValorNovo(Double valorNovo) {
		this.valorNovo = valorNovo;
	}

	/**
	 * The column is declared with length 300 for the free-text note.
	 */
	@Column(name = "OBSERVACAO", length = 300)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

    /**
     * Compares only identificador, read through the getter so a lazy Hibernate proxy, which
     * subclasses the entity and passes instanceof, answers with its id. A null argument fails
     * instanceof and returns false. Two instances whose identificador are both null compare equal,
     * since EqualsBuilder treats two nulls as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemLogDadosTitulo))
            return false;
        ItemLogDadosTitulo castOther = (ItemLogDadosTitulo) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Built from the same single identificador as equals, so objects that compare equal produce
     * the same hash.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

	/**
	 * Besides the report label, the QueryFieldsFinder entry exposes this date to searches under
	 * the property path dataVencimentoBaseNovo.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_VENCIMENTO_BASE_NOVO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVencimentoBaseNovo", name = "Data Vencimento Base Novo") })
	@DinamycReportMethods(name = "Data Vencimento Base Novo")
	public Date getDataVencimentoBaseNovo() {
		return dataVencimentoBaseNovo;
	}

	public void setDataVencimentoBaseNovo(Date dataVencimentoBaseNovo) {
		this.dataVencimentoBaseNovo = dataVencimentoBaseNovo;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_NOVA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataNova", name = "Data Nova") })
	@DinamycReportMethods(name = "Data Nova")
	public Date getDataNova() {
		return dataNova;
	}

	public void setDataNova(Date dataNova) {
		this.dataNova = dataNova;
	}

	/**
	 * Declared with precision 15 and scale 2, so the column keeps two decimal places, for example
	 * 12.50 percent.
	 */
	@Column(name = "PERCENTU_DESCONTO_FINCANC_NOVO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Percentual Desconto Fincanceiro Novo")
	public Double getPercentualDescontoFincanceiroNovo() {
		return percentualDescontoFincanceiroNovo;
	}

	public void setPercentualDescontoFincanceiroNovo(Double percentualDescontoFincanceiroNovo) {
		this.percentualDescontoFincanceiroNovo = percentualDescontoFincanceiroNovo;
	}

	@Column(name = "VALOR_DESCONTO_FINCANCEIRO_NOVO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Desconto Fincanceiro Novo")
	public Double getValorDescontoFincanceiroNovo() {
		return valorDescontoFincanceiroNovo;
	}

	public void setValorDescontoFincanceiroNovo(Double valorDescontoFincanceiroNovo) {
		this.valorDescontoFincanceiroNovo = valorDescontoFincanceiroNovo;
	}

}
