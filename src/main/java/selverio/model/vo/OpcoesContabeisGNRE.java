/*
 * Maps a settings row of table OPCOES_CONT_GNRE that belongs to one OpcoesContabeisFiscal and owns
 * a list of OpcoesContabeisGNREUF rows. The JPA annotations sit on the getters, so Hibernate reads
 * and writes state through these getters and setters. Saving, merging or deleting this entity
 * carries over to its child rows, but the foreign key that links them lives on the child side.
 * Equality and hashing rest on the database identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="OPCOES_CONT_GNRE ")
@QueryClassFinder(name = "Opcoes Contabeis GNRE")
@DinamycReportClass(name = "Opcoes Contabeis GNRE")
public class OpcoesContabeisGNRE implements Serializable {

    /**
     * Null until the first persist, when it is drawn from the sequence GEN_OPCOES_CONT_GNRE.
     */
    private Long identificador;
    /**
     * Starts at 0 only for instances built in code; a loaded row gets the column value through the
     * setter, which may be null because the column allows it.
     */
    private Integer contabilizar = 0;
    private OpcoesContabeisFiscal opcoesContabeisFiscal;
    /**
     * Starts empty so new instances can add children without a null check; on load Hibernate
     * passes its own tracked collection to the setter.
     */
    private List<OpcoesContabeisGNREUF> opcoesContabeisGnreUf = new ArrayList<OpcoesContabeisGNREUF>();

    public OpcoesContabeisGNRE() {
    }

    @Id
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_CONT_GNRE")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @Column(name = "ID_OPCOES_CONT_GNRE", nullable = false)
    @DinamycReportMethods(name = "Id. Opcoes Contabeis GNRE")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "CONTABILIZAR")
    @DinamycReportMethods(name = "Contabilizar")
    public Integer getContabilizar() {
        return contabilizar;
    }

    public void setContabilizar(Integer contabilizar) {
        this.contabilizar = contabilizar;
    }

    /**
     * Required link: the join column is not nullable, so persisting with this left null fails; it
     * loads lazily and no operation cascades to it.
     */
    @ManyToOne(cascade = {}, fetch = FetchType.LAZY, targetEntity = OpcoesContabeisFiscal.class)
    @JoinColumn(name = "ID_OPCOES_CONT_FISCAL", unique = false, nullable = false, insertable = true, updatable = true)
    @DinamycReportMethods(name = "Opcoes Contabeis Fiscal")
    @ForeignKey(name="FK_OPCOES_CONT_GNRE_OP_CONT_FIS")
    public OpcoesContabeisFiscal getOpcoesContabeisFiscal() {
        return opcoesContabeisFiscal;
    }

    public void setOpcoesContabeisFiscal(OpcoesContabeisFiscal opcoesContabeisFiscal) {
        this.opcoesContabeisFiscal = opcoesContabeisFiscal;
    }

    /**
     * Because the child's opcoesContabeisGNRE property owns the foreign key, a child added here is
     * linked in the database only if its setOpcoesContabeisGNRE is also called; a child removed
     * from the list is deleted as an orphan on flush.
     */
    @OneToMany(mappedBy = "opcoesContabeisGNRE", fetch = FetchType.LAZY, cascade = {CascadeType.ALL, CascadeType.PERSIST })
    @Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Opcoes Contabeis GNRE UF")    
    public List<OpcoesContabeisGNREUF> getOpcoesContabeisGnreUf() {
        return opcoesContabeisGnreUf;
    }

    public void setOpcoesContabeisGnreUf(List<OpcoesContabeisGNREUF> opcoesContabeisGnreUf) {
        this.opcoesContabeisGnreUf = opcoesContabeisGnreUf;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof also returns false for null and accepts Hibernate proxy subclasses.
        if (!(other instanceof OpcoesContabeisGNRE))
            return false;
        OpcoesContabeisGNRE castOther = (OpcoesContabeisGNRE) other;
        // With both ids set, equality is by id alone, e.g. two instances with id 7 are equal even
        // if other fields differ; if either is unsaved it falls back to identity.
        if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null))
            return new EqualsBuilder()
                    .append(this.getIdentificador(), castOther.getIdentificador())
                    .isEquals();
        else
            return super.equals(other);
    }

    /**
     * Uses the id alone, so the hash changes when an unsaved instance is given its id on persist.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

}
