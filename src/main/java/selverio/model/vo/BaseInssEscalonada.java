/*
 * Maps table BASE_INSS_ESCALONADA as a JPA entity with three Double amounts (valor, baseInss,
 * aliquota) that start at 0.0, and a short origem text. No code here ties the amounts together;
 * each is stored exactly as set. Identity rests on the generated identificador, which drives
 * equals, hashCode and toString.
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
 * Base Inss Escalonada.
 */
@Entity
@Table(name = "BASE_INSS_ESCALONADA")
@QueryClassFinder(name = "Base Inss Escalonada")
@DinamycReportClass(name = "Base Inss Escalonada")
public class BaseInssEscalonada implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until the row is inserted, when Hibernate fills it from sequence
	 * GEN_BASE_INSS_ESCALONADA.
	 */
	private Long identificador;
	/**
	 * The three amounts default to 0.0, so a new row stores zeros rather than NULL unless a setter
	 * passes null.
	 */
	private Double valor = 0.0;
	private Double baseInss = 0.0;
	private Double aliquota = 0.0;
	private String origem;

	/**
	 * Hibernate instantiates loaded rows through this no-argument constructor, so it must remain
	 * even though it does nothing.
	 */
	public BaseInssEscalonada() {
	}

	/**
	 * Sets only origem; the amounts keep their 0.0 defaults and the id stays null until insert.
	 */
	public BaseInssEscalonada(String origem) {
		this.origem = origem;
	}

	@Id
	@Column(name = "ID_BASE_INSS_ESCALONADA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_BASE_INSS_ESCALONADA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "VALOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@Column(name = "BASE_INSS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Inss")
	public Double getBaseInss() {
		return baseInss;
	}

	public void setBaseInss(Double baseInss) {
		this.baseInss = baseInss;
	}

	@Column(name = "ALIQUOTA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota")
	public Double getAliquota() {
		return aliquota;
	}

	public void setAliquota(Double aliquota) {
		this.aliquota = aliquota;
	}

	/**
	 * The 20-character column bounds origem, including any value passed to the constructor.
	 */
	@Column(name = "ORIGEM", length = 20)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "origem", name = "Origem") })
	@DinamycReportMethods(name = "Origem")
	public String getOrigem() {
		return origem;
	}

	public void setOrigem(String origem) {
		this.origem = origem;
	}

	@Override
	public String toString() {
		// For id 3 this gives "Base Inss Escalonada: 3"; unsaved instances show Object's default
		// text.
		return identificador == null ? super.toString() : "Base Inss Escalonada: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof BaseInssEscalonada)) {
			return false;
		}
		BaseInssEscalonada castOther = (BaseInssEscalonada) other;
		// An unsaved side means Object identity decides, so a new instance equals only itself.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		// With both ids set, the amounts and origem are ignored and only the Long ids are
		// compared.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash is keyed on the id, like equals, and changes when the id is assigned on insert.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
