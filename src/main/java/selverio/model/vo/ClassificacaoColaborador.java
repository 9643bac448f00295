/*
 * Persistent ClassificacaoColaborador record with a description and a version timestamp, mapped
 * through its getters and identified by an id from sequence GEN_classificacao_colab. Equality and
 * hash go by identificador, and toString joins id and description.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "classificacao_colaborador")
@DinamycReportClass(name = "Classificacao COlaborador")
public class ClassificacaoColaborador implements Serializable {

    private Long identificador;

    private String descricao;

    private Timestamp dataAtualizacao;

    @Id
    @Column(name = "id_classificacao_colab")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_classificacao_colab")
    @DinamycReportMethods(name = "Id. Classificacao Colaborador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "descricao", length = 200)
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Optimistic lock column: Hibernate refreshes it on each update and rejects an update whose
     * timestamp no longer matches the stored row. So two edits started from the same loaded
     * version cannot both succeed.
     */
    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Override
    public String toString() {
        // Id 4 with description "Mensal" gives "4 - Mensal". Before the first save the id is null,
        // so the text starts with "null - ".
        return this.identificador + " - " + this.descricao;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ClassificacaoColaborador))
            return false;
        ClassificacaoColaborador castOther = (ClassificacaoColaborador) other;
        if (castOther == null) {
            return false;
        }
        // Ids 4 and 4 are equal whatever their descriptions or version timestamps.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Id 4 hashes to 17*37+4 = 633.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

}
