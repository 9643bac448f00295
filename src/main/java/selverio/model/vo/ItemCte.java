/*
 * Holds one freight component line of a Cte: the ComponenteFrete, its value and a manual-entry
 * flag, stored in ITEM_CTE with required links to ComponenteFrete and Cte. The mapping annotations
 * sit on the getters, so the provider uses property access and goes through these accessors.
 * Equality follows the database identifier once both sides have one, and falls back to object
 * identity before that.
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
@Table(name = "ITEM_CTE")
@DinamycReportClass(name = "Item CTe")
public class ItemCte implements Serializable {
    private Long identificador;
    private ComponenteFrete componenteFrete;
    /**
     * Starts at 0.0, so a new line carries a value before any setter runs.
     */
    private Double valor = 0.0;
    private Cte cte;
    /**
     * Defaults to 0 for new instances and is stored in INFORMAR_MANUALMENTE.
     */
    private Short informarManualmente = (short)0;

    @Id
    @Column(name = "ID_ITEM_CTE")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_CTE")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(final Long identificador) {
	this.identificador = identificador;
    }

    /**
     * With lazy fetch the component may be a proxy that loads on first access, which needs an open
     * session. Because nullable = false makes the column NOT NULL, a component must be set before
     * the item is saved.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ComponenteFrete.class)
    @JoinColumn(name = "ID_COMPONENTE_FRETE", nullable = false)
    @DinamycReportMethods(name = "Componente Frete")
    @ForeignKey(name="FK_ITEM_CTE_COMPONENTE")
    public ComponenteFrete getComponenteFrete() {
	return componenteFrete;
    }

    public void setComponenteFrete(final ComponenteFrete componenteFrete) {
	this.componenteFrete = componenteFrete;
    }

    @Column(name = "VALOR", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor")
    public Double getValor() {
	return valor;
    }

    public void setValor(final Double valor) {
	this.valor = valor;
    }

    /**
     * Same lazy loading and required join column as the component link, so the owning Cte must be
     * set before saving.
     */
    @ManyToOne(targetEntity=Cte.class, fetch=FetchType.LAZY)
    @JoinColumn(name="ID_CTE", nullable=false)
    @DinamycReportMethods(name = "CTe")
    @ForeignKey(name="FK_ITEM_CTE_CTE")
    public Cte getCte() {
        return cte;
    }

    public void setCte(Cte cte) {
        this.cte = cte;
    }

    @Override
    public String toString() {
	// Returns Object's default form of class name and identity hash, not any field value.
	return super.toString();
    }

    @Override
    public boolean equals(final Object other) {
	if (!(other instanceof ItemCte))
	    return false;
	final ItemCte castOther = (ItemCte) other;
	// When both identifiers are set, equal identifiers mean equal items. Otherwise it falls back
	// to Object identity, so an unsaved item equals only itself.
	if (getIdentificador() != null && castOther.getIdentificador() != null)
	    return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	else
	    return super.equals(other);
    }

    @Override
    public int hashCode() {
	// Uses only the identifier, so equal saved items get the same hash, and every item with a null
	// identifier shares one constant hash.
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Column(name="INFORMAR_MANUALMENTE")
    @DinamycReportMethods(name = "Informar Manualmente")
    public Short getInformarManualmente() {
        return informarManualmente;
    }

    public void setInformarManualmente(Short informarManualmente) {
        this.informarManualmente = informarManualmente;
    }
}
