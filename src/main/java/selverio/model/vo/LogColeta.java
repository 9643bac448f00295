/*
 * Maps one row of the LOG_COLETA table as a JPA entity. The mapping annotations sit on the
 * getters, so the persistence provider reads and writes each column through the getter and setter
 * pairs. The key comes from the GEN_LOG_COLETA sequence, and every row must reference an Empresa,
 * which is loaded lazily. The QueryClassFinder, QueryFieldFinder and DinamycReport annotations
 * attach display names to the class and its getters. Equality and hash code depend only on
 * identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LOG_COLETA")
@QueryClassFinder(name = "Log Coleta")
@DinamycReportClass(name = "Log Coleta")
public class LogColeta implements Serializable {

	/**
	 * Null until the provider assigns it from the sequence at persist time; equals and hashCode
	 * read it, so their results change at that moment.
	 */
	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Date dataHoraColeta;
	/**
	 * Both counters start at 0 rather than null, so an instance saved without calling the setters
	 * writes 0; calling a setter with null still stores null, since neither column is declared NOT
	 * NULL.
	 */
	private Integer valorColeta = 0;
	private Integer valorAcumulado = 0;
	private String coleta;
	private String coletaAnterior;
	private String tipoPontoControle;
	private String ativo;

	/**
	 * JPA instantiates the entity through this no-argument constructor when it loads rows.
	 */
	public LogColeta() {

	}

	@Id
	@Column(name = "ID_LOG_COLETA", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOG_COLETA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * With LAZY fetch this getter may return an uninitialised proxy that loads on first access;
	 * nullable = false makes an insert with no Empresa fail at the database.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_LOG_COLETA_EMP")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day set here is dropped on
	 * save; dataHoraColeta keeps the full time instead.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Declared 4 characters wide, the same width as COLETA_ANTERIOR; the setter does no length
	 * check.
	 */
	@Column(name = "COLETA", length = 4)
	@DinamycReportMethods(name = "Coleta")
	public String getColeta() {
		return coleta;
	}

	public void setColeta(String coleta) {
		this.coleta = coleta;
	}

	@Column(name = "COLETA_ANTERIOR", length = 4)
	@DinamycReportMethods(name = "Coleta Anterior")
	public String getColetaAnterior() {
		return coletaAnterior;
	}

	public void setColetaAnterior(String coletaAnterior) {
		this.coletaAnterior = coletaAnterior;
	}

	@Column(name = "VALOR_COLETA")
	@DinamycReportMethods(name = "Valor Coleta")
	public Integer getValorColeta() {
		return valorColeta;
	}

	public void setValorColeta(Integer valor) {
		this.valorColeta = valor;
	}

	@Column(name = "VALOR_ACUMULADO")
	@DinamycReportMethods(name = "Valor Acumulado")
	public Integer getValorAcumulado() {
		return valorAcumulado;
	}

	public void setValorAcumulado(Integer valorAcumulado) {
		this.valorAcumulado = valorAcumulado;
	}

	/**
	 * Mapped as TIMESTAMP, so the time of day is kept on save; it is also NOT NULL, so an insert
	 * fails while it is unset.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATA_HORA_COLETA", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataHoraColeta() {
		return this.dataHoraColeta;
	}

	public void setDataHoraColeta(Date dataHoraColeta) {
		this.dataHoraColeta = dataHoraColeta;
	}

	@Column(name = "TIPO_PONTO_CONTROLE", length = 100)
	@DinamycReportMethods(name = "Valor Acumulado")
	public String getTipoPontoControle() {
		return tipoPontoControle;
	}

	public void setTipoPontoControle(String tipoPontoControle) {
		this.tipoPontoControle = tipoPontoControle;
	}

	@Column(name = "ATIVO", length = 100)
	@DinamycReportMethods(name = "ATIVO")
	public String getAtivo() {
		return ativo;
	}

	public void setAtivo(String ativo) {
		this.ativo = ativo;
	}

	/**
	 * Returns coleta as is, so an entity without one prints as null, for example when concatenated
	 * into a message.
	 */
	@Override
	public String toString() {
		return coleta;
	}

	/**
	 * Only identificador is compared, and EqualsBuilder counts two nulls as equal, so any two
	 * instances that have not yet been given an id compare equal; null and other types fail the
	 * instanceof check.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LogColeta))
			return false;
		LogColeta castOther = (LogColeta) other;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Built from the same single field as equals, so equal objects share a hash; the value changes
	 * once the id is assigned, so an instance added to a HashSet before persist is not found again
	 * by lookup afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
