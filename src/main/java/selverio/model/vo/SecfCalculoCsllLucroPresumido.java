/*
 * Maps each row of table secf_calc_csll_luc_presum to an object with a sequence-generated Long id,
 * a Double value, a date-only period, and two many-to-one links: one to a SpedEcf and one to a
 * SecfTabelaDinamica. The JPA annotations sit on the getters, so the provider reads and writes
 * state through these accessors. Equality and hashing rest on the id alone, so they behave
 * differently before and after the row is first saved.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "secf_calc_csll_luc_presum")
@QueryClassFinder(name = "Secf Calculo da CSLL Lucro Presumido")
@DinamycReportClass(name = "Secf Calculo da CSLL Lucro Presumido")
public class SecfCalculoCsllLucroPresumido implements Serializable {

    private Long identificador;
    private SecfTabelaDinamica tabelaDinamica;
    private Date periodo;
    /**
     * Starts at 0.0 so a newly built instance already meets the non-null value column.
     */
    private Double valor = 0.0;
    private SpedEcf spedEcf;

    /**
     * The id stays null until the provider assigns it from its sequence at persist, and equals
     * below falls back to reference identity while it is null.
     */
    @Id
    @Column(name = "id_secf_calc_csll_luc_presum", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "gen_secf_calc_csll_luc_presum")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "valor", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Valor")
    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    /**
     * Lazy fetch means the getter may return a proxy whose SpedEcf row is loaded only on first
     * access, which needs an open persistence context.
     */
    @ManyToOne(targetEntity = SpedEcf.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_sped_ecf")
    @DinamycReportMethods(name = "Sped ECF")
    @ForeignKey(name = "FK_SECF_CALC_CSLL_LUC_PR_SPED_E")
    public SpedEcf getSpedEcf() {
        return spedEcf;
    }

    public void setSpedEcf(SpedEcf spedEcf) {
        this.spedEcf = spedEcf;
    }

    @Override
    public String toString() {
        // Object.toString gives the class name plus the hex of hashCode, which here is the
        // id-based value computed below.
        return super.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SecfCalculoCsllLucroPresumido))
            return false;
        // Ids are compared only when both sides have one, so ids 7 and 7 match even across
        // distinct instances. An instance with a null id matches only itself, through
        // Object.equals.
        if ((this.getIdentificador() != null) && ((SecfCalculoCsllLucroPresumido) other).getIdentificador() != null) {
            SecfCalculoCsllLucroPresumido castOther = (SecfCalculoCsllLucroPresumido) other;
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder starts at 17 with multiplier 37, so a null id hashes to 629 and id 5 to
        // 17*37+5 = 634. The hash therefore changes once the id is assigned.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * No fetch type is given, so this link uses the JPA default of eager loading alongside the
     * entity.
     */
    @ManyToOne
    @JoinColumn(name = "id_secf_tabela_dinamica")
    @DinamycReportMethods(name = "Tabela Dinamica")
    @ForeignKey(name = "FK_SECF_CALC_CSLL_LUC_PR_TAB_DI")
    public SecfTabelaDinamica getTabelaDinamica() {
        return tabelaDinamica;
    }

    public void setTabelaDinamica(SecfTabelaDinamica tabelaDinamica) {
        this.tabelaDinamica = tabelaDinamica;
    }

    /**
     * TemporalType.DATE keeps only the calendar date, so any time of day on the Date is dropped
     * once stored.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "periodo")
    @DinamycReportMethods(name = "Periodo")
    public Date getPeriodo() {
        return periodo;
    }

    public void setPeriodo(Date periodo) {
        this.periodo = periodo;
    }
}
