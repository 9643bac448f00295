/*
 * Maps a row of COND_PAG_VAR_TAB_ESC to a JPA entity that pairs one payment condition with one
 * scaled price table variation and carries a commission percentage for that pair. Both links are
 * lazy many-to-one references read through property access. equals, hashCode and toString all key
 * on the payment condition instead of the generated id.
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
@Table(name = "COND_PAG_VAR_TAB_ESC")
@DinamycReportClass(name = "Cond. Pag. Var. Tab. Esc.")
public class CondPagVarTabPrecoEsc implements Serializable {

    private Long identificador;
    private Double percComissao;
    private CondicoesPagamento condicaoPagamento;
    private VariacaoTabPrecoEscalonada variacaoTabPrecoEscalonada;

    /**
     * The commission column is declared not null, so the 0.0 default gives a new record a value to
     * write before a caller sets one.
     */
    public CondPagVarTabPrecoEsc() {
        percComissao = 0.0;
    }

    /**
     * Assigned from the GEN_COND_PAG_VAR_TAB_ESC sequence on persist. Because equals ignores the
     * id, a saved record and an unsaved record with the same payment condition already compare
     * equal.
     */
    @Id
    @Column(name = "ID_COND_PAG_VAR_TAB_ESC")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_COND_PAG_VAR_TAB_ESC")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "perc_comissao", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Perc. Comissão")
    public Double getPercComissao() {
        return percComissao;
    }

    public void setPercComissao(Double percComissao) {
        this.percComissao = percComissao;
    }

    /**
     * This may return a lazy proxy, and equals, hashCode and toString all call this getter, so any
     * of them can trigger a load that needs an open session.
     */
    @ManyToOne(targetEntity = CondicoesPagamento.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_condicao_pagamento")
    @DinamycReportMethods(name = "Condição de Pagamento")
    @ForeignKey(name = "FK_cond_pv_tab_p_esc_cond_pag")
    public CondicoesPagamento getCondicaoPagamento() {
        return condicaoPagamento;
    }

    public void setCondicaoPagamento(CondicoesPagamento condicaoPagamento) {
        this.condicaoPagamento = condicaoPagamento;
    }

    @ManyToOne(targetEntity = VariacaoTabPrecoEscalonada.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_VAR_TAB_PRECO_ESC")
    @DinamycReportMethods(name = "Variação Tab. Preço Escalonada")
    @ForeignKey(name = "FK_cond_pv_tab_p_esc_var_t_pr")
    public VariacaoTabPrecoEscalonada getVariacaoTabPrecoEscalonada() {
        return variacaoTabPrecoEscalonada;
    }

    public void setVariacaoTabPrecoEscalonada(VariacaoTabPrecoEscalonada variacaoTabPrecoEscalonada) {
        this.variacaoTabPrecoEscalonada = variacaoTabPrecoEscalonada;
    }

    /**
     * Returns an empty string when no payment condition is set.
     */
    @Override
    public String toString() {
        return getCondicaoPagamento() == null ? "" : getCondicaoPagamento().getNome();
    }

    /**
     * Equality compares the payment condition, and the identifier is ignored. If the other object
     * has no condition, the result is false unless the object is compared with itself.
     * When this object has no condition and the other does, EqualsBuilder returns false.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CondPagVarTabPrecoEsc)) {
            return false;
        }
        CondPagVarTabPrecoEsc castOther = (CondPagVarTabPrecoEsc) other;
        if (castOther.getCondicaoPagamento() == null) {
            return false;
        }
        // EqualsBuilder hands non-array objects to their own equals, so the answer rests on
        // CondicoesPagamento.equals. For example, two rows under different price variations but
        // with the same payment condition are equal, and a HashSet keeps only one of them.
        return new EqualsBuilder().append(this.getCondicaoPagamento(), castOther.getCondicaoPagamento()).isEquals();
    }

    /**
     * This hashes the payment condition, which is also what equals compares, so objects that are
     * equal have the same hash.
     */
    @Override
    public int hashCode() {
        // Changing the payment condition of an object already in a hash-based collection changes
        // its hash, so the collection may no longer find it; a null condition hashes to a fixed
        // value.
        return new HashCodeBuilder().append(getCondicaoPagamento()).toHashCode();
    }
}
