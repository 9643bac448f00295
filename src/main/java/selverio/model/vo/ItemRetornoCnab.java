/*
 * JPA entity for one row of ITEM_RETORNO_CNAB that holds several text identifiers, four date-only
 * fields, two monetary amounts and a lazy link to a Titulo. State is accessed through the
 * annotated getters. identificador comes from the GEN_ITEM_RETORNO_CNAB sequence at persist time,
 * and dataAtualizacao serves as the optimistic-lock version. Identity, hashing and the string form
 * depend only on identificador, so two unsaved instances never compare equal unless they are the
 * same object.
 */
package selverio.model.vo;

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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Item Retorno Cnab.
 */
@Entity
@Table(name = "ITEM_RETORNO_CNAB")
@QueryClassFinder(name = "Item Retorno Cnab")
@DinamycReportClass(name = "Item Retorno Cnab")
public class ItemRetornoCnab implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * Kept as text in a 255-character column, so any leading zeros in the value are stored as
	 * given.
	 */
	private String nossoNumero;
	private Date dataOcorrencia;
	private Date dataPagamento;
	private String nrSequencialRegistro;
	private String numeroCartorio;
	private String numeroProtocolo;
	private Titulo titulo;
	/**
	 * Both amounts start at 0.0, so a new instance stores zero rather than NULL unless a setter is
	 * passed null.
	 */
	private Double valorAbatimento = 0.0;
	private Double valorIOF = 0.0;
	private Date dataCredito;
	private Date dataDebitoTarifa;

	@Id
	@Column(name = "ID_ITEM_RETORNO_CNAB", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_RETORNO_CNAB")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Timestamp version managed by the provider: an update from a stale copy fails with an
	 * optimistic-lock error. Application code should not set it.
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

	@Column(name = "NOSSO_NUMERO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nossoNumero", name = "Nosso Numero") })
	@DinamycReportMethods(name = "Nosso Numero")
	public String getNossoNumero() {
		return nossoNumero;
	}

	public void setNossoNumero(String nossoNumero) {
		this.nossoNumero = nossoNumero;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date; any time of day on the java.util.Date passed
	 * in is dropped when the row is stored. The same applies to the other three date fields.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_OCORRENCIA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataOcorrencia", name = "Data Ocorrencia") })
	@DinamycReportMethods(name = "Data Ocorrencia")
	public Date getDataOcorrencia() {
		return dataOcorrencia;
	}

	public void setDataOcorrencia(Date dataOcorrencia) {
		this.dataOcorrencia = dataOcorrencia;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_PAGAMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataPagamento", name = "Data Pagamento") })
	@DinamycReportMethods(name = "Data Pagamento")
	public Date getDataPagamento() {
		return dataPagamento;
	}

	public void setDataPagamento(Date dataPagamento) {
		this.dataPagamento = dataPagamento;
	}

	@Column(name = "NR_SEQUENCIAL_REGISTRO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nrSequencialRegistro", name = "Nr Sequencial Registro") })
	@DinamycReportMethods(name = "Nr Sequencial Registro")
	public String getNrSequencialRegistro() {
		return nrSequencialRegistro;
	}

	public void setNrSequencialRegistro(String nrSequencialRegistro) {
		this.nrSequencialRegistro = nrSequencialRegistro;
	}

	@Column(name = "NUMERO_CARTORIO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroCartorio", name = "Numero Cartorio") })
	@DinamycReportMethods(name = "Numero Cartorio")
	public String getNumeroCartorio() {
		return numeroCartorio;
	}

	public void setNumeroCartorio(String numeroCartorio) {
		this.numeroCartorio = numeroCartorio;
	}

	@Column(name = "NUMERO_PROTOCOLO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroProtocolo", name = "Numero Protocolo") })
	@DinamycReportMethods(name = "Numero Protocolo")
	public String getNumeroProtocolo() {
		return numeroProtocolo;
	}

	public void setNumeroProtocolo(String numeroProtocolo) {
		this.numeroProtocolo = numeroProtocolo;
	}

	/**
	 * Lazy: the getter may return an uninitialized proxy whose state can only be read while the
	 * session is open. The join column is nullable by default.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Titulo.class)
	@JoinColumn(name = "ID_TITULO")
	@ForeignKey(name = "FK_ITEM_RETORNO_CNAB_TITULO")
	@DinamycReportMethods(name = "Titulo")
	public Titulo getTitulo() {
		return titulo;
	}

	public void setTitulo(Titulo titulo) {
		this.titulo = titulo;
	}

	/**
	 * precision 15 and scale 2 shape the column when the schema is generated: up to 13 digits
	 * before the decimal point and 2 after, so 1234567890123.45 is the widest value. The database
	 * keeps no more than two decimals of the Double.
	 */
	@Column(name = "VALOR_ABATIMENTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Abatimento")
	public Double getValorAbatimento() {
		return valorAbatimento;
	}

	public void setValorAbatimento(Double valorAbatimento) {
		this.valorAbatimento = valorAbatimento;
	}

	/**
	 * Same column shape as valorAbatimento: 15 digits in total, 2 of them decimals.
	 */
	@Column(name = "VALOR_IOF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor IOF")
	public Double getValorIOF() {
		return valorIOF;
	}

	public void setValorIOF(Double valorIOF) {
		this.valorIOF = valorIOF;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CREDITO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCredito", name = "Data Credito") })
	@DinamycReportMethods(name = "Data Credito")
	public Date getDataCredito() {
		return dataCredito;
	}

	public void setDataCredito(Date dataCredito) {
		this.dataCredito = dataCredito;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_DEBITO_TARIFA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataDebitoTarifa", name = "Data Debito Tarifa") })
	@DinamycReportMethods(name = "Data Debito Tarifa")
	public Date getDataDebitoTarifa() {
		return dataDebitoTarifa;
	}

	public void setDataDebitoTarifa(Date dataDebitoTarifa) {
		this.dataDebitoTarifa = dataDebitoTarifa;
	}

	@Override
	public String toString() {
		// An unsaved instance falls back to Object.toString, whose hash part comes from the
		// overridden hashCode, so each one ends in @275.
		return identificador == null ? super.toString() : "Item Retorno Cnab: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// null fails instanceof and yields false; subclasses, including Hibernate proxies, pass
		// the check, and the getter calls let a proxy supply its id.
		if (!(other instanceof ItemRetornoCnab)) {
			return false;
		}
		ItemRetornoCnab castOther = (ItemRetornoCnab) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null id hashes to 629 (seed 17 times multiplier 37), and the value changes once the id
		// is assigned. Add instances to hash-based collections only after they are persisted.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
