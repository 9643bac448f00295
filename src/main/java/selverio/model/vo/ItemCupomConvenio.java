/*
 * Joins a CupomConvenio to a UnidadeFatCliente, both required, and optionally to a
 * NotaFiscalPropria, one row of ITEM_CUPOM_CONVENIO per link. Saving this item also saves the
 * attached NotaFiscalPropria through its cascades. With no cascade on the other two links, they
 * must already be persistent when the item is flushed. Equality and hash rest on the identifier
 * alone, and toString shows it once it is assigned.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.CascadeType;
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_CUPOM_CONVENIO")
@DinamycReportClass(name = "Item Cupom Convenio")
public class ItemCupomConvenio implements Serializable {

    private Long identificador;
    private CupomConvenio cupomConvenio;
    private UnidadeFatCliente unidadeFatCliente;
    private NotaFiscalPropria notaFiscalPropria;
	
    @Id
    @Column(name = "ID_ITEM_CUPOM_CONVENIO", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_CUPOM_FISCAL")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    /**
     * Lazy and NOT NULL, so a CupomConvenio must be set before saving, and reading it outside a
     * session fails.
     */
    @ManyToOne(targetEntity=CupomConvenio.class, fetch=FetchType.LAZY)
    @JoinColumn(name="ID_CUPOM_CONVENIO",nullable=false)
    @DinamycReportMethods(name = "Cupom Convenio")
    @ForeignKey(name="FK_ITEM_CUPOM_CONV_CONV")
	public CupomConvenio getCupomConvenio() {
		return cupomConvenio;
	}

    /**
     * Also required and lazy, with no cascade, so the billing unit has to be saved already.
     */
    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="ID_unidade_fat_cliente",nullable=false)
    @DinamycReportMethods(name = "Unid. Fat. Cliente")
    @ForeignKey(name="FK_ITEM_CUPOM_CONV_UN_FAT_C")
	public UnidadeFatCliente getUnidadeFatCliente() {
		return unidadeFatCliente;
	}

    /**
     * The JPA cascade carries persist and merge to the note. The Hibernate ALL cascade adds
     * save-update, delete and the other operations as well, so deleting this item also deletes the
     * referenced note. The join column is nullable, so an item without a note is allowed.
     */
    @ManyToOne(fetch=FetchType.LAZY, cascade={CascadeType.PERSIST, CascadeType.MERGE})
	@Cascade(org.hibernate.annotations.CascadeType.ALL)	
    @JoinColumn(name="ID_NOTA_PROPRIA")
    @DinamycReportMethods(name = "Nota Propria")
    @ForeignKey(name="FK_ITEM_CUPOM_CONV_NP")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}
	    
    public void setIdentificador(final Long identificador) {
        this.identificador = identificador;
    }

	public void setCupomConvenio(CupomConvenio cupomConvenio) {
		this.cupomConvenio = cupomConvenio;
	}

	public void setUnidadeFatCliente(UnidadeFatCliente unidadeFatCliente) {
		this.unidadeFatCliente = unidadeFatCliente;
	}

	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}

	@Override
    public boolean equals(final Object other) {
        if (!(other instanceof ItemCupomConvenio)) {
            return false;
        }
        final ItemCupomConvenio castOther = (ItemCupomConvenio) other;
        // With no null check, two items whose identifiers are both null compare equal, so unsaved
        // items are indistinguishable in sets and maps.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Identifier-only hash, consistent with equals; all unsaved items share the hash of null.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

	@Override
	public String toString() {
		// Prints the bare identifier, for example "42" for identifier 42. Before one is assigned
		// it falls back to Object's class name and hash form.
		return getIdentificador() != null ? getIdentificador().toString() : super.toString();
	}
}
