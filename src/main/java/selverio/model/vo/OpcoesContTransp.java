/*
 * Maps one row of opcoes_cont_transp, holding settings for a GrupoEmpresa and an optional
 * OpcoesContTranspFatura that lives and dies with it. The fatura row carries the foreign key back
 * to this one, while this side cascades saves and deletes to it. A version timestamp guards
 * concurrent edits, and equality is by sequence id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "opcoes_cont_transp")
@QueryClassFinder(name = "Opcoes Contabeis Transporte")
@DinamycReportClass(name = "Opcoes Contabeis Transporte")
public class OpcoesContTransp implements Serializable {

    private Long identificador;
    private OpcoesContTranspFatura opcoesContTranspFatura;
    private GrupoEmpresa grupoEmpresa;
    private Timestamp dataAtualizacao;

    /**
     * Drawn from GEN_opcoes_cont_transp on persist; until then it is null and equals falls back to
     * identity.
     */
    @Id
    @Column(name = "ID_opcoes_cont_transp")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_opcoes_cont_transp")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * This is the inverse side. Setting a fatura here cascades its save, but the link is stored
     * only when the fatura's setOpcoesContTransp points back; replacing or clearing it deletes the
     * old fatura row as an orphan.
     */
    @OneToOne(mappedBy = "opcoesContTransp")
    @Cascade(value = {CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    public OpcoesContTranspFatura getOpcoesContTranspFatura() {
        return opcoesContTranspFatura;
    }

    public void setOpcoesContTranspFatura(OpcoesContTranspFatura opcoesContTranspFatura) {
        this.opcoesContTranspFatura = opcoesContTranspFatura;
    }

    /**
     * No fetch type is given, so JPA's eager default for many-to-one loads the group with each
     * row.
     */
    @ManyToOne
    @JoinColumn(name = "id_grupo_empresa")
    @DinamycReportMethods(name = "Grupo de Empresa")
    @ForeignKey(name = "FK_OPCOES_CONT_TRANSP_GR_EMPRES")
    public GrupoEmpresa getGrupoEmpresa() {
        return grupoEmpresa;
    }

    public void setGrupoEmpresa(GrupoEmpresa grupoEmpresa) {
        this.grupoEmpresa = grupoEmpresa;
    }

    /**
     * Set by Hibernate on every update and checked in its WHERE clause, so saving a copy with an
     * older timestamp fails rather than overwriting a newer edit.
     */
    @Version
    @DinamycReportMethods(name = "Data de Atualizacao")
    @Column(name = "data_atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * Two loaded rows that both have id 3 are equal; a new unsaved instance equals only itself.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof OpcoesContTransp)) {
            return false;
        }
        if (this.getIdentificador() == null || ((OpcoesContTransp) other).getIdentificador() == null) {
            return super.equals(other);
        }
        OpcoesContTransp castOther = (OpcoesContTransp) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
