/*
 * Maps one row of OPCOES_CONT_FISCAL, the fiscal accounting settings of a GrupoEmpresa, with at
 * most one row per group required by a unique constraint on ID_GRUPO_EMPRESA. It owns an optional
 * OpcoesContabeisGNRE whose row holds the back link and receives every cascaded operation. A
 * version timestamp guards concurrent edits, and equality is by sequence id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "OPCOES_CONT_FISCAL ", uniqueConstraints = @UniqueConstraint(name="UNQ1_OPCOES_CONTA_FISCAL", columnNames = {"ID_GRUPO_EMPRESA"}))
@QueryClassFinder(name = "Opcoes Contabeis Fiscais")
@DinamycReportClass(name = "Opcoes Contabeis Fiscais")
public class OpcoesContabeisFiscal implements Serializable {

    private Long identificador;
    private GrupoEmpresa grupoEmpresa;
    private Timestamp dataAtualizacao;
    private OpcoesContabeisGNRE opcoesContabeisGNRE;
    // Drawn from GEN_OPCOES_CONTABEIS_FISCAL on persist. A null id means the row is not saved yet,
    // and equals then uses identity.
    @Id
    @Column(name = "ID_OPCOES_CONT_FISCAL", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_CONTABEIS_FISCAL")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Id. Opcoes Contabeis Fiscal")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    // Lazy, so the group is fetched only when first read inside a session. Saving a second
    // settings row for the same group violates the unique constraint on this column.
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = GrupoEmpresa.class)
    @JoinColumn(name = "ID_GRUPO_EMPRESA")
    @DinamycReportMethods(name = "Grupo empresa")
    @ForeignKey(name = "FK_OPCOES_CONTA_FISCAL_EMPRESA")
    public GrupoEmpresa getGrupoEmpresa() {
        return grupoEmpresa;
    }

    public void setGrupoEmpresa(GrupoEmpresa grupoEmpresa) {
        this.grupoEmpresa = grupoEmpresa;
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
    
    // CascadeType.ALL passes persist, merge, remove and refresh on to the GNRE row, but there is
    // no orphan removal, so clearing this does not delete the GNRE row. The link itself is stored
    // on the GNRE's opcoesContabeisFiscal side.
    @OneToOne(fetch = FetchType.LAZY, mappedBy = "opcoesContabeisFiscal", cascade = CascadeType.ALL)
    @DinamycReportMethods(name = "Opcoes Contabeis GNRE")
    public OpcoesContabeisGNRE getOpcoesContabeisGNRE() {
        return opcoesContabeisGNRE;
    }

    public void setOpcoesContabeisGNRE(OpcoesContabeisGNRE opcoesContabeisGNRE) {
        this.opcoesContabeisGNRE = opcoesContabeisGNRE;
    }

  
    // The cast is reached only after instanceof has rejected null and other types. With ids 4 and
    // 4 the result is true; with either id null, only the same object matches.
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof OpcoesContabeisFiscal)) {
            return false;
        }
        OpcoesContabeisFiscal castOther = (OpcoesContabeisFiscal) other;
        if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
            return super.equals(other);
        }
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
