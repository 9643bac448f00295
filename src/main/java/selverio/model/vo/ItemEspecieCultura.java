/*
 * Maps a row of item_especie_cultura holding quantidadeHA for an EspecieCulturas together with a
 * Produto, with mapping annotations on the getters and a sequence-generated identificador.
 * Equality and hashing use the id only.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_especie_cultura")
@DinamycReportClass(name = "Item Especie Cultura")
public class ItemEspecieCultura implements Serializable {

	private Long identificador;
	private EspecieCulturas especieCultura;
	/**
	 * Starts at 0.00 because QUANTIDADE_HA is declared not null, and toString relies on it being
	 * non-null.
	 */
	private Double quantidadeHA = 0.00;
	private Produto produto;
	
	@Id
	@Column(name = "id_item_especie_cultura", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_item_especie_cultura")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * The join column is declared nullable=false, so especieCultura must be set before the item is
	 * flushed, or the row cannot be stored as mapped.
	 */
	@ManyToOne(targetEntity = EspecieCulturas.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ESPECIE_CULTURA", nullable = false)
	@DinamycReportMethods(name = "Especie Cultura")
	@ForeignKey(name="FK_ITEM_ESPECIE_CULTURA_ESP_CUL")
	public EspecieCulturas getEspecieCultura() {
		return especieCultura;
	}

	/**
	 * @return the quantidadeHA
	 */
	@Column(name = "QUANTIDADE_HA", nullable = false, scale = 15, precision = 3)
	@DinamycReportMethods(name = "Quantidade HA")
	public Double getQuantidadeHA() {
		return quantidadeHA;
	}

	/**
	 * @param identificador the identificador to set
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}


	/**
	 * @param especieCultura the especieCultura to set
	 */
	public void setEspecieCultura(EspecieCulturas especieCultura) {
		this.especieCultura = especieCultura;
	}


	/**
	 * @param quantidadeHA the quantidadeHA to set
	 */
	public void setQuantidadeHA(Double quantidadeHA) {
		this.quantidadeHA = quantidadeHA;
	}
	
	
	/**
	 * Shows only the quantity, e.g. 2.5 becomes "2.5"; it throws a NullPointerException if
	 * quantidadeHA was set to null.
	 */
	public String toString() {
		return this.getQuantidadeHA().toString();
	}

	
	/**
	 * An unsaved argument is equal only to the same instance, so distinct unsaved items are never
	 * equal.
	 */
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof ItemEspecieCultura))
			return false;

		ItemEspecieCultura castOther = (ItemEspecieCultura) other;

		if (castOther.getIdentificador() == null)
			return false;

		// If this item is unsaved but the argument is saved, the result here is false, since a
		// null id never matches a non-null one.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes identificador only, so distinct unsaved items share one hash yet stay unequal, and
	 * the hash changes once the id is assigned.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * No fetch type is given, so this many-to-one uses the JPA default of eager loading, unlike
	 * the lazy especieCultura link.
	 */
	@ManyToOne
	@JoinColumn(name = "id_produto")
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name="FK_ITEM_ESPECIE_CULTURA_PROD")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

}
