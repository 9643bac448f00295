/*
 * Records one amount of a given TipoValoresTitulos for an EventoCooperado. It is mapped as a JPA
 * row with two lazy many-to-one foreign keys and a decimal column. Both links load on first
 * access, so reading them after the Hibernate session closes can throw a lazy initialization
 * error. The amount starts at 0.0 on new instances, and identity, hash and toString depend only on
 * the sequence-assigned id.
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
 * JPA entity for table TIPO_VLR_TIT_EVENTO_COOPERADO.
 */
@Entity
@Table(name = "TIPO_VLR_TIT_EVENTO_COOPERADO")
@QueryClassFinder(name = "Tipo Valores Titulos Evento Cooperado")
@DinamycReportClass(name = "Tipo Valores Titulos Evento Cooperado")
public class TipoValoresTitulosEventoCooperado implements Serializable {

	private Long identificador;
	private EventoCooperado eventoCooperado;
	private TipoValoresTitulos tipoValoresTitulos;
	/**
	 * Defaults to 0.0, so a new row reports zero rather than null until it is set; the setter
	 * still accepts null.
	 */
	private Double valor = 0.0;

	@Id
	@Column(name = "ID_TIPO_VLR_TIT_EVENTO_COOPERA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_VLR_TIT_EVENTO_COOPERA")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The getter may return an uninitialized Hibernate proxy that loads the EventoCooperado on
	 * first use.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EVENTO_COOPERADO")
	@ForeignKey(name = "FK_TIPO_VLR_TIT_EVE_COO_EVE_COO")
	@DinamycReportMethods(name = "Evento Cooperado")
	public EventoCooperado getEventoCooperado() {
		return eventoCooperado;
	}

	public void setEventoCooperado(EventoCooperado eventoCooperado) {
		this.eventoCooperado = eventoCooperado;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_VALORES_TITULOS")
	@ForeignKey(name = "FK_TIP_VLR_TIT_EVE_COO_TIP_VAL_")
	@DinamycReportMethods(name = "Tipo Valores Titulos")
	public TipoValoresTitulos getTipoValoresTitulos() {
		return tipoValoresTitulos;
	}

	public void setTipoValoresTitulos(TipoValoresTitulos tipoValoresTitulos) {
		this.tipoValoresTitulos = tipoValoresTitulos;
	}

	/**
	 * Precision 15 and scale 2 describe the decimal column, but the Java side is a double, so 0.1
	 * + 0.2 holds 0.30000000000000004 until it is stored.
	 */
	@Column(name = "VALOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoValoresTitulosEventoCooperado)) {
			return false;
		}
		TipoValoresTitulosEventoCooperado castOther = (TipoValoresTitulosEventoCooperado) other;
		// The argument's id is read through its getter rather than its field, so the check still
		// works when the argument is a Hibernate proxy subclass with unset fields.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Id 2 gives 17*37+2 = 631; a null id gives 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints "null" for an unsaved row and "42" for id 42.
		return String.valueOf(getIdentificador());
	}
}
