/*
 * JPA entity for CONFIG_ARQUIVOS_FISCAIS that groups ConfigArquivosFiscaisItem rows under one
 * sequence-generated id. The one-to-many is unidirectional: this side owns the
 * ID_CONFIG_ARQUIVOS_FISCAIS column stored in the item table, so adding or removing list elements
 * is what sets or clears each item's link on flush. No cascade is declared, so items must be
 * persisted on their own before the parent's flush refers to them. Equality and hash follow the
 * id.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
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
 * Configuration of a fiscal file register: the items (item code and value) that select what the
 * register takes in, such as the CFOPs of register 1400.
 */
@Entity
@Table(name = "CONFIG_ARQUIVOS_FISCAIS")
@QueryClassFinder(name = "Config Arquivos Fiscais")
@DinamycReportClass(name = "Config Arquivos Fiscais")
public class ConfigArquivosFiscais implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * Initialized empty so a new configuration can take items without a null check; the provider
	 * may replace it through the setter when loading.
	 */
	private List<ConfigArquivosFiscaisItem> itensConfig = new ArrayList<ConfigArquivosFiscaisItem>();

	@Id
	@Column(name = "ID_CONFIG_ARQUIVOS_FISCAIS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONFIG_ARQUIVOS_FISCAIS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No fetch type is given, so the JPA default for one-to-many, lazy loading, applies. The join
	 * column names the foreign key column in the item table, which this side updates.
	 */
	@OneToMany
	@JoinColumn(name = "ID_CONFIG_ARQUIVOS_FISCAIS")
	@DinamycReportMethods(name = "Itens")
	public List<ConfigArquivosFiscaisItem> getItensConfig() {
		return itensConfig;
	}

	public void setItensConfig(List<ConfigArquivosFiscaisItem> itensConfig) {
		this.itensConfig = itensConfig;
	}

	@Override
	public String toString() {
		// For id 12 this gives "Config Arquivos Fiscais: 12"; without an id it returns Object's
		// default text.
		return identificador == null ? super.toString() : "Config Arquivos Fiscais: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ConfigArquivosFiscais)) {
			return false;
		}
		ConfigArquivosFiscais castOther = (ConfigArquivosFiscais) other;
		// If either side is unsaved, this falls back to reference identity; a saved and an unsaved
		// instance are therefore never equal unless they are the same object.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash comes from the id alone, so all unsaved instances hash alike until persisted.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
