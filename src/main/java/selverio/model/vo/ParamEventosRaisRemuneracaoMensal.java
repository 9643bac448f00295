/*
 * Maps rows of table PARAM_EVT_RAIS_REM_MENSAL. Each row links one Evento to one ParamEventosRais
 * through the foreign keys id_evento and id_param_Evento_rais. State is reached through the
 * annotated getters and setters. The id comes from sequence GEN_PARAM_EVT_RAIS_REM_MENSAL on first
 * persist. Both associations load lazily, which matters for toString.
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
@Table(name = "PARAM_EVT_RAIS_REM_MENSAL")
@QueryClassFinder(name = "Parametrizacao Evento Rais - Remuneração Mensal")
@DinamycReportClass(name = "Parametrizacao Evento Rais - Remuneração Mensal")
public class ParamEventosRaisRemuneracaoMensal implements Serializable {

	private Long identificador;
	private Evento evento;
	private ParamEventosRais paramEventosRais;

	public ParamEventosRaisRemuneracaoMensal() {
	}

	@Id
	@Column(name = "ID_param_evt_remune_mensal", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PARAM_EVT_RAIS_REM_MENSAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Because of the LAZY fetch, the loaded Evento may be a Hibernate proxy. The proxy fills in on
	 * first real use, and that needs the session that loaded it to still be open.
	 */
	@ManyToOne(targetEntity = Evento.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_evento")
	@DinamycReportMethods(name = " Evento ")
	@ForeignKey(name = "FK_PARAM_EVT_RAIS_REM_MENSAL_E")
	public Evento getEvento() {
		return evento;
	}

	public void setEvento(Evento evento) {
		this.evento = evento;
	}
	
	/**
	 * This link is lazy as well. Reading the getter alone returns the proxy without loading it.
	 */
	@ManyToOne(targetEntity = ParamEventosRais.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_param_Evento_rais")
	@DinamycReportMethods(name = " Param. Eventos Rais")
	@ForeignKey(name = "FK_PARAM_EVT_RAIS_REM_MENSAL_P")
	public ParamEventosRais getParamEventosRais() {
		return paramEventosRais;
	}

	public void setParamEventosRais(ParamEventosRais paramEventosRais) {
		this.paramEventosRais = paramEventosRais;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ParamEventosRaisRemuneracaoMensal)) {
			return false;
		}
		// Ids are compared only when both are non-null. For example, ids 3 and 3 are equal, and
		// ids 3 and 4 are not.
		if (this.getIdentificador() != null && (((ParamEventosRaisRemuneracaoMensal) other).getIdentificador()) != null) {
			ParamEventosRaisRemuneracaoMensal castOther = (ParamEventosRaisRemuneracaoMensal) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			// If either id is null, the check falls back to reference identity, so an unsaved
			// instance equals only itself.
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// The hash rests on the id only, which keeps it consistent with equals for saved rows. A
		// null id hashes to the builder's constant 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// This needs a non-null evento, or it throws NullPointerException. If evento is an
		// uninitialized lazy proxy, calling toString on it triggers its load, so it needs an open
		// session.
		return evento.toString();
	}
}
