/*
 * Maps rows of table secf_op_ext_contr_exportacao as a JPA entity. Each row holds a Pessoa, a
 * SecfPais, an operation value, a short condition code and a lazy link to the
 * SecfOperExteriorExportacao whose registrosX310 collection lists it. Because @Id sits on a
 * getter, the provider uses property access: it reads and writes state through the getters and
 * setters, so any new mapping annotation belongs on a getter. Identity follows the generated id
 * once one exists.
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
@Table(name = "secf_op_ext_contr_exportacao")
@QueryClassFinder(name = "Secf Operacoes Exterior - Contratante Exportacao ")
@DinamycReportClass(name = "Secf Operacoes Exterior - Contratante Exportacao")
public class SecfOperExteriorContratanteExportacao implements Serializable {

    private Long identificador;
    private Pessoa pessoa;
    private SecfPais pais;
    /**
     * Starts at 0.0 so a new instance already has a value for the not-null valor_operacao column
     * without an explicit set.
     */
    private Double valorOperacao = 0.0;
    private Short condicaoPessoa = 0;
    /**
     * This side owns the join column id_secf_op_ext_exportacao, and the parent's collection is
     * mapped by it. The link is stored only when this reference is set; adding the object to the
     * parent's list does not store it.
     */
    private SecfOperExteriorExportacao secfOperExteriorExportacao;

    public SecfOperExteriorContratanteExportacao() {
        
    }

    @Id
    @Column(name = "id_secf_op_ext_contr_exportacao", nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "gen_secf_op_ext_contr_exportaca")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * A many-to-one with no fetch attribute is eager, so loading this row also loads its Pessoa.
     * The same applies to pais.
     */
    @ManyToOne
    @JoinColumn(name = "ID_PESSOA")
    @DinamycReportMethods(name = "Pessoa")
    @ForeignKey(name = "FK_SECF_OP_EXT_CONTR_EXP_PESSOA")
    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    @ManyToOne
    @JoinColumn(name = "ID_SECF_PAIS")
    @DinamycReportMethods(name = "Pais")
    @ForeignKey(name = "FK_SECF_OP_EXT_CONTR_EXP_PAIS")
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
     * With LAZY fetch the getter can return an uninitialized proxy, which can only be read while
     * the session that loaded it is still open.
     */
    @ManyToOne(targetEntity = SecfOperExteriorExportacao.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_secf_op_ext_exportacao")
    @DinamycReportMethods(name = "Secf Operacao Exterior Exportacao")
    @ForeignKey(name = "FK_SECF_OP_EXT_CONTR_EXP_SECF_E")
    public SecfOperExteriorExportacao getSecfOperExteriorExportacao() {
        return secfOperExteriorExportacao;
    }

    public void setSecfOperExteriorExportacao(SecfOperExteriorExportacao secfOperExteriorExportacao) {
        this.secfOperExteriorExportacao = secfOperExteriorExportacao;
    }

    @Override
    public String toString() {
        // Object.toString calls the overridden hashCode, so the text is the class name, '@' and
        // the id-based hash in hex.
        return super.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SecfOperExteriorContratanteExportacao)) {
            return false;
        }
        SecfOperExteriorContratanteExportacao castOther = (SecfOperExteriorContratanteExportacao) other;
        // If either side has no id yet, this falls back to Object.equals, so two unsaved instances
        // are equal only when they are the same object.
        if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null)) {
            return super.equals(other);
        }
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Starts at HashCodeBuilder's seed 17 with multiplier 37. A null id gives 17*37 = 629, and
        // id 5 gives 629 + 5 = 634, so equal ids always hash alike.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
