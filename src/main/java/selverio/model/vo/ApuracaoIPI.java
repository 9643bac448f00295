/*
 * Maps one IPI assessment record per company and start date to the APURACAO_IPI table through JPA
 * and Hibernate annotations placed on the getters, so the persistence provider reads and writes
 * state through these accessors rather than through the fields. Debit, credit, reversal, deduction
 * and balance amounts sit beside their free-text descriptions, and two child collections,
 * adjustments and value groupings, are cascaded from this parent. The constructor and one field
 * initialiser set every Double amount to zero and create empty child lists, so a new instance can
 * be saved against the non-null columns without further setup. Equality and hashing depend only on
 * the generated identifier, and toString renders the period and assessment type as a label.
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint makes the database reject a second row with the same ID_EMPRESA and
 * DATA_INICIAL, so each period start can be stored only once per company.
 */
@Entity
@Table(name = "APURACAO_IPI", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_APURACAO_IPI", columnNames = { "DATA_INICIAL", "ID_EMPRESA" }) })
@QueryClassFinder(name = "Livro de Apuração de IPI")
@DinamycReportClass(name = "Livro de Apuração de IPI")
public class ApuracaoIPI implements Serializable {

	private Long identificador;
	private java.util.Date anoMes;
	private Double vrDebito;
	private Double vrOutroDebito;
	private Double vrEstornoCredito;
	private String observacoes;
	private String descrOutroDebito;
	private String descrEstornoCredito;
	private Double vrCredito;
	private Double vrOutroCredito;
	private Double vrEstornoDebito;
	private String descrOutroCredito;
	private String descrEstornoDebito;
	private Double vrDeducoes;
	private Empresa empresa;
	private java.util.Date dataCadastro;
	// Maintained by the JPA provider through the @Version mapping on its getter as the
	// optimistic-lock value; an update carrying a stale timestamp is rejected.
	private java.sql.Timestamp dataAtualizacao;
	private String descrDeducoes;
	private Double saldoDevedor;
	private Double saldoCredor;
	private Short tipoApuracao; // 0 - Decendio 1; 1 - Decendio 2; 2 -
								// Decendio 3; 3 - Mensal
	private Double vrTotalDedito;
	private Double vrTotalCredito;
	// Initialised here rather than in the constructor, and mapped to a non-null column, so it also
	// starts at zero.
	private Double SaldoCreditoAnterior = 0.0;
	private Date dataInicial;
	private Date dataFinal;
	// Both child lists are mapped by the children's apuracaoIpi property, so a child added here
	// must also point back to this instance or its foreign key is not written.
	private List<AjusteApuracaoIpi> ajustesApuracaoIpi;
	private List<AgrupamentoValorIpi> agrupamentoValorIpi;
	private Double saldoCredorAntOutSis;

	// Zeroing the amounts matters because their columns are declared nullable=false, and a null
	// would fail the insert. tipoApuracao starts at 0, which toString renders as "Decendio 1".
	public ApuracaoIPI() {

		vrTotalCredito = 0.0;
		vrTotalDedito = 0.0;
		saldoCredor = 0.0;
		saldoDevedor = 0.0;
		vrEstornoDebito = 0.0;
		vrOutroCredito = 0.0;
		vrCredito = 0.0;
		vrEstornoCredito = 0.0;
		vrOutroDebito = 0.0;
		vrDebito = 0.0;
		vrDeducoes = 0.0;
		saldoCredorAntOutSis = 0.0;
		agrupamentoValorIpi = new ArrayList<AgrupamentoValorIpi>();
		ajustesApuracaoIpi = new ArrayList<AjusteApuracaoIpi>();
		tipoApuracao = 0;

	}

	// Primary key drawn from the GEN_APURACAO_IPI sequence on insert; it stays null until the
	// entity is persisted, and equals and hashCode depend on it.
	@Id
	@Column(name = "ID_APURACAO_IPI")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@javax.persistence.SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_IPI")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	@Column(name = "ANO_MES")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Ano/Mês")
	public java.util.Date getAnoMes() {
		return this.anoMes;
	}

	@Column(name = "VR_DEBITO", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Débito")
	public Double getVrDebito() {
		return this.vrDebito;
	}

	@Column(name = "VR_OUTRO_DEBITO", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Outro Débito")
	public Double getVrOutroDebito() {
		return this.vrOutroDebito;
	}

	@Column(name = "VR_ESTORNO_CREDITO", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Estorno Crédito")
	public Double getVrEstornoCredito() {
		return this.vrEstornoCredito;
	}

	@Column(name = "DESCR_OUTRO_DEBITO", length = 300)
	@DinamycReportMethods(name = "Descrição Outro Débito")
	public String getDescrOutroDebito() {
		return this.descrOutroDebito;
	}

	@Column(name = "DESCR_ESTORNO_CREDITO", length = 300)
	@DinamycReportMethods(name = "Descrição Estorno Crédito")
	public String getDescrEstornoCredito() {
		return this.descrEstornoCredito;
	}

	@Column(name = "VR_CREDITO", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Crédito")
	public Double getVrCredito() {
		return this.vrCredito;
	}

	@Column(name = "VR_OUTRO_CREDITO", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Outro Crédito")
	public Double getVrOutroCredito() {
		return this.vrOutroCredito;
	}

	@Column(name = "VR_ESTORNO_DEBITO", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Estorno Débito")
	public Double getVrEstornoDebito() {
		return this.vrEstornoDebito;
	}

	@Column(name = "DESCR_OUTRO_CREDITO", length = 300)
	@DinamycReportMethods(name = "Descrição Outro Crédito")
	public String getDescrOutroCredito() {
		return this.descrOutroCredito;
	}

	@Column(name = "DESCR_ESTORNO_DEBITO", length = 300)
	@DinamycReportMethods(name = "Descrição Estorno Débito")
	public String getDescrEstornoDebito() {
		return this.descrEstornoDebito;
	}

	@Column(name = "VR_DEDUCOES", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Deduções")
	public Double getVrDeducoes() {
		return this.vrDeducoes;
	}

	// Lazy many-to-one: the Empresa is loaded on first access, which needs an open persistence
	// session; its join column is part of the table's unique constraint.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_AP_IPI_EMPRESA")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public java.util.Date getDataCadastro() {
		return this.dataCadastro;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualização")
	public java.sql.Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	@Column(name = "DESCR_DEDUCOES", length = 300)
	@DinamycReportMethods(name = "Descrição Deduções")
	public String getDescrDeducoes() {
		return descrDeducoes;
	}

	@Column(name = "SALDO_DEVEDOR", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Saldo Devedor")
	public Double getSaldoDevedor() {
		return saldoDevedor;
	}

	@Column(name = "SALDO_CREDOR", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Saldo Credor")
	public Double getSaldoCredor() {
		return saldoCredor;
	}

	@Column(name = "TIPO_APURACAO")
	@DinamycReportMethods(name = "Tipo Apuração")
	public Short getTipoApuracao() {
		return tipoApuracao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setAnoMes(java.util.Date anoMes) {
		this.anoMes = anoMes;
	}

	public void setVrDebito(Double vrDebito) {
		this.vrDebito = vrDebito;
	}

	public void setVrOutroDebito(Double vrOutroDebito) {
		this.vrOutroDebito = vrOutroDebito;
	}

	public void setVrEstornoCredito(Double vrEstornoCredito) {
		this.vrEstornoCredito = vrEstornoCredito;
	}

	public void setDescrOutroDebito(String descrOutroDebito) {
		this.descrOutroDebito = descrOutroDebito;
	}

	public void setDescrEstornoCredito(String descrEstornoCredito) {
		this.descrEstornoCredito = descrEstornoCredito;
	}

	public void setVrCredito(Double vrCredito) {
		this.vrCredito = vrCredito;
	}

	public void setVrOutroCredito(Double vrOutroCredito) {
		this.vrOutroCredito = vrOutroCredito;
	}

	public void setVrEstornoDebito(Double vrEstornoDebito) {
		this.vrEstornoDebito = vrEstornoDebito;
	}

	public void setDescrOutroCredito(String descrOutroCredito) {
		this.descrOutroCredito = descrOutroCredito;
	}

	public void setDescrEstornoDebito(String descrEstornoDebito) {
		this.descrEstornoDebito = descrEstornoDebito;
	}

	public void setVrDeducoes(Double vrDeducoes) {
		this.vrDeducoes = vrDeducoes;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setDataCadastro(java.util.Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataAtualizacao(java.sql.Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setDescrDeducoes(String descrDeducoes) {
		this.descrDeducoes = descrDeducoes;
	}

	public void setSaldoDevedor(Double saldoDevedor) {
		this.saldoDevedor = saldoDevedor;
	}

	public void setSaldoCredor(Double saldoCredor) {
		this.saldoCredor = saldoCredor;
	}

	public void setTipoApuracao(Short tipoApuracao) {
		this.tipoApuracao = tipoApuracao;
	}

	// Compares by identifier only, through EqualsBuilder, so two separately loaded copies of the
	// same row are equal, and amounts and dates are ignored.
	@Override
    public boolean equals(final Object other) {
		if (!(other instanceof ApuracaoIPI)) {
			return false;
		}
		ApuracaoIPI castOther = (ApuracaoIPI) other;
		// An argument with no identifier, meaning it is not yet persisted, is never equal here, so
		// unsaved instances cannot be matched by equals.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// The hash is built from the identifier alone, matching equals. Because the identifier is
	// assigned on persist, the hash of an instance changes at that moment.
	@Override
    public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// Mapped to VR_TOTAL_DEBITO under this property spelling. Renaming the getter would change the
	// property name Hibernate maps. It carries no report annotation.
	@Column(name = "VR_TOTAL_DEBITO", precision = 2, scale = 15, nullable = false)
	public Double getVrTotalDedito() {
		return vrTotalDedito;
	}

	public void setVrTotalDedito(Double vrTotalDedito) {
		this.vrTotalDedito = vrTotalDedito;
	}

	@Column(name = "VR_TOTAL_CREDITO", precision = 2, scale = 15, nullable = false)
	public Double getVrTotalCredito() {
		return vrTotalCredito;
	}

	public void setVrTotalCredito(Double vrTotalCredito) {
		this.vrTotalCredito = vrTotalCredito;
	}

	// Under property access, JPA takes the property name from the getter, so the capitalised field
	// name does not matter. Unlike most amounts, this one has no report annotation.
	@Column(name = "SALDO_CREDITO_ANTERIOR", precision = 2, scale = 15, nullable = false)
	public Double getSaldoCreditoAnterior() {
		return SaldoCreditoAnterior;
	}

	public void setSaldoCreditoAnterior(Double SaldoCreditoAnterior) {
		this.SaldoCreditoAnterior = SaldoCreditoAnterior;
	}

	@Column(name = "OBSERVACOES", length = 300)
	@DinamycReportMethods(name = "Observações")
	public String getObservacoes() {
		return observacoes;
	}

	public void setObservacoes(String observacoes) {
		this.observacoes = observacoes;
	}

	// Paired with the company in the unique constraint, and declared as a searchable field through
	// QueryFieldFinder.
	@Column(name = "DATA_INICIAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Column(name = "DATA_FINAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	// Cascade ALL with DELETE_ORPHAN means that saving or deleting this record also saves or
	// deletes its adjustments, and a child removed from this list is deleted when the session
	// flushes.
	@OneToMany(mappedBy = "apuracaoIpi")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Ajustes Apuração IPI")
	public List<AjusteApuracaoIpi> getAjustesApuracaoIpi() {
		return ajustesApuracaoIpi;
	}

	public void setAjustesApuracaoIpi(List<AjusteApuracaoIpi> ajustesApuracaoIpi) {
		this.ajustesApuracaoIpi = ajustesApuracaoIpi;
	}

	@OneToMany(mappedBy = "apuracaoIpi")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Agrupamento Valor IPI")
	public List<AgrupamentoValorIpi> getAgrupamentoValorIpi() {
		return agrupamentoValorIpi;
	}

	public void setAgrupamentoValorIpi(List<AgrupamentoValorIpi> agrupamentoValorIpi) {
		this.agrupamentoValorIpi = agrupamentoValorIpi;
	}

	// Stored in column saldo_credo_ant_out_sis, which is non-null, so the constructor's zero is
	// written when nothing else is set.
	@Column(name = "saldo_credo_ant_out_sis", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Anterior Outro Sistema")
	public Double getSaldoCredorAntOutSis() {
		return saldoCredorAntOutSis;
	}

	public void setSaldoCredorAntOutSis(Double saldoCredorAntOutSis) {
		this.saldoCredorAntOutSis = saldoCredorAntOutSis;
	}

	// Builds "Periodo: ", then anoMes formatted as MM/yyyy by DateUtil, then " - " and the type
	// label. For example, a July anoMes with tipoApuracao 3 gives "Periodo: 07/yyyy - Mensal",
	// with the four-digit year in place of yyyy.
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Periodo: ");
		sb.append(DateUtil.dateToStr(getAnoMes(), "MM/yyyy"));
		sb.append(" - ");

		// Each comparison unboxes the Short, so tipoApuracao must be non-null here. A value
		// outside 0 to 3 leaves the text ending in " - ".
		if (getTipoApuracao() == 0)
			sb.append("Decendio 1");
		else if (getTipoApuracao()== 1)
			sb.append("Decendio 2");
		else if (getTipoApuracao() == 2)
			sb.append("Decendio 3");
		else if (getTipoApuracao() == 3)
			sb.append("Mensal");

		return sb.toString();

	}
}
