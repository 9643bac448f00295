/*
 * Maps a named interval set for the accounting dashboard and owns its IntervaloControleContPer
 * periods. Each period points back through its intervaloControleCont property, which holds the
 * foreign key. Two instances are equal by identificador when both have one, and by object identity
 * otherwise.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
@Table (name = "intervalo_controle_cont")
@QueryClassFinder(name = "Intervalo Dashboard Contabil")
@DinamycReportClass(name= "Intervalo Dashboard Contabil")
public class IntervaloControleCont implements Serializable {

	private Long identificador;
	private String descricao;
	// Starts empty, and Hibernate swaps it for its own collection on load. Keep edits in place
	// because of delete-orphan.
	private List<IntervaloControleContPer> intervalos = new ArrayList<IntervaloControleContPer>();
	
	@Id
	@Column(name = "ID_intervalo_controle_cont", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_intervalo_controle_cont")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 300)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// The list is the inverse side: a period joins this set only after
	// IntervaloControleContPer.setIntervaloControleCont is called, and not just because it is
	// added here. Removing it from the list deletes the period.
	@OneToMany(mappedBy = "intervaloControleCont")
	@Cascade({CascadeType.ALL,CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Intervalos")
	public List<IntervaloControleContPer> getIntervalos() {
		return intervalos;
	}

	public void setIntervalos(List<IntervaloControleContPer> intervalos) {
		this.intervalos = intervalos;
	}
	
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof IntervaloControleCont))
			return false;
		
		// Example: ids 5 and 5 give true; id 5 against null falls to Object.equals, which is true
		// only for the same instance.
		if (this.getIdentificador()!=null&&((IntervaloControleCont) other).getIdentificador()!=null){
			final IntervaloControleCont castOther = (IntervaloControleCont) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}else
			return super.equals(other);
	}

	@Override
	public int hashCode() {
		// The hash of a null id differs from the hash after saving, so an unsaved instance put in
		// a hash set or map is not found again once it gets its id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString() {
		// Gives null when descricao is unset.
		return descricao;
	}
	
}
