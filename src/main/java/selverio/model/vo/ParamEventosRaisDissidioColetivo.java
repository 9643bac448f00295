/*
 * Maps one row of table param_evt_rais_dissidio_col, which links an Evento to a ParamEventosRais
 * through the id_evento and id_param_evt_rais foreign-key columns. The mapping annotations sit on
 * the getters, so the persistence provider reads and writes state through the getter/setter pairs.
 * The sequence-generated identifier alone decides equals and hashCode, and toString hands off to
 * the linked Evento.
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
@Table(name = "param_evt_rais_dissidio_col")
@QueryClassFinder(name = "Parametrizacao Evento Rais - Dissidio Coletivo")
@DinamycReportClass(name = "Parametrizacao Evento Rais - Dissidio Coletivo")
public class ParamEventosRaisDissidioColetivo  implements Serializable{

	/**
	 * Stays null until the provider assigns a value from the sequence on save, and equals and
	 * hashCode both branch on that.
	 */
	private Long identificador;
	private Evento evento;
	private ParamEventosRais paramEventosRais;
	
	
	/**
	 * The key column is non-null and unique. The Identificador label also exposes this property to
	 * the query-finder and dynamic-report annotations.
	 */
	@Id
	@Column(name = "ID_param_evt_rais_dissidio_col", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_param_evt_rais_dissidio_col")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Many rows of this table may reference the same Evento, whose key is stored in id_evento.
	 */
	@ManyToOne
	@JoinColumn(name = "id_evento")
	@DinamycReportMethods(name = "Evento")
	@ForeignKey(name = "FK_PARAM_EVT_RAIS_DISS_COL_E")
	public Evento getEvento() {
		return evento;
	}

	public void setEvento(Evento evento) {
		this.evento = evento;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_param_evt_rais")
	@DinamycReportMethods(name = "Parametrizacao Evento Rais")
	@ForeignKey(name = "FK_PARAM_EVT_RAIS_DISS_COL_P")
	public ParamEventosRais getParamEventosRais() {
		return paramEventosRais;
	}

	public void setParamEventosRais(ParamEventosRais paramEventosRais) {
		this.paramEventosRais = paramEventosRais;
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ParamEventosRaisDissidioColetivo))
			return false;
		// Keys decide equality only when both are set, so ids 7 and 7 are equal whatever their
		// Evento. If either key is null, the check falls back to Object identity and an unsaved
		// instance equals only itself.
		if (getIdentificador()!=null && ((ParamEventosRaisDissidioColetivo)other).getIdentificador()!=null){
		ParamEventosRaisDissidioColetivo castOther = (ParamEventosRaisDissidioColetivo) other;
		return new EqualsBuilder().append(getIdentificador(),castOther.getIdentificador()) .isEquals();
		}else
			return super.equals(other);
	}

	@Override
	public int hashCode() {
		// The hash is built from the key alone, so every instance with a null key hashes alike.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Throws NullPointerException when no Evento has been set.
		return evento.toString();		
	}
	
}
