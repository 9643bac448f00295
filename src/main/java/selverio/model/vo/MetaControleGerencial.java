/*
 * Persists a management target record for one company: a description, a registration date,
 * optional links to a management index and a control interval, and an owned list of target lines.
 * Annotations sit on the getters, so JPA uses property access and Hibernate reads and writes every
 * field through these getters and setters, including while loading rows. Saving or deleting this
 * record cascades to its lines. Equality and hashing rest on the generated identifier once both
 * sides have one.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "meta_controle_gerencial")
@QueryClassFinder(name = "Meta Controle Gerencial")
@DinamycReportClass(name = "Meta Controle Gerencial")
public class MetaControleGerencial implements Serializable {

    private Long identificador;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private String descricao;
    private Empresa empresa;
    /**
     * Starts as an empty list so lines can be added before the first save without a null check.
     * Hibernate passes its own collection to the setter when loading a row.
     */
    private List<MetaControleGerLinha> metasLinhas = new ArrayList<MetaControleGerLinha>();
    private IndiceGerencial indiceGerencial;
    private IntervaloControleGer intervaloControleGer;

    /**
     * The identifier comes from the GEN_meta_controle_ger sequence and stays null until the record
     * is first persisted. The equals method below branches on that null.
     */
    @Id
    @Column(name = "ID_meta_controle_gerencial", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_meta_controle_ger")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Mapped as a date only, so any time of day set here is dropped when the row is stored.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * This is the optimistic-lock version. Hibernate stamps it on each update and rejects a flush
     * whose stamp no longer matches the row, so changing it by hand makes the next update compare
     * against the wrong stamp.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Column(name = "descricao", length = 500)
    @DinamycReportMethods(name = "Descricao")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descricao")})
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_META_CONTROLE_GERENCIAL_EMP")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    /**
     * Because of mappedBy, each MetaControleGerLinha holds the join column. A line added to this
     * list is linked only if its metaControleGerencial is also set. With DELETE_ORPHAN, a line
     * removed from the list is deleted at flush.
     */
    @OneToMany(mappedBy = "metaControleGerencial")
    @DinamycReportMethods(name = "Metas")
    @Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    public List<MetaControleGerLinha> getMetasLinhas() {
        return metasLinhas;
    }

    /**
     * Hibernate tracks orphans through the collection instance it handed out. On a managed entity,
     * edit that list rather than passing a new one here, or the flush fails.
     */
    public void setMetasLinhas(List<MetaControleGerLinha> metasLinhas) {
        this.metasLinhas = metasLinhas;
    }

    @ManyToOne
    @DinamycReportMethods(name = "Indice Gerencial")
    @JoinColumn(name = "id_indice_gerencial")
    @ForeignKey(name = "FK_META_CONTROLE_GERENCIAL_IND")
    public IndiceGerencial getIndiceGerencial() {
        return indiceGerencial;
    }

    public void setIndiceGerencial(IndiceGerencial indiceGerencial) {
        this.indiceGerencial = indiceGerencial;
    }

    @Override
    public String toString() {
        // Returns the raw description, which is null for a record not yet described.
        return descricao;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MetaControleGerencial)) {
            return false;
        }
        MetaControleGerencial castOther = (MetaControleGerencial) obj;
        // When both identifiers are present they are compared by value, so two loaded copies of
        // the same row are equal. When either is null, equality falls back to Object identity, so
        // an unsaved record equals only itself.
        if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the identifier alone, which matches equals for saved records. Every record
        // without an id gets the same hash.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @ManyToOne
    @JoinColumn(name = "id_intervalo_controle_ger")
    @DinamycReportMethods(name = "Intervalo Controle Gerencial")
    @ForeignKey(name = "FK_META_CONTROLE_GERENCIAL_INT")
    public IntervaloControleGer getIntervaloControleGer() {
        return intervaloControleGer;
    }

    public void setIntervaloControleGer(IntervaloControleGer intervaloControleGer) {
        this.intervaloControleGer = intervaloControleGer;
    }
    
    
}
