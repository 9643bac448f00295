/*
 * Persists a PRE_EVT_SALDO_SALARIO_NEG row that holds an amount, a lazily loaded EventoColaborador
 * and two ItemMovimentoFolha items linked from the items' side. Like the other entities here, it
 * is mapped through its getters.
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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="PRE_EVT_SALDO_SALARIO_NEG")
@DinamycReportClass(name = "Pre Evento Saldo Negativo")
public class PreEventoSaldoNegativo implements Serializable{

	private Long identificador;
	private ItemMovimentoFolha itemOrigem;
	private ItemMovimentoFolha itemDestino;	
	private EventoColaborador evento;	
	private Double valor = 0D;

	/**
	 * JPA builds entities by reflection through a no-argument constructor. Declaring it keeps one
	 * available even if other constructors are added later.
	 */
	public PreEventoSaldoNegativo(){
		
	}
	
	@Id
	@Column(name = "id_pre_evt_saldo_salario")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_pre_evento_saldo_salario")
	@DinamycReportMethods(name = "Id. Pre Evt Saldo Salario")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Inverse side: the foreign key lives in ItemMovimentoFolha.preEvtSaldoSalOrig, so the link is
	 * saved from the item, not from this setter. itemDestino below works the same way through
	 * preEvtSaldoSalDest.
	 */
	@OneToOne(mappedBy = "preEvtSaldoSalOrig")
	public ItemMovimentoFolha getItemOrigem() {
		return itemOrigem;
	}

	public void setItemOrigem(ItemMovimentoFolha itemOrigem) {
		this.itemOrigem = itemOrigem;
	}

	@OneToOne(mappedBy = "preEvtSaldoSalDest")
	public ItemMovimentoFolha getItemDestino() {
		return itemDestino;
	}

	public void setItemDestino(ItemMovimentoFolha itemDestino) {
		this.itemDestino = itemDestino;
	}

	
	/**
	 * valor is not null in the schema, and the 0 default covers instances where the caller never
	 * set it.
	 */
	@Column(name = "valor", scale = 15, precision = 2, nullable = false)
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
	
	/**
	 * Unlike the eager event link in PreEventoColaborador, this one is lazy, so the event may be a
	 * proxy that needs an open session when first read.
	 */
	@ManyToOne(targetEntity = EventoColaborador.class, fetch=FetchType.LAZY)
	@JoinColumn(name="id_evento_colaborador")
	@ForeignKey(name = "FK_PRE_EVT_SALDO_SAL_EVT_COLAB")
	public EventoColaborador getEvento() {
		return evento;
	}

	public void setEvento(EventoColaborador evento) {
		this.evento = evento;
	}
	
	
}
