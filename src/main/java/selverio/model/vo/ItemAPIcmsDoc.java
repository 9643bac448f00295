/*
 * Persists one adjustment entry under an AjusteApuracaoIcms row, pairing an adjustment value with
 * an optional own-issued invoice item or a third-party invoice item. The mapping annotations sit
 * on the getters, so JPA uses property access and every persisted property takes its name from its
 * getter. The Cte reference lives only in memory and is never written to the table. Equality and
 * hashing rest on the generated identifier alone.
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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_ap_icms_doc")
@DinamycReportClass(name = "Item Ap. ICMS Doc")
public class ItemAPIcmsDoc implements Serializable {

	private Long identificador;
	private ItemNotaFiscalPropria itemNotaPropria;
	private ItemNotaTerceiros itemNotaTerceiros;
	/**
	 * The column is mapped non-null, so the constructor starts this at zero and an entry can be
	 * saved before any adjustment value is set.
	 */
	private Double valorAjuste;

	/**
	 * Marked transient on its getter, so a value set here is lost when the entity is reloaded and
	 * reads as null after a fetch from the database.
	 */
	private Cte cte;

	private AjusteApuracaoIcms ajusteApuracaoIcms;

	public ItemAPIcmsDoc() {
		super();
		this.valorAjuste = 0d;
	}

	@Id
	@Column(name = "id_item_ap_icms_doc")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_item_ap_icms_doc")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Transient
	public Cte getCte() {
		return cte;
	}

	public void setCte(Cte cte) {
		this.cte = cte;
	}

	@ManyToOne
	@JoinColumn(name = "id_ajuste_ap_icms")
	@DinamycReportMethods(name = "Ajuste Ap. ICMS")
	@ForeignKey(name = "FK_ITEM_AP_ICMS_DOC_AJ_AP")
	public AjusteApuracaoIcms getAjusteApuracaoIcms() {
		return ajusteApuracaoIcms;
	}

	public void setAjusteApuracaoIcms(AjusteApuracaoIcms ajusteApuracaoIcms) {
		this.ajusteApuracaoIcms = ajusteApuracaoIcms;
	}

	@Column(name = "valor_ajuste", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Ajuste")
	public Double getValorAjuste() {
		return valorAjuste;
	}

	public void setValorAjuste(Double valorAjuste) {
		this.valorAjuste = valorAjuste;
	}

	@ManyToOne
	@JoinColumn(name = "id_item_nota_propria")
	@DinamycReportMethods(name = "Item Nota Propria")
	@ForeignKey(name = "FK_ITEM_AP_ICMS_DOC_NP")
	public ItemNotaFiscalPropria getItemNotaPropria() {
		return itemNotaPropria;
	}

	public void setItemNotaPropria(ItemNotaFiscalPropria itemNotaPropria) {
		this.itemNotaPropria = itemNotaPropria;
	}

	/**
	 * Fetched lazily, so reading this item outside an open Hibernate session can fail with a
	 * lazy-initialization error unless it was loaded first.
	 */
	@JoinColumn(name = "ID_ITEM_NOTA_TERCEIROS")
	@ManyToOne(targetEntity = ItemNotaTerceiros.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Item Nota Terceiros")
	@ForeignKey(name = "FK_ITEM_AP_ICMS_DOC_NT")
	public ItemNotaTerceiros getItemNotaTerceiros() {
		return itemNotaTerceiros;
	}

	public void setItemNotaTerceiros(ItemNotaTerceiros itemNotaTerceiros) {
		this.itemNotaTerceiros = itemNotaTerceiros;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemAPIcmsDoc)) {
			return false;
		}
		ItemAPIcmsDoc castOther = (ItemAPIcmsDoc) other;
		// Only the identifier is compared, and EqualsBuilder treats two null identifiers as equal,
		// so two unsaved entries compare equal to each other; the instanceof check already returns
		// false for null.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the identifier alone, so the hash of an unsaved entry changes once the sequence
		// assigns an id on save.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
