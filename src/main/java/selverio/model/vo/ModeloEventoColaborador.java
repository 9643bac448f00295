/*
 * JPA entity that ties one required ModeloEventos to a list of Colaborador rows, storing the pairs
 * in the COLABORADOR_MODELO_EVT join table. The identifier comes from the
 * GEN_MODELO_EVENTO_COLABORADOR sequence. Equality uses the identifier when both sides have one
 * and otherwise falls back to object identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "MODELO_EVENTO_COLABORADOR")
@DinamycReportClass(name = "Modelo Evento Colaborador")
public class ModeloEventoColaborador implements Serializable{

	private Long identificador;
	private ModeloEventos modeloEventos;
	/**
	 * Starts empty so collaborators can be added before the first save.
	 */
	private List<Colaborador> colaboradores = new ArrayList<Colaborador>();
	
	@Id
	@Column(name = "ID_MODELO_EVENTO_COLABORADOR", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MODELO_EVENTO_COLABORADOR")
	@DinamycReportMethods(name = "Id. Modelo Evento Colaborador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Required link through ID_MODELO_EVENTOS, loaded lazily. The finder entries let searches
	 * filter on nested paths of the linked model, its identifier, description and calculation-type
	 * description, without loading this entity's other data.
	 */
	@OneToOne(targetEntity = ModeloEventos.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MODELO_EVENTOS", nullable = false)
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "modeloEventos.identificador", name = "Identificador Modelo Eventos"),
			@QueryFieldFinder(field = "modeloEventos.descricao", name = "Modelo de Eventos"),
			@QueryFieldFinder(field = "modeloEventos.tipoCalculo.descricao", name = "Tipo de Cálculo")
			})
	@DinamycReportMethods(name = "Modelo Eventos")
	@ForeignKey(name = "FK_MODELO_EVENTO_COL_MOD_EVT")
	public ModeloEventos getModeloEventos() {
		return modeloEventos;
	}

	public void setModeloEventos(ModeloEventos modeloEventos) {
		this.modeloEventos = modeloEventos;
	}
	
	/**
	 * Prints the identifier once it exists and otherwise falls back to Object's class-and-hash
	 * form.
	 */
	@Override
	public String toString() {
		return getIdentificador() != null ?  getIdentificador().toString() : super.toString();
	}

	/**
	 * If either side lacks an identifier, Object.equals decides, so an unsaved instance equals
	 * only itself. The hash still comes from the identifier, so all unsaved instances share one
	 * hash while staying unequal, which keeps the equals and hashCode contract.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ModeloEventoColaborador)) {
			return false;
		}
		if ((this.getIdentificador() == null) || (((ModeloEventoColaborador) other).getIdentificador() == null)) {
			return super.equals(other);
		}
		ModeloEventoColaborador castOther = (ModeloEventoColaborador) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * A unidirectional one-to-many through the join table, where JPA treats each collaborator as
	 * belonging to at most one of these rows. FetchMode.SELECT loads the list with a separate
	 * query on first access rather than joining it into the parent query.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "COLABORADOR_MODELO_EVT", joinColumns = @JoinColumn(name ="ID_MODELO_EVENTO_COLABORADOR"), 
		inverseJoinColumns=@JoinColumn(name ="ID_COLABORADOR"))
	@ForeignKey(name = "FK_COLABORADOR_MODELO_EVT_MOD", inverseName="FK_COLABORADOR_MODELO_EVT_COL")
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Colaboradores")
	public List<Colaborador> getColaboradores() {
		return colaboradores;
	}

	public void setColaboradores(List<Colaborador> colaboradores) {
		this.colaboradores = colaboradores;
	}

}
