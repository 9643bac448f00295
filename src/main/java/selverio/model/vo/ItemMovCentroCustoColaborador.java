/*
 * Maps one row of ITEM_MOV_CENTRO_CUSTO_COLAB as a JPA entity that assigns a Colaborador to a
 * MovimentoCentroCustoColaborador for a number of days held as a Double. The mapping annotations
 * sit on the getters, so the provider accesses state through them. The class is also tagged for
 * query lookup and dynamic reports. It does not override equals or hashCode, so two instances are
 * equal only when they are the same object.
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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_MOV_CENTRO_CUSTO_COLAB")
@QueryClassFinder(name="Item Movimento Centro de Custo colaborador")
@DinamycReportClass(name = "Item Movimento Centro de Custo Colaborador")
public class ItemMovCentroCustoColaborador implements Serializable {

	/**
	 * Null until persist, when it is taken from the generator named sequence, backed by
	 * GEN_ITEM_MOV_CENTRO_CUSTO.
	 */
	private Long identificador;
	private Double nrDiasAlocado;
	private MovimentoCentroCustoColaborador movimentoCentroCusto;
	private Colaborador colaborador;
	
	/**
	 * Starts the day count at 0.0 so a new item meets the non-null nr_dias_alocado column; the
	 * movement, the collaborator and the id stay null until they are set.
	 */
	public ItemMovCentroCustoColaborador() {
		this.nrDiasAlocado=0.0;
	}
	
	/**
	 * Stores the arguments unchanged and does not replace a null day count with 0.0, so the caller
	 * must pass a non-null value for the item to satisfy nr_dias_alocado.
	 */
	public ItemMovCentroCustoColaborador( Double nrDiasAlocado,
			MovimentoCentroCustoColaborador movimentoCentroCusto,
			Colaborador colaborador) {
		super();
		this.nrDiasAlocado = nrDiasAlocado;
		this.movimentoCentroCusto = movimentoCentroCusto;
		this.colaborador = colaborador;
	}

	@Id
	@Column(name = "ID_ITEM_MOV_CENTRO_CUSTO", unique = true, nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_MOV_CENTRO_CUSTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "nr_dias_alocado", nullable = false, scale = 15, precision = 4)
	@DinamycReportMethods(name = "Nr Dias Alocado")
	public Double getNrDiasAlocado() {
		return nrDiasAlocado;
	}

	public void setNrDiasAlocado(Double nrDiasAlocado) {
		this.nrDiasAlocado = nrDiasAlocado;
	}

	/**
	 * LAZY, so the parent movement is loaded only on first access, which needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MovimentoCentroCustoColaborador.class)
	@JoinColumn(name = "id_movimento_centro_custo")
	@DinamycReportMethods(name = "Movimento")
	@ForeignKey(name="FK_ITEM_MOV_CENTRO_CUSTO")
	public MovimentoCentroCustoColaborador getMovimentoCentroCusto() {
		return movimentoCentroCusto;
	}

	public void setMovimentoCentroCusto(
			MovimentoCentroCustoColaborador movimentoCentroCusto) {
		this.movimentoCentroCusto = movimentoCentroCusto;
	}

	/**
	 * Also LAZY; a collaborator reached after the session has closed cannot be initialised.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador")
	@DinamycReportMethods(name = " Colaborador ")
	@ForeignKey(name="FK_ITEM_MOV_TO_COLAB_COLAB")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

}
