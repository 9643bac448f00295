/*
 * Holds one line of a timesheet-to-payroll closing: the FechamentoPontoFolha it belongs to, the
 * calculation event type, a reference amount and a value, and the Colaborador and CentroCusto it
 * refers to. Each link is a lazy many-to-one whose foreign key sits in this table. Reference and
 * value default to 0, and equality depends on the generated id.
 */
package selverio.model.vo;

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
@Table(name = "item_fechamento_ponto_folha")
@DinamycReportClass(name = "Item Fechamento Ponto Folha")
public class ItemFechamentoPontoFolha implements Serializable {

    /**
     * No constructor is declared, so Hibernate uses the implicit no-argument one. The id stays
     * null until the first save fills it from GEN_ITEM_FECHAMENTO_FOLHA.
     */
    private Long identificador;
    private FechamentoPontoFolha fechamentoPontoFolha;
    private TipoCalculoEvento tpCalculoEvento;
    /**
     * The 0 defaults keep new lines from holding null. valor maps to a not-null column, so the
     * default lets an insert go through without setting it.
     */
    private Double referencia = 0d;
    private Double valor = 0d;
    private CentroCusto centroCusto;
    private Colaborador colaborador;

    @Id
    @Column(name = "ID_ITEM_FECHAMENTO_FOLHA")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_FECHAMENTO_FOLHA")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * All four links are lazy, so reading them outside an open session can throw
     * LazyInitializationException on the uninitialized proxy.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = FechamentoPontoFolha.class)
    @JoinColumn(name = "id_fechamento_ponto")
    @DinamycReportMethods(name = "Fechamento Ponto Folha")
    @org.hibernate.annotations.ForeignKey(name = "FK_ITEM_FECHAMENTO_PONTO_FOLHA")
    public FechamentoPontoFolha getFechamentoPontoFolha() {
        return fechamentoPontoFolha;
    }

    public void setFechamentoPontoFolha(FechamentoPontoFolha fechamentoPontoFolha) {
        this.fechamentoPontoFolha = fechamentoPontoFolha;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tp_calculo_evento")
    @DinamycReportMethods(name = "Evento")    
    @org.hibernate.annotations.ForeignKey(name = "FK_ITEM_FECHAMENTO_PONTO_TP")
    public TipoCalculoEvento getTpCalculoEvento() {
        return tpCalculoEvento;
    }

    public void setTpCalculoEvento(TipoCalculoEvento tpCalculoEvento) {
        this.tpCalculoEvento = tpCalculoEvento;
    }

    @Column(name = "referencia", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Referencia")    
    public Double getReferencia() {
        return referencia;
    }

    public void setReferencia(Double referencia) {
        this.referencia = referencia;
    }

    @Column(name = "valor", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Valor")    
    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }
    
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
    @JoinColumn(name = "id_colaborador")
    @DinamycReportMethods(name = "Colaborador")
    @org.hibernate.annotations.ForeignKey(name = "FK_ITEM_FECHAMENTO_PONTO_COLABO")
    public Colaborador getColaborador() {
        return colaborador;
    }

    public void setColaborador(Colaborador colaborador) {
        this.colaborador = colaborador;
    }
    
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
    @JoinColumn(name = "id_centro_custo")
    @DinamycReportMethods(name = "Centro de Custo")
    @org.hibernate.annotations.ForeignKey(name = "FK_ITEM_FECHAMENTO_PONTO_CC")
    public CentroCusto getCentroCusto() {
        return centroCusto;
    }

    public void setCentroCusto(CentroCusto centroCusto) {
        this.centroCusto = centroCusto;
    }

    /**
     * Only the other object's id is checked for null. If it is null, Object.equals decides, so an
     * unsaved line equals only itself. If the other has an id but this one does not, EqualsBuilder
     * compares null with that id and returns false. Two lines with id 7 are equal whatever their
     * values.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemFechamentoPontoFolha)) {
            return false;
        }
        ItemFechamentoPontoFolha castOther = (ItemFechamentoPontoFolha) other;
        if (castOther.getIdentificador() == null) {
            return super.equals(other);
        }
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Uses only the id, so all unsaved lines share one hash value. A line put into a hash set
     * before saving gets a different hash once its id is assigned.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

}
