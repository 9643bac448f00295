/*
 * Persistent text value for one pairing of an ItemModeloFichaTecnica entry with an
 * InfAdicionalItemConfNFTerc record. Both links are lazy many-to-one references, and the class is
 * exposed to the query finder and dynamic reports through its annotations. Mapping annotations sit
 * on the getters, so Hibernate uses property access and each column goes through the matching
 * getter and setter. Equality uses the generated identifier when both sides have one.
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
@Table(name = "ITEM_INF_AD_ITEM_CONF_NF_TER")
@QueryClassFinder(name = "Item Inf. Adicionais Item Conf NF Terc")
@DinamycReportClass(name = "Item Inf. Adicionais Item Conf NF Terc")
public class ItemInfAdicionalItemConfNFTerc implements Serializable {
	private Long identificador;
	private ItemModeloFichaTecnica itensModeloFichaTecnica;
	/**
	 * Defaults to an empty string rather than null. The column accepts at most 100 characters.
	 */
	private String valor = "";
	private InfAdicionalItemConfNFTerc infAdicionalItemConfNFe;

	@Id
	@Column(name = "ID_ITEM_INF_AD_ITEM_CONF_NF_TER")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_INF_AD_ITEM_CONF_NF_TE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy: the referenced entry is loaded only when accessed, which needs an open session at that
	 * moment.
	 */
	@ManyToOne(targetEntity = ItemModeloFichaTecnica.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_MODELO_FICHA_TECNICA")
	@DinamycReportMethods(name = "Item Modelo Ficha Técnica")
	@ForeignKey(name = "FK_ITEM_INF_AD_ITEM_CONF_IT_MOD")
	public ItemModeloFichaTecnica getItensModeloFichaTecnica() {
		return itensModeloFichaTecnica;
	}

	public void setItensModeloFichaTecnica(ItemModeloFichaTecnica itensModeloFichaTecnica) {
		this.itensModeloFichaTecnica = itensModeloFichaTecnica;
	}

	@Column(name = "VALOR", length = 100)
	@DinamycReportMethods(name = "Valor")
	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemInfAdicionalItemConfNFTerc)) {
			return false;
		}
		ItemInfAdicionalItemConfNFTerc castOther = (ItemInfAdicionalItemConfNFTerc) other;

		// Without an identifier on both sides the comparison is by reference, so distinct unsaved
		// instances are never equal.
		if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null)) {
			return super.equals(other);
		} else {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	@Override
	public int hashCode() {
		// Built from the identifier alone, so it changes once the entity is persisted and receives
		// its id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Under property access the mapped property name comes from this getter,
	 * infAdicionalItemConfNFe. Renaming the getter and setter renames the property that queries
	 * must use.
	 */
	@ManyToOne(targetEntity = InfAdicionalItemConfNFTerc.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INF_AD_ITEM_CONF_NF_TERC")
	@DinamycReportMethods(name = "Informações Adicionais Item Conferencia NFe.")
	@ForeignKey(name = "FK_ITEM_INF_AD_ITEM_CONF_INF_AD")
	public InfAdicionalItemConfNFTerc getInfAdicionalItemConfNFe() {
		return infAdicionalItemConfNFe;
	}

	public void setInfAdicionalItemConfNFe(InfAdicionalItemConfNFTerc infAdicionalItemConfNFe) {
		this.infAdicionalItemConfNFe = infAdicionalItemConfNFe;
	}

}
