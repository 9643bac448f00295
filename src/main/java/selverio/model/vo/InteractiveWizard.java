/*
 * Maps a named wizard and its ordered list of ComponentesIntWizard. The link is stored on the
 * component side through its interactiveWizard property. The components load eagerly and cascade
 * with every operation of the wizard. Equality and hashing depend only on identificador.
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
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "interactive_wizard")
@QueryClassFinder(name = "Wizard Interativo")
@DinamycReportClass(name = "Wizard Interativo")
public class InteractiveWizard implements Serializable {

    private Long identificador;
    private String descricao;
    /**
     * Hibernate replaces this list when it loads a wizard. Because of delete-orphan, edit the
     * loaded list in place rather than swapping it through the setter.
     */
    private List<ComponentesIntWizard> componentesInWizard = new ArrayList<ComponentesIntWizard>();

    /**
     * Never null once saved; until then it stays null, and equals treats two unsaved wizards as
     * equal.
     */
    @Id
    @Column(name = "ID_interactive_wizard", unique = true, nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_interactive_wizard")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identifcador) {
	this.identificador = identifcador;
    }

    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descri\u00e7\u00e3o") })
    @DinamycReportMethods(name = "Descricao")
    @Column(name = "DESCRICAO", length = 100)
    public String getDescricao() {
	return descricao;
    }

    public void setDescricao(String descricao) {
	this.descricao = descricao;
    }

    /**
     * mappedBy makes ComponentesIntWizard own the foreign key, so each component must have its
     * interactiveWizard set before saving. Loading runs a separate select sorted by the
     * component's indice. A component taken out of the list is deleted as an orphan.
     */
    @OneToMany(mappedBy = "interactiveWizard", fetch = FetchType.EAGER)
    @OrderBy(value = "indice")
    @Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Componentes Wizard")
    public List<ComponentesIntWizard> getComponentesInWizard() {
	return componentesInWizard;
    }

    public void setComponentesInWizard(List<ComponentesIntWizard> componentesInWizard) {
	this.componentesInWizard = componentesInWizard;
    }

    @Override
    public String toString() {
	// Returns null when no descricao is set.
	return descricao;
    }

    @Override
    public boolean equals(final Object other) {
	// instanceof is false for null, so a null argument returns false without a cast.
	if (!(other instanceof InteractiveWizard))
	    return false;
	InteractiveWizard castOther = (InteractiveWizard) other;
	// Compares identificador alone, so a copy loaded in another session with the same id counts as
	// equal.
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	// Hashes the same single value that equals compares, so equal wizards share a hash code.
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
