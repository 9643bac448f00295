/*
 * Maps one row of param_ctb_mod_fis_nat_oper, which connects a ParametrizacaoCtbModFiscal to a
 * required NaturezaOperacao. The parent association has no fetch setting and loads eagerly, while
 * the NaturezaOperacao association is lazy. Identity decides equality while a key is missing, and
 * after that the sequence-assigned key decides it; hashCode uses the same key.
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
@Table(name = "param_ctb_mod_fis_nat_oper")
@QueryClassFinder(name = "Parametrizacao Ctb Modelo Fiscal Natureza Operacao")
@DinamycReportClass(name = "Parametrizacao Ctb Modelo Fiscal Natureza Operacao")
public class ParamCtbModFiscalNatOperacao implements Serializable {

    /**
     * Filled from sequence GEN_param_ctb_mod_fis_nat_oper when the row is persisted; stays null
     * before that.
     */
    private Long identificador;
    private ParametrizacaoCtbModFiscal parametrizacaoCtbModFiscal;
    private NaturezaOperacao naturezaOperacao;

    @Id
    @Column(name = "ID_param_ctb_mod_fis_nat_oper", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_param_ctb_mod_fis_nat_oper")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Uses JPA's default eager fetch for many-to-one, so the parent is loaded together with this
     * row.
     */
    @ManyToOne
    @JoinColumn(name = "id_param_ctb_modelo_fiscal")
    @DinamycReportMethods(name = "Parametrizacao Contabil Modelo Fiscal")
    @ForeignKey(name = "FK_PARAM_CTB_MOD_FIS_NAT_OPER_P")
    public ParametrizacaoCtbModFiscal getParametrizacaoCtbModFiscal() {
        return parametrizacaoCtbModFiscal;
    }

    public void setParametrizacaoCtbModFiscal(ParametrizacaoCtbModFiscal parametrizacaoCtbModFiscal) {
        this.parametrizacaoCtbModFiscal = parametrizacaoCtbModFiscal;
    }

    /**
     * Lazy and mapped to a NOT NULL column, so a NaturezaOperacao is required before the row is
     * stored.
     */
    @ManyToOne(targetEntity = NaturezaOperacao.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO", nullable = false)
    @DinamycReportMethods(name = "Natureza Operacao")
    @ForeignKey(name = "FK_PARAM_CTB_MOD_FIS_NAT_OPER_N")
    public NaturezaOperacao getNaturezaOperacao() {
        return naturezaOperacao;
    }

    public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
        this.naturezaOperacao = naturezaOperacao;
    }

    @Override
    public boolean equals(Object other) {
        // Null or a different type yields false, which also makes the cast on the next line safe.
        if (!(other instanceof ParamCtbModFiscalNatOperacao)) {
            return false;
        }

        // A missing key on either side falls back to reference identity, so an unsaved row is
        // equal only to itself.
        if (this.getIdentificador() == null || ((ParamCtbModFiscalNatOperacao) other).getIdentificador() == null) {
            return super.equals(other);
        }

        ParamCtbModFiscalNatOperacao castOther = (ParamCtbModFiscalNatOperacao) other;

        // With both keys set, ids 3 and 3 are equal and ids 3 and 4 are not.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // The hash depends only on the key, matching the key comparison in equals.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
}
