/*
 * Maps a row of item_manutencao_evento that ties one EventoColaborador to the
 * ManutencaoEventoColaborador it belongs to. Hibernate reads state through the annotated getters.
 * Save, persist, merge and refresh on the item carry over to its event, while the maintenance link
 * has no cascade. Equality and hashing use the generated identificador alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
@Table(name = "item_manutencao_evento")
@QueryClassFinder(name = "Item Manutenção Evento")
@DinamycReportClass(name = "Item Manutenção Evento")
public class ItemManutencaoEventoColaborador implements Serializable {
	
	private Long identificador;
	private EventoColaborador eventoColaborador;
	private ManutencaoEventoColaborador manutencaoEvento;
	
	/**
	 * No-argument constructor that Hibernate needs to instantiate the entity when loading rows.
	 */
	public ItemManutencaoEventoColaborador(){
		
	}
	
	/**
	 * Sets only the event; the maintenance link and identificador stay null until set or
	 * persisted. Thanks to the cascade on the getter, a new event passed here is saved together
	 * with the item.
	 */
	public ItemManutencaoEventoColaborador(EventoColaborador evento){
		this.eventoColaborador=evento;
	}
	
	@Id
	@Column(name = "ID_ITEM_MANUTENCAO_EVENTO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_MANUTENCAO_EVENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Saving, merging or refreshing this item reaches the event too, so an unsaved
	 * EventoColaborador need not be persisted first. Delete is not in the list, so removing the
	 * item leaves the event row in place.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EventoColaborador.class)
	@JoinColumn(name = "id_evento_colaborador")
	@DinamycReportMethods(name = "Evento Colaborador")
	@org.hibernate.annotations.Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.REFRESH})
	@ForeignKey(name = "FK_ITEM_MANUT_EVT_EVT")
	public EventoColaborador getEventoColaborador() {
		return eventoColaborador;
	}

	public void setEventoColaborador(EventoColaborador eventoColaborador) {
		this.eventoColaborador = eventoColaborador;
	}
	
	/**
	 * No cascade is declared here, so the ManutencaoEventoColaborador must already be persistent,
	 * or be saved in the same session, before the item is flushed.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ManutencaoEventoColaborador.class)
	@JoinColumn(name = "ID_MANUTENCAO_EVENTO_COLAB")
	@DinamycReportMethods(name = "Manutenção Evento Colaborador")
	@ForeignKey(name = "FK_ITEM_MANUT_EVT_MANUT")
	public ManutencaoEventoColaborador getManutencaoEvento() {
		return manutencaoEvento;
	}

	public void setManutencaoEvento(ManutencaoEventoColaborador manutencaoEvento) {
		this.manutencaoEvento = manutencaoEvento;
	}
	
	/**
	 * Same identifier-only comparison as the other entities. A null argument returns false, and
	 * two unsaved items with null ids compare equal.
	 */
	@Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemManutencaoEventoColaborador))
            return false;

        ItemManutencaoEventoColaborador castOther = (ItemManutencaoEventoColaborador) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
	
}
