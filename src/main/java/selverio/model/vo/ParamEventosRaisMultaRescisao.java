/*
 * Maps rows of table param_evt_rais_multa. Each row pairs one Evento with one ParamEventosRais
 * through the foreign keys id_evento and id_param_evt_rais. The mapping annotations sit on the
 * getters, so the persistence provider reads and writes state through the getter and setter pairs.
 * The id stays null until the first persist draws it from sequence GEN_param_evt_rais_multa. While
 * it is null, equals falls back to reference identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "param_evt_rais_multa")
@QueryClassFinder(name = "Parametrizacao Evento Rais - Multa por rescisao")
@DinamycReportClass(name = "Parametrizacao Evento Rais - Multa por rescisao")
public class ParamEventosRaisMultaRescisao implements Serializable {

	private Long identificador;
	private Evento evento;
	private ParamEventosRais paramEventosRais;

	public ParamEventosRaisMultaRescisao() {
	}

	@Id
	@Column(name = "ID_param_evt_rais_multa", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_param_evt_rais_multa")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_evento")
	@DinamycReportMethods(name = "Evento")
	@ForeignKey(name = "FK_PARAM_EVT_RAIS_MULTA_E")
	public Evento getEvento() {
		return evento;
	}

	public void setEvento(Evento evento) {
		this.evento = evento;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_param_evt_rais")
	@DinamycReportMethods(name = "Parametrizacao Evento Rais")
	@ForeignKey(name = "FK_PARAM_EVT_RAIS_MULTA_P")
	public ParamEventosRais getParamEventosRais() {
		return paramEventosRais;
	}

	public void setParamEventosRais(ParamEventosRais paramEventosRais) {
		this.paramEventosRais = paramEventosRais;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ParamEventosRaisMultaRescisao)) {
			return false;
		}
		// The instanceof test above already rejects null and other types, so these casts cannot
		// fail. For example, ids 7 and 7 give true, and ids 7 and 8 give false.
		if (this.getIdentificador() != null && (((ParamEventosRaisMultaRescisao) other).getIdentificador()) != null) {
			ParamEventosRaisMultaRescisao castOther = (ParamEventosRaisMultaRescisao) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			// This branch runs when either id is null. Object.equals compares references, so an
			// unsaved instance equals only itself.
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// The hash uses the id alone, so equal saved rows share a hash. With HashCodeBuilder's
		// defaults of 17 and 37, a null id gives 17*37 = 629, and id 5 gives 629 + 5 = 634.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Evento must be set first, because a null evento throws NullPointerException here.
		return evento.toString();
	}
}
