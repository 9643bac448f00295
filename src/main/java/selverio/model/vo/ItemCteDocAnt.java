/*
 * Holds one freight component value tied to a DocAntTransporteCTe, stored in ITEM_CTE_DOC_ANT with
 * lazy links to ComponenteFrete and DocAntTransporteCTe. The getters carry the mapping, so JPA
 * uses property access. Two items are equal by identifier when both have one, and otherwise only
 * when they are the same object.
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
@Table(name = "ITEM_CTE_DOC_ANT")
@DinamycReportClass(name = "Item CTe Doc. Ant.")
public class ItemCteDocAnt implements Serializable {
    private Long identificador;
    private ComponenteFrete componenteFrete;
    /**
     * Starts at 0.0 because the VALOR column is declared not null, so a new item is valid without
     * a call to setValor.
     */
    private Double valor = 0.0;
    private DocAntTransporteCTe docAntTransporteCTe;

    @Id
    @Column(name = "ID_ITEM_CTE_DOC_ANT")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_CTE_DOC_ANT")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(final Long identificador) {
	this.identificador = identificador;
    }

    /**
     * Unlike the value, both links use nullable join columns, so a row may lack a component or a
     * document. Lazy fetch loads each one on first access, which needs an open session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COMPONENTE_FRETE")
    @DinamycReportMethods(name = "Componente Frete")
    @ForeignKey(name="FK_ITEM_CTE_DOC_ANT_COMP")
    public ComponenteFrete getComponenteFrete() {
	return componenteFrete;
    }

    public void setComponenteFrete(final ComponenteFrete componenteFrete) {
	this.componenteFrete = componenteFrete;
    }

    @Column(name = "VALOR", scale = 15, precision = 2, nullable=false)
    @DinamycReportMethods(name = "Valor")
    public Double getValor() {
	return valor;
    }

    /**
     * A null passed here breaks the not-null rule on VALOR when the item is saved.
     */
    public void setValor(final Double valor) {
	this.valor = valor;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DOC_ANT_TRANSPORTE_CTE")
    @DinamycReportMethods(name = "Doc. Ant. Transporte Cte")
    @ForeignKey(name="FK_ITEM_CTE_DOC_ANT_DOC")
    public DocAntTransporteCTe getDocAntTransporteCTe() {
	return docAntTransporteCTe;
    }

    public void setDocAntTransporteCTe(final DocAntTransporteCTe docAntTransporteCTe) {
	this.docAntTransporteCTe = docAntTransporteCTe;
    }

    @Override
    public String toString() {
	// Returns Object's default class name and identity hash form, not the identifier.
	return super.toString();
    }

    @Override
    public boolean equals(final Object other) {
	if (!(other instanceof ItemCteDocAnt))
	    return false;
	final ItemCteDocAnt castOther = (ItemCteDocAnt) other;
	// Identifiers decide equality only when neither is null. For example, saved items with
	// identifier 7 on both sides are equal, while a new item compares by reference.
	if (getIdentificador() != null && castOther.getIdentificador() != null)
	    return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	else
	    return super.equals(other);
    }

    @Override
    public int hashCode() {
	// Depends on the identifier alone, so saved items that are equal share a hash, and every
	// unsaved item hashes to the same constant.
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
