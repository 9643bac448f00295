/*
 * Maps a CBO_FAMILIA row with a generated identifier, a required four-character codigo that is
 * unique across the table, and a required description. Equality and hashing depend on the
 * identifier alone. toString shows the description, and getChavePrimaria exposes the identifier
 * without being mapped.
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
@Table(name = "CBO_FAMILIA", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CBO_FAMILIA", columnNames = { "CODIGO" }) })
@DinamycReportClass(name = "Familia CBO")
public class CboFamilia implements Serializable {

    private Long identificador;
    private String descricao;
    private String codigo;

    // JPA instantiates loaded rows through this no-argument constructor.
    public CboFamilia() {
	super();
    }

    @Id
    @Column(name = "ID_CBO_FAMILIA", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CBO_FAMILIA")
    @QueryFieldsFinder(fields = @QueryFieldFinder(name = "Identificador", field = "identificador"))
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    // The column itself is not marked unique; uniqueness comes from UNQ1_CBO_FAMILIA in the table
    // mapping.
    @Column(name = "codigo", length = 4, nullable = false)
    @DinamycReportMethods(name = "Código")
    public String getCodigo() {
	return codigo;
    }

    @Column(name = "descricao", length = 150, nullable = false)
    @DinamycReportMethods(name = "Descrição")
    public String getDescricao() {
	return descricao;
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

    @Override
    public boolean equals(final Object other) {
	if (!(other instanceof CboFamilia)) {
	    return false;
	}
	final CboFamilia castOther = (CboFamilia) other;
	if (castOther == null) {
	    return false;
	}
	// Two instances whose identifiers are both null compare equal, so equals cannot tell unsaved
	// rows apart.
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public String toString() {
	// Returns the raw description, which is null until it is set.
	return descricao;
    }

    @Override
    public int hashCode() {
	// Matches equals: a null identifier gives 17*37 = 629, and any identifier n gives 629 plus the
	// hash of n.
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    // @Transient is needed because, with property access, this getter would otherwise be taken as
    // a persistent property.
    @Transient
    public Long getChavePrimaria() {
	return this.identificador;
    }

}
