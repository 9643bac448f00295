/*
 * Maps one row of REL_PESSOA_ITEM_NOTA_PROPRIA linking a RelacionamentoPessoa to an
 * ItemNotaFiscalPropria through two lazily fetched many-to-one keys. The provider uses property
 * access because the annotations are on the getters. The sequence-generated identifier alone
 * drives equals, hashCode and toString.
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table REL_PESSOA_ITEM_NOTA_PROPRIA.
 */
@Entity
@Table(name = "REL_PESSOA_ITEM_NOTA_PROPRIA")
@QueryClassFinder(name = "Relacionamento Pessoa Item Nota Propria")
@DinamycReportClass(name = "Relacionamento Pessoa Item Nota Propria")
public class RelacionamentoPessoaItemNotaPropria implements Serializable {

	private Long identificador;
	private RelacionamentoPessoa relacionamentoPessoa;
	/**
	 * The property is exposed as itemNotaPropria although its type is ItemNotaFiscalPropria, and
	 * queries must use the name itemNotaPropria.
	 */
	private ItemNotaFiscalPropria itemNotaPropria;

	@Id
	@Column(name = "ID_REL_PESSOA_ITEM_NOTA_PROPRIA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_REL_PESSOA_ITEM_NOTA_PROPR")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy proxy on load; its RelacionamentoPessoa data is only available while the session that
	 * loaded this row is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_RELACIONAMENTO_PESSOA")
	@ForeignKey(name = "FK_REL_PES_ITE_NOTA_PRO_REL_PES")
	@DinamycReportMethods(name = "Relacionamento Pessoa")
	public RelacionamentoPessoa getRelacionamentoPessoa() {
		return relacionamentoPessoa;
	}

	public void setRelacionamentoPessoa(RelacionamentoPessoa relacionamentoPessoa) {
		this.relacionamentoPessoa = relacionamentoPessoa;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_NOTA_PROPRIA")
	@ForeignKey(name = "FK_REL_PES_ITE_NOT_PRO_ITE_NOT_")
	@DinamycReportMethods(name = "Item Nota Propria")
	public ItemNotaFiscalPropria getItemNotaPropria() {
		return itemNotaPropria;
	}

	public void setItemNotaPropria(ItemNotaFiscalPropria itemNotaPropria) {
		this.itemNotaPropria = itemNotaPropria;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// The same-instance check runs first, so an unsaved instance still equals itself even
		// though the null-identifier test below would reject it.
		if (this == other) {
			return true;
		}
		if (!(other instanceof RelacionamentoPessoaItemNotaPropria)) {
			return false;
		}
		RelacionamentoPessoaItemNotaPropria castOther = (RelacionamentoPessoaItemNotaPropria) other;
		// Only the other object's identifier is tested here; if this instance is the unsaved one,
		// EqualsBuilder below sees a null on one side and returns false.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Equal identifiers give equal hashes, matching equals; with no identifier the builder
		// yields its null value 17*37 = 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints the identifier, or the text null before the row is saved.
		return String.valueOf(getIdentificador());
	}
}
