/*
 * Persists a row of ESOC_MONITORAMENTO_SAUDE that groups EsocPreEvento records through the inverse
 * side of a lazy one-to-many, mapped by their monitoramento property. Besides its
 * sequence-generated identificador the entity carries nothing else. That identificador alone
 * drives equals and hashCode, so comparing instances never loads the pre-events.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Esoc Monitoramento Saude.
 */
@Entity
@Table(name = "ESOC_MONITORAMENTO_SAUDE")
@QueryClassFinder(name = "Esoc Monitoramento Saude")
@DinamycReportClass(name = "Esoc Monitoramento Saude")
public class EsocMonitoramentoSaude implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * Initialized empty so a fresh instance returns an iterable list. Once the entity is loaded,
	 * the provider swaps in its own collection through the setter.
	 */
	private List<EsocPreEvento> preEventosEsocial = new ArrayList<EsocPreEvento>();

	@Id
	@Column(name = "ID_ESOC_MONITORAMENTO_SAUDE", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_MONITORAMENTO_SAUDE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * EsocPreEvento.monitoramento owns the join, so a pre-event is linked by setting that
	 * property; changes made only to this list are not persisted. The list loads on first access
	 * and needs an open session at that point.
	 */
	@OneToMany(mappedBy = "monitoramento", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pre Eventos Esocial")
	public List<EsocPreEvento> getPreEventosEsocial() {
		return preEventosEsocial;
	}

	public void setPreEventosEsocial(List<EsocPreEvento> preEventosEsocial) {
		this.preEventosEsocial = preEventosEsocial;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Esoc Monitoramento Saude: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EsocMonitoramentoSaude)) {
			return false;
		}
		EsocMonitoramentoSaude castOther = (EsocMonitoramentoSaude) other;
		// With ids 9 and 9 the builder below returns true. With 9 and null, this branch returns
		// false unless both references are the same object.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
