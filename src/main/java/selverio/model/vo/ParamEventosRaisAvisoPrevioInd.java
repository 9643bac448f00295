/*
 * Maps one entry of a ParamEventosRais's eventosAvisoPrevioInd list to table
 * param_evt_rais_aviso_previo. Each row is a sequence-generated id plus many-to-one links to an
 * Evento and to the parent, each stored as a foreign-key column. This class owns the parent link,
 * so setParamEventosRais is what fills id_param_evt_rais. Equality goes by id, and the text form
 * is the Evento's.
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
@Table(name = "param_evt_rais_aviso_previo")
@QueryClassFinder(name = "Parametrizacao Evento Rais - Aviso Previo")
@DinamycReportClass(name = "Parametrizacao Evento Rais - Aviso Previo")
public class ParamEventosRaisAvisoPrevioInd implements Serializable {

    private Long identificador;
    private Evento evento;
    private ParamEventosRais paramEventosRais;

    /**
     * The persistence provider uses this no-argument constructor to build instances when it loads
     * rows.
     */
    public ParamEventosRaisAvisoPrevioInd() {
    }

    @Id
    @Column(name = "ID_param_evt_rais_aviso_previo", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_param_evt_rais_aviso_previo")
    @QueryFieldsFinder(fields = {
	@QueryFieldFinder(field = "identificador", name = "Identificador")
    })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    /**
     * Eagerly fetched by default, with nothing cascaded, so the Evento must already be persistent.
     */
    @ManyToOne
    @JoinColumn(name = "id_evento")
    @DinamycReportMethods(name = "Evento")
    @ForeignKey(name = "FK_PARAM_EVT_RAIS_AV_PREV_E")
    public Evento getEvento() {
	return evento;
    }

    public void setEvento(Evento evento) {
	this.evento = evento;
    }

    /**
     * The parent's eventosAvisoPrevioInd list is mapped by this property, so only this value
     * decides the column. Adding the entry to the parent's list alone leaves the column empty.
     */
    @ManyToOne
    @JoinColumn(name = "id_param_evt_rais")
    @DinamycReportMethods(name = "Parametrizacao Evento Rais")
    @ForeignKey(name = "FK_PARAM_EVT_RAIS_AV_PREV_P")
    public ParamEventosRais getParamEventosRais() {
	return paramEventosRais;
    }

    public void setParamEventosRais(ParamEventosRais paramEventosRais) {
	this.paramEventosRais = paramEventosRais;
    }

    /**
     * Same rule as the parent: identity while either id is null, id comparison once both are set.
     */
    @Override
    public boolean equals(Object other) {
	if (!(other instanceof ParamEventosRaisAvisoPrevioInd)) {
	    return false;
	}
	if (this.getIdentificador() == null || ((ParamEventosRaisAvisoPrevioInd) other).getIdentificador() == null)
	    return super.equals(other);
	ParamEventosRaisAvisoPrevioInd castOther = (ParamEventosRaisAvisoPrevioInd) other;
	return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * Delegates to the Evento, so it throws NullPointerException while no Evento is set.
     */
    @Override
    public String toString() {
	return evento.toString();
    }
}
