/*
 * Maps one row of MOVIMENTO_CAGED. Each row has a sequence-generated id, a two-character code that
 * is unique across the table, a description of up to 50 characters and an integer movement type.
 * The mapping annotations sit on the getters, so the persistence provider reads and writes state
 * through the getters and setters. Equality and hashing both depend on the id alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "MOVIMENTO_CAGED", uniqueConstraints = @UniqueConstraint(name = "UNQ1_MOVIMENTO_CAGED", columnNames = "CODIGO"))
@DinamycReportClass(name = "Movimento CAGED")
public class MovimentoCaged implements Serializable {

    private Long identificador;
    private String descricao;
    private String codigo;
    /**
     * A primitive int, so a type that is never set is stored as 0 rather than null, which the
     * nullable = false column accepts.
     */
    private int tipoMovimento;


    public MovimentoCaged() {
    }

    /**
     * Ids come from the GEN_MOVIMENTO_CAGED sequence through the generator named "sequence". The
     * value stays null until the instance is persisted.
     */
    @Id
    @Column(name = "ID_MOVIMENTO_CAGED", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_MOVIMENTO_CAGED")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Movimento CAGED")
    public Long getIdentificador() {
        return identificador;
    }

    /**
     * Uniqueness is declared both here and as UNQ1_MOVIMENTO_CAGED on the table, and length 2
     * limits codes to two characters.
     */
    @Column(name = "codigo", nullable = false, length = 2, unique = true)
    @DinamycReportMethods(name = "Codigo")
    public String getCodigo() {
        return codigo;
    }

    @Column(name = "descricao", nullable = false, length = 50)
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    @Column(name = "TIPO_MOVIMENTO", nullable = false)
    @DinamycReportMethods(name = "Tipo Movimento")
    public int getTipoMovimento() {
        return tipoMovimento;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setTipoMovimento(int tipoMovimento) {
        this.tipoMovimento = tipoMovimento;
    }

    @Override
    public boolean equals(Object other) {

        // instanceof is false for null, so the cast below only ever sees a non-null
        // MovimentoCaged.
        if (!(other instanceof MovimentoCaged)) {
            return false;
        }

        MovimentoCaged castOther = (MovimentoCaged) other;

        if (castOther == null) {
            return false;
        }

        // Compares ids only. Two instances whose ids are both null compare equal, because
        // EqualsBuilder treats a pair of nulls as equal.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public String toString() {
        // Returns the description as the display text; it is null until setDescricao is called.
        return descricao;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, in step with equals. HashCodeBuilder starts at 17 and multiplies by
        // 37, so a null id gives 629 and an id of 5 gives 629 + 5 = 634.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Transient
    public Long getChavePrimaria() {
        return this.identificador;
    }
}
