/*
 * JPA entity for table DEPARA_DAPI, the parent of DeParaCfopDAPI rows. It holds an identifier, a
 * version timestamp and the list of child rows, which the children own through their deParaDAPI
 * property. Saving or deleting a parent cascades to its children, and children removed from the
 * list are deleted. Equality follows the identifier once both sides have one.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "DEPARA_DAPI")
@QueryClassFinder(name = "DePara DAPI")
@DinamycReportClass(name = "DePara DAPI")
public class DeParaDAPI implements Serializable {

    private Long identificador;
    private Timestamp dataAtualizacao;
    /**
     * Starts empty, so new parents can receive children right away.
     */
    private List<DeParaCfopDAPI> cfop = new ArrayList<DeParaCfopDAPI>();

    @Id
    @Column(name = "ID_DEPARA_DAPI")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DEPARA_DAPI")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(name = "Identificador", field = "identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Version
    @Column(name = "DATA_ATUALIZACAO")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * mappedBy means each child's getDeParaDAPI decides the foreign key, so set both sides when
     * adding a child. Cascade ALL carries save, merge and delete to the children, and
     * DELETE_ORPHAN deletes a child once it leaves this list. With orphan removal Hibernate tracks
     * the loaded collection itself, so change its contents rather than replacing it through
     * setCfop.
     */
    @OneToMany(mappedBy = "deParaDAPI", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @Cascade(value = {org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
    @Fetch(value = FetchMode.SELECT)
    @DinamycReportMethods(name = "DePara DAPI")
    public List<DeParaCfopDAPI> getCfop() {
        return cfop;
    }

    public void setCfop(List<DeParaCfopDAPI> cfop) {
        this.cfop = cfop;
    }

    @Override
    public String toString() {
        // Object.toString prints the class name and the hex value of hashCode(), which here comes
        // from the identifier; for example, every unsaved instance prints the same suffix.
        return super.toString();
    }

    @Override
    public boolean equals(Object other) {
        if ((other instanceof DeParaDAPI) == false) {
            return false;
        }

        // Compares by identifier only when both are non-null; otherwise only the same object is
        // equal.
        if (this.getIdentificador() != null && ((DeParaDAPI) other).getIdentificador() != null) {
            DeParaDAPI castOther = (DeParaDAPI) other;
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
