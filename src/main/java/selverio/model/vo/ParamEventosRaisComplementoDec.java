/*
 * Maps one entry of a ParamEventosRais's eventosComplementoDec list to table
 * PARAM_EVT_RAIS_COMP_DEC. Each row holds a sequence-generated id and lazy many-to-one links to an
 * Evento and to the parent. The parent link is stored in column id_param_rais and is owned here,
 * so the parent's list only reflects what setParamEventosRais writes. Equality goes by id, and the
 * text form is the Evento's.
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
@Table(name = "PARAM_EVT_RAIS_COMP_DEC")
@QueryClassFinder(name = "Parametrizacao Evento Rais - Complemento Dec.")
@DinamycReportClass(name = "Parametrizacao Evento Rais - Complemento Dec.")
public class ParamEventosRaisComplementoDec implements Serializable {

	private Long identificador;
	private Evento evento;
	private ParamEventosRais paramEventosRais;

	/**
	 * The persistence provider uses this no-argument constructor when it loads rows.
	 */
	public ParamEventosRaisComplementoDec() {

	}

	@Id
	@Column(name = "ID_param_evt_comp_dec", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PARAM_EVT_COMP_DEC")
	@QueryFieldsFinder(fields = {
		@QueryFieldFinder(field = "identificador", name = "Identificador"),
	})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * With LAZY the provider may return a proxy and read the Evento row only when one of its
	 * methods runs, which needs an open session. toString below triggers that read.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Evento.class)
	@JoinColumn(name = "id_evento")
	@DinamycReportMethods(name = "Evento")
	@ForeignKey(name = "FK_PARAM_EVT_RAIS_COMP_DEC_E")
	public Evento getEvento() {
		return evento;
	}

	public void setEvento(Evento evento) {
		this.evento = evento;
	}

	/**
	 * Stored in id_param_rais. Calling this setter is what links the row to the parent; adding the
	 * entry to the parent's list does not write the column.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ParamEventosRais.class)
	@JoinColumn(name = "id_param_rais")
	@DinamycReportMethods(name = "Param. Rais")
	@ForeignKey(name = "FK_PARAM_EVT_RAIS_COMP_DEC_P")
	public ParamEventosRais getParamEventosRais() {
		return paramEventosRais;
	}

	public void setParamEventosRais(ParamEventosRais paramEventosRais) {
		this.paramEventosRais = paramEventosRais;
	}

	/**
	 * Reads the ids through getIdentificador instead of the fields, which also works when either
	 * side is a lazily loaded proxy. Identity applies while either id is null.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ParamEventosRaisComplementoDec)) {
			return false;
		}
		if (this.getIdentificador() == null || ((ParamEventosRaisComplementoDec) other).getIdentificador() == null)
			return super.equals(other);
		ParamEventosRaisComplementoDec castOther = (ParamEventosRaisComplementoDec) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash comes from the id only, so it changes once the id is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Throws NullPointerException while no Evento is set. On a lazy proxy it also loads the
	 * Evento, which needs an open session.
	 */
	@Override
	public String toString() {
		return evento.toString();
	}
}
