/*
 * Maps a row of item_evento_guia_folha that links a TipoCalculoEvento to a
 * ParametrizacaoGuiaEventoFolha, both loaded lazily, with a sequence-generated identificador.
 * Equality needs both ids to be set, so an unsaved item is equal only to itself.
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
@Table(name="item_evento_guia_folha")
@QueryClassFinder(name="Item Evento Guia Folha")
@DinamycReportClass(name="Item Evento Guia Folha")
public class ItemEventoGuiaFolha implements Serializable {

	private Long identificador;
	private TipoCalculoEvento tipoCalculo;
	private ParametrizacaoGuiaEventoFolha parametrizacao;
	
	/**
	 * JPA needs a no-argument constructor to create the entity when it loads rows, and declaring
	 * the other constructor removes the implicit one, so this one must stay.
	 */
	public ItemEventoGuiaFolha(){
		super();
	}
	
	/**
	 * Sets only tipoCalculo; identificador stays null until the item is persisted, and
	 * parametrizacao has to be set separately.
	 */
	public ItemEventoGuiaFolha(TipoCalculoEvento tipoCalculo){
		super();
		this.tipoCalculo = tipoCalculo;
	}
	
	@Id
	@Column(name="ID_ITEM_EVENTO_GUIA_FOLHA", nullable=false, unique=true)
	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence",sequenceName="GEN_ITEM_EVENTO_GUIA_FOLHA")
	@QueryFieldsFinder(fields={
		@QueryFieldFinder(field="identificador", name="Identificador")
	})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Lazy, so the TipoCalculoEvento is fetched only on first access, and the Hibernate session
	 * must still be open at that point.
	 */
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=TipoCalculoEvento.class)
	@JoinColumn(name="ID_TIPO_CALCULO")
	@DinamycReportMethods(name="Evento")
	@ForeignKey(name="FK_ITEM_EVENTO_GUIA_FOL_TIP")
	public TipoCalculoEvento getTipoCalculo() {
		return tipoCalculo;
	}
	
	public void setTipoCalculo(TipoCalculoEvento tipoCalculo) {
		this.tipoCalculo = tipoCalculo;
	}
	
	/**
	 * Join column id_parametrizacao_guia carries no not-null rule, so an item can be saved before
	 * it is attached to a parametrizacao.
	 */
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=ParametrizacaoGuiaEventoFolha.class)
	@JoinColumn(name="id_parametrizacao_guia")
	@DinamycReportMethods(name="Parametrizacao Guia Evento")
	@ForeignKey(name="FK_ITEM_EVENTO_GUIA_FOL_PAR")
	public ParametrizacaoGuiaEventoFolha getParametrizacao() {
		return parametrizacao;
	}
	
	public void setParametrizacao(ParametrizacaoGuiaEventoFolha parametrizacao) {
		this.parametrizacao = parametrizacao;
	}
	
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof ItemEventoGuiaFolha))
			return false;
		ItemEventoGuiaFolha castOther = (ItemEventoGuiaFolha) other;
		// An unsaved item (null id) is equal only to itself, so a set keeps every new item.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null)
			return false;
		// Both ids are set at this point, so separate instances that map the same row, such as
		// copies loaded in different sessions, compare equal.
		return new EqualsBuilder().append(this.getIdentificador(),castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses identificador only, so every unsaved item gets the same hash, and the hash changes when
	 * the id is assigned.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
