/*
 * Maps one export/import model record to the modelo_exportacao_importacao table through JPA.
 * Hibernate reads and writes state through the annotated getters rather than the fields. The
 * identifier comes from a database sequence, and the update timestamp serves as the
 * optimistic-lock version. The single linked ItemExportacaoImportacao is saved and deleted
 * together with the model. Equality and hashing follow the identifier once it is assigned, so
 * unsaved instances compare only by reference.
 */
package selverio.model.vo;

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
import javax.persistence.OneToOne;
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "modelo_exportacao_importacao")
@DinamycReportClass(name = "Modelo Exportacao Importacao Dados")
public class ModeloExportacaoImportacao implements Serializable {

    private Long identificador;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    /**
     * Both type codes start at 0 rather than null, so a model saved without setting them stores 0
     * in tipo_arquivo and tipo_entidade.
     */
    private Short tipoArquivo = 0;
    private Short tipoEntidade = 0;
    private String descricao;
    private ItemExportacaoImportacao itemExportacaoImportacao;

    /**
     * Left null on new instances and filled from the GEN_MODELO_EXPORTACAO_IMPORTACA sequence when
     * the entity is persisted; equals and hashCode behave differently before and after that.
     */
    @Id
    @Column(name = "ID_modelo_exportacao_importacao", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_MODELO_EXPORTACAO_IMPORTACA", name = "sequence")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "data_cadastro")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data de Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * As the version property, this timestamp is compared on update, and the write is rejected if
     * another transaction changed the row since it was read.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data de Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ModeloExportacaoImportacao)) {
            return false;
        } else {
            ModeloExportacaoImportacao vo = (ModeloExportacaoImportacao) obj;

            // If either side has no identifier yet, the check falls back to reference identity, so
            // an unsaved instance equals only itself even when another has the same descricao.
            if (this.getIdentificador() == null || vo.getIdentificador() == null) {
                return super.equals(obj);
            } else {
                // With both identifiers set, only they decide: two instances whose identificador
                // is 7 are equal whatever their other fields hold.
                return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
            }
        }
    }

    @Override
    public int hashCode() {
        // Built from the identifier alone to stay consistent with equals, so the value changes
        // when a new instance receives its identifier on persist.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
    @Override
    public String toString() {
        // Returns descricao unchanged, so the result is null when no description is set.
        return descricao;
    }
    
    @Column(name = "tipo_arquivo")
    @DinamycReportMethods(name = "Tipo de arquivo")
    public Short getTipoArquivo() {
        return tipoArquivo;
    }

    public void setTipoArquivo(Short tipoArquivo) {
        this.tipoArquivo = tipoArquivo;
    }
    
    @Column(name = "Descricao", length = 100)
    @DinamycReportMethods(name = "Descricao")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "descricao", name = "Descricao")})
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * The join column in this table holds the item's key, and cascade ALL carries save, update and
     * delete through to the item, so deleting a model also deletes its item row.
     */
    @OneToOne
    @JoinColumn(name = "id_item_exportacao_importacao")
    @DinamycReportMethods(name = "Entidade origem da exportacao importacao")
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @ForeignKey(name = "FK_MODELO_EXPORTACAO_IMPORTACAO")
    public ItemExportacaoImportacao getItemExportacaoImportacao() {
        return itemExportacaoImportacao;
    }

    public void setItemExportacaoImportacao(ItemExportacaoImportacao itemExportacaoImportacao) {
        this.itemExportacaoImportacao = itemExportacaoImportacao;
    }

    @Column(name = "tipo_entidade")
    @DinamycReportMethods(name = "Tipo Entidade")    
    public Short getTipoEntidade() {
        return tipoEntidade;
    }

    public void setTipoEntidade(Short tipoEntidade) {
        this.tipoEntidade = tipoEntidade;
    }
    
}
