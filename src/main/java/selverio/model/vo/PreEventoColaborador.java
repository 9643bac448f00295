/*
 * Persists a pre_evento_colaborador row that links an EventoColaborador to an amount and to up to
 * two ItemMovimentoFolha items, one reached through preEventoOri and one through preEventoGer.
 * Mapping uses property access because @Id is on getIdentificador. Both item links are the inverse
 * side, so ItemMovimentoFolha holds their foreign keys.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "pre_evento_colaborador")
@QueryClassFinder(name = "Pre Evento colaborador")
@DinamycReportClass(name = "Pre Evento colaborador")
public class PreEventoColaborador implements Serializable{

	private Long identificador;
	private EventoColaborador eventoColaborador;
	private ItemMovimentoFolha itemOrigem;
	private ItemMovimentoFolha itemDestino;
	/**
	 * Starts at 0 so that the not-null valor column gets a value when the caller never sets one.
	 */
	private Double valor = 0D;
	
	@Id
	@Column(name = "ID_pre_evento_colaborador", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_pre_evento_colaborador")
	@DinamycReportMethods(name = "Id. Movimento Folha")	
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No fetch type is given, so JPA's default for many-to-one applies and the event loads eagerly
	 * with this record.
	 */
	@ManyToOne	
	@JoinColumn(name = "id_evento_colaborador")
	@DinamycReportMethods(name = "Evento Colaborador")
	@ForeignKey(name = "FK_PRE_EVENT_COLAB_EVEN")
	public EventoColaborador getEventoColaborador() {
		return eventoColaborador;
	}
	public void setEventoColaborador(EventoColaborador eventoColaborador) {
		this.eventoColaborador = eventoColaborador;
	}

	/**
	 * This is the inverse side of the one-to-one owned by ItemMovimentoFolha.preEventoOri. Setting
	 * itemOrigem here alone writes nothing, because the link is saved from the item's side.
	 */
	@OneToOne(mappedBy = "preEventoOri")
	@DinamycReportMethods(name = "Item Movimento Folha origem")
	@ForeignKey(name = "FK_PRE_EVENT_COLAB_ITEM_ORI")
	public ItemMovimentoFolha getItemOrigem() {
		return itemOrigem;
	}
	public void setItemOrigem(ItemMovimentoFolha itemOrigem) {
		this.itemOrigem = itemOrigem;
	}

	/**
	 * Same arrangement as itemOrigem, but owned by ItemMovimentoFolha.preEventoGer.
	 */
	@OneToOne(mappedBy = "preEventoGer")
	@DinamycReportMethods(name = "Item Movimento Folha destino")
	public ItemMovimentoFolha getItemDestino() {
		return itemDestino;
	}
	public void setItemDestino(ItemMovimentoFolha itemDestino) {
		this.itemDestino = itemDestino;
	}
	
	@Column(name = "valor", scale = 15, precision = 4, nullable = false)	
	public Double getValor() {
		return valor;
	}
	public void setValor(Double valor) {
		this.valor = valor;
	}
	
	
}
