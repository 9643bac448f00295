/*
 * Maps one entry of a ParamEventosRais's eventosContAssistencial list to table
 * param_evt_rais_cont_assist. Each row has a sequence-generated id and eagerly fetched many-to-one
 * links to an Evento and to the parent. This class owns the column id_param_evt_rais, so a parent
 * cascade saves the entry but only setParamEventosRais ties it to that parent. Equality goes by
 * id, and the text form is the Evento's.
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
@Table(name = "param_evt_rais_cont_assist")
@QueryClassFinder(name = "Parametrizacao Evento Rais - Contribuicao Assistencial")
@DinamycReportClass(name = "Parametrizacao Evento Rais - Contribuicao Assistencial")
public class ParamEventosRaisContAssistencial implements Serializable {

    private Long identificador;
    private Evento evento;
    private ParamEventosRais paramEventosRais;

    /**
     * The persistence provider uses this no-argument constructor when it loads rows.
     */
    public ParamEventosRaisContAssistencial() {
    }

    @Id
    @Column(name = "ID_param_evt_rais_cont_assist", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_param_evt_rais_cont_assist")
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
     * Stored in id_evento. Nothing cascades through this link, so the Evento must already be
     * saved.
     */
    @ManyToOne
    @JoinColumn(name = "id_evento")
    @DinamycReportMethods(name = "Evento")
    @ForeignKey(name = "FK_PARAM_EVT_RAIS_CONT_ASSIST_E")
    public Evento getEvento() {
	return evento;
    }

    public void setEvento(Evento evento) {
	this.evento = evento;
    }

    /**
     * The parent's eventosContAssistencial list is mapped by this property, so this value, not
     * list membership, decides the column.
     */
    @ManyToOne
    @JoinColumn(name = "id_param_evt_rais")
    @DinamycReportMethods(name = "Parametrizacao Evento Rais")
    @ForeignKey(name = "FK_PARAM_EVT_RAIS_CONT_ASSIST_P")
    public ParamEventosRais getParamEventosRais() {
	return paramEventosRais;
    }

    public void setParamEventosRais(ParamEventosRais paramEventosRais) {
	this.paramEventosRais = paramEventosRais;
    }

    /**
     * While either id is null, this falls back to Object identity. With both ids set, equal ids
     * make the instances equal: ids 7 and 7 give true, 7 and 8 give false.
     */
    @Override
    public boolean equals(Object other) {
	if (!(other instanceof ParamEventosRaisContAssistencial)) {
	    return false;
	}
	if (this.getIdentificador() == null || ((ParamEventosRaisContAssistencial) other).getIdentificador() == null)
	    return super.equals(other);
	ParamEventosRaisContAssistencial castOther = (ParamEventosRaisContAssistencial) other;
	return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Built from the id alone, so every unsaved instance hashes alike and the hash changes once
     * the id is set.
     */
    @Override
    public int hashCode() {
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * Returns the Evento's text and throws NullPointerException if no Evento is set.
     */
    @Override
    public String toString() {
	return evento.toString();
    }
}
