/*
 * Maps a technical-sheet model to the MODELO_FICHA_TECNICA table; each model belongs to an Empresa
 * and holds a list of ItemModeloFichaTecnica rows. The database allows only one model per
 * description, requires a registration date on insert, and versions each row by its update
 * timestamp. Items are loaded eagerly by a separate select and follow the model through save and
 * delete, while the item side owns the link column. Equality uses the identifier once it is
 * assigned and falls back to reference identity before that.
 */
package selverio.model.vo;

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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "MODELO_FICHA_TECNICA", uniqueConstraints = {
@UniqueConstraint(name = "UNQ1_MODELO_FICHA_TECNICA_DES", columnNames = "DESCRICAO")})
@DinamycReportClass(name = "Modelo Ficha Tecnica")
public class ModeloFichaTecnica implements Serializable {

    private Long identificador;
    private Empresa empresa;
    private Timestamp dataAtualizacao;
    private Date dataCadastro;
    // Starts as an empty list so callers can add items to a new model without a null check.
    private List<ItemModeloFichaTecnica> itensModeloFichaTecnica = new ArrayList<>();
    // New models default to ativo 1; a null passed to the setter is stored as null.
    private Short ativo = 1;
    private String descricao;

    // Null until persist, when the GEN_MODELO_FICHA_TECNICA sequence fills it.
    @Id
    @Column(name = "ID_MODELO_FICHA_TECNICA", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_MODELO_FICHA_TECNICA")
    @QueryFieldsFinder(fields = {
    @QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Id. Modelo Ficha Tenica")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    // Lazy, so the Empresa behind ID_EMPRESA is loaded only when first accessed; accessing it for
    // the first time after the persistence session has closed can throw instead of loading.
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "ID_EMPRESA")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_MODELO_FICHA_TEC_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    // With nullable = false, an insert without this date is rejected; the date-only temporal type
    // drops any time of day.
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO", nullable = false)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return this.dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    @Override
    public String toString() {
        // Falls back to Object's default form (class name and hash) when no description is set, so
        // unlike getDescricao this result is never null.
        return getDescricao() != null ? getDescricao() : super.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ModeloFichaTecnica)) {
            return false;
        }
        // If either identifier is null, reference identity decides, so two unsaved models with the
        // same description are still unequal.
        if (this.getIdentificador() == null || ((ModeloFichaTecnica) other).getIdentificador() == null) {
            return super.equals(other);
        } else {
            ModeloFichaTecnica castOther = (ModeloFichaTecnica) other;
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        }
    }

    @Override
    public int hashCode() {
        // Hashes the identifier only, matching equals; the value shifts when the identifier is
        // assigned on persist.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Column(name = "ativo")
    @DinamycReportMethods(name = "Ativo")
    public Short getAtivo() {
        return ativo;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }

    // Because of the unique constraint on DESCRICAO, saving a second model with the same
    // description fails at the database.
    @Column(name = "descricao", length = 80)
    @QueryFieldsFinder(fields = {
    @QueryFieldFinder(field = "descricao", name = "Descrição")})
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    // mappedBy makes the item's modeloFichaTecnica property the owner of the link, so an added
    // item is stored against this model only if that property is also set on the item. The
    // cascades save the list along with the model and delete items that are removed from it or
    // that belong to a deleted model.
    @OneToMany(fetch = FetchType.EAGER, cascade = javax.persistence.CascadeType.ALL, mappedBy = "modeloFichaTecnica")
    @Cascade({
        org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
    @Fetch(value = org.hibernate.annotations.FetchMode.SELECT)
    @DinamycReportMethods(name = "Modelo Ficha Tecnica")
    public List<ItemModeloFichaTecnica> getItensModeloFichaTecnica() {
        return itensModeloFichaTecnica;
    }

    public void setItensModeloFichaTecnica(List<ItemModeloFichaTecnica> itensModeloFichaTecnica) {
        this.itensModeloFichaTecnica = itensModeloFichaTecnica;
    }
}
