/*
 * Holds the IRRF, INSS and FGTS figures for one MovimentoFolha entry in MOVIMENTO_FOLHA_SALARIO.
 * For each of the three taxes it stores a calculation base, a rate and a value, which makes nine
 * Double columns. The class only stores these numbers and computes or cross-checks none of them,
 * so callers keep base, rate and value consistent. Every figure starts at 0.0, and equality
 * follows the sequence id, falling back to object identity while the id is unset.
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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "MOVIMENTO_FOLHA_SALARIO")
@QueryClassFinder(name = "MovimentoFolhaSalario")
@DinamycReportClass(name = "Movimento Folha Salario")
public class MovimentoFolhaSalario implements Serializable {

    private Long identificador;
    /**
     * Many-to-one, so several of these rows may reference the same MovimentoFolha through
     * ID_MOVIMENTO_FOLHA.
     */
    private MovimentoFolha movimentoFolha;
    /**
     * The boxed Doubles start at 0.0, so an instance whose figures are never set persists zeros
     * into the nullable = false columns. A setter can still store null.
     */
    private Double bcIrrf = 0.0;
    private Double aliqIrrf = 0.0;
    private Double vrIrrf = 0.0;
    private Double bcInss = 0.0;
    private Double aliqInss = 0.0;
    private Double vrInss = 0.0;
    private Double bcFgts = 0.0;
    private Double aliqFgts = 0.0;
    private Double vrFgts = 0.0;

    public MovimentoFolhaSalario() {
    }

    /**
     * Ids come from the GEN_MOVIMENTO_FOLHA_SALARIO sequence. The id stays null until the row is
     * persisted, which is the case that equals handles separately.
     */
    @Id
    @Column(name = "ID_MOVIMENTO_FOLHA_SALARIO", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_MOVIMENTO_FOLHA_SALARIO")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Id. Movimento Folha Salario")
    public Long getIdentificador() {
        return identificador;
    }

    /**
     * Lazy, so the MovimentoFolha is fetched only when first read, inside an open session.
     */
    @ManyToOne(targetEntity = MovimentoFolha.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOVIMENTO_FOLHA")
    @DinamycReportMethods(name = "Movimento Folha")
    @ForeignKey(name = "FK_MOVIMENTO_FOLHA_SALARIO_MOV")
    public MovimentoFolha getMovimentoFolha() {
        return movimentoFolha;
    }

    /**
     * The three rates, the three bases and the three values are each mapped to their own non-null
     * column with the same precision and scale settings.
     */
    @Column(name = "aliq_inss", nullable = false, precision = 2, scale = 15)
    @DinamycReportMethods(name = "Aliquota INSS")
    public Double getAliqInss() {
        return aliqInss;
    }

    @Column(name = "aliq_fgts", nullable = false, precision = 2, scale = 15)
    @DinamycReportMethods(name = "Aliquota FGTS")
    public Double getAliqFgts() {
        return aliqFgts;
    }

    @Column(name = "aliq_irrf", nullable = false, precision = 2, scale = 15)
    @DinamycReportMethods(name = "Aliquota IRRF")
    public Double getAliqIrrf() {
        return aliqIrrf;
    }

    @Column(name = "bc_fgts", nullable = false, precision = 2, scale = 15)
    @DinamycReportMethods(name = "Base Calculo FGTS")
    public Double getBcFgts() {
        return bcFgts;
    }

    @Column(name = "bc_inss", nullable = false, precision = 2, scale = 15)
    @DinamycReportMethods(name = "Base Calculo INSS")
    public Double getBcInss() {
        return bcInss;
    }

    @Column(name = "bc_irrf", nullable = false, precision = 2, scale = 15)
    @DinamycReportMethods(name = "Base Calculo IRRF")
    public Double getBcIrrf() {
        return bcIrrf;
    }

    @Column(name = "vr_fgts", nullable = false, precision = 2, scale = 15)
    @DinamycReportMethods(name = "Valor FGTS")
    public Double getVrFgts() {
        return vrFgts;
    }

    @Column(name = "vr_inss", nullable = false, precision = 2, scale = 15)
    @DinamycReportMethods(name = "Valor INSS")
    public Double getVrInss() {
        return vrInss;
    }

    @Column(name = "vr_irrf", nullable = false, precision = 2, scale = 15)
    @DinamycReportMethods(name = "Valor IRRF")
    public Double getVrIrrf() {
        return vrIrrf;
    }

    public void setIdentificador(Long idCor) {
        this.identificador = idCor;
    }

    public void setMovimentoFolha(MovimentoFolha movimentoFolha) {
        this.movimentoFolha = movimentoFolha;
    }

    public void setAliqInss(Double aliqInss) {
        this.aliqInss = aliqInss;
    }

    public void setAliqFgts(Double aliqFgts) {
        this.aliqFgts = aliqFgts;
    }

    public void setAliqIrrf(Double aliqIrrf) {
        this.aliqIrrf = aliqIrrf;
    }

    public void setBcFgts(Double bcFgts) {
        this.bcFgts = bcFgts;
    }

    public void setBcInss(Double bcInss) {
        this.bcInss = bcInss;
    }

    public void setBcIrrf(Double bcIrrf) {
        this.bcIrrf = bcIrrf;
    }

    public void setVrFgts(Double vrFgts) {
        this.vrFgts = vrFgts;
    }

    public void setVrInss(Double vrInss) {
        this.vrInss = vrInss;
    }

    public void setVrIrrf(Double vrIrrf) {
        this.vrIrrf = vrIrrf;
    }

    /**
     * Returns the id as text; an unsaved instance, whose id is null, gives "null".
     */
    @Override
    public String toString() {
        return String.valueOf(identificador);
    }

    /**
     * Equality goes only by identificador. An instance with a null id is equal only to itself.
     */
    @Override
    public boolean equals(Object other) {

        if (!(other instanceof MovimentoFolhaSalario)) {
            return false;
        }

        MovimentoFolhaSalario castOther = (MovimentoFolhaSalario) other;

        // This check comes before EqualsBuilder because EqualsBuilder treats two null ids as
        // equal, which would make every pair of unsaved instances match.
        if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
            return this == other;
        }

        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, so a null id gives 629 and an id of 3 gives 629 + 3 = 632. The
        // value changes once persistence assigns the id, so keep an unsaved instance out of
        // hash-based collections until it is saved.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Transient
    public Long getChavePrimaria() {
        return this.identificador;
    }
}
