/*
 * Links one schedule entry to one active maintenance plan in CRONOGRAMA_PLANO_MANUTENCAO. Both
 * foreign keys are required. This entity owns the ID_CRONOGRAMA column that the schedule's
 * planoManutencao list is mapped by, so that list and getCronograma must be kept consistent.
 */
package selverio.model.vo;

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

@Entity
@Table(name = "CRONOGRAMA_PLANO_MANUTENCAO")
@DinamycReportClass(name = "Cronograma Plano Manutencao Ativo")
public class CronogramaPlanoManutencaoAtivo implements Serializable {

    private Long identificador;
    private CronogramaOrdemServico cronograma;
    private PlanoManutencaoAtivo planoManutencaoAtivo;

    @Id
    @Column(name = "ID_CRONOGRAMA_PLANO_MANUTENCAO", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CRONOGRAMA_PLANO_MANUTENCAO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    /**
     * This is the owning side of the parent's list. It must be set before flushing, because
     * ID_CRONOGRAMA is declared not nullable.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = CronogramaOrdemServico.class)
    @JoinColumn(name = "ID_CRONOGRAMA", nullable = false)
    @DinamycReportMethods(name = "Cronograma Ordem Servico")
    @org.hibernate.annotations.ForeignKey(name = "FK_cron_plano_man_at_corn_os")
    public CronogramaOrdemServico getCronograma() {
	return cronograma;
    }

    public void setCronograma(CronogramaOrdemServico cronograma) {
	this.cronograma = cronograma;
    }

    /**
     * The plan link is required as well. It is fetched lazily, so the returned object may be an
     * uninitialised proxy.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoManutencaoAtivo.class)
    @JoinColumn(name = "ID_PLANO_MANUTENCAO", nullable = false)
    @DinamycReportMethods(name = "Plano Manutencao Ativo")
    @org.hibernate.annotations.ForeignKey(name = "FK_cron_plano_man_at_pl_ativo")
    public PlanoManutencaoAtivo getPlanoManutencaoAtivo() {
	return planoManutencaoAtivo;
    }

    public void setPlanoManutencaoAtivo(PlanoManutencaoAtivo planoManutencaoAtivo) {
	this.planoManutencaoAtivo = planoManutencaoAtivo;
    }

    public String toString() {
	// Reads the field directly instead of the getter. It prints the id once saved, or Object's
	// default text otherwise.
	return identificador != null ? identificador.toString() : super.toString();
    }

    /**
     * Compares identifiers; an unsaved instance, with a null id, is equal only to itself, so
     * distinct new links are kept apart in a set.
     */
    public boolean equals(Object other) {
	if (!(other instanceof CronogramaPlanoManutencaoAtivo))
	    return false;
	if (this.getIdentificador() == null)
	    return this == other;
	// Only this side's id is checked for null. A saved link with id 7 compared with an unsaved one
	// compares 7 with null and yields false.
	CronogramaPlanoManutencaoAtivo castOther = (CronogramaPlanoManutencaoAtivo) other;
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    public int hashCode() {
	// The hash comes from the id alone, so a link's hash changes when its id is first assigned.
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

}
