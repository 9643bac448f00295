/*
 * Maps a CNAB payment service type to table TIPO_SERVICO_CNAB_PAG through annotations on its
 * getters, so the persistence provider reads and writes state through these accessors. Each row
 * has a code and a description whose pair must be unique, a lazy link to an InstituicaoValores,
 * and a lazy list of FormaLancamentoCnabPagamento children that point back through their
 * tipoServico property. Identity comes from the sequence-generated identifier, which equals and
 * hashCode use once it is set.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "TIPO_SERVICO_CNAB_PAG", uniqueConstraints = {@UniqueConstraint(name = "UNQ1_TIPO_SERVICO_CNAB_PAG", columnNames = {"CODIGO", "DESCRICAO"})})
@DinamycReportClass(name = "Tipo de Servico Cnab Pagamento")
public class TipoServicoCnabPagamento implements Serializable {

    private Long identificador;
    private String codigo;
    private String descricao;
    private InstituicaoValores instituicaoValores;
    // Null until a setter call or loading by the provider sets it; the child side owns the foreign
    // key, so adding a child to this list without setting its tipoServico does not link it in the
    // database.
    private List<FormaLancamentoCnabPagamento> formaLancamento;

    @Id
    @Column(name = "ID_TIPO_SERVICO_CNAB_PAG", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_SERVICO_CNAB_PAG")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "CODIGO", nullable = true, length = 2)
    @DinamycReportMethods(name = "Codigo")
    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    @Column(name = "DESCRICAO", nullable = true, length = 250)
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = InstituicaoValores.class)
    @JoinColumn(name = "ID_INSTITUICAO_VALORES")
    @DinamycReportMethods(name = "Instituicao de Valores")
    @ForeignKey(name = "FK_TIPO_SERVICO_CNAB_PAG_INST")
    public InstituicaoValores getInstituicaoValores() {
        return instituicaoValores;
    }

    public void setInstituicaoValores(InstituicaoValores instituicaoValores) {
        this.instituicaoValores = instituicaoValores;
    }

    // Cascade ALL with DELETE_ORPHAN means saving or deleting this type does the same to its
    // children, and a child removed from the list is deleted on flush.
    @OneToMany(mappedBy = "tipoServico", fetch = FetchType.LAZY)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Forma Lancamento")
    public List<FormaLancamentoCnabPagamento> getFormaLancamento() {
        return formaLancamento;
    }

    public void setFormaLancamento(List<FormaLancamentoCnabPagamento> formaLancamento) {
        this.formaLancamento = formaLancamento;
    }

    @Override
    public String toString() {
        // Example: code "01" and description "Credito" give "01-Credito"; if either is null,
        // Object's default text is returned instead.
        if (this.getCodigo() != null && this.getDescricao() != null) {
            return this.getCodigo() + "-" + this.getDescricao();
        }
        return super.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TipoServicoCnabPagamento)) {
            return false;
        }
        TipoServicoCnabPagamento castOther = (TipoServicoCnabPagamento) other;
        // Two saved instances are equal when their identifiers match; if either identifier is
        // null, only the same object counts as equal.
        if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        // The hash depends only on the identifier, so it changes when a save assigns one; an
        // unsaved instance kept in a hashed collection is not found there after saving.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
