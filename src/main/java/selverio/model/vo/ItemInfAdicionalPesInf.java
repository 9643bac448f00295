/*
 * Persistent text value for one pairing of an ItemModeloFichaTecnica entry with an
 * InfAdicionalPesInf record. Both links are lazy many-to-one references, registered with the query
 * finder and dynamic reports. Mapping annotations on the getters give Hibernate property access.
 * Equality follows the generated identifier when both sides have one, and object identity
 * otherwise.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_INF_ADICIONAL_PES_INF")
@QueryClassFinder(name = "Item Informações Adicionais Pes. Inf")
@DinamycReportClass(name = "Item Informações Adicionais Pes. Inf")
public class ItemInfAdicionalPesInf implements Serializable {
	private Long identificador;
	private ItemModeloFichaTecnica itensModeloFichaTecnica;
	/**
	 * No default is set, so a new instance holds null until a value is assigned. The column allows
	 * up to 1000 characters.
	 */
	private String valor;
	private InfAdicionalPesInf infAdicionalPesInf;
	
	@Id
	@Column(name="ID_ITEM_INF_AD_PES_INF")
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_ITEM_INF_AD_PES_INF")	
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="identificador", name="Identificador")
	})	
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Lazy: the entry is fetched only on first access, which needs an open session.
	 */
	@ManyToOne(targetEntity=ItemModeloFichaTecnica.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_ITEM_MODELO_FICHA_TEC")
	@DinamycReportMethods(name="Item Modelo Fischa Técnica")
	@ForeignKey(name="FK_ITEM_INF_ADI_PES_INF_ITEM")
	public ItemModeloFichaTecnica getItensModeloFichaTecnica() {
		return itensModeloFichaTecnica;
	}
	
	public void setItensModeloFichaTecnica(
			ItemModeloFichaTecnica itensModeloFichaTecnica) {
		this.itensModeloFichaTecnica = itensModeloFichaTecnica;
	}
	
	@Column(name="VALOR", length=1000)
	@DinamycReportMethods(name="Valor")
	public String getValor() {
		return valor;
	}
	
	public void setValor(String valor) {
		this.valor = valor;
	}
	
	/**
	 * Lazy like the other reference. The foreign key is the ID_INF_ADICIONAL_PES_INF column.
	 */
	@ManyToOne(targetEntity=InfAdicionalPesInf.class,fetch=FetchType.LAZY)
	@JoinColumn(name="ID_INF_ADICIONAL_PES_INF")
	@DinamycReportMethods(name="Informações Adicionais Pes. Inf.")
	@ForeignKey(name="FK_ITEM_INF_ADI_PES_INF_INF")
	public InfAdicionalPesInf getInfAdicionalPesInf() {
		return infAdicionalPesInf;
	}
	
	public void setInfAdicionalPesInf(InfAdicionalPesInf infAdicionalPesInf) {
		this.infAdicionalPesInf = infAdicionalPesInf;
	}

	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof ItemInfAdicionalPesInf) ) return false;
		ItemInfAdicionalPesInf castOther = (ItemInfAdicionalPesInf) other;

		// If either identifier is missing, Object.equals compares references, so unsaved instances
		// equal only themselves.
		if ((this.getIdentificador()==null) || (castOther.getIdentificador()==null))
			return super.equals(other);
		else
			return new EqualsBuilder()
				.append(this.getIdentificador(), castOther.getIdentificador())
				.isEquals();
	}

	@Override
	public int hashCode() {
		// Derived from the identifier only, so the value differs before and after the entity is
		// first persisted.
		return new HashCodeBuilder()
			.append(getIdentificador())
			.toHashCode();
	}

}
