/*
 * JPA entity tied to one VariavelFormulaCalcFrete, holding a descricao plus two free-text fields,
 * condicaoAplicacao and calculo, of up to 5000 characters each, in table
 * valor_var_form_calc_frete. State flows through the annotated getters, and the parent variable is
 * joined lazily. Equality uses the generated identificador when both sides have one, and otherwise
 * falls back to identity.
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
@Table(name = "valor_var_form_calc_frete")
@DinamycReportClass(name = "Valor Variavel Formula Calc. Frete")
public class ValorVariavelFormulaCalcFrete implements Serializable {

    private Long identificador;
    private String descricao;
    private String condicaoAplicacao;
    private String calculo;
    private VariavelFormulaCalcFrete variavelFormCalcFrete;

    public ValorVariavelFormulaCalcFrete() {

    }

    /**
     * The id is null until persist and is then drawn from sequence GEN_valor_var_form_calc_frete.
     * No nullable flag is set on this id column.
     */
    @Id
    @Column(name = "ID_VALOR_VAR_FORM_CALC_FRETE")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_valor_var_form_calc_frete")
    @DinamycReportMethods(name = "Valor Variavel Formula Calc. Frete")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "descricao", length = 500)
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * The value is stored as plain text of at most 5000 characters; nothing in this class parses
     * or checks its content.
     */
    @Column(name = "condicao_aplicacao", length = 5000)
    @DinamycReportMethods(name = "Condicao Aplicacao")
    public String getCondicaoAplicacao() {
        return condicaoAplicacao;
    }

    public void setCondicaoAplicacao(String condicaoAplicacao) {
        this.condicaoAplicacao = condicaoAplicacao;
    }

    /**
     * Same text limit as condicaoAplicacao; the class only stores and returns the string.
     */
    @Column(name = "calculo", length = 5000)
    @DinamycReportMethods(name = "Calculo")
    public String getCalculo() {
        return calculo;
    }

    public void setCalculo(String calculo) {
        this.calculo = calculo;
    }

    /**
     * This is a lazy join on ID_VARIAVEL_FORM_CALC_FR. The variable loads on first access, which
     * needs an open session, and the targetEntity matches the declared return type.
     */
    @ManyToOne(targetEntity = VariavelFormulaCalcFrete.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_VARIAVEL_FORM_CALC_FR")
    @DinamycReportMethods(name = "Variavel Formula Calc. Frete")
    @ForeignKey(name = "FK_VARIAVEL_FORM_CALC_FRETE")
    public VariavelFormulaCalcFrete getVariavelFormCalcFrete() {
        return variavelFormCalcFrete;
    }

    public void setVariavelFormCalcFrete(VariavelFormulaCalcFrete variavelFormCalcFrete) {
        this.variavelFormCalcFrete = variavelFormCalcFrete;
    }

    @Override
    public String toString() {
        // Returns descricao unchanged, so the result is null when no description is set.
        return this.descricao;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ValorVariavelFormulaCalcFrete))
            return false;
        ValorVariavelFormulaCalcFrete castOther = (ValorVariavelFormulaCalcFrete) other;
        // An id comparison is made only when both ids are present. Otherwise Object identity
        // decides, so an unsaved instance equals only itself and never an unsaved copy with the
        // same fields.
        if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        // Only the id is hashed, so all unsaved instances share the hash the builder gives for a
        // null.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
}
