/*
 * Maps one row of ITEM_PACKING_EMB_PROD_OS that places an EmbalagemProducaoOS inside a
 * PackingEmbalagemProducaoOS. Both links are required columns and are fetched lazily, so they must
 * be set before persisting and read inside an open session. The identifier comes from a database
 * sequence and drives equality and hashing once assigned.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="ITEM_PACKING_EMB_PROD_OS")
@DinamycReportClass(name = "Item Packing Embalagem Producao OS")
public class ItemPackingEmbalagemProducaoOS implements Serializable{
	
	private Long identificador;
	private PackingEmbalagemProducaoOS packingEmbalagemProducaoOS;
	private EmbalagemProducaoOS embalagemProducaoOS;
	
	/**
	 * Assigned from the GEN_ITEM_PACKING_EMB_PROD_OS sequence at persist time and null until then.
	 */
	@Id
	@Column(name="ID_ITEM_PACKING_EMB_PROD_OS", nullable=false)
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_ITEM_PACKING_EMB_PROD_OS")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Many items may share one packing. The join column is NOT NULL, so an item saved without a
	 * packing is rejected.
	 */
	@ManyToOne(fetch=FetchType.LAZY)	
    @JoinColumn(name="id_PACKING_EMB_PROD_OS", nullable=false)	    
    @DinamycReportMethods(name = "Packing Embalagem Producao OS")	
    @ForeignKey(name = "FK_ITEM_PACK_EMB_PROD_OS_PACK")
	public PackingEmbalagemProducaoOS getPackingEmbalagemProducaoOS() {
		return packingEmbalagemProducaoOS;
	}
	public void setPackingEmbalagemProducaoOS(PackingEmbalagemProducaoOS packingEmbalagemProducaoOS) {
		this.packingEmbalagemProducaoOS = packingEmbalagemProducaoOS;
	}
	
	/**
	 * Each item refers to a single EmbalagemProducaoOS, which is also required.
	 */
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="id_embalagem_producao_os", nullable=false)
	@DinamycReportMethods(name  = "Embalagem Producao OS")
	@ForeignKey(name = "FK_ITEM_PACK_EMB_PROD_OS_EMB")
	public EmbalagemProducaoOS getEmbalagemProducaoOS() {
		return embalagemProducaoOS;
	}
	public void setEmbalagemProducaoOS(EmbalagemProducaoOS embalagemProducaoOS) {
		this.embalagemProducaoOS = embalagemProducaoOS;
	}
	
	/**
	 * Delegates to Object.toString, which prints the class name and the hex hashCode. Since that
	 * hash depends on the identifier, the text changes once the item is saved.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemPackingEmbalagemProducaoOS))
			return false;
		// Unsaved items compare by reference and saved ones by identifier only, so two loaded
		// copies of the same row are equal.
		if ((this.getIdentificador() == null) || (((ItemPackingEmbalagemProducaoOS) other).getIdentificador() == null)) {
			return super.equals(other);
		} else {
			ItemPackingEmbalagemProducaoOS castOther = (ItemPackingEmbalagemProducaoOS) other;
			return new EqualsBuilder().append(this.getIdentificador(),	castOther.getIdentificador()).isEquals();
		}
	}
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder()
		.append(getIdentificador())
		.toHashCode();
	}

}
