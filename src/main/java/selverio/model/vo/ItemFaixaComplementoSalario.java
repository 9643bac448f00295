/*
 * Stores one band of a salary-complement calculation as a Hibernate entity, tied lazily to its
 * parent CalculoComplementoSalario. A band holds its order, the monthly salary it covers up to, a
 * percentage increase and a fixed value. Nothing here applies the band: the numbers are kept as
 * given, default to 0, and equality rests on the generated id alone.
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

@Entity
@Table(name = "item_faixa_complemento_salarial")
@QueryClassFinder(name = "Item Faixa Complemento Salarial")
@DinamycReportClass(name = "Item Faixa Complemento Salarial")
public class ItemFaixaComplementoSalario implements Serializable {

    /**
     * Null until the first save, then filled from the GEN_FAIXA_COMPL_SALARIO sequence.
     */
    private Long identificador;
    private CalculoComplementoSalario complementoSalario;
    /**
     * The numeric fields start at 0 rather than null. valor_fixo is declared not null, so the 0
     * default lets a new band be inserted without setting it.
     */
    private Short sequencia = 0;
    private Double salarioMensalAte = 0d;
    private Double percAumento = 0d;
    private Double valorFixo = 0d;

    public ItemFaixaComplementoSalario() {
    }

    @Id
    @Column(name = "ID_FAIXA_COMPL_SALARIO", unique = true, nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_FAIXA_COMPL_SALARIO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Lazy, so the getter may return an uninitialized proxy that loads the parent's fields on
     * first use, which needs an open Hibernate session.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = CalculoComplementoSalario.class)
    @JoinColumn(name = "id_complemento_salarial")
    @DinamycReportMethods(name = "Complemento Salarial")
    @org.hibernate.annotations.ForeignKey(name = "FK_ITEM_FAIXA_COMPLEMENTO_SALAR")
    public CalculoComplementoSalario getComplementoSalario() {
        return complementoSalario;
    }

    public void setComplementoSalario(CalculoComplementoSalario complementoSalario) {
        this.complementoSalario = complementoSalario;
    }

    @DinamycReportMethods(name = " sequencia ")
    @Column(name = "sequencia")
    public Short getSequencia() {
        return sequencia;
    }

    public void setSequencia(Short sequencia) {
        this.sequencia = sequencia;
    }

    @DinamycReportMethods(name = "Salario Mensal Até ")
    @Column(name = "salario_mensal_ate", scale = 15, precision = 2)
    public Double getSalarioMensalAte() {
        return salarioMensalAte;
    }

    public void setSalarioMensalAte(Double salarioMensalAte) {
        this.salarioMensalAte = salarioMensalAte;
    }

    @DinamycReportMethods(name = " Perc Aumento ")
    @Column(name = "perc_aumento", scale = 15, precision = 8)
    public Double getPercAumento() {
        return percAumento;
    }

    public void setPercAumento(Double percAumento) {
        this.percAumento = percAumento;
    }

    @DinamycReportMethods(name = " Valor Fixo ")
    @Column(name = "valor_fixo", scale = 15, precision = 2, nullable = false)
    public Double getValorFixo() {
        return valorFixo;
    }

    public void setValorFixo(Double valorFixo) {
        this.valorFixo = valorFixo;
    }

    /**
     * Compares ids only. EqualsBuilder treats null and null as equal, so two unsaved bands count
     * as equal, and with the matching hashCode a HashSet keeps only one of them. Saved bands with
     * id 5 are equal whatever their amounts.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemFaixaComplementoSalario)) {
            return false;
        }
        ItemFaixaComplementoSalario castOther = (ItemFaixaComplementoSalario) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

}
