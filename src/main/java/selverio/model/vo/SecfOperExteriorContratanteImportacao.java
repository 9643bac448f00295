/*
 * Maps rows of table secf_op_ext_contr_importacao as a JPA entity that mirrors its export
 * counterpart for import operations. Each row carries a Pessoa, a SecfPais, an operation value, a
 * condition code and a lazy reference to the owning SecfOperExteriorImportacao. Mapping
 * annotations sit on the getters, so the provider accesses state through the accessor pairs.
 * equals and hashCode key on the sequence-generated identificador once it is assigned.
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
@Table(name = "secf_op_ext_contr_importacao")
@QueryClassFinder(name = "Secf Operacoes Exterior - Contratante Importacao ")
@DinamycReportClass(name = "Secf Operacoes Exterior - Contratante Importacao")
public class SecfOperExteriorContratanteImportacao implements Serializable {

    private Long identificador;
    private Pessoa pessoa;
    private SecfPais pais;
    /**
     * The 0.0 default means a freshly built instance already meets the not-null constraint on
     * valor_operacao. condicaoPessoa likewise starts at 0 rather than null.
     */
    private Double valorOperacao = 0.0;
    private Short condicaoPessoa = 0;
    /**
     * Holds the foreign key id_secf_op_ext_importacao. The parent side is not shown here, so the
     * only sure way to link a row to its import operation is to set this field before saving.
     */
    private SecfOperExteriorImportacao secfOperExteriorImportacao;

    public SecfOperExteriorContratanteImportacao() {
        
    }

    @Id
    @Column(name = "id_secf_op_ext_contr_Importacao", nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "gen_secf_op_ext_contr_Importaca")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Eager by default for a many-to-one, so fetching a contratante also fetches its Pessoa, and
     * likewise its SecfPais.
     */
    @ManyToOne
    @JoinColumn(name = "ID_PESSOA")
    @DinamycReportMethods(name = "Pessoa")
    @ForeignKey(name = "FK_SECF_OP_EXT_CONTR_IMP_PESSOA")
    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    @ManyToOne
    @JoinColumn(name = "ID_SECF_PAIS")
    @DinamycReportMethods(name = "Pais")
    @ForeignKey(name = "FK_SECF_OP_EXT_CONTR_IMP_PAIS")
    public SecfPais getPais() {
        return pais;
    }

    public void setPais(SecfPais pais) {
        this.pais = pais;
    }

    @Column(name = "valor_operacao", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Operacao")
    public Double getValorOperacao() {
        return valorOperacao;
    }

    public void setValorOperacao(Double valorOperacao) {
        this.valorOperacao = valorOperacao;
    }

    @Column(name = "condicao_pessoa")
    @DinamycReportMethods(name = "Condicao Pessoa")
    public Short getCondicaoPessoa() {
        return condicaoPessoa;
    }

    public void setCondicaoPessoa(Short condicaoPessoa) {
        this.condicaoPessoa = condicaoPessoa;
    }

    /**
     * The LAZY fetch can hand back a proxy. Touching its properties after the loading session has
     * closed fails instead of loading the data.
     */
    @ManyToOne(targetEntity = SecfOperExteriorImportacao.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_secf_op_ext_importacao")
    @DinamycReportMethods(name = "Secf Operacao Exterior Importacao")
    @ForeignKey(name = "FK_SECF_OP_EXT_CONTR_IMP_SECF_E")
    public SecfOperExteriorImportacao getSecfOperExteriorImportacao() {
        return secfOperExteriorImportacao;
    }

    public void setSecfOperExteriorImportacao(SecfOperExteriorImportacao secfOperExteriorImportacao) {
        this.secfOperExteriorImportacao = secfOperExteriorImportacao;
    }

    @Override
    public String toString() {
        // Because Object.toString uses hashCode(), which is overridden, the printed suffix
        // reflects identificador rather than object identity.
        return super.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SecfOperExteriorContratanteImportacao)) {
            return false;
        }
        SecfOperExteriorContratanteImportacao castOther = (SecfOperExteriorContratanteImportacao) other;
        // When an id is missing on either side, the comparison is by reference. Transient copies
        // of the same data are therefore not equal.
        if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null)) {
            return super.equals(other);
        }
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Hash built from identificador only, seeded at 17 with multiplier 37. A null id yields
        // 629, and id 10 yields 629 + 10 = 639.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
