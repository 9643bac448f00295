/*
 * Maps one row of ITEM_MODELO_EVENTOS as a JPA entity through annotated getters: a lazily loaded
 * TipoCalculoEvento, two dates, Short codes and a Double amount. The link to ModeloEventos is
 * transient, so it lives only in memory and is filled only if the code that builds or loads the
 * item sets it. Equality and hashing rest on the generated identificador. toString does not use
 * the id; it reads through the calculation type to its event's description.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_MODELO_EVENTOS")
@DinamycReportClass(name = "Item Modelo Eventos")
public class ItemModeloEventos implements Serializable {

    private Long identificador;
    private TipoCalculoEvento tipoCalculoEvento;
    private Short tipoOcorrencia;
    private Date dataInicial;
    private Date dataFinal;
    private Short mes;
    private ModeloEventos modeloEventos;
    private Double valor;
    private Short eventoFixo;
    private Short buscarDataInicio;

    /**
     * These defaults keep the not-null valor column filled and put 0 instead of NULL in the four
     * Short columns of a new item. The dates, tipoCalculoEvento and modeloEventos start null.
     */
    public ItemModeloEventos() {
	valor = 0.0;
	eventoFixo = 0;
	tipoOcorrencia = 0;
	mes = 0;
	buscarDataInicio = 0;

    }

    @Id
    @Column(name = "ID_ITEM_MODELO_EVENTOS", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_MODELO_EVENTOS")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    /**
     * With LAZY fetch, tipoCalculoEvento may be a proxy that loads only when it is read inside an
     * open session; the join column may be null.
     */
    @ManyToOne(targetEntity = TipoCalculoEvento.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CALCULO_EVENTO")
    @DinamycReportMethods(name = "Tipo Calculo Evento")
    @ForeignKey(name = "FK_ITEM_MOD_EVENTOS_TIP_CAL")
    public TipoCalculoEvento getTipoCalculoEvento() {
	return tipoCalculoEvento;
    }

    public void setTipoCalculoEvento(TipoCalculoEvento tipoCalculoEvento) {
	this.tipoCalculoEvento = tipoCalculoEvento;
    }

    @Column(name = "TIPO_OCORRENCIA")
    @DinamycReportMethods(name = "Tipo Ocorrencia")
    public Short getTipoOcorrencia() {
	return tipoOcorrencia;
    }

    public void setTipoOcorrencia(Short tipoOcorrencia) {
	this.tipoOcorrencia = tipoOcorrencia;
    }

    /**
     * TemporalType.DATE stores only the calendar date, so any time of day set on dataInicial is
     * lost once the item is reloaded.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_INICIAL")
    @DinamycReportMethods(name = "Data Inicial")
    public Date getDataInicial() {
	return dataInicial;
    }

    public void setDataInicial(Date dataInicial) {
	this.dataInicial = dataInicial;
    }

    /**
     * Same date-only storage as dataInicial; no ordering between the two dates is checked here.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_FINAL")
    @DinamycReportMethods(name = "Data Final")
    public Date getDataFinal() {
	return dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
	this.dataFinal = dataFinal;
    }

    @Column(name = "MES")
    @DinamycReportMethods(name = "Mes")
    public Short getMes() {
	return mes;
    }

    public void setMes(Short mes) {
	this.mes = mes;
    }

    @Transient
    public ModeloEventos getModeloEventos() {
	return modeloEventos;
    }

    public void setModeloEventos(ModeloEventos modeloEventos) {
	this.modeloEventos = modeloEventos;
    }

    @Override
    public String toString() {
	// Returns an empty string when tipoCalculoEvento is null and throws NullPointerException when its
	// evento is null. It may also touch the lazy proxy, so calling toString on a detached item is
	// not harmless.
	if (tipoCalculoEvento == null)
	    return "";
	return tipoCalculoEvento.getEvento().getDescricao();
    }

    @Override
    public boolean equals(Object other) {
	if (!(other instanceof ItemModeloEventos))
	    return false;
	// Unsaved items compare by reference. Once both ids are set, only the ids are compared, so
	// dates, amounts and type play no part.
	if (this.getIdentificador() == null || ((ItemModeloEventos) other).getIdentificador() == null)
	    return super.equals(other);
	ItemModeloEventos castOther = (ItemModeloEventos) other;
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	// A null id gives 629 (17*37) and id 3 gives 632. Equal ids always give equal hashes, matching
	// equals.
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Column(name = "valor", scale = 15, precision = 4, nullable = false)
    public Double getValor() {
	return valor;
    }

    public void setValor(Double valor) {
	this.valor = valor;
    }

    @Column(name = "evento_fixo")
    public Short getEventoFixo() {
	return eventoFixo;
    }

    public void setEventoFixo(Short eventoFixo) {
	this.eventoFixo = eventoFixo;
    }

    @Column(name = "buscar_data_inicio")
    public Short getBuscarDataInicio() {
	return buscarDataInicio;
    }

    public void setBuscarDataInicio(Short buscarDataInicio) {
	this.buscarDataInicio = buscarDataInicio;
    }

}
