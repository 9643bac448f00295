/*
 * Persistent ClassificacaoClientes record tied to an Empresa, with a description unique across the
 * table, a registration date and a version timestamp. Annotations on the getters drive the
 * mapping, so the timestamp column follows the getDataAtualizacao/setDataAtualizacao pair, not the
 * field. Equality and hash go by identificador only, and toString gives the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "classificacao_clientes", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CLASSIFICACAO_CLIENTES", columnNames = { "DESCRICAO" }) })
@QueryClassFinder(name = "Classificação de Clientes")
@DinamycReportClass(name = "Classificação de Clientes")
public class ClassificacaoClientes implements Serializable {

    private Long identificador;

    private Date dataCadastro;

    private Empresa empresa;

    private String descricao;

    private Timestamp dataAtualiazacao;

    @Id
    @Column(name = "ID_classificacao_clientes")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_classificacao_clientes")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    // TemporalType.DATE keeps only the day, so any time of day in the Date set here is lost on a
    // round trip through the database.
    @Column(name = "data_cadastro")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return this.dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    // @ManyToOne is eager by default, so loading this record also loads its Empresa. The foreign
    // key sits in id_empresa.
    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_class_clientes_empresa")
    public Empresa getEmpresa() {
        return this.empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
    @DinamycReportMethods(name = "Descrição")
    @Column(name = "DESCRICAO", length = 60)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    // Hibernate stamps this column on each update and checks the old value in the update's WHERE
    // clause. If another transaction changed the row first, the update matches no row and
    // Hibernate throws an optimistic locking exception instead of overwriting.
    @Column(name = "data_atualizacao")
    @Version
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
        return this.dataAtualiazacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualiazao) {
        this.dataAtualiazacao = dataAtualiazao;
    }

    @Override
    public String toString() {
        // Returns null while descricao is unset.
        return getDescricao();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ClassificacaoClientes))
            return false;
        ClassificacaoClientes castOther = (ClassificacaoClientes) other;
        // Only ids decide equality, and descriptions and companies are ignored. Two instances
        // without ids compare equal because EqualsBuilder treats two nulls as equal.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
