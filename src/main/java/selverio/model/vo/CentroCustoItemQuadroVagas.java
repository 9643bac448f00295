/*
 * JPA entity for table CENTRO_CUSTO_ITEM_QUADRO, where each row ties one CentroCusto to one
 * QuadroVagas. Both relations are lazy many-to-one. Equality switches rules with persistence
 * state: while either side lacks a key the cost center decides, and once both have keys the key
 * decides. The hash is always built from the cost center.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "CENTRO_CUSTO_ITEM_QUADRO")
@QueryClassFinder(name = "Centro Custo Item Quadro Vagas")
@DinamycReportClass(name = "Centro Custo Item Quadro Vagas")
public class CentroCustoItemQuadroVagas implements Serializable
{

	private Long identificador;
	private CentroCusto centroCusto;
	private QuadroVagas quadroVagas;

	@Id
	@Column(name = "ID_CENTRO_CUSTO_ITEM")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CENTRO_CUSTO_ITEM_QUADRO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador()
	{
		return identificador;
	}

	public void setIdentificador(Long identificador)
	{
		this.identificador = identificador;
	}

	@ManyToOne(targetEntity = CentroCusto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_CUSTO")
	@DinamycReportMethods(name = "Centro Custo")
	@org.hibernate.annotations.ForeignKey(name = "FK_centro_c_it_q_vagas_c_cust")
	public CentroCusto getCentroCusto()
	{
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto)
	{
		this.centroCusto = centroCusto;
	}

	@ManyToOne(targetEntity = QuadroVagas.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_QUADRO_VAGAS")
	@DinamycReportMethods(name = "Quadro Vagas")
	@org.hibernate.annotations.ForeignKey(name = "FK_centro_c_it_q_vagas_q_vag")
	public QuadroVagas getQuadroVagas()
	{
		return quadroVagas;
	}

	public void setQuadroVagas(QuadroVagas quadroVagas)
	{
		this.quadroVagas = quadroVagas;
	}

	/**
	 * Example: two unsaved items for the same cost center are equal, while saved items 5 and 7 are
	 * unequal even if they share it.
	 */
	public boolean equals(Object other)
	{
		if (!(other instanceof CentroCustoItemQuadroVagas))
		{
			return false;
		}
		// Items not yet persisted are compared by their cost center
		if(this.getIdentificador() == null || ((CentroCustoItemQuadroVagas)other).getIdentificador() == null)
		{
			// Compares the CentroCusto objects with their own equals, which matches on their
			// identificador.
			CentroCustoItemQuadroVagas castOther = (CentroCustoItemQuadroVagas) other;
			return new EqualsBuilder().append(this.getCentroCusto(), castOther.getCentroCusto()).isEquals();
		}
		CentroCustoItemQuadroVagas castOther = (CentroCustoItemQuadroVagas) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		
	}

	/**
	 * Built from the cost center rather than the key, so the hash does not change when persisting
	 * assigns identificador.
	 */
	public int hashCode()
	{
		return new HashCodeBuilder().append(this.getCentroCusto()).toHashCode();
	}

	/**
	 * Needs a cost center set, since its name is read without a null check; an unsaved item prints
	 * as "null - " followed by that name.
	 */
	public String toString()
	{
		return this.getIdentificador() + " - " + this.getCentroCusto().getNome();
	}

}
