/*
 * Maps one rubric row of an employee's vacation: a calculation event type with a factor and a
 * value. It is linked lazily to one FeriasColaborador and optionally to a consignado record. The
 * only owner-filling constructor sets the vacation link, while consignado is set through its
 * setter. Equality and hashing use only the identificador that sequence GEN_RUBRICAS_FERIAS
 * supplies on persist.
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table RUBRICAS_FERIAS.
 */
@Entity
@Table(name = "RUBRICAS_FERIAS")
@QueryClassFinder(name = "RubricasFerias")
@DinamycReportClass(name = "RubricasFerias")
public class RubricasFerias implements Serializable {

	private Long identificador;
	private TipoCalculoEvento tipoCalculo;
	/**
	 * Starts at 0.0, so a no-argument instance reports zero; the four-argument constructor
	 * overwrites it, null included.
	 */
	private Double fatorRubrica = 0.0;
	private Double valorRubrica = 0.0;
	private CadastroEventoConsignado consignado;
	private FeriasColaborador ferias;

	@Id
	@Column(name = "ID_RUBRICAS_FERIAS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_RUBRICAS_FERIAS")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_CALCULO_EVENTO")
	@ForeignKey(name = "FK_RUBRICAS_FERIAS_TIPO_CALCULO")
	@DinamycReportMethods(name = "Tipo Calculo")
	public TipoCalculoEvento getTipoCalculo() {
		return tipoCalculo;
	}

	public void setTipoCalculo(TipoCalculoEvento tipoCalculo) {
		this.tipoCalculo = tipoCalculo;
	}

	/**
	 * Column of 15 digits with 2 decimals; a factor like 0.333 reads back with only two decimals.
	 */
	@Column(name = "FATOR_RUBRICA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Fator Rubrica")
	public Double getFatorRubrica() {
		return fatorRubrica;
	}

	public void setFatorRubrica(Double fatorRubrica) {
		this.fatorRubrica = fatorRubrica;
	}

	@Column(name = "VALOR_RUBRICA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Rubrica")
	public Double getValorRubrica() {
		return valorRubrica;
	}

	public void setValorRubrica(Double valorRubrica) {
		this.valorRubrica = valorRubrica;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CAD_EVENTO_CONSIGNADO")
	@ForeignKey(name = "FK_RUBRICAS_FERIAS_CONSIGNADO")
	@DinamycReportMethods(name = "Consignado")
	public CadastroEventoConsignado getConsignado() {
		return consignado;
	}

	public void setConsignado(CadastroEventoConsignado consignado) {
		this.consignado = consignado;
	}

	/**
	 * Lazy link to the owning vacation record; the getter may return a proxy that needs an open
	 * session to load.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FERIAS_COLABORADOR")
	@ForeignKey(name = "FK_RUBRICAS_FERIAS_FERIAS")
	@DinamycReportMethods(name = "Ferias")
	public FeriasColaborador getFerias() {
		return ferias;
	}

	public void setFerias(FeriasColaborador ferias) {
		this.ferias = ferias;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// Identity short-circuit, so an unsaved instance still equals itself.
		if (this == other) {
			return true;
		}
		if (!(other instanceof RubricasFerias)) {
			return false;
		}
		RubricasFerias castOther = (RubricasFerias) other;
		// A distinct instance without an id never matches; once both ids are set, equality is
		// plain id comparison.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Id 7 gives 17*37+7 = 636, and a null id gives 629 for every unsaved instance.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Just the id, or "null" before the row is saved.
		return String.valueOf(getIdentificador());
	}

	public RubricasFerias() {
	}

	/**
	 * Rubric of the given event with its factor (reference) and value, attached to the ferias.
	 */
	public RubricasFerias(TipoCalculoEvento tipoCalculo, Double fatorRubrica, Double valorRubrica, FeriasColaborador ferias) {
		// Sets only the vacation link; consignado stays null until its setter is called.
		this.tipoCalculo = tipoCalculo;
		this.fatorRubrica = fatorRubrica;
		this.valorRubrica = valorRubrica;
		this.ferias = ferias;
	}
}
