/*
 * Persists one ApuracaoCofinsM500 row under an ApuracaoCofins. It holds a Cofins rate, a
 * CodigoTipoCreditoPisCofins, a base, several credit totals and adjustments, two Short indicators,
 * and the ApuracaoCofinsM510 rows it owns. Those M510 rows are saved and deleted with this row
 * through cascade, and one dropped from the list is deleted. apuracaoCofinsM505 is a list held
 * only in memory and never stored. Equality and hashing follow the generated identifier.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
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
import javax.persistence.Transient;
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * Apuracao Cofins M500.
 */
@Entity
@Table(name = "APURACAO_COFINS_M500")
@QueryClassFinder(name = "Apuracao Cofins M500")
@DinamycReportClass(name = "Apuracao Cofins M500")
public class ApuracaoCofinsM500 implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private Double aliquotaCofins = 0.0;
	private CodigoTipoCreditoPisCofins codigoTipoCreditoPisCofins;
	private Double valorBCCredito = 0.0;
	private Double valorTotalCreditoApurado = 0.0;
	private Double valorTotalCreditoDisponivel = 0.0;
	private Double valorCreditoDesconto = 0.0;
	private List apuracaoCofinsM505;
	private Double valorSaldoCreditoFuturo = 0.0;
	/**
	 * Both Short indicators start at 0. The codes they hold are set by callers and not checked
	 * here, and a NULL column loads as null.
	 */
	private Short indicadorDescontoCredito = 0;
	private Short indicadorCredito = 0;
	private Double valorAjusteAcrescimo = 0.0;
	private Double valorAjusteReducao = 0.0;
	private Double valorTotalCreditoDiferido = 0.0;
	private List<ApuracaoCofinsM510> apuracaoCofinsM510 = new ArrayList<ApuracaoCofinsM510>();
	private ApuracaoCofins apuracaoCofins;

	/**
	 * Stays null until the first save, which takes the value from sequence
	 * GEN_APURACAO_COFINS_M500. Equality and hashing depend on it.
	 */
	@Id
	@Column(name = "ID_APURACAO_COFINS_M500", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_COFINS_M500")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Hibernate maintains this timestamp as the optimistic-lock version. An update from a copy
	 * holding an older value fails rather than overwriting a newer one.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "ALIQUOTA_COFINS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Cofins")
	public Double getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(Double aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	/**
	 * Lazy: the referenced CodigoTipoCreditoPisCofins is fetched on first access and needs an open
	 * session. Its key is stored in ID_CODIGO_TIPO_CREDI_PIS_COFINS.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CodigoTipoCreditoPisCofins.class)
	@JoinColumn(name = "ID_CODIGO_TIPO_CREDI_PIS_COFINS")
	@ForeignKey(name = "FK_APU_COF_M50_COD_TIP_CRE_PIS")
	@DinamycReportMethods(name = "Codigo Tipo Credito Pis Cofins")
	public CodigoTipoCreditoPisCofins getCodigoTipoCreditoPisCofins() {
		return codigoTipoCreditoPisCofins;
	}

	public void setCodigoTipoCreditoPisCofins(CodigoTipoCreditoPisCofins codigoTipoCreditoPisCofins) {
		this.codigoTipoCreditoPisCofins = codigoTipoCreditoPisCofins;
	}

	@Column(name = "VALOR_BCCREDITO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor BCCredito")
	public Double getValorBCCredito() {
		return valorBCCredito;
	}

	public void setValorBCCredito(Double valorBCCredito) {
		this.valorBCCredito = valorBCCredito;
	}

	@Column(name = "VALOR_TOTAL_CREDITO_APURADO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total Credito Apurado")
	public Double getValorTotalCreditoApurado() {
		return valorTotalCreditoApurado;
	}

	public void setValorTotalCreditoApurado(Double valorTotalCreditoApurado) {
		this.valorTotalCreditoApurado = valorTotalCreditoApurado;
	}

	@Column(name = "VALOR_TOTAL_CREDITO_DISPONIVEL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total Credito Disponivel")
	public Double getValorTotalCreditoDisponivel() {
		return valorTotalCreditoDisponivel;
	}

	public void setValorTotalCreditoDisponivel(Double valorTotalCreditoDisponivel) {
		this.valorTotalCreditoDisponivel = valorTotalCreditoDisponivel;
	}

	@Column(name = "VALOR_CREDITO_DESCONTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Credito Desconto")
	public Double getValorCreditoDesconto() {
		return valorCreditoDesconto;
	}

	public void setValorCreditoDesconto(Double valorCreditoDesconto) {
		this.valorCreditoDesconto = valorCreditoDesconto;
	}

	/**
	 * Working value, not persisted.
	 */
	@Transient
	public List getApuracaoCofinsM505() {
		return apuracaoCofinsM505;
	}

	public void setApuracaoCofinsM505(List apuracaoCofinsM505) {
		this.apuracaoCofinsM505 = apuracaoCofinsM505;
	}

	@Column(name = "VALOR_SALDO_CREDITO_FUTURO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Saldo Credito Futuro")
	public Double getValorSaldoCreditoFuturo() {
		return valorSaldoCreditoFuturo;
	}

	public void setValorSaldoCreditoFuturo(Double valorSaldoCreditoFuturo) {
		this.valorSaldoCreditoFuturo = valorSaldoCreditoFuturo;
	}

	@Column(name = "INDICADOR_DESCONTO_CREDITO")
	@DinamycReportMethods(name = "Indicador Desconto Credito")
	public Short getIndicadorDescontoCredito() {
		return indicadorDescontoCredito;
	}

	public void setIndicadorDescontoCredito(Short indicadorDescontoCredito) {
		this.indicadorDescontoCredito = indicadorDescontoCredito;
	}

	@Column(name = "INDICADOR_CREDITO")
	@DinamycReportMethods(name = "Indicador Credito")
	public Short getIndicadorCredito() {
		return indicadorCredito;
	}

	public void setIndicadorCredito(Short indicadorCredito) {
		this.indicadorCredito = indicadorCredito;
	}

	@Column(name = "VALOR_AJUSTE_ACRESCIMO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Ajuste Acrescimo")
	public Double getValorAjusteAcrescimo() {
		return valorAjusteAcrescimo;
	}

	public void setValorAjusteAcrescimo(Double valorAjusteAcrescimo) {
		this.valorAjusteAcrescimo = valorAjusteAcrescimo;
	}

	@Column(name = "VALOR_AJUSTE_REDUCAO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Ajuste Reducao")
	public Double getValorAjusteReducao() {
		return valorAjusteReducao;
	}

	public void setValorAjusteReducao(Double valorAjusteReducao) {
		this.valorAjusteReducao = valorAjusteReducao;
	}

	@Column(name = "VALOR_TOTAL_CREDITO_DIFERIDO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total Credito Diferido")
	public Double getValorTotalCreditoDiferido() {
		return valorTotalCreditoDiferido;
	}

	public void setValorTotalCreditoDiferido(Double valorTotalCreditoDiferido) {
		this.valorTotalCreditoDiferido = valorTotalCreditoDiferido;
	}

	/**
	 * Only each M510 row's apuracaoCofinsM500 writes the foreign key, so a row added here must
	 * also have that field set to this instance. On a loaded instance, modify the list in place,
	 * because Hibernate tracks this orphan-deleting collection by reference.
	 */
	@OneToMany(mappedBy = "apuracaoCofinsM500", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Apuracao Cofins M510")
	public List<ApuracaoCofinsM510> getApuracaoCofinsM510() {
		return apuracaoCofinsM510;
	}

	public void setApuracaoCofinsM510(List<ApuracaoCofinsM510> apuracaoCofinsM510) {
		this.apuracaoCofinsM510 = apuracaoCofinsM510;
	}

	/**
	 * The link to the parent is stored in ID_APURACAO_COFINS and written from this field alone.
	 * Setting it is what attaches the row to its ApuracaoCofins.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ApuracaoCofins.class)
	@JoinColumn(name = "ID_APURACAO_COFINS")
	@ForeignKey(name = "FK_APUR_COFI_M500_APURAC_COFINS")
	@DinamycReportMethods(name = "Apuracao Cofins")
	public ApuracaoCofins getApuracaoCofins() {
		return apuracaoCofins;
	}

	public void setApuracaoCofins(ApuracaoCofins apuracaoCofins) {
		this.apuracaoCofins = apuracaoCofins;
	}

	@Override
	public String toString() {
		// Only the identifier field is read, so printing never loads a lazy association. Before
		// the first save it falls back to Object.toString.
		return identificador == null ? super.toString() : "Apuracao Cofins M500: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoCofinsM500)) {
			return false;
		}
		ApuracaoCofinsM500 castOther = (ApuracaoCofinsM500) other;
		// A null other fails instanceof above. Ids go through getters because other may be a lazy
		// proxy whose own fields are unset.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// All unsaved instances share one hash, and the hash changes once an id is assigned. Add
		// instances to hash-based collections only after they are saved.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
