/*
 * Persists one CNAE row: codigo, desmembramento, descricao, two presumption percentages and two
 * rates. The mapping annotations sit on the getters, so Hibernate reads and writes each property
 * through its getter and setter rather than the field. Identity, equality and hashing all depend
 * only on the generated identificador.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * National classification of economic activities, with the presumed-profit percentages and
 * CSLL/IRPJ rates used by the CSLL/IRPJ apuração.
 */
@Entity
@Table(name = "CNAE")
@QueryClassFinder(name = "CNAE")
@DinamycReportClass(name = "CNAE")
public class CNAE implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private String codigo;
	private String desmembramento;
	private String descricao;
	/**
	 * The four Double fields start at 0.0, so a new instance saves zeros rather than nulls unless
	 * a setter is passed null.
	 */
	private Double percPresuncaoIRPJ = 0.0;
	private Double percPresuncaoCSLL = 0.0;
	private Double aliquotaIRPJ = 0.0;
	private Double aliquotaCSLL = 0.0;

	/**
	 * The id comes from database sequence GEN_CNAE when the row is first persisted. Until then it
	 * is null, which is the state that equals and hashCode check for.
	 */
	@Id
	@Column(name = "ID_CNAE", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CNAE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Only identificador, codigo, desmembramento and descricao get QueryFieldsFinder entries. The
	 * four percentage and rate properties appear only as report columns.
	 */
	@Column(name = "CODIGO", length = 10)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Codigo") })
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "DESMEMBRAMENTO", length = 2)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "desmembramento", name = "Desmembramento") })
	@DinamycReportMethods(name = "Desmembramento")
	public String getDesmembramento() {
		return desmembramento;
	}

	public void setDesmembramento(String desmembramento) {
		this.desmembramento = desmembramento;
	}

	@Column(name = "DESCRICAO", length = 500)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "PERC_PRESUNCAO_IRPJ", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Perc Presuncao IRPJ")
	public Double getPercPresuncaoIRPJ() {
		return percPresuncaoIRPJ;
	}

	public void setPercPresuncaoIRPJ(Double percPresuncaoIRPJ) {
		this.percPresuncaoIRPJ = percPresuncaoIRPJ;
	}

	@Column(name = "PERC_PRESUNCAO_CSLL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Perc Presuncao CSLL")
	public Double getPercPresuncaoCSLL() {
		return percPresuncaoCSLL;
	}

	public void setPercPresuncaoCSLL(Double percPresuncaoCSLL) {
		this.percPresuncaoCSLL = percPresuncaoCSLL;
	}

	@Column(name = "ALIQUOTA_IRPJ", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota IRPJ")
	public Double getAliquotaIRPJ() {
		return aliquotaIRPJ;
	}

	public void setAliquotaIRPJ(Double aliquotaIRPJ) {
		this.aliquotaIRPJ = aliquotaIRPJ;
	}

	@Column(name = "ALIQUOTA_CSLL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota CSLL")
	public Double getAliquotaCSLL() {
		return aliquotaCSLL;
	}

	public void setAliquotaCSLL(Double aliquotaCSLL) {
		this.aliquotaCSLL = aliquotaCSLL;
	}

	/**
	 * A null part prints as "null". For example, codigo "123" with descricao "Abc" gives "123 -
	 * Abc".
	 */
	@Override
	public String toString() {
		return codigo + " - " + descricao;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof is false for null and for unrelated types, and true for subclasses such as
		// Hibernate proxies. The other side's id is read through getIdentificador so that a proxy
		// also answers with its id.
		if (!(other instanceof CNAE)) {
			return false;
		}
		CNAE castOther = (CNAE) other;
		// If either side has no id yet, this falls back to Object identity.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash uses only identificador, with the builder's defaults (start 17, factor 37). Id 42
	 * gives 17*37+42 = 671 and a null id gives 629, so the hash changes once the sequence assigns
	 * an id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
