/*
 * Maps one row of item_comp_frete_rem_dest, linking a ComponenteFrete to a
 * RemetenteDestinatarioFrete and owning a list of ValorTpConjTranspCompFrete values. The values
 * are loaded with the item and follow it through every save and delete, and any value dropped from
 * the list is deleted. Equality compares identifiers when both are set and otherwise falls back to
 * object identity.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_comp_frete_rem_dest")
@DinamycReportClass(name = "Item Componente Frete Rem/Dest.")
public class ItemCompFreteRemDest implements Serializable {

    private Long identificador;
    private ComponenteFrete componenteFrete;
    private RemetenteDestinatarioFrete remDestFrete;
    /**
     * Starts as an empty list so callers can add values to a new item without a null check.
     */
    private List<ValorTpConjTranspCompFrete> valorItemCompFreteRemDest = new ArrayList<ValorTpConjTranspCompFrete>();

    @Id
    @Column(name = "id_item_comp_frete_rem_dest", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "gen_item_comp_frete_rem_dest")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne()
    @JoinColumn(name = "id_componente_Frete")
    @DinamycReportMethods(name = "Componente Frete")
    @ForeignKey(name = "FK_ITEM_COMP_FRETE_REM_DEST_COM")
    public ComponenteFrete getComponenteFrete() {
        return componenteFrete;
    }

    public void setComponenteFrete(ComponenteFrete componenteFrete) {
        this.componenteFrete = componenteFrete;
    }

    @ManyToOne()
    @JoinColumn(name = "id_remetente_dest")
    @DinamycReportMethods(name = "Remetente/Destinatario")
    @ForeignKey(name = "FK_ITEM_COMP_FRETE_REM_DEST_REM")
    public RemetenteDestinatarioFrete getRemDestFrete() {
        return remDestFrete;
    }

    public void setRemDestFrete(RemetenteDestinatarioFrete remDestFrete) {
        this.remDestFrete = remDestFrete;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemCompFreteRemDest)) {
            return false;
        }
        ItemCompFreteRemDest castOther = (ItemCompFreteRemDest) other;
        // Only two saved items are compared by identifier; any unsaved instance is equal only to
        // itself.
        if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * This is the mappedBy side, so the foreign key is written from each value's
     * itemCompFreteRemDest reference. A value added to this list must also point back to this
     * item, or it is saved without the link. Eager fetch loads every value with the item, and
     * DELETE_ORPHAN deletes a value once it is removed from the list.
     */
    @OneToMany(mappedBy = "itemCompFreteRemDest", fetch = FetchType.EAGER)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Valores Componente Frete")
    public List<ValorTpConjTranspCompFrete> getValorItemCompFreteRemDest() {
        return valorItemCompFreteRemDest;
    }

    /**
     * Hibernate watches the list instance it loaded in order to find orphans. On a managed item,
     * replacing that instance here instead of editing it in place makes Hibernate report at flush
     * that the orphan-removal collection is no longer referenced.
     */
    public void setValorItemCompFreteRemDest(List<ValorTpConjTranspCompFrete> valorItemCompFreteRemDest) {
        this.valorItemCompFreteRemDest = valorItemCompFreteRemDest;
    }

}
