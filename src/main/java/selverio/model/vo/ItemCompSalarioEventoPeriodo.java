/*
 * Persists one dated value row for a salary-complement event item. It ties an
 * ItemComplementoSalarioEvento, a Colaborador and a date to an event value, a complement value, a
 * percentage increase and avos. JPA maps the getters to columns of ITEM_COMP_SAL_EVENTO_PERIODO,
 * and the report and query annotations expose the same getters under display labels. Identity
 * rests solely on the generated identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_COMP_SAL_EVENTO_PERIODO")
@QueryClassFinder(name = "Item Complemento Salario Evento Periodo")
@DinamycReportClass(name = "Item Complemento Salarial Evento Periodo")
public class ItemCompSalarioEventoPeriodo implements Serializable{

	private Long identificador;
	private ItemComplementoSalarioEvento itemEvento;
	private Date periodo;
	/**
	 * The numeric fields start at zero instead of null, so a new row already satisfies the
	 * not-null columns valor_complemento and avos without a setter call.
	 */
	private Double valorEvento = 0D;
	private Colaborador colaborador;
	private Double valorComplemento = 0D;
	private Double percAumento = 0D;
	private Double avos = 0D;

	
	/**
	 * Mapping annotations sit on the getters, so JPA uses property access and reads and writes
	 * state through these accessors. The id stays null until the entity is persisted and the
	 * sequence assigns it.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	@Id
	@Column(name = "id_comp_sal_evt_periodo", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_comp_salario_evt_periodo")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * This is the owning side of the link named by mappedBy in ItemComplementoSalarioEvento. Only
	 * this field fills id_item_evento, so adding a row to the parent's list without setting it
	 * does not link the row. With lazy fetch the getter may return an uninitialized proxy.
	 */
	@DinamycReportMethods(name = " Item Evento")
	@JoinColumn(name = "id_item_evento")
	@ManyToOne(targetEntity = ItemComplementoSalarioEvento.class, fetch = FetchType.LAZY)
	@ForeignKey(name = "FK_ITEM_COMP_SAL_EVENTO_PERI")
	public ItemComplementoSalarioEvento getItemEvento() {
		return itemEvento;
	}

	public void setItemEvento(ItemComplementoSalarioEvento itemEvento) {
		this.itemEvento = itemEvento;
	}
	
	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day on the Date is dropped
	 * when the row is saved.
	 */
	@DinamycReportMethods(name = "Periodo")
	@Column(name = "periodo")
	@Temporal(TemporalType.DATE)
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}
	
	@DinamycReportMethods(name = "Valor do Evento")
	@Column(name = "valor_evento", scale = 15, precision = 2)
	public Double getValorEvento() {
		return valorEvento;
	}

	public void setValorEvento(Double valorEvento) {
		this.valorEvento = valorEvento;
	}
	
	/**
	 * Two unsaved instances both carry null ids, and EqualsBuilder treats two nulls as equal, so
	 * they compare equal until they are persisted.
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof ItemCompSalarioEventoPeriodo)) {
			return false;
		}
		ItemCompSalarioEventoPeriodo other = (ItemCompSalarioEventoPeriodo) object;
		return new EqualsBuilder().append(getIdentificador(), other.getIdentificador()).isEquals();
	}
	
	/**
	 * HashCodeBuilder starts at 17 with multiplier 37, so id 5 gives 17*37+5 = 634 and a null id
	 * gives 629.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	
	@DinamycReportMethods(name = " Colaborador ")
	@JoinColumn(name = "id_colaborador")
	@ManyToOne(targetEntity = Colaborador.class, fetch = FetchType.LAZY)
	@ForeignKey(name = "FK_ITEM_COMP_SAL_EVENTO_COLABOR")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	@DinamycReportMethods(name = " Valor Complemento")
	@Column(name = "valor_complemento", scale = 15, precision = 2, nullable = false)
	public Double getValorComplemento() {
		return valorComplemento;
	}

	public void setValorComplemento(Double valorComplemento) {
		this.valorComplemento = valorComplemento;
	}
	
	@DinamycReportMethods(name = " Perc. Aumento")
	@Column(name = "perc_aumento", scale = 15, precision = 8)
	public Double getPercAumento() {
		return percAumento;
	}

	public void setPercAumento(Double percAumento) {
		this.percAumento = percAumento;
	}
	
	@DinamycReportMethods(name = "avos")
	@Column(name = "avos", scale = 15, precision = 2, nullable = false)
	public Double getAvos() {
		return avos;
	}

	public void setAvos(Double avos) {
		this.avos = avos;
	}
	
}
