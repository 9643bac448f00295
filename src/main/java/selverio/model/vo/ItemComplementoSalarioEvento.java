/*
 * Groups the dated ItemCompSalarioEventoPeriodo rows of one event under a
 * CalculoComplementoSalario and a TipoCalculoEvento. The parent owns its period rows through a
 * cascading one-to-many collection. Persisting, merging or deleting this entity carries over to
 * the rows, and rows removed from the list are deleted as orphans. Each child's itemEvento holds
 * the foreign key, so both sides must be set for a row to be linked.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_comp_salario_evento")
@QueryClassFinder(name = "Item Complemento Salario Evento")
@DinamycReportClass(name = "Item Complemento Salarial Evento ")
public class ItemComplementoSalarioEvento implements Serializable{
	
	private Long identificador;
	private CalculoComplementoSalario complementoSalario;
	private TipoCalculoEvento tipoCalculo;
	/**
	 * The list starts empty, so callers can add period rows to a new entity without a null check.
	 * Hibernate substitutes its own collection when the entity is loaded.
	 */
	private List<ItemCompSalarioEventoPeriodo> eventosPeriodo = new ArrayList<ItemCompSalarioEventoPeriodo>();
	
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	@Id
	@Column(name = "id_comp_salario_event", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_complem_salario_event")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@JoinColumn(name = "id_complemento_salario")
	@DinamycReportMethods(name = "Complemento Salario")
	@ManyToOne(targetEntity = CalculoComplementoSalario.class, fetch = FetchType.LAZY)
	@ForeignKey(name = "FK_ITEM_COMP_SALARIO_EV_COMPL")
	public CalculoComplementoSalario getComplementoSalario() {
		return complementoSalario;
	}

	public void setComplementoSalario(CalculoComplementoSalario complementoSalario) {
		this.complementoSalario = complementoSalario;
	}
	
	@DinamycReportMethods(name = "Tipo Calculo Evento")
	@JoinColumn(name = "id_tipo_calculo_evento")
	@ManyToOne(targetEntity = TipoCalculoEvento.class, fetch = FetchType.LAZY)
	@ForeignKey(name = "FK_ITEM_COMP_SALARIO_EV_TIP_C")
	public TipoCalculoEvento getTipoCalculo() {
		return tipoCalculo;
	}

	public void setTipoCalculo(TipoCalculoEvento tipoCalculo) {
		this.tipoCalculo = tipoCalculo;
	}
	
	/**
	 * mappedBy makes this the inverse side: Hibernate writes id_item_evento from each child's
	 * itemEvento, not from this list. FetchMode.SELECT loads the rows with a separate query on
	 * first access instead of through a join.
	 */
	@DinamycReportMethods(name = "Itens Eventos")
	@OneToMany(mappedBy = "itemEvento", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Fetch(FetchMode.SELECT)
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	public List<ItemCompSalarioEventoPeriodo> getEventosPeriodo() {
		return eventosPeriodo;
	}

	public void setEventosPeriodo(List<ItemCompSalarioEventoPeriodo> eventosPeriodo) {
		this.eventosPeriodo = eventosPeriodo;
	}
	
	/**
	 * As in the child entities, identity is the generated id alone. hashCode below uses the same
	 * single field, so the two methods stay consistent.
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof ItemComplementoSalarioEvento)) {
			return false;
		}
		ItemComplementoSalarioEvento other = (ItemComplementoSalarioEvento) object;
		return new EqualsBuilder().append(getIdentificador(), other.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	
	

}
