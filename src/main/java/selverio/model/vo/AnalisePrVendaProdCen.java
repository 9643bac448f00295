/*
 * JPA entity holding one result value for a sales-price analysis of a product, linked lazily to
 * that analysis. It has no version property, so its updates carry no optimistic-lock check.
 * Identity, hashing and toString follow the generated id.
 */
package selverio.model.vo;

import java.io.Serializable;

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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Analise Pr Venda Prod Cen.
 */
@Entity
@Table(name = "ANALISE_PR_VENDA_PROD_CEN")
@QueryClassFinder(name = "Analise Pr Venda Prod Cen")
@DinamycReportClass(name = "Analise Pr Venda Prod Cen")
public class AnalisePrVendaProdCen implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * resultado starts at 0.0 rather than null, so a new row saves zero unless a value is set.
	 */
	private Double resultado = 0.0;
	private AnalisePrecoVendaProduto analisePrVendaProd;

	/**
	 * Property access: JPA reads and writes this entity through its getters and setters, and takes
	 * the id from the named sequence on insert.
	 */
	@Id
	@Column(name = "ID_ANALISE_PR_VENDA_PROD_CEN", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ANALISE_PR_VENDA_PROD_CEN")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "RESULTADO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Resultado")
	public Double getResultado() {
		return resultado;
	}

	public void setResultado(Double resultado) {
		this.resultado = resultado;
	}

	/**
	 * Owning side of the link: the foreign key column is written from this property. It loads
	 * lazily, so reading the analysis outside an open session fails.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = AnalisePrecoVendaProduto.class)
	@JoinColumn(name = "ID_ANALISE_PR_VENDA_PROD")
	@ForeignKey(name = "FK_ANA_PR_VEN_PRO_CEN_ANA_PR")
	@DinamycReportMethods(name = "Analise Pr Venda Prod")
	public AnalisePrecoVendaProduto getAnalisePrVendaProd() {
		return analisePrVendaProd;
	}

	public void setAnalisePrVendaProd(AnalisePrecoVendaProduto analisePrVendaProd) {
		this.analisePrVendaProd = analisePrVendaProd;
	}

	@Override
	public String toString() {
		// Uses Object's default text until an id exists.
		return identificador == null ? super.toString() : "Analise Pr Venda Prod Cen: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AnalisePrVendaProdCen)) {
			return false;
		}
		AnalisePrVendaProdCen castOther = (AnalisePrVendaProdCen) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			// Unsaved on either side means equality by identity only.
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Unsaved instances all hash alike, and the hash shifts once an id is assigned on insert.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
