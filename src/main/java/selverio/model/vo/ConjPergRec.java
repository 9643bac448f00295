/*
 * Groups question-and-answer items under one Nodo. ConjPergRec is the parent row of table
 * conj_perc_rec and owns a list of ConjPergRecItem children, whose conjPergRec reference holds the
 * foreign key. Saves, updates and deletes cascade from this parent to its items, and an item
 * removed from the list is deleted. Identity for equals and hashCode comes only from the generated
 * identificador.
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name ="conj_perc_rec")
@QueryClassFinder(name = "Conjunto Perguntas Respostas recurso")
@DinamycReportClass(name = "Conjunto Perguntas Respostas recurso")
public class ConjPergRec implements Serializable {

	private Long identificador;
	private Nodo nodo;	
	/**
	 * The list starts empty, not null, so callers can add items right after construction.
	 */
	private List<ConjPergRecItem> conjPergRecitem = new ArrayList<ConjPergRecItem>();
		
	/**
	 * @return the identificador
	 */
	@Id
	@Column(name = "ID_conj_perc_rec")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_conj_perc_rec")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * @param identificador the identificador to set
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * JPA fetches ManyToOne eagerly by default, so the Nodo is loaded along with each set.
	 */
	@ManyToOne
	@JoinColumn(name = "id_nodo")
	@DinamycReportMethods(name = "Nodo")
	@ForeignKey(name = "FK_conj_perg_resp_nodo")
	public Nodo getNodo() {
		return nodo;
	}

	public void setNodo(Nodo nodo) {
		this.nodo = nodo;
	}
	
	/**
	 * mappedBy makes the item's conjPergRec the owning side: adding an item to this list without
	 * calling item.setConjPergRec(this) leaves its id_conj_perg_rec column empty.
	 */
	@OneToMany (mappedBy = "conjPergRec")
	@Cascade({CascadeType.ALL ,CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Conjunto Perguntas e Respostas")
	@Fetch(FetchMode.SELECT)
	public List<ConjPergRecItem> getConjPergRecitem() {
		return conjPergRecitem;
	}

	/**
	 * On a managed instance, change the list's contents rather than replacing it, because
	 * Hibernate tracks the loaded collection to find orphans to delete.
	 */
	public void setConjPergRecitem(List<ConjPergRecItem> conjPergRecitem) {
		this.conjPergRecitem = conjPergRecitem;
	}
	
	
	@Override
	public String toString() {
		// Object.toString calls the overridden hashCode, so the text ends in the hex form of the
		// identificador-based hash.
		return super.toString();
	}

	/**
	 * Retorna valor boleano conforme a comparação realizada.
	 **/
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ConjPergRec)) {
			return false;
		}
		
		ConjPergRec castOther = (ConjPergRec) other;

		// EqualsBuilder treats two nulls as equal, so two unsaved sets that both have a null
		// identificador compare equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	/**
	 * Retorna um Hash code conforme o objeto passado na comparação realizada.
	 **/
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
