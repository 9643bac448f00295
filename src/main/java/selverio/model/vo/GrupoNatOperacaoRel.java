/*
 * Maps a group in GRUPO_NAT_OPERACAO_REL that has a unique descricao and owns its
 * GrupoNatOperacaoRelNat link rows, each of which names one NaturezaOperacao. The link rows hold
 * the foreign key back to the group. The collection cascades all operations and deletes any row
 * removed from it. Identity rests on the generated id, while toString shows the descricao.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
@Table(name = "GRUPO_NAT_OPERACAO_REL", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_GRUPO_NAT_OPERACAO_REL", columnNames = { "descricao" }) })
@QueryClassFinder(name = "Grupo Nat Operacao Relatorios")
@DinamycReportClass(name = "Grupo Nat Operacao Relatorios")
public class GrupoNatOperacaoRel implements Serializable {

    private Long identificador;
    private String descricao;
    // Initialised so that a new group starts with an empty, non-null list of link rows.
    private List<GrupoNatOperacaoRelNat> naturezasOperacao = new ArrayList<GrupoNatOperacaoRelNat>();

    @Id
    @Column(name = "ID_GRUPO_NAT_OPERACAO_REL")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_GRUPO_NAT_OPERACAO_REL", name = "sequence")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    @DinamycReportMethods(name = "Descricao")
    @Column(name = "descricao", length = 255)
    public String getDescricao() {
	return descricao;
    }

    public void setDescricao(String descricao) {
	this.descricao = descricao;
    }

    @Override
    public boolean equals(Object other) {
	if (!(other instanceof GrupoNatOperacaoRel))
	    return false;
	GrupoNatOperacaoRel castOther = (GrupoNatOperacaoRel) other;
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Override
    public String toString() {
	// Returns descricao as stored, which is null for a group that has not been given one yet.
	return descricao;
    }

    // DELETE_ORPHAN deletes a link row from the database once it is removed from this list.
    // Hibernate tracks the collection instance it loaded, so change membership through this list
    // rather than handing a new list to the setter. Replacing the list on a managed group makes
    // Hibernate fail, reporting that an all-delete-orphan collection is no longer referenced.
    @OneToMany(mappedBy = "grupoNatOperacaoRel")
    @Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Naturezas Operacao")
    public List<GrupoNatOperacaoRelNat> getNaturezasOperacao() {
	return naturezasOperacao;
    }

    public void setNaturezasOperacao(List<GrupoNatOperacaoRelNat> naturezasOperacao) {
	this.naturezasOperacao = naturezasOperacao;
    }

}
