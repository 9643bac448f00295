/*
 * Persistent ClassificacaoEventoFolha record with a description, an owning Empresa, a registration
 * date and a version timestamp, mapped through its getters. The id comes from sequence
 * GEN_CLASSIFICACAO_EVENTO on first persist. Equality and hash go by identificador only, and
 * toString returns the description.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "classificacao_evento_folha")
@DinamycReportClass(name = "Classificacao Evento Folha")
public class ClassificacaoEventoFolha implements Serializable {

    private Long identificador;
    private String descricao;
    private Empresa empresa;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;

    @Id
    @Column(name = "ID_CLASSIFICACAO_EVENTO", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CLASSIFICACAO_EVENTO")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "descricao", length = 100)
    @DinamycReportMethods(name = "Descrição")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Hibernate refreshes this timestamp on each update and includes the old value in the update's
     * WHERE clause. An update against a row another transaction already changed fails with an
     * optimistic locking exception instead of overwriting it.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data de Atualização")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * The Empresa is fetched only on first use, through a proxy that needs an open Hibernate
     * session. This differs from the eager Empresa link of ClassificacaoClientes. The foreign key
     * sits in id_empresa.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "fk_classificacao_evento_empresa")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    /**
     * Only the day is stored, so a Date carrying 14:30 comes back without that time of day.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data de Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ClassificacaoEventoFolha)) {
            return false;
        }
        ClassificacaoEventoFolha castOther = (ClassificacaoEventoFolha) other;
        // Ids decide alone. Two instances without ids are equal because EqualsBuilder treats two
        // nulls as equal.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Id 8 hashes to 17*37+8 = 637, and a null id hashes to 629.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Override
    public String toString() {
        // Returns null while descricao is unset.
        return this.descricao;
    }

}
