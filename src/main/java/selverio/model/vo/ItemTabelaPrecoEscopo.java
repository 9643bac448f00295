/*
 * Maps a price-table scope item, a description tied to one Empresa, onto the
 * ITEM_TABELA_PRECO_ESCOPO table. Mapping annotations sit on the getters, so the persistence
 * provider reads and writes state through the getter and setter pairs rather than the fields. The
 * query-finder and report annotations expose the id, description, company and dates by display
 * name. Equality and hashing follow the generated identifier once it exists.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * The mapped unique constraint on DESCRICAO lets no two rows share a description, even across
 * companies, so a duplicate is rejected on insert or update.
 */
@Entity
@Table(name = "ITEM_TABELA_PRECO_ESCOPO", uniqueConstraints = { @UniqueConstraint( name = "UNQ1_ITEM_TABELA_PRECO_ESCOPO", columnNames = { "DESCRICAO" }) })
@QueryClassFinder(name = "ItemTabelaPrecoEscopo")
@DinamycReportClass(name = "Item Tabela Preco Escopo")
public class ItemTabelaPrecoEscopo implements Serializable {

    private Long identificador;
    private String descricao;    
    private Empresa empresa;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;

    public ItemTabelaPrecoEscopo() {

    }

    // The value is drawn from the GEN_ITEM_TABELA_PRECO_ESCOPO sequence when the entity is first
    // persisted, so a new instance has a null id until then.
    @Id
    @Column(name = "ID_ITEM_TABELA_PRECO_ESCOPO", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_TABELA_PRECO_ESCOPO")
    @QueryFieldsFinder( fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    @Column(name = "DESCRICAO", length = 50)
    @QueryFieldsFinder( fields = { @QueryFieldFinder(name = "Descricao", field = "descricao") })
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }
    
    // ID_EMPRESA is mapped as both required and unique, so the schema allows at most one scope
    // item per company and rejects a row without one.
    @JoinColumn(name = "ID_EMPRESA", nullable = false, unique = true)
    @QueryFieldsFinder( fields = { @QueryFieldFinder(name = "Empresa", field = "empresa") })
    @DinamycReportMethods(name = "Empresa")
    @ManyToOne
    @ForeignKey(name="FK_ITEM_TABELA_PR_ESCOPO_EMP")
    public Empresa getEmpresa() {
        return empresa;
    }

    // TemporalType.DATE keeps only the calendar day, so any time of day set here is dropped on
    // save.
    @Column(name = "DATA_CADASTRO")
    @QueryFieldsFinder( fields = { @QueryFieldFinder(name = "Data de Cadastro", field = "dataCadastro") })
    @DinamycReportMethods(name = "Data de Cadastro")
    @Temporal(TemporalType.DATE)
    public Date getDataCadastro() {
        return dataCadastro;
    }
    
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data de Atualização")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
    
    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }
    
    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }
    
    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    // Returns the raw description, so it yields null while no description has been set.
    @Override
    public String toString() {
        return descricao;
    }

    // With both ids set, two instances are equal when the ids match, e.g. 7 and 7 give true; if
    // either id is null it falls back to Object identity, so an unsaved instance equals only
    // itself.
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof ItemTabelaPrecoEscopo))
            return false;
        ItemTabelaPrecoEscopo castOther = (ItemTabelaPrecoEscopo) other;
        if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        }
        return super.equals(castOther);
    }

    // Hashes the identifier alone, which matches equals for saved instances; every instance with a
    // null id gets the same hash.
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
