/*
 * Maps one row that links a ConjuntoTransportador to a Veiculo, plus a flag for the main plate.
 * Hibernate reads and writes the entity through its getters and setters, because the @Id sits on a
 * getter. The other getter annotations give labels and dotted property paths for searches and
 * reports. Two instances count as the same entity when both have the same database identifier.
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
@Table(name = "CONJUNTO_TRANSP_VEICULO")
@QueryClassFinder(name = "Conjunto Transp Veiculo")
@DinamycReportClass(name = "Conjunto Transp. Veículo")
public class ConjuntoTranspVeiculo implements Serializable {

	private Long identificador;
	private ConjuntoTransportador conjuntoTransportador;
	private Veiculo veiculo;
	/**
	 * Starts at 0, so a new link is not the main plate until set otherwise. The column declares no
	 * not-null rule, so a null passed to the setter is stored as null.
	 */
	private Short placaPrincipal = 0;

	@Id
	@Column(name = "ID_CONJUNTO_TRANSP_VEICULO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_CONJUNTO_TRANSP_VEICULO", name = "sequence")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Lazy, so the ConjuntoTransportador loads only on first access, and an open session is needed
	 * at that moment. The field strings are property paths walked from this entity. They are plain
	 * text, so renaming a property on any entity along a path means editing it here too.
	 */
	@ManyToOne(targetEntity = ConjuntoTransportador.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONJUNTO_TRANSPORTADOR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "conjuntoTransportador.dataInicial", name = "Data Inicial"), 
			@QueryFieldFinder(field = "conjuntoTransportador.dataFinal", name = "Data Final"), 
			@QueryFieldFinder(field = "conjuntoTransportador.transportadorAgregado.pessoa.nome", name = "Transportador Agregado") ,
			@QueryFieldFinder(field = "conjuntoTransportador.motorista.pessoa.nome", name = "Motorista")})
	@DinamycReportMethods(name = "Conjunto Transportador")
	@ForeignKey(name = "FK_conj_transp_veic_conj_transp")
	public ConjuntoTransportador getConjuntoTransportador() {
		return conjuntoTransportador;
	}

	/**
	 * Loaded lazily as well. The plate path carries a length of 7, and the name path walks through
	 * the vehicle's equipamento.
	 */
	@ManyToOne(targetEntity = Veiculo.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_VEICULO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "veiculo.placa", name = "Placa Veículo",length = 7), 
			@QueryFieldFinder(field = "veiculo.equipamento.nome", name = "Nome Veículo") })
	@DinamycReportMethods(name = "Veículo")
	@ForeignKey(name = "FK_conj_transp_veic_veiculo")
	public Veiculo getVeiculo() {
		return veiculo;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setConjuntoTransportador(ConjuntoTransportador conjuntoTransportador) {
		this.conjuntoTransportador = conjuntoTransportador;
	}

	public void setVeiculo(Veiculo veiculo) {
		this.veiculo = veiculo;
	}

	/**
	 * Two instances that both have identifiers are equal when the identifiers match, for example 5
	 * and 5, whatever vehicles they hold. If either identifier is null it falls back to Object
	 * identity, so two unsaved copies are never equal and only the same instance is.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ConjuntoTranspVeiculo))
			return false;
		ConjuntoTranspVeiculo castOther = (ConjuntoTranspVeiculo) other;
		if ((castOther.getIdentificador() != null) && (getIdentificador() != null)) {
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * The hash comes from the identifier alone, so it changes when the identifier is first set on
	 * save. An unsaved instance already put in a HashSet is then not found under its new hash.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "placa_principal")
	@DinamycReportMethods(name = "Placa principal do conjunto")
	public Short getPlacaPrincipal() {
		return placaPrincipal;
	}

	public void setPlacaPrincipal(Short placaPrincipal) {
		this.placaPrincipal = placaPrincipal;
	}
}
