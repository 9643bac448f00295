/*
 * Maps Frete_Comb_Pagto_Transp_Agr as a JPA link entity that joins one FreteCombTranspAgreg to one
 * PagtoTranspAgregado through two lazy foreign keys. It owns the ID_frete_comb_TRANSP_AGREGADO
 * column that FreteCombTranspAgreg reads back through its mappedBy one-to-one, so the link is
 * written by setting it here.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "Frete_Comb_Pagto_Transp_Agr")
@DinamycReportClass(name = "Frete Combinado Pagto Transp. Agregado")
public class FreteCombPagtoTranspAgregado implements Serializable {

    private Long identificador;
    private FreteCombTranspAgreg freteComTranspAgreg;
    private PagtoTranspAgregado pagtoTranspAgregado;

    /**
     * The key comes from gen_Fr_Comb_Pagto_Transp_Agr and is assigned at persist; equals and
     * hashCode depend on it.
     */
    @Id
    @Column(name = "ID_Frete_Comb_Pagto_Transp_Agr")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "gen_Fr_Comb_Pagto_Transp_Agr")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Override
    public String toString() {
        return getIdentificador() != null ? getIdentificador().toString() : super.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FreteCombPagtoTranspAgregado))
            return false;
        // Keys are compared only when both sides are saved; otherwise Object identity decides, so
        // an unsaved link equals only itself.
        if (this.getIdentificador() != null && ((FreteCombPagtoTranspAgregado) other).getIdentificador() != null) {
            FreteCombPagtoTranspAgregado castOther = (FreteCombPagtoTranspAgregado) other;
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        }
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        // A null key gives one fixed hash for all unsaved links, which stays consistent with the
        // identity fallback in equals.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * FreteCombTranspAgreg names the property freteComTranspAgreg in its mappedBy, so renaming it
     * here requires changing that mapping too.
     */
    @ManyToOne(targetEntity = FreteCombTranspAgreg.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_frete_comb_TRANSP_AGREGADO")
    @DinamycReportMethods(name = "Frete Combinado Transp. Agregado")
    @ForeignKey(name = "FK_FRETE_COMB_PAGTO_TR_AGR_FRET")
    public FreteCombTranspAgreg getFreteComTranspAgreg() {
        return freteComTranspAgreg;
    }

    public void setFreteComTranspAgreg(FreteCombTranspAgreg freteComTranspAgreg) {
        this.freteComTranspAgreg = freteComTranspAgreg;
    }

    /**
     * The PagtoTranspAgregado is lazy: it is fetched only on first access, and that access needs
     * an open persistence context.
     */
    @ManyToOne(targetEntity = PagtoTranspAgregado.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PAGTO_TRANSP_AGREGADO")
    @DinamycReportMethods(name = "Pagto Transp. Agregado")
    @ForeignKey(name = "FK_FRETE_COMB_PAGTO_TR_AGR_PAGT")
    public PagtoTranspAgregado getPagtoTranspAgregado() {
        return pagtoTranspAgregado;
    }

    public void setPagtoTranspAgregado(PagtoTranspAgregado pagtoTranspAgregado) {
        this.pagtoTranspAgregado = pagtoTranspAgregado;
    }

}
