/*
 * Maps ITEM_BORDERO_COBRANCA to a JPA entity that links one Titulo to a BorderoTitulos through the
 * ID_TITULO and ID_BORDERO_COBRANCA columns. Both links load lazily, and neither join column is
 * declared non-null, so an item may exist with either side unset. A Timestamp version column
 * guards concurrent updates. Equality, hashing and toString derive only from the
 * sequence-generated identificador.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Item Bordero Cobranca.
 */
@Entity
@Table(name = "ITEM_BORDERO_COBRANCA")
@QueryClassFinder(name = "Item Bordero Cobranca")
@DinamycReportClass(name = "Item Bordero Cobranca")
public class ItemBorderoCobranca implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * This is an optimistic-lock version: the provider sets it and checks it on every update, and
	 * an update made from an out-of-date copy fails.
	 */
	private Timestamp dataAtualizacao;
	private Titulo titulo;
	private BorderoTitulos borderoCobranca;

	@Id
	@Column(name = "ID_ITEM_BORDERO_COBRANCA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_BORDERO_COBRANCA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Reading the lazily loaded Titulo's data needs an open session. The named foreign key only
	 * affects the generated schema.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Titulo.class)
	@JoinColumn(name = "ID_TITULO")
	@ForeignKey(name = "FK_ITEM_BORDERO_COBRANCA_TITULO")
	@DinamycReportMethods(name = "Titulo")
	public Titulo getTitulo() {
		return titulo;
	}

	public void setTitulo(Titulo titulo) {
		this.titulo = titulo;
	}

	/**
	 * Queries and the report label use the property name borderoCobranca, while the mapped type is
	 * BorderoTitulos.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = BorderoTitulos.class)
	@JoinColumn(name = "ID_BORDERO_COBRANCA")
	@ForeignKey(name = "FK_ITEM_BORDE_COBR_BORDE_COBRAN")
	@DinamycReportMethods(name = "Bordero Cobranca")
	public BorderoTitulos getBorderoCobranca() {
		return borderoCobranca;
	}

	public void setBorderoCobranca(BorderoTitulos borderoCobranca) {
		this.borderoCobranca = borderoCobranca;
	}

	@Override
	public String toString() {
		// For example, an item with id 42 prints "Item Bordero Cobranca: 42", while an unsaved one
		// prints Object's class@hash form.
		return identificador == null ? super.toString() : "Item Bordero Cobranca: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemBorderoCobranca)) {
			return false;
		}
		ItemBorderoCobranca castOther = (ItemBorderoCobranca) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			// With either id null, Object identity decides, so two unsaved items pointing at the
			// same Titulo are still different.
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash is 629 while the item is unsaved and is derived from the id afterwards, so it
		// changes on first persist.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
