/*
 * Maps one link row in GRUPO_NAT_OPERACAO_REL_NAT that pairs a GrupoNatOperacaoRel with one
 * NaturezaOperacao. It is the owning side of the group's naturezasOperacao collection, so
 * setGrupoNatOperacaoRel decides which group the row is saved under. Both references load lazily.
 * equals falls back to reference identity for unsaved rows, so contains and remove on a group's
 * list can tell new rows apart.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "GRUPO_NAT_OPERACAO_REL_NAT")
@DinamycReportClass(name = "Grupo Naturezas Operacao - Nat Operacao")
public class GrupoNatOperacaoRelNat implements Serializable {

    private Long identificador;
    private GrupoNatOperacaoRel grupoNatOperacaoRel;
    private NaturezaOperacao naturezaOperacao;

    @Id
    @Column(name = "id_GRUPO_NAT_OP_REL_NAT")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_GRUPO_NAT_OP_REL_NAT", name = "sequence")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    /**
     * Compares ids; a row without an id equals only itself.
     */
    @Override
    public boolean equals(Object other) {
	if (!(other instanceof GrupoNatOperacaoRelNat))
	    return false;
	// Only this side's id is checked for null. A saved row compared with an unsaved one reaches
	// EqualsBuilder, which finds a Long against null unequal, so the result is false.
	if (this.getIdentificador() == null)
	    return this == other;
	GrupoNatOperacaoRelNat castOther = (GrupoNatOperacaoRelNat) other;
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	// Stays consistent with equals: all unsaved rows hash to 629 (17 times 37) but still differ by
	// reference. The value changes when the id is assigned, so a row put in a HashSet before
	// persist may not be found there after.
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * This is the owning side of the group's naturezasOperacao. Set it as well as adding the row
     * to that list, or the cascaded insert writes null into id_grupo_nat_op_rel.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_grupo_nat_op_rel")
    @DinamycReportMethods(name = "Grupo Natureza Operacao Relatorio")
    @ForeignKey(name = "FK_GRUPO_NAT_OP_GR_NAT_OP")
    public GrupoNatOperacaoRel getGrupoNatOperacaoRel() {
	return grupoNatOperacaoRel;
    }

    public void setGrupoNatOperacaoRel(GrupoNatOperacaoRel grupoNatOperacaoRel) {
	this.grupoNatOperacaoRel = grupoNatOperacaoRel;
    }

    /**
     * Lazy: this may return an uninitialized proxy that can only be read while the session that
     * loaded it is open.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO")
    @DinamycReportMethods(name = "Natureza Operacao")
    @ForeignKey(name = "FK_GRUPO_NAT_OP_NAT_OP")
    public NaturezaOperacao getNaturezaOperacao() {
	return naturezaOperacao;
    }

    public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
	this.naturezaOperacao = naturezaOperacao;
    }

}
