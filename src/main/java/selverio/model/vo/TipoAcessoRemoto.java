/*
 * Maps a lookup row of a generated identifier and a description to the tipo_acesso_remoto table,
 * with equality and hashing based on the identifier alone. Because the JPA annotations sit on the
 * getters, the provider reads and writes state through these accessors rather than the fields.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "tipo_acesso_remoto")
@DinamycReportClass(name = "Tipo Acesso Remoto")
public class TipoAcessoRemoto {

    /**
     * Stays null until the sequence-backed generator assigns it on persist, or until it is set
     * explicitly.
     */
    private Long identificador;
    private String descricao;

    @Id
    @Column(name = "ID_tipo_acesso_remoto", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_tipo_acesso_remoto")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador Tipo Acesso Remoto")})
    @DinamycReportMethods(name = "Id. Tipo Acesso Remoto")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @DinamycReportMethods(name = "Descricao")
    @Column(name = "DESCRICAO", length = 100)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Two instances are equal when their identifiers match; EqualsBuilder treats two null
     * identifiers as equal, so two unsaved rows compare equal. A null argument fails the
     * instanceof test and returns false.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TipoAcessoRemoto)) {
            return false;
        }
        TipoAcessoRemoto castOther = (TipoAcessoRemoto) other;
        if (castOther == null) {
            return false;
        }
        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Hashes only the identifier, so objects that equals treats as the same share a hash.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * Returns the description unchanged, so a row without one yields null.
     */
    @Override
    public String toString() {
        return getDescricao();
    }
}
