/*
 * Records an amount (valor) paid against a PagtoTranspAgregado for one Rps, with one row of
 * rps_PAGTO_TRANSP_AGREGADO for each. It holds the foreign keys to both sides, both loaded lazily,
 * and takes its id from the gen_rps_pagto_transp_agr sequence. toString, equals and hashCode all
 * key on that id and fall back to Object behaviour before the id is assigned.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "rps_PAGTO_TRANSP_AGREGADO")
@DinamycReportClass(name = "RPS Pagto Transp. Agregado")
public class RpsPagtoTranspAgregado implements Serializable {

    private Long identificador;
    private Rps rps;
    private PagtoTranspAgregado pagtoTranspAgregado;
    /**
     * The amount starts at 0.0, so a new row fills the not-null VALOR column even if setValor is
     * never called. Calling setValor(null) bypasses this default.
     */
    private Double valor = 0.0;

    @Id
    @Column(name = "ID_rps_PAGTO_TRANSP_AGREGADO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "gen_rps_pagto_transp_agr")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * This is a lazy one-to-one owned from this side through ID_rps.
     */
    @OneToOne(targetEntity = Rps.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_rps")
    @DinamycReportMethods(name = "Rps")
    @ForeignKey(name = "FK_RPS_PAGTO_TRANSP_AGREG_RPS")
    public Rps getRps() {
        return rps;
    }

    public void setRps(Rps rps) {
        this.rps = rps;
    }

    /**
     * Several rows can reference the same PagtoTranspAgregado through ID_PAGTO_TRANSP_AGREGADO.
     */
    @ManyToOne(targetEntity = PagtoTranspAgregado.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PAGTO_TRANSP_AGREGADO")
    @DinamycReportMethods(name = "Pagto Transp. Agregado")
    @ForeignKey(name = "FK_RPS_PAGTO_TRANSP_AGREG_TR_AG")
    public PagtoTranspAgregado getPagtoTranspAgregado() {
        return pagtoTranspAgregado;
    }

    public void setPagtoTranspAgregado(PagtoTranspAgregado pagtoTranspAgregado) {
        this.pagtoTranspAgregado = pagtoTranspAgregado;
    }

    @Column(name = "VALOR", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Valor")
    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    @Override
    public String toString() {
        // An unsaved instance prints Object's default class-and-hash form, and a saved one prints
        // just its id, for example "42".
        return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof RpsPagtoTranspAgregado)) {
            return false;
        } else if ((getIdentificador() != null) && (((RpsPagtoTranspAgregado) other).getIdentificador() != null)) {
            RpsPagtoTranspAgregado castOther = (RpsPagtoTranspAgregado) other;
            return new EqualsBuilder().
                    append(this.getIdentificador(), castOther.getIdentificador()).
                    isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        // The hash comes from the id alone, which is consistent with equals for saved instances.
        return new HashCodeBuilder()
                .append(getIdentificador())
                .toHashCode();
    }
}
