/*
 * Persists one average line linked to a Salario13oColaborador, a FeriasColaborador, or both, plus
 * a TipoCalculoEvento. It holds a reference, a value, an original value and several short type
 * codes. The class declares no constructor, so the zero defaults come from field initializers.
 * getValor also turns a stored null into 0.0. Two instances are equal by identifier only when both
 * are saved; otherwise they are equal only if they are the same object.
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
@Table(name = "MEDIA_13O_SALARIO_COL")
@QueryClassFinder
@DinamycReportClass(name = "Media 13\u00ba Salario Colaborador")
public class Media13oSalarioColaborador implements Serializable {

    private Long identificador;
    private Salario13oColaborador salario13Colaborador;
    /**
     * Hibernate overwrites these initial zeros with the column values when it loads a row; a new
     * instance keeps them until a setter changes them.
     */
    private Double referencia = 0.0;
    private Double valor = 0.0;
    private Short informarValor = 0;
    private Double valorOriginal = 0.0;
    private Short tipoEvento = 0;
    private FeriasColaborador feriasColaborador;
    private Short tipoRemuneracao = 0;
    private TipoCalculoEvento tpCalculo;

    /**
     * Values come from the GEN_MEDIA_13_SALARIO_COL sequence; the id is null before persist.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @Column(name = "ID_MEDIA_13O_SALARIO_COL")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_MEDIA_13_SALARIO_COL")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Media 13\u00ba Salario Colaborador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    @Column(name = "INFORMAR_VALOR")
    @DinamycReportMethods(name = "Informa Valor")
    public Short getInformarValor() {
	return informarValor;
    }

    public void setInformarValor(Short informarValor) {
	this.informarValor = informarValor;
    }

    @Column(name = "REFERENCIA", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Referencia")
    public Double getReferencia() {
	return referencia;
    }

    public void setReferencia(Double referencia) {
	this.referencia = referencia;
    }

    /**
     * Neither this join nor the vacation join below is declared NOT NULL, so a row can hang off
     * either parent. Both are loaded lazily on first access.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Salario13oColaborador.class)
    @JoinColumn(name = "ID_13O_SALARIO_COL")
    @DinamycReportMethods(name = "Salario 13\u00ba Colaborador")
    @ForeignKey(name = "FK_MEDIA_SALARIO_13")
    public Salario13oColaborador getSalario13Colaborador() {
	return salario13Colaborador;
    }

    public void setSalario13Colaborador(Salario13oColaborador salario13Colaborador) {
	this.salario13Colaborador = salario13Colaborador;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = FeriasColaborador.class)
    @JoinColumn(name = "ID_FERIAS_COLABORADOR")
    @DinamycReportMethods(name = "Salario 13\u00ba Colaborador")
    @ForeignKey(name = "FK_MEDIA_13O_FERIAS_COLABORADOR")
    public FeriasColaborador getFeriasColaborador() {
	return feriasColaborador;
    }

    public void setFeriasColaborador(FeriasColaborador feriasColaborador) {
	this.feriasColaborador = feriasColaborador;
    }

    /**
     * Because JPA reads through this getter when saving, a null passed to setValor is written as
     * 0.0, which keeps the NOT NULL column satisfied. For example, setValor(null) followed by
     * getValor() returns 0.0.
     */
    @Column(name = "VALOR", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor")
    public Double getValor() {
	return this.valor == null ? 0.0 : this.valor;
    }

    public void setValor(Double valor) {
	this.valor = valor;
    }

    @Override
    public boolean equals(Object other) {
	if (!(other instanceof Media13oSalarioColaborador)) {
	    return false;
	}
	// Identifier comparison is used only when both sides have one; in every other case
	// Object.equals applies, which means the same instance. Example: two new lines with null ids
	// are different, while two loaded copies with id 5 are equal.
	if (this.getIdentificador() != null && ((Media13oSalarioColaborador) other).getIdentificador() != null) {
	    Media13oSalarioColaborador castOther = (Media13oSalarioColaborador) other;
	    return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	} else
	    return super.equals(other);
    }

    @Override
    public int hashCode() {
	// Every unsaved instance gets the same hash, which stays consistent with equals because equal
	// objects share it. The value changes once the id is assigned.
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * Unlike getValor, this getter returns the field as is, so a null set here reaches the NOT
     * NULL column unchanged.
     */
    @Column(name = "VALOR_ORIGINAL", nullable = false, scale = 15, precision = 4)
    @DinamycReportMethods(name = "Valor Original")
    public Double getValorOriginal() {
	return valorOriginal;
    }

    public void setValorOriginal(Double valorOriginal) {
	this.valorOriginal = valorOriginal;
    }

    @Column(name = "TIPO_EVENTO")
    public Short getTipoEvento() {
	return tipoEvento;
    }

    public void setTipoEvento(Short tipoEvento) {
	this.tipoEvento = tipoEvento;
    }

    @Column(name = "tipo_remuneracao")
    @DinamycReportMethods(name = "Tipo de Remuneracao")
    public Short getTipoRemuneracao() {
	return tipoRemuneracao;
    }

    public void setTipoRemuneracao(Short tipoRemuneracao) {
	this.tipoRemuneracao = tipoRemuneracao;
    }

    /**
     * Lazily loaded link to the event calculation type through id_tipo_calculo_evento.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tipo_calculo_evento")
    @DinamycReportMethods(name = "Tipo Calculo Evento")
    @ForeignKey(name = "FK_MEDIA_13O_SAL_COL_TIP_CAL")
    public TipoCalculoEvento getTpCalculo() {
	return tpCalculo;
    }

    public void setTpCalculo(TipoCalculoEvento tpCalculo) {
	this.tpCalculo = tpCalculo;
    }
}
