/*
 * JPA entity for CONFIG_ARQUIV_FISCAIS_ITEM: one item key with its valor, both free text of up to
 * 255 characters. It holds no reference to its parent. The ID_CONFIG_ARQUIVOS_FISCAIS column that
 * links it is written from ConfigArquivosFiscais.itensConfig, so an item is attached by adding it
 * to that list. Its text form, equality and hash follow the sequence-generated identificador.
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
 * Config Arquivos Fiscais Item.
 */
@Entity
@Table(name = "CONFIG_ARQUIV_FISCAIS_ITEM")
@QueryClassFinder(name = "Config Arquivos Fiscais Item")
@DinamycReportClass(name = "Config Arquivos Fiscais Item")
public class ConfigArquivosFiscaisItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until persisted; the value comes from GEN_CONFIG_ARQUIV_FISCAIS_ITEM.
	 */
	private Long identificador;
	private String item;
	private String valor;

	@Id
	@Column(name = "ID_CONFIG_ARQUIV_FISCAIS_ITEM", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONFIG_ARQUIV_FISCAIS_ITEM")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Stored as text of up to 255 characters. The column is not declared non-null, so item may be
	 * null.
	 */
	@Column(name = "ITEM", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "item", name = "Item") })
	@DinamycReportMethods(name = "Item")
	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	/**
	 * Also stored as text, so numeric values are kept as strings and any conversion is left to the
	 * code that reads them.
	 */
	@Column(name = "VALOR", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valor", name = "Valor") })
	@DinamycReportMethods(name = "Valor")
	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	@Override
	public String toString() {
		// For id 4 this yields "Config Arquivos Fiscais Item: 4"; without an id it uses Object's
		// default text.
		return identificador == null ? super.toString() : "Config Arquivos Fiscais Item: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ConfigArquivosFiscaisItem)) {
			return false;
		}
		ConfigArquivosFiscaisItem castOther = (ConfigArquivosFiscaisItem) other;
		// Equality by id only works once both sides are persisted; before that, only the same
		// reference is equal.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		// Neither item nor valor takes part, so two saved rows with identical contents but
		// different ids are not equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Like equals, the hash ignores item and valor. Every unsaved item shares one hash value.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
