/*
 * Maps one row of regra_excecao_ncm to a JPA entity, using property access because the mapping
 * annotations sit on the getters. The same getters are also labelled for dynamic reports and query
 * field lookup. Each rule links to one Ncm row through id_ncm and carries a code, a description
 * and a rate that starts at 0.0. Its identity comes from a database sequence, and its update
 * timestamp serves as the optimistic-lock version.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "regra_excecao_ncm")
@DinamycReportClass(name = "Regra Excecao NCM")
public class RegraExcecaoNCM implements Serializable {

    private Long identificador;
    private String codigo;
    private String descricao;
    private Ncm ncm;
    /**
     * Starts at 0.0 so a new rule meets the non-null aliquota column even if the caller never sets
     * a rate.
     */
    private Double aliquota = 0.0;
    private Timestamp dataAtualizacao;

    public RegraExcecaoNCM() {
    }

    /**
     * Stays null until the entity is persisted, when the generator named "sequence" (backed by
     * GEN_regra_excecao_ncm) assigns it.
     */
    @Id
    @Column(name = "ID_regra_excecao_ncm", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_regra_excecao_ncm")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Id. Regime Tributario")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "codigo", length = 3)
    @DinamycReportMethods(name = "Codigo")
    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    @Column(name = "descricao", length = 250)
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @ManyToOne
    @JoinColumn(name = "id_ncm")
    @DinamycReportMethods(name = "NCM")
    @ForeignKey(name = "FK_REGRA_EXCECAO_NCM_NCM")
    public Ncm getNcm() {
        return ncm;
    }

    public void setNcm(Ncm ncm) {
        this.ncm = ncm;
    }

    @Column(name = "data_atualizacao", nullable = false)
    @Version
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Override
    public boolean equals(Object other) {
        // A null argument also fails this check and returns false.
        if (!(other instanceof RegraExcecaoNCM)) {
            return false;
        }
        RegraExcecaoNCM castOther = (RegraExcecaoNCM) other;
        // Equality rests only on identificador, so two unsaved rules whose ids are both null
        // compare equal, and a rule's hash changes once it receives an id.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, keeping the two consistent.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Override
    public String toString() {
        // Returns null when no description is set.
        return this.descricao;
    }
    
    @DinamycReportMethods(name = "Aliquota")
    @Column(name = "aliquota", scale = 15, precision = 2, nullable = false)
    public Double getAliquota() {
        return aliquota;
    }
    
    public void setAliquota(Double aliquota) {
        this.aliquota = aliquota;
    }
    
    
}
