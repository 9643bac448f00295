/*
 * Maps a document type to DOC_TIPO_DOCUMENTO, holding a short description tied to a company along
 * with creation and update timestamps. Because the annotations are on the getters, Hibernate uses
 * property access. Equality, hashing and the transient getChavePrimaria all rest on identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint covers DESCRICAO on its own, so the database rejects a second row with the
 * same description even when it belongs to another company.
 */
@Entity
@Table(name = "DOC_TIPO_DOCUMENTO", uniqueConstraints = @UniqueConstraint(name = "UNQ1_DOC_TIPO_DOCUMENTO", columnNames = {"DESCRICAO"}))
@DinamycReportClass(name = "Doc Tipo Documento")
public class DocumentoTipoDocumento implements Serializable {

    private Long identificador;
    private String descricao;
    private Empresa empresa;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;

    // The key comes from the GEN_DOC_TIPO_DOCUMENTO sequence when the row is persisted.
    @Id
    @Column(name = "ID_DOC_TIPO_DOCUMENTO", nullable = false, unique = true)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DOC_TIPO_DOCUMENTO")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")
    })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    // The column length limits the description to 30 characters.
    @DinamycReportMethods(name = "Descrição")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "descricao", name = "Descricao")
    })
    @Column(name = "DESCRICAO", length = 30)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    // ID_EMPRESA is non-null, so a type must have a company before it is flushed. The company
    // loads lazily and needs an open session on first access.
    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA", nullable = false)
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_doc_ref_cte_pr_empresa")
    public Empresa getEmpresa() {
        return empresa;
    }

    // data_cadastro is non-null and holds only the date, so the caller must fill it before saving.
    @Column(name = "data_cadastro", nullable = false)
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    // Hibernate sets this version timestamp on insert, which satisfies the non-null column, and
    // updates it on each change for optimistic locking.
    @Version
    @Column(name = "data_atualizacao", nullable = false)
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Override
    public String toString() {
        // identificador is null on a new unsaved type, and is then shown as "null".
        return identificador + " - " + descricao;
    }

    // Equality and hashCode both use only identificador through the commons-lang builders, which
    // keeps the two consistent with each other.
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof DocumentoTipoDocumento)) {
            return false;
        }
        DocumentoTipoDocumento castOther = (DocumentoTipoDocumento) other;
        return new EqualsBuilder().append(getIdentificador(),
                castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    // Because it is @Transient, Hibernate maps no column for it, and it returns the same value as
    // getIdentificador.
    @Transient
    public Long getChavePrimaria() {
        return identificador;
    }

}
