/*
 * Maps one row of ITEM_COMP_FRETE_EVENTO, pairing a ComponenteFrete with an EventoTranspAgregado.
 * Hibernate maps the state through the getters and takes the identifier from
 * GEN_ITEM_COMP_FRETE_EVENTO on first save. Equality rests on the identifier, and an unsaved item
 * is equal only to itself.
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
@Table(name = "ITEM_COMP_FRETE_EVENTO")
@DinamycReportClass(name = "Item Componente Frete Evento")
public class ItemCompFreteEventosTransAgreg implements Serializable {

    private Long identificador;
    private ComponenteFrete componenteFrete;
    private EventoTranspAgregado eventoTranspAgregado;

    @Id
    @Column(name = "ID_ITEM_COMP_FRETE_EVENTO", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_COMP_FRETE_EVENTO")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Fetched eagerly by default, unlike the event link below.
     */
    @ManyToOne()
    @JoinColumn(name = "id_componente_Frete")
    @DinamycReportMethods(name = "Componente Frete")
    @ForeignKey(name = "FK_ITEM_COMP_FRETE_EV_COMP")
    public ComponenteFrete getComponenteFrete() {
        return componenteFrete;
    }

    public void setComponenteFrete(ComponenteFrete componenteFrete) {
        this.componenteFrete = componenteFrete;
    }

    /**
     * Lazy, so the event may come back as a proxy that is loaded on first use within an open
     * session. targetEntity names the same class that the return type already gives.
     */
    @ManyToOne(targetEntity = EventoTranspAgregado.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_TRANSP_AGREGADO")
    @DinamycReportMethods(name = "Evento Transp Agregado")
    @ForeignKey(name = "FK_ITEM_COMP_FRETE_EV_EVENTO")
    public EventoTranspAgregado getEventoTranspAgregado() {
        return eventoTranspAgregado;
    }

    public void setEventoTranspAgregado(EventoTranspAgregado eventoTranspAgregado) {
        this.eventoTranspAgregado = eventoTranspAgregado;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemCompFreteEventosTransAgreg)) {
            return false;
        }
        ItemCompFreteEventosTransAgreg castOther = (ItemCompFreteEventosTransAgreg) other;
        // An unsaved item with a null identifier is equal only to itself.
        if (this.getIdentificador() == null) {
            return this == castOther;
        }
        // Reached only when this item has an identifier. If the other item's identifier is null
        // the result is false, and two items with the same identifier are equal even when they are
        // distinct objects.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

    }

    @Override
    public int hashCode() {
        // All unsaved items hash alike, and identity-equal objects trivially share a hash, so the
        // contract with equals holds.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
