/*
 * Stores one row of five gross-revenue amounts as a JPA entity, with the id drawn from a database
 * sequence. Every amount starts at 0 and maps to a non-null column, so a new instance can be saved
 * without setting any of them. Equality and hashing look only at the identifier, so instances
 * sharing an id are interchangeable in sets and maps whatever their amounts hold.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "SPED_PIS_COFINS_REC_BRUTA_RAT")
@QueryClassFinder(name = "SPED_PIS_COFINS_REC_BRUTA_RAT")
@DinamycReportClass(name = "Receita Bruta Rateio SPED PIS COFINS")
public class SpedPisCofinsReceitaBrutaRateio implements Serializable {

    private Long identificador;
    /**
     * Starting at 0 rather than null matches the nullable=false column; passing null to a setter
     * removes that default and the write can be rejected.
     */
    private Double recBruNcumTribMi = Double.valueOf(0);
    private Double recBruNcumNtMi = Double.valueOf(0);
    private Double recBruNcumExp = Double.valueOf(0);
    private Double recBruCum = Double.valueOf(0);
    /**
     * Kept as its own column: nothing in this class sums the other four into it, so a caller that
     * changes a part must set the total as well.
     */
    private Double recBruTotal = Double.valueOf(0);

    /**
     * Null until the provider assigns it on persist from the generator named sequence, over
     * GEN_SPED_PIS_COFINS_REC_BR_RAT, and equals and hashCode change at that moment.
     */
    @Id
    @Column(name = "ID_SPED_PIS_COFINS_REC_BR_RAT", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_SPED_PIS_COFINS_REC_BR_RAT")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
    @DinamycReportMethods(name = "Id. Receita Bruta Rateio SPED PIS COFINS")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "REC_BRU_NCUM_TRIB_MI", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Receita Bruta Ncum. Trib. Mi.")
    public Double getRecBruNcumTribMi() {
        return recBruNcumTribMi;
    }

    public void setRecBruNcumTribMi(Double recBruNcumTribMi) {
        this.recBruNcumTribMi = recBruNcumTribMi;
    }

    @Column(name = "REC_BRU_NCUM_NT_MI", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Receita Bruta Ncum. Nt. Mi.")
    public Double getRecBruNcumNtMi() {
        return recBruNcumNtMi;
    }

    public void setRecBruNcumNtMi(Double recBruNcumNtMi) {
        this.recBruNcumNtMi = recBruNcumNtMi;
    }

    @Column(name = "REC_BRU_NCUM_EXP", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Receita Bruta Ncum. Exp.")
    public Double getRecBruNcumExp() {
        return recBruNcumExp;
    }

    public void setRecBruNcumExp(Double recBruNcumExp) {
        this.recBruNcumExp = recBruNcumExp;
    }

    @Column(name = "REC_BRU_CUM", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Receita Bruta Cum.")
    public Double getRecBruCum() {
        return recBruCum;
    }

    public void setRecBruCum(Double recBruCum) {
        this.recBruCum = recBruCum;
    }

    @Column(name = "REC_BRU_TOTAL", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Receita Bruta Total")
    public Double getRecBruTotal() {
        return recBruTotal;
    }

    public void setRecBruTotal(Double recBruTotal) {
        this.recBruTotal = recBruTotal;
    }

    /**
     * A null or foreign argument fails instanceof and gives false; otherwise only ids are
     * compared, and two null ids count as equal, so two unsaved instances are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SpedPisCofinsReceitaBrutaRateio)) {
            return false;
        }

        SpedPisCofinsReceitaBrutaRateio castOther = (SpedPisCofinsReceitaBrutaRateio) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Id-only, to agree with equals: HashCodeBuilder starts at 17 and multiplies by 37, so a null
     * id gives 629 and id 5 gives 629 + 5 = 634. An instance placed in a hash set before persist
     * then sits under the wrong hash.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
}
