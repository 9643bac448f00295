/*
 * Persists one average entry belonging to an AfastamentoColaborador and tied to a
 * TipoCalculoEvento. It carries a reference, a value, an average type and a manual-value flag.
 * Both constructors zero referencia, valor and informarValor; they differ only in how tipoMedia
 * and the event type are chosen. Equality keeps unsaved instances distinct from each other and
 * compares saved ones by identifier.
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
import selverio.constants.ConstantsTipoCalculoEvento;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "media_afastamento_colaborador")
@QueryClassFinder(name = "Media Afastamento Colaborador")
@DinamycReportClass(name = "Media Afastamento Colaborador")
public class MediaAfastamentoColaborador implements Serializable {

    /**
     * No field initializers here, so only the constructors supply defaults.
     */
    private Long identificador;
    private AfastamentoColaborador afastamentoColaborador;
    private TipoCalculoEvento tipoCalculoEvento;
    private Double referencia;
    private Double valor;
    private Short tipoMedia;
    private Short informarValor;


    /**
     * Builds an entry for a known event type and average type; passing null for tipoMedia leaves
     * it null. The afastamento link stays null until setAfastamentoColaborador is called.
     */
    public MediaAfastamentoColaborador(TipoCalculoEvento tipoCalculoEvento, Short tipoMedia){
	this.tipoCalculoEvento = tipoCalculoEvento;
	this.tipoMedia = tipoMedia;
	this.referencia = 0.0;
	this.valor = 0.0;
	this.informarValor = 0;
    }
    
    /**
     * JPA uses this no-arg constructor to create loaded rows and then overwrites the defaults
     * through the setters. New entries made this way start with tipoMedia set to
     * ConstantsTipoCalculoEvento.MEDIA_VALOR and no event type.
     */
    public MediaAfastamentoColaborador(){
	this.referencia = 0.0;
	this.valor = 0.0;
	this.informarValor = 0;
	this.tipoMedia = ConstantsTipoCalculoEvento.MEDIA_VALOR;
    }
    
    /**
     * Generated from the GEN_MEDIA_AFASTAMENTO_COLABORAD sequence; null before persist.
     */
    @Id
    @Column(name = "ID_MEDIA_AFAST_COLABORADOR", unique = true, nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_MEDIA_AFASTAMENTO_COLABORAD")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    /**
     * Both many-to-one links are lazy and need an open session when first read.
     */
    @ManyToOne(targetEntity = AfastamentoColaborador.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_afastamento_colaborador")
    @DinamycReportMethods(name = "Afastamento Colaborador")
    @ForeignKey(name = "FK_MEDIA_AFASTAMENTO_COLAB")
    public AfastamentoColaborador getAfastamentoColaborador() {
	return afastamentoColaborador;
    }

    public void setAfastamentoColaborador(AfastamentoColaborador afastamentoColaborador) {
	this.afastamentoColaborador = afastamentoColaborador;
    }

    @ManyToOne(targetEntity = TipoCalculoEvento.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_tipo_calculo")
    @DinamycReportMethods(name = "Tipo Calculo Evento")
    @ForeignKey(name = "FK_MEDIA_AFASTAMENTO_EVENTO")
    public TipoCalculoEvento getTipoCalculoEvento() {
	return tipoCalculoEvento;
    }

    public void setTipoCalculoEvento(TipoCalculoEvento tipoCalculoEvento) {
	this.tipoCalculoEvento = tipoCalculoEvento;
    }

    @Column(name = "referencia", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Referencia")
    public Double getReferencia() {
	return referencia;
    }

    public void setReferencia(Double referencia) {
	this.referencia = referencia;
    }

    /**
     * The getter returns the field directly, so a null passed to setValor reaches this NOT NULL
     * column as is.
     */
    @Column(name = "valor", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor")
    public Double getValor() {
	return valor;
    }

    public void setValor(Double valor) {
	this.valor = valor;
    }

    @Column(name = "tipo_media")
    @DinamycReportMethods(name = "Tipo de Media")
    public Short getTipoMedia() {
	return tipoMedia;
    }

    public void setTipoMedia(Short tipoMedia) {
	this.tipoMedia = tipoMedia;
    }

    /**
     * Equality uses only identificador. Unsaved instances (null ids) are equal only to
     * themselves, so several new rows can be kept in a Set.
     */
    @Override
    public boolean equals(Object other) {
	// This identity check must come first. The null-id test below returns false, so without it an
	// unsaved instance would not equal itself, and Set.contains or remove would miss it.
	if (this == other)
	    return true;
	if (!(other instanceof MediaAfastamentoColaborador))
	    return false;
	MediaAfastamentoColaborador castOther = (MediaAfastamentoColaborador) other;
	// Only this side's id is tested here. If this id is set and the other's is null, EqualsBuilder
	// returns false because exactly one side is null.
	if (this.getIdentificador() == null)
	    return false;
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	// All unsaved instances share one hash value, so in a HashSet they land in the same bucket and
	// equals tells them apart. The hash changes once the id is assigned.
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * Both constructors start this flag at 0.
     */
    @Column(name = "informar_valor")
    @DinamycReportMethods(name = "Informar Valor Manual")
    public Short getInformarValor() {
	return informarValor;
    }

    public void setInformarValor(Short informarValor) {
	this.informarValor = informarValor;
    }

}
