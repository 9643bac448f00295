/*
 * Persists a test method: a short unique description, long free-text discrimination and result
 * fields, the owning company, and an owned list of links to inspection types. Annotations on the
 * getters give JPA property access, so Hibernate goes through these accessors. Each
 * MetodoEnsaioTpInspecao link holds the foreign key back to this entity, and the cascade here
 * saves and deletes the links together with the method. Identity follows the generated identifier
 * once it is set.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint covers DESCRICAO alone, not the company column, so two companies cannot
 * use the same description. An insert or update that repeats one fails in the database.
 */
@Entity
@Table(name = "METODO_ENSAIO",
uniqueConstraints = @UniqueConstraint(columnNames = {"DESCRICAO"}, name = "UNQ1_METODO_ENSAIO"))
@QueryClassFinder(name = "Metodo Ensaio")
@DinamycReportClass(name = "Metodo Ensaio")
public class MetodoEnsaio implements Serializable {

    private Long identificador;
    private Empresa empresa;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private String descricao;
    private String discriminacao;
    private String resultado;
    // Starts empty so links can be added before the first save. Hibernate supplies its own lazily
    // loaded collection through the setter when reading a row.
    private List<MetodoEnsaioTpInspecao> tpInspecao = new ArrayList<MetodoEnsaioTpInspecao>();

    @Id
    @Column(name = "ID_METODO_ENSAIO", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_METODO_ENSAIO")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne
    @JoinColumn(name = "ID_EMPRESA")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_METODO_ENSAIO_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    // Stored as a date only; the time of day is not kept.
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO")
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    // This is the optimistic-lock stamp that Hibernate refreshes on every update. An update
    // carrying an outdated value is rejected at flush.
    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    // Holds at most 50 characters and must be unique across the whole table. It is also what
    // toString returns, including null when unset.
    @Column(name = "DESCRICAO", length = 50)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descricao")})
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    // Both free-text columns, this one and RESULTADO, hold up to 1000 characters.
    @Column(name = "DISCRIMINACAO", length = 1000)
    @DinamycReportMethods(name = "Discriminacao")
    public String getDiscriminacao() {
        return discriminacao;
    }

    public void setDiscriminacao(String discriminacao) {
        this.discriminacao = discriminacao;
    }

    @Column(name = "RESULTADO", length = 1000)
    @DinamycReportMethods(name = "Resultado")
    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    @Override
    public String toString() {
        return descricao;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MetodoEnsaio)) {
            return false;
        }
        MetodoEnsaio castOther = (MetodoEnsaio) obj;
        // Matching ids make two instances equal. If either id is still null, only the same
        // instance counts as equal.
        if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    // The list loads lazily, so reading it uninitialized after the session closes raises a
    // lazy-initialization error. A link is stored against this method only when its metodoEnsaio
    // points back here, and DELETE_ORPHAN deletes links removed from the list.
    @OneToMany(mappedBy = "metodoEnsaio", fetch = FetchType.LAZY)
    @Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Opcoes Inspecao Veicular Vencimentos")
    public List<MetodoEnsaioTpInspecao> getTpInspecao() {
        return tpInspecao;
    }

    // On a managed entity, edit the list Hibernate supplied rather than replacing it, because
    // orphan tracking is bound to that collection instance.
    public void setTpInspecao(List<MetodoEnsaioTpInspecao> tpInspecao) {
        this.tpInspecao = tpInspecao;
    }
    
}
