/*
 * JPA entity for table CENTRO_CUSTO_EMPRESA, where each row links one CentroCusto to one Empresa.
 * It is the owning side of CentroCusto's link list, so the ID_centro_custo foreign key is written
 * from its centroCusto property. Equality rests only on the generated key, and the search
 * annotations expose the linked cost center's and company's fields under their own labels.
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
@Table(name = "CENTRO_CUSTO_EMPRESA")
@QueryClassFinder(name = "Centro de Custo Empresa")
@DinamycReportClass(name = "Centro de Custo Empresa")
public class CentroCustoEmpresa implements Serializable
{

	/**
	 * Null until the GEN_CENTRO_CUSTO_empresa sequence assigns it on persist.
	 */
	private Long identificador;
	private CentroCusto centroCusto;
	private Empresa empresa;

	@Id
	@Column(name = "ID_CENTRO_CUSTO_empresa")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CENTRO_CUSTO_empresa")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador()
	{
		return identificador;
	}

	public void setIdentificador(Long identificador)
	{
		this.identificador = identificador;
	}

	/**
	 * Setting this property, not only adding the link to the cost center's list, is what fills
	 * ID_centro_custo; the search paths reach through it to the cost center's key, code and name.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_centro_custo")
	@DinamycReportMethods(name = "Empresa")
	@QueryFieldsFinder(fields = { 	
			@QueryFieldFinder(field = "centroCusto.identificador", name = "Identificador Centro Custo"),
			@QueryFieldFinder(field = "centroCusto.codigo", name = "Codigo Centro Custo"),
			@QueryFieldFinder(field = "centroCusto.nome", name = "Centro Custo") })
	@org.hibernate.annotations.ForeignKey(name = "FK_centro_custo_emp_cen_cust")
	public CentroCusto getCentroCusto()
	{
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto)
	{
		this.centroCusto = centroCusto;
	}

	/**
	 * Lazy relation, so the empresa.pessoa.nome search path walks two joins from here.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_empresa")
	@DinamycReportMethods(name = "Empresa")
	@QueryFieldsFinder(fields = { 	@QueryFieldFinder(field = "empresa.identificador", name = "Identificador Empresa"),
									@QueryFieldFinder(field = "empresa.pessoa.nome", name = "Empresa") })
	@org.hibernate.annotations.ForeignKey(name = "FK_centro_custo_emp_emp")
	public Empresa getEmpresa()
	{
		return empresa;
	}

	public void setEmpresa(Empresa empresa)
	{
		this.empresa = empresa;
	}

	/**
	 * Key-only comparison: EqualsBuilder counts two null keys as equal, so two unsaved links are
	 * equal whichever cost center and company they hold.
	 */
	public boolean equals(Object other)
	{
		if (!(other instanceof CentroCustoEmpresa))
		{
			return false;
		}
		CentroCustoEmpresa castOther = (CentroCustoEmpresa) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode()
	{
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
