/*
 * Persists a batch row in ESOC_LOTE_EVENTOS whose only state beyond the generated key is the
 * inverse side of a one-to-many to EsocEvento. Each EsocEvento holds the foreign key through its
 * esocLoteEventos property, so membership is changed there. equals and hashCode use the
 * identificador only and never touch the lazy list.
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
 * Esoc Lote Eventos.
 */
@Entity
@Table(name = "ESOC_LOTE_EVENTOS")
@QueryClassFinder(name = "Esoc Lote Eventos")
@DinamycReportClass(name = "Esoc Lote Eventos")
public class EsocLoteEventos implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * Starts as an empty list so a new batch can be iterated without null checks. After loading,
	 * the provider replaces it through setEventos with its own lazily filled collection.
	 */
	private List<EsocEvento> eventos = new ArrayList<EsocEvento>();

	@Id
	@Column(name = "ID_ESOC_LOTE_EVENTOS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_LOTE_EVENTOS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This is the inverse side: adding or removing entries here alone writes nothing, because
	 * EsocEvento.esocLoteEventos owns the mapping. The list loads lazily, so reading it after the
	 * session closes fails.
	 */
	@OneToMany(mappedBy = "esocLoteEventos", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Eventos")
	public List<EsocEvento> getEventos() {
		return eventos;
	}

	public void setEventos(List<EsocEvento> eventos) {
		this.eventos = eventos;
	}

	@Override
	public String toString() {
		// Example: a saved batch with id 3 prints "Esoc Lote Eventos: 3".
		return identificador == null ? super.toString() : "Esoc Lote Eventos: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EsocLoteEventos)) {
			return false;
		}
		EsocLoteEventos castOther = (EsocLoteEventos) other;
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
